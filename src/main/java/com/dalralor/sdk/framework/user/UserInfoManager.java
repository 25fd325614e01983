/*
 * Stores saved login accounts as two lists, main accounts and sub accounts, and picks a backend on
 * each call. When CommonUtil.isOSUperAndroid10() is true, or isSDCardEnable() is false, the work
 * goes to the UserPrefStore held in prefStore; otherwise it uses files in a hidden directory under
 * external storage. Each file holds one string that CipherUtil.encrypt produced from JSON shaped
 * {"user":[{"uname","pwd"}]}, and each pwd inside is encrypted again with the file name as the
 * second argument. Every write reads the whole list, changes it in memory, serializes, encrypts
 * and overwrites the file. The main list uses the fixed name "system.info", while the sub list
 * name depends on the game pid from ConfigManager.
 */
package com.dalralor.sdk.framework.user;

import android.content.Context;
import android.text.TextUtils;

import com.dalralor.sdk.confuse.crypto.CipherUtil;
import com.dalralor.sdk.confuse.log.AppLogger;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.LogPrinter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoManager {

    /**
     * Preference-backed store used whenever the file backend is not chosen; it is built once in
     * the constructor.
     */
    private UserPrefStore prefStore ;

    public UserInfoManager(Context context) {
        prefStore = new UserPrefStore(context);
    }


    /**
     * 删除账号
     */
    public void removeUser(Context context, String uname) {

        // The Android 10 check comes first, then SD card availability, the same order as in
        // getMainUsers, saveUser, getSubUsers and saveMainUser, so only pre-10 devices with
        // storage available use files.
        if (CommonUtil.isOSUperAndroid10()) {
            prefStore.removeUser(context, uname);
        } else {
            if (CommonUtil.isSDCardEnable()) {
                deleteUserFromFiles(context, uname);
            } else {
                prefStore.removeUser(context, uname);

            }
        }
    }

    /**
     * 获取主账号列表
     */
    public List<UserInfoBean> getMainUsers(Context context) {

        if (CommonUtil.isOSUperAndroid10()) {
            return prefStore.getMainUsers(context);
        } else {
            if (CommonUtil.isSDCardEnable()) {
                return getMainUsersFromFile(context);
            } else {
                return prefStore.getMainUsers(context);
            }
        }
    }

    /**
     * 添加附属账号
     */
    public void addSubUser(Context context, UserInfoBean user) {

        // Writes straight to the file backend without the Android 10 or SD card checks; saveUser
        // is the entry point that makes that choice.
        addUserToFile(context, getSubFileName(context), user);
    }

    /**
     * 添加附属账号
     */
    public void saveUser(Context context, UserInfoBean user) {
        if (CommonUtil.isOSUperAndroid10()) {
            prefStore.addSubUser(context, user);
        } else {
            if (CommonUtil.isSDCardEnable()) {
                addSubUser(context, user);
            } else {
                prefStore.addSubUser(context, user);
            }
        }
    }

    /**
     * 获取附属账号列表
     */
    public List<UserInfoBean> getSubUsers(Context context) {
        if (CommonUtil.isOSUperAndroid10()) {
            return prefStore.getSubUsers(context);
        } else {
            if (CommonUtil.isSDCardEnable()) {
                return getSubUsersFromFile(context);
            } else {
                return prefStore.getSubUsers(context);
            }
        }
    }

    /**
     * 获取附属账号列表
     */
    public List<UserInfoBean> getSubUsersFromFile(Context context) {
        // The sub file name is resolved on each call from the current game pid, so a different pid
        // reads a different list.
        return readUsersFromFile(getSubFileName(context), context);
    }

    /**
     * 获取主账号列表
     */
    public List<UserInfoBean> getMainUsersFromFile(Context context) {
        // The main list file is not suffixed with the pid, so every pid shares it.
        String systemFileName = "system.info";
        return readUsersFromFile(systemFileName, context);
    }

    /**
     * 从 文件读取信息
     */
    public List<UserInfoBean> readUsersFromFile(String systemFileName, Context context) {
        BufferedReader br = null;
        String line;
        String filePath = "";
        // getOrCreateFile creates a missing file, so this check fails only when creation itself
        // failed.
        File file = getOrCreateFile(context, systemFileName);
        if (!file.exists()) {
            return null;
        }
        try {
            br = new BufferedReader(new FileReader(file));
            // Lines are joined with no separator, rebuilding the single encrypted string that is
            // written without line breaks.
            while ((line = br.readLine()) != null) {
                filePath += line;
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        // A freshly created or emptied file gives null rather than an empty list; addUserToFile
        // treats null as starting a new list.
        if ("".equals(filePath)) {
            return null;
        }
        String encodeUserInfo = filePath;

        List<UserInfoBean> users = new ArrayList<UserInfoBean>();
        // If decryption or parsing throws, the empty list above is returned; parseUserJson itself
        // returns null on bad JSON, so callers may get null, empty or filled lists.
        try {
            //解密数据
            String userInfo = CipherUtil.decrypt(encodeUserInfo, ".com.dalralor.system");
            AppLogger.debug("获取的信息：已解密");
            // The file name is passed on so each password is decrypted with the same second
            // argument serializeUsers used when writing.
            users= parseUserJson(userInfo,systemFileName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return users;
    }

    /**
     * 删除账户
     */
    public void deleteUserFromFiles(Context context, String uname) {

        String systemMainFileName = "system.info";
        // Both lists are read before either file is rewritten.
        List<UserInfoBean> userInfoBeanSub = getSubUsersFromFile(context);
        List<UserInfoBean> userInfoBeanMain = getMainUsersFromFile(context);
        List<UserInfoBean> paramBeanSub = new ArrayList<UserInfoBean>();
        List<UserInfoBean> paramBeanMain = new ArrayList<UserInfoBean>();
        try {
            //附属账号存在 并且大于0
            if (null != userInfoBeanSub && userInfoBeanSub.size() > 0) {
                for (UserInfoBean userBean : userInfoBeanSub) {
                    if (!userBean.getUname().equals(uname)) {
                        paramBeanSub.add(userBean);
                    }
                }
                File file = getOrCreateFile(context, getSubFileName(context));
                if (file.exists()) {
                    String params = serializeUsers(paramBeanSub, getSubFileName(context));
                    // When every entry was removed, serializeUsers returns null and the file is
                    // overwritten with "", which readUsersFromFile later reports as null.
                    String encodedParams = params == null ? "" : CipherUtil.encrypt(params, ".com.dalralor.system");
                    // The false flag truncates the file instead of appending to it.
                    FileWriter writer = new FileWriter(file.getAbsolutePath(), false);
                    try {
                        writer.write(encodedParams);
                    } finally {
                        writer.close();
                    }
                }
            }
            if (null != userInfoBeanMain && userInfoBeanMain.size() > 0) {
                paramBeanMain.clear();
                for (UserInfoBean userBean : userInfoBeanMain) {
                    if (!userBean.getUname().equals(uname)) {
                        paramBeanMain.add(userBean);
                    }
                }
                File file = getOrCreateFile(context, systemMainFileName);
                if (file.exists()) {
                    String params = serializeUsers(paramBeanMain, systemMainFileName);
                    String encodedParams = params == null ? "" : CipherUtil.encrypt(params, ".com.dalralor.system");
                    FileWriter writer = new FileWriter(file.getAbsolutePath(), false);
                    try {
                        writer.write(encodedParams);
                    } finally {
                        writer.close();
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户目录下的文件，文件不存在则创建
     */
    public File getOrCreateFile(Context context, String fileName) {
        // getUserDirectory already ends with a separator, so the path has a doubled one, which
        // java.io.File normalizes.
        String filePath = getUserDirectory(context) + File.separator + fileName;  //文件绝对路径
        File file = new File(filePath);
        try {
            if (!file.exists()) {
                // Failures such as a missing directory are only printed, so callers must check
                // exists() on the returned file.
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 获取附属文件名称
     */
    private String getSubFileName(Context context) {

        //如果存在pid 则直接返回，否则返回通用
        if (!TextUtils.isEmpty(ConfigManager.getGamePid(context))) {
            // Each pid gets its own sub list; for example, pid 1001 gives "system.config.1001".
            String realSubSystemFile = "system.config." + ConfigManager.getGamePid(context);
            LogPrinter.debug("获取到的文件名:" + realSubSystemFile);
            return realSubSystemFile;
        } else {
            return "system.config";
        }
    }

    /**
     * 添加主账号到文件
     */
    public void addMainUser(Context context, UserInfoBean mUserBean) {
         // Same fixed main file name that getMainUsersFromFile reads.
         addUserToFile(context, "system.info", mUserBean);
    }

    /**
     * 添加账号
     */
    public void saveMainUser(Context context, UserInfoBean loginBean) {

        // Same routing as saveUser, but it targets the main list.
        if (CommonUtil.isOSUperAndroid10()) {
            prefStore.addMainUser(context, loginBean);
        } else {
            if (CommonUtil.isSDCardEnable()) {
                addMainUser(context, loginBean);
            } else {
                prefStore.addMainUser(context, loginBean);
            }
        }
    }

    /**
     * Matching is by exact uname. A matching entry keeps its stored password when the new one is
     * empty, while adult and auth are always overwritten. Every entry with that uname is updated,
     * and an unknown uname is appended at the end.
     */
    public void addUserToFile(Context context, String fileName, UserInfoBean user) {
        List<UserInfoBean> users = readUsersFromFile(fileName, context);

        // Null means the file was missing, empty or unreadable, so the new list holds only this
        // user and replaces whatever content was there.
        if (null == users) {
            users = new ArrayList<UserInfoBean>();
            users.add(user);
        } else {
            boolean add = false;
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

        try {
            File file = getOrCreateFile(context, fileName);
            if (file.exists()) {
                FileWriter writer = new FileWriter(file.getAbsolutePath(), false);
                // The list holds at least one user here, so serializeUsers returns JSON unless it
                // throws.
                String params = serializeUsers(users, fileName);
                String encodedParams = CipherUtil.encrypt(params, ".com.dalralor.system");
                writer.write(encodedParams);
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析多个对象
     */
    public List<UserInfoBean> parseUserJson(String data,String fileName) {
        LogPrinter.debug("---->UserInfo");
        try {
            // Expects {"user":[...]}; a missing "user" array or a missing "uname" or "pwd" in any
            // entry throws, which makes the whole result null.
            JSONObject jsonObject = new JSONObject(data);
            List<UserInfoBean> userInfoBeanList = new ArrayList<>();
            JSONArray ja = jsonObject.getJSONArray("user");
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setUname(jo.getString("uname"));
                //用时候解密
                String accountPwd = jo.getString("pwd");
                // Only uname and pwd are read back; adult and auth are not part of the stored
                // JSON.
                userInfoBean.setPwd(CipherUtil.decrypt(accountPwd, fileName));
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
    public String serializeUsers(List<UserInfoBean> users, String fileName) {

        try {
            // A null or empty list gives null instead of {"user":[]}.
            if (null != users && users.size() > 0) {
                JSONObject params = new JSONObject();
                JSONArray ja = new JSONArray();
                for (int i = 0; i < users.size(); i++) {
                    JSONObject jo = new JSONObject();
                    jo.put("uname", users.get(i).getUname());
                    String accountPwd = users.get(i).getPwd();

                    //加密密码
                    String encrptPwd = CipherUtil.encrypt(accountPwd, fileName);
                    jo.put("pwd", encrptPwd);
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

    private String getUserDirectory(Context context) {
        // The hidden directory sits directly under the external storage root; mkdir creates only
        // that last level.
        File dir = new File(getExternalStoragePath() +
                File.separator +
                ".com.dalralor.system");
        if (!dir.exists()) {
            dir.mkdir();
        }
        // The returned path ends with a separator.
        return getExternalStoragePath() + File.separator + ".com.dalralor.system" + File.separator;
    }

    /**
     *sd卡目录
     */
    public String getExternalStoragePath() {
        String path = null;
        // path stays null unless the storage state is MEDIA_MOUNTED.
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            File dir = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/");
            try {
                if (!dir.exists() || dir.isDirectory()) {
                    dir.mkdirs();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            path = dir.getAbsolutePath();

        }
        return path;
    }
}
