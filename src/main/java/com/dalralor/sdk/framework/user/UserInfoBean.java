/*
 * Carries one account's identity, token and status flags, and is Parcelable so it can travel in a
 * Bundle or Intent. The protected constructor and writeToParcel form a pair that must keep the
 * same field order: seven strings, then three flags as single bytes.
 */
package com.dalralor.sdk.framework.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 账号信息, 可放入 Bundle 传递
 */
public class UserInfoBean implements Parcelable {

    private String uname;
    private String pwd;
    private String uid;
    private String phone;
    private String access_token;
    private String muid;
    private String muname;
    private boolean mainAccount;
    private boolean adult;
    private boolean auth;

    public UserInfoBean() {
    }

    /**
     * Reads in the order writeToParcel writes; a field added to one side but not the other shifts
     * every later read.
     */
    protected UserInfoBean(Parcel in) {
        uname = in.readString();
        pwd = in.readString();
        uid = in.readString();
        phone = in.readString();
        access_token = in.readString();
        muid = in.readString();
        muname = in.readString();
        // Any nonzero byte reads back as true; writeToParcel only ever writes 1 or 0.
        mainAccount = in.readByte() != 0;
        adult = in.readByte() != 0;
        auth = in.readByte() != 0;
    }

    /**
     * The Android framework finds this field by the name CREATOR and uses it to rebuild instances
     * from a Parcel.
     */
    public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel in) {
            return new UserInfoBean(in);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            return new UserInfoBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed: Parcel.writeString records null and readString returns it as
        // null.
        dest.writeString(uname);
        dest.writeString(pwd);
        dest.writeString(uid);
        dest.writeString(phone);
        dest.writeString(access_token);
        dest.writeString(muid);
        dest.writeString(muname);
        dest.writeByte((byte) (mainAccount ? 1 : 0));
        dest.writeByte((byte) (adult ? 1 : 0));
        dest.writeByte((byte) (auth ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the parcel.
        return 0;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    /**
     * muid and muname have no setter, so only the Parcel constructor fills them; a bean built with
     * new keeps them null.
     */
    public String getMuid() {
        return muid;
    }

    public String getMuname() {
        return muname;
    }


    public void setMainAccount(boolean mainAccount) {
        this.mainAccount = mainAccount;
    }

    public boolean isAdult() {
        return adult;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }
}
