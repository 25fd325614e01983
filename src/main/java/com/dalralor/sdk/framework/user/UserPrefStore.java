/*
 * Keeps the same two account lists as strings passed to PrefUtils, each under the fixed key
 * "account_key" with its own preference name: "dalralor_account_main" for main accounts and a
 * pid-suffixed name for sub accounts. Values are plain JSON shaped {"user":[{"uname","pwd"}]}, and
 * this class encrypts nothing. Each change reads the whole list, edits it, serializes it and
 * writes it back. The class holds no state, and every method takes the Context it needs.
 */
package com.dalralor.sdk.framework.user;

import android.content.Context;
import android.text.TextUtils;

import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.utils.LogPrinter;
import com.dalralor.sdk.framework.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账户保存接口
 */
public class UserPrefStore {

    /**
     * The Context is not kept; the class has no fields.
     */
    public UserPrefStore(Context context) {
    }

    /**
     * 获取附属文件名称
     */
    private String getSubFileName(Context context) {

        //如果存在pid 则直接返回，否则返回通用
        if (!TextUtils.isEmpty(ConfigManager.getGamePid(context))) {
            // Each pid keeps its own sub list; for example, pid 1001 gives
            // "dalralor_account_sub_1001".
            String realSubSystemFile = "dalralor_account_sub" + "_" + ConfigManager.getGamePid(context);
            LogPrinter.debug("获取到的文件名:" + realSubSystemFile);
            return realSubSystemFile;
        } else {
            return "dalralor_account_sub";
        }
    }

    public List<UserInfoBean> getMainUsers(Context context) {
        // The main preference name has no pid suffix, so every pid shares it.
        return readUsers("dalralor_account_main", context);
    }

    public List<UserInfoBean> getSubUsers(Context context) {
        return readUsers(getSubFileName(context), context);
    }

    /**
     * 添加主账号
     */
    public void addMainUser(Context context, UserInfoBean user) {

        saveUser(context, "dalralor_account_main", user);

    }

    /**
     * 读取账号列表
     */
    public List<UserInfoBean> readUsers(String pref, Context context) {
        String readStr = readPrefValue(context, pref);
        ArrayList<UserInfoBean> userArrayList = new ArrayList<>();
        // Nothing stored gives an empty list, unlike the file backend, which returns null;
        // parseUserJson can still return null for unparsable data.
        if (readStr.isEmpty()) {
            return userArrayList;
        }
        return parseUserJson(readStr);
    }



    /**
     * 添加附属账号
     */
    public void addSubUser(Context context, UserInfoBean user) {

        saveUser(context, getSubFileName(context), user);
    }

    public String readPrefValue(Context context, String pref) {
        return PrefUtils.getString(context, pref, "account_key", "");
    }

    public void saveUser(Context context, String pref, UserInfoBean user) {

        // readUsers returns an empty list when nothing is stored, so null here means the stored
        // string failed to parse, and it is replaced by a one-user list.
        List<UserInfoBean> users = readUsers(pref,context);
        if (null == users) {
            users = new ArrayList<>();
            users.add(user);
        } else {
            boolean add = false;
            // Matching is by exact uname. An empty new password keeps the stored one, adult and
            // auth are always copied, and a new uname is appended.
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).getUname().equals(user.getUname())) {
                    if (!TextUtils.isEmpty(user.getPwd())) {
                        users.get(i).setPwd(user.getPwd());
                    }
                    users.get(i).setAdult(user.isAdult());
                    users.get(i).setAuth(user.isAuth());
                    add = true;
                }
            }
            if (!add) {
                users.add(user);
            }
        }
        // The list is non-empty here, so the result is JSON unless serialization throws.
        String userListStr = serializeUsers(users);

        writePrefValue(context, pref, userListStr);
    }
    public void removeUser(Context context,String uname) {
        List<UserInfoBean> subUsers = getSubUsers(context);
        List<UserInfoBean> mainUsers = getMainUsers(context);
        List<UserInfoBean> needSaveSubUsers = new ArrayList<UserInfoBean>();
        // A list that is null or empty is not rewritten.
        if (null != subUsers && subUsers.size() > 0) {
            for (UserInfoBean userBean : subUsers) {
                if (!userBean.getUname().equals(uname)) {
                    needSaveSubUsers.add(userBean);
                }
            }
            // If every sub entry matched uname, serializeUsers returns null and null is what gets
            // written.
            String subUserStr = serializeUsers(needSaveSubUsers);
            writePrefValue(context, getSubFileName(context), subUserStr);
        }

        if (null != mainUsers && mainUsers.size() > 0) {
            // The list is reused for the main accounts, so it is cleared first to keep the
            // surviving sub entries out of the main list.
            needSaveSubUsers.clear();
            for (UserInfoBean userBean : mainUsers) {
                if (!userBean.getUname().equals(uname)) {
                    needSaveSubUsers.add(userBean);
                }
            }

            writePrefValue(context,"dalralor_account_main",serializeUsers(needSaveSubUsers));
        }
    }



    public List<UserInfoBean> parseUserJson(String data) {
        LogPrinter.debug("---->UserInfo");
        try {
            JSONObject jsonObject = new JSONObject(data);
            List<UserInfoBean> userInfoBeanList = new ArrayList<>();
            JSONArray ja = jsonObject.getJSONArray("user");
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setUname(jo.getString("uname"));
                // A missing pwd gives null instead of failing the whole parse, which the file
                // backend's getString would do.
                String pwd = jo.optString("pwd", null);
                userInfoBean.setPwd(pwd);
                userInfoBeanList.add(userInfoBean);
            }
            return userInfoBeanList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将 多个用户的信息拼接转成 string字符串
     */
    public String serializeUsers(List<UserInfoBean> users){
        try {
            // A null or empty list gives null instead of {"user":[]}.
            if (null != users && users.size() > 0) {
                JSONObject params = new JSONObject();
                JSONArray ja = new JSONArray();
                for (int i = 0; i < users.size(); i++) {
                    JSONObject jo = new JSONObject();
                    jo.put("uname", users.get(i).getUname());
                    String accountPwd = users.get(i).getPwd();
                    jo.put("pwd", accountPwd);
                    ja.put(jo);
                }
                params.put("user",ja);
                return params.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    public void writePrefValue(Context context, String pref, String userStr) {
        // Overwrites the previous value for this preference name and key.
        PrefUtils.putString(context, pref, "account_key", userStr);
    }
}
