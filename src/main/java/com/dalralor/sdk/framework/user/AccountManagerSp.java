/*
 * Works as the SharedPreferences counterpart of the external-file account store. Each account list
 * is kept as a plain JSON string under the single key "account_key", in a preferences file named
 * for that list: a per-pid name for the sub list and one fixed name for the main list. Reads parse
 * that string, while adds and deletes reload the list, change it in memory and write the whole
 * string back. Unlike the file store, no CodeManager step is applied here.
 */
package com.dalralor.sdk.framework.user;

import android.content.Context;
import android.text.TextUtils;

import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.utils.LogUtil;
import com.dalralor.sdk.framework.utils.SharedPreUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountManagerSp {
    private Context mContext;


    /**
     * Every list is stored under this one key and is told apart only by its preferences name.
     */
    private final String AccountKey = "account_key";
    private final String AccountSPname4SubAccount = "dalralor_account_sub";
    private final String AccountSPname4MainAccount = "dalralor_account_main";


    public AccountManagerSp(Context context) {
        this.mContext = context;

    }


    /**
     * Clears by storing an empty string, which getAccountsFromSpBase reads back as an empty list.
     */
    public void cleanAccountNormal(Context context) {
        setAccountSp(context, getSubAccountSpName(context), "");
    }


    /**
     * Joins the pid with an underscore, so pid "1001" gives "dalralor_account_sub_1001"; with no
     * pid the plain name is used.
     */
    private String getSubAccountSpName(Context context){
        if(!TextUtils.isEmpty(ConfigManager.getGamePid(context))){
            String accountSPName4SubAccount = AccountSPname4SubAccount+"_"+ConfigManager.getGamePid(context);
            LogUtil.i("获取到的文件名:"+accountSPName4SubAccount);
            return accountSPName4SubAccount;
        }else {
            return AccountSPname4SubAccount;
        }
    }
    public List<UserInfoBean> getSubAccountsFromSp(Context context) {
        List<UserInfoBean> accountList = getAccountsFromSpBase(getSubAccountSpName(context),context);
        return accountList;
    }

    public void addSubAccountToSp(Context context, UserInfoBean uinfo) {
        addAccountToSpBase(context, getSubAccountSpName(context), uinfo);
    }

    public List<UserInfoBean> getMainAccountsFromSp(Context context) {
        List<UserInfoBean> accountList = getAccountsFromSpBase(AccountSPname4MainAccount, context);
        return accountList;
    }

    public void addMainAccountToSp(Context context, UserInfoBean uinfo) {
        addAccountToSpBase(context, AccountSPname4MainAccount, uinfo);
    }

    /**
     * Returns an empty list when nothing is stored, because the getter defaults to "". It returns
     * null when the stored string is not JSON of the expected shape.
     */
    public List<UserInfoBean> getAccountsFromSpBase(String spName, Context context) {
        String content = getAccountSp(context, spName);
        List<UserInfoBean> accountList = new ArrayList<>();
        if (content.isEmpty()) {
            return accountList;
        }
        return stringToUserList(content);
    }

    /**
     * Uses the same merge rule as the file store: match by name, keep the old password when the
     * new one is empty, copy the adult and auth flags, and append unknown names. A null from an
     * unparseable string starts a fresh list holding only uinfo.
     */
    public void addAccountToSpBase(Context context, String spName, UserInfoBean uinfo) {
        List<UserInfoBean> accountList = getAccountsFromSpBase(spName, context);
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
        // The adult and auth flags set above are not written, because userListToString stores only
        // the name and password.
        String json = userListToString(accountList);
        setAccountSp(context, spName, json);
    }

    /**
     * Each list is rewritten only if it loaded with at least one entry; saveList is cleared before
     * the main pass so the sub entries do not carry over.
     */
    public void delAccountFromSp(Context context, String uname) {
        List<UserInfoBean> subAccountList = getSubAccountsFromSp(context);
        List<UserInfoBean> mainAccountList = getMainAccountsFromSp(context);
        List<UserInfoBean> saveList = new ArrayList<>();
        if (subAccountList != null && subAccountList.size() > 0) {
            Iterator<UserInfoBean> iter = subAccountList.iterator();
            while (iter.hasNext()) {
                UserInfoBean userinfo = iter.next();
                if (!userinfo.getUname().equals(uname)) {
                    saveList.add(userinfo);
                }
            }
            String json = userListToString(saveList);
            setAccountSp(context, getSubAccountSpName(context), json);
        }
        if (mainAccountList != null && mainAccountList.size() > 0) {
            saveList.clear();
            Iterator<UserInfoBean> iter = mainAccountList.iterator();
            while (iter.hasNext()) {
                UserInfoBean userinfo = iter.next();
                if (!userinfo.getUname().equals(uname)) {
                    saveList.add(userinfo);
                }
            }
            String json = userListToString(saveList);
            setAccountSp(context, AccountSPname4MainAccount, json);
        }
    }

    /**
     * A missing "user", "uname" or "pwd" key stops the whole parse and returns null; passwords are
     * taken exactly as stored.
     */
    public List<UserInfoBean> stringToUserList(String json) {
        LogUtil.i("---->UserInfo");
        try {
            JSONObject obj = new JSONObject(json);
            List<UserInfoBean> user_lists = new ArrayList<>();
            JSONArray array = obj.getJSONArray("user");
            for (int i = 0; i < array.length(); i++) {
                JSONObject user_data = array.getJSONObject(i);
                UserInfoBean user_info = new UserInfoBean();
                user_info.setUname(user_data.getString("uname"));
                user_info.setPwd(user_data.getString("pwd"));
                user_lists.add(user_info);
            }
            return user_lists;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Produces {"user":[{"uname":...,"pwd":...}]}; a null or empty list gives null.
     */
    public String userListToString(List<UserInfoBean> user_lists) {
        try {
            if (user_lists != null && user_lists.size() > 0) {
                JSONObject obj = new JSONObject();
                JSONArray array = new JSONArray();
                for (int i = 0; i < user_lists.size(); i++) {
                    JSONObject child = new JSONObject();
                    child.put("uname", user_lists.get(i).getUname());
                    child.put("pwd", user_lists.get(i).getPwd());
                    array.put(child);
                }
                obj.put("user", array);
                return obj.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both accessors go through SharedPreUtil with the list's preferences name and the fixed key,
     * and the getter defaults to "" when nothing is saved.
     */
    public String getAccountSp(Context context, String accountSPName) {
        return SharedPreUtil.getStringData(context, accountSPName, AccountKey, "");
    }

    public void setAccountSp(Context context, String accountSPName, String content) {
        SharedPreUtil.setStringData(context, accountSPName, AccountKey, content);
    }

}
