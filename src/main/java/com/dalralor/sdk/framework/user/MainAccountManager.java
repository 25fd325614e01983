/*
 * Keeps a main-account list in ConfigBase string storage under "my_login_phones", using the same
 * name-matching merge as the other stores. Because getMainAccounts never parses the stored string,
 * each add starts from an empty list and saves a list holding only the new account.
 */
package com.dalralor.sdk.framework.user;

import android.content.Context;
import android.text.TextUtils;

import com.dalralor.sdk.framework.model.config.ConfigBase;

import java.util.ArrayList;
import java.util.List;

public class MainAccountManager {
    /**
     * Key passed to ConfigBase for both the read and the write.
     */
    public static final String MainAccountTag = "my_login_phones";

    public static void addMainAccount(Context mContext, UserInfoBean uinfo) {
        List<UserInfoBean> accountList = getMainAccounts(mContext);
        // This branch is never taken with the current reader, which always returns a non-null
        // list.
        if (null == accountList) {
            accountList = new ArrayList<>();
            accountList.add(uinfo);
        } else {
            boolean hasAccount = false;
            for (int i = 0; i < accountList.size(); i++) {
                if (accountList.get(i).getUname().equals(uinfo.getUname())) {
                    hasAccount = true;
                    if (!TextUtils.isEmpty(uinfo.getPwd())){
                        accountList.get(i).setPwd(uinfo.getPwd());
                    }
                    accountList.get(i).setAdult(uinfo.isAdult());
                    accountList.get(i).setAuth(uinfo.isAuth());
                }
            }
            if (!hasAccount) {
                accountList.add(uinfo);
            }
        }
        // The saved value is the list's toString(), so its format depends on List.toString and
        // UserInfoBean.toString rather than on the JSON shape the other stores use.
        ConfigBase.setStringData(mContext,MainAccountTag,accountList.toString());
    }



    // The stored string is not parsed; an empty list is always returned.
    public static List<UserInfoBean> getMainAccounts(Context mContext) {
        String accountString= ConfigBase.getStringData(mContext,MainAccountTag,null);
        List<UserInfoBean> accounts = new ArrayList<>();
        if(accountString!=null){
            if (accountString.isEmpty()) {
                return accounts;
            }
        }
        return accounts;
    }
}
