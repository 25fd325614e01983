/*
 * Keeps saved accounts (user name plus password) in two lists, a per-game sub-account list and a
 * shared main list, and picks a store on every call. When CommonUtil.isOSUperAndroid10() is true,
 * or when CommonUtil.isSDCardEnable() is false, each routing method hands off to AccountManagerSp;
 * otherwise it uses files in a hidden directory on external storage. A file read takes the whole
 * file, passes it through CodeManager.decodeCommon with the directory name, and parses the JSON
 * inside. Adding or deleting reloads the list, changes it in memory and overwrites the file.
 */
package com.dalralor.sdk.framework.user;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.dalralor.sdk.framework.encrypt.CodeManager;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.LogUtil;
import com.dalralor.sdk.s.core.utils.SLogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountManager {
    private Context mContext;


    private AccountManagerSp accountManagerSp;

    /**
     * Serves both as the folder name under the external storage root and as the second argument to
     * CodeManager for whole-file encoding and decoding, so changing it affects both where the
     * files live and how their contents are passed to CodeManager.
     */
    private final String accountDir = ".com.dalralor.system";

    /**
     * Base name of the sub-account file; getSubAccountFileName appends the game pid to it.
     */
    private final String accountFile4Sub = "system.config";
    /**
     * Name of the main-account file, shared across pids because no pid is ever appended.
     */
    private final String accountFile4Phone = "system.info";

    public AccountManager(Context context) {
        this.mContext = context;
        accountManagerSp=new AccountManagerSp(context);

    }

    /**
     * Routing order used by each routing method here: the isOSUperAndroid10 check comes first, and
     * the external file is chosen only when that check is false and the SD card is enabled.
     */
    public List<UserInfoBean> getSubAccounts(Context context) {
        if(CommonUtil.isOSUperAndroid10()){
            return accountManagerSp.getSubAccountsFromSp(context);
        }else {
            if(CommonUtil.isSDCardEnable()){
                return getSubAccountsFromFile(context);
            }else {
                return accountManagerSp.getSubAccountsFromSp(context);
            }
        }
    }

    public void addSubAccounts(Context context, UserInfoBean uinfo) {
        if(CommonUtil.isOSUperAndroid10()){
            accountManagerSp.addSubAccountToSp(context,uinfo);
        }else {
            if(CommonUtil.isSDCardEnable()){
                addSubAccountToFile(context,uinfo);
            }else {
                accountManagerSp.addSubAccountToSp(context,uinfo);
            }
        }
    }

    public List<UserInfoBean> getMainAccounts(Context context) {
        if(CommonUtil.isOSUperAndroid10()){
            return accountManagerSp.getMainAccountsFromSp(context);
        }else {
            if(CommonUtil.isSDCardEnable()){
                return getMainAccountsFromFile(context);
            }else {
                return accountManagerSp.getMainAccountsFromSp(context);
            }
        }
    }

    public void addMainAccounts(Context context, UserInfoBean uinfo) {
        if(CommonUtil.isOSUperAndroid10()){
            accountManagerSp.addMainAccountToSp(context,uinfo);
        }else {
            if(CommonUtil.isSDCardEnable()){
                addMainAccountToFile(context,uinfo);
            }else {
                accountManagerSp.addMainAccountToSp(context,uinfo);
            }
        }
    }

    /**
     * Removes the name from both the sub list and the main list of whichever store is chosen.
     */
    public void delAccount(Context context, String uname) {
        if(CommonUtil.isOSUperAndroid10()){
            accountManagerSp.delAccountFromSp(context,uname);
        }else {
            if(CommonUtil.isSDCardEnable()){
                delAccountFromFile(context,uname);
            }else {
                accountManagerSp.delAccountFromSp(context,uname);
            }
        }
    }

    /**
     * Deletes only the sub-account file for the current pid and leaves the main file alone.
     * getAccountFile creates the file when it is missing, so on a first call an empty file is
     * created and then deleted.
     */
    public void cleanAccountNormal(Context context) {
        File file = getAccountFile(context, getSubAccountFileName(context));
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Routes a wipe of the sub-account list: the SharedPreferences path stores an empty string,
     * and the file path deletes the file.
     */
    public void cleanAccountInfoCache(Context mContext) {
        if(CommonUtil.isOSUperAndroid10()){
            accountManagerSp.cleanAccountNormal(mContext);
        }else {
            if(CommonUtil.isSDCardEnable()){
                cleanAccountNormal(mContext);
            }else {
                accountManagerSp.cleanAccountNormal(mContext);
            }
        }
    }


    /**
     * When ConfigManager returns a non-empty pid, it is appended with a dot so that each pid gets
     * its own file. For pid "1001" the name is "system.config.1001"; with no pid it is plain
     * "system.config". getGamePid is called once for the check and again to build the name.
     */
    private String getSubAccountFileName(Context context){
        if(!TextUtils.isEmpty(ConfigManager.getGamePid(context))){
            String accountFile4NormalName = accountFile4Sub+"."+ConfigManager.getGamePid(context);
            LogUtil.i("获取到的文件名:"+accountFile4NormalName);
            return accountFile4NormalName;
        }else {
            return accountFile4Sub;
        }
    }
    public List<UserInfoBean> getSubAccountsFromFile(Context context) {
        List<UserInfoBean> accountList = getAccountsFromFileBase(getSubAccountFileName(context),context);
        return accountList;
    }

    public void addSubAccountToFile(Context context, UserInfoBean uinfo) {
        addAccountToFileBase(context, getSubAccountFileName(context), uinfo);
    }

    public List<UserInfoBean> getMainAccountsFromFile(Context context) {
        List<UserInfoBean> accountList = getAccountsFromFileBase(accountFile4Phone,context);
        return accountList;
    }

    public void addMainAccountToFile(Context context, UserInfoBean uinfo) {
        addAccountToFileBase(context, accountFile4Phone, uinfo);
    }

    /**
     * Returns null when the file is absent or empty, and an empty list when
     * CodeManager.decodeCommon throws. Otherwise it returns the result of stringToUserList, which
     * is null when the JSON does not parse.
     */
    public List<UserInfoBean> getAccountsFromFileBase(String fileName,Context context) {
        File file = getAccountFile(context, fileName);
        if (!file.exists()) {
            return null;
        }
        String json = "";
        String tempString = null;
        BufferedReader reader = null;
        int line = 1;
        try {
            reader = new BufferedReader(new FileReader(file));
            // Lines are joined with no separator, so the stored text comes back as one string
            // whatever line breaks the file holds.
            while ((tempString = reader.readLine()) != null) {
                json += tempString;
                line++;
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // An empty file, which getAccountFile may have just created, counts as having no accounts.
        if (json.equals("")) {
            return null;
        }
        List<UserInfoBean> accountList = new ArrayList<>();
        try {
            // The whole document is decoded with accountDir, while each password inside is decoded
            // again in stringToUserList with the file name as the second argument.
            String json_ = CodeManager.decodeCommon(json, accountDir);
            SLogUtil.w("获取的信息：" + json_);
            accountList = stringToUserList(json_,fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accountList;
    }

    /**
     * Merges uinfo into the stored list by exact user-name match. An existing entry keeps its
     * password unless uinfo carries a non-empty one, and it always takes uinfo's adult and auth
     * flags; a new name is appended. For example, stored "a"/"x" merged with uinfo "a" and an
     * empty password still leaves "x". The loop does not stop at the first match, so every entry
     * with that name is updated.
     */
    public void addAccountToFileBase(Context context, String file_name, UserInfoBean uinfo) {
        List<UserInfoBean> accountList = getAccountsFromFileBase(file_name, context);
        // Null covers a missing file, an empty file and content that does not parse, so in each of
        // those cases the file ends up holding only uinfo.
        if (null == accountList) {
            accountList = new ArrayList<>();
            accountList.add(uinfo);
        } else {
            boolean hasAccount = false;
            for (int i = 0; i < accountList.size(); i++) {
                if (accountList.get(i).getUname().equals(uinfo.getUname())) {
                    hasAccount = true;
                    if (!TextUtils.isEmpty(uinfo.getPwd())) {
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
        FileWriter writer = null;
        try {
            File file = getAccountFile(context, file_name);
            // getAccountFile has just created the file if it was missing, so this check fails only
            // when creation failed. The writer opens in overwrite mode, not append mode.
            if (file.exists()) {
                writer = new FileWriter(file.getAbsolutePath(), false);
                writer.write(CodeManager.encodeCommon(userListToString(accountList, file_name), accountDir));
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Filters the name out of the sub list and the main list separately. A list is rewritten only
     * when it loaded with at least one entry, so a missing, empty or unparseable file is left as
     * it was. The same saveList is cleared and reused for the main pass.
     */
    public void delAccountFromFile(Context context, String uname) {
        List<UserInfoBean> subAccountList = getSubAccountsFromFile(context);
        List<UserInfoBean> mainAccountList = getMainAccountsFromFile(context);
        List<UserInfoBean> saveList = new ArrayList<>();
        try {
            if (subAccountList != null && subAccountList.size() > 0) {
                Iterator<UserInfoBean> iter = subAccountList.iterator();
                while (iter.hasNext()) {
                    UserInfoBean userinfo = iter.next();
                    if (!userinfo.getUname().equals(uname)) {
                        saveList.add(userinfo);
                    }
                }
                File file = getAccountFile(context, getSubAccountFileName(context));
                if (file.exists()) {
                    // Each list is serialized with its own file name, the same name used when
                    // reading, so each password goes through CodeManager with a matching second
                    // argument.
                    String json = userListToString(saveList, getSubAccountFileName(context));
                    FileWriter writer = new FileWriter(file.getAbsolutePath(), false);
                    try {
                        writer.write(CodeManager.encodeCommon(json, accountDir));
                    } finally {
                        writer.close();
                    }
                }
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
                File file = getAccountFile(context, accountFile4Phone);
                if (file.exists()) {
                    String json = userListToString(saveList, accountFile4Phone);
                    FileWriter writer = new FileWriter(file.getAbsolutePath(), false);
                    try {
                        writer.write(CodeManager.encodeCommon(json, accountDir));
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
     * Reads the "user" array, where each element needs "uname" and "pwd" strings. A missing key or
     * malformed JSON makes the whole call return null rather than a partial list. Only the name
     * and password are read; the adult and auth flags are not stored in this JSON.
     */
    public List<UserInfoBean> stringToUserList(String json,String file_name) {
        LogUtil.i("---->UserInfo:" + json);
        try {
            JSONObject obj = new JSONObject(json);
            List<UserInfoBean> user_lists = new ArrayList<>();
            JSONArray array = obj.getJSONArray("user");
            for (int i = 0; i < array.length(); i++) {
                JSONObject user_data = array.getJSONObject(i);
                UserInfoBean user_info = new UserInfoBean();
                user_info.setUname(user_data.getString("uname"));
                // The password gets its own CodeManager.decodeCommon step, with the file name as
                // the second argument, on top of the whole-file decode done with accountDir.
                user_info.setPwd(CodeManager.decodeCommon(user_data.getString("pwd"), file_name));
                user_lists.add(user_info);
            }
            return user_lists;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the {"user":[{"uname","pwd"}]} shape that stringToUserList reads, with each password
     * passed through encodeCommon using the file name. A null or empty list, or any exception,
     * gives null.
     */
    public String userListToString(List<UserInfoBean> user_lists,String file_name) {
        try {
            if (user_lists != null && user_lists.size() > 0) {
                JSONObject obj = new JSONObject();
                JSONArray array = new JSONArray();
                for (int i = 0; i < user_lists.size(); i++) {
                    JSONObject child = new JSONObject();
                    child.put("uname", user_lists.get(i).getUname());
                    child.put("pwd", CodeManager.encodeCommon(user_lists.get(i).getPwd(),file_name));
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
     * Always returns a File, first creating an empty file if none exists. Creation errors are only
     * printed, which is why callers still check exists().
     */
    public File getAccountFile(Context context, String fileName) {
        File file = new File(getAccountDir(context) + File.separator + fileName);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Creates the hidden folder with mkdir, not mkdirs, so it depends on the storage root already
     * existing. The path it returns ends with a separator.
     */
    private String getAccountDir(Context context) {
        File file;
        file = new File(getSDPath() + File.separator + accountDir);
        if (!file.exists()){
            file.mkdir();
        }
        return getSDPath() + File.separator + accountDir + File.separator;
    }

    /**
     * Returns the external storage root only when its state is MEDIA_MOUNTED, and null otherwise.
     * The root is created with mkdirs if it is absent.
     */
    public String getSDPath() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/");
            try {
                if (!sdDir.exists()) {
                    sdDir.mkdirs();
                } else if (sdDir.isDirectory()) {
                    sdDir.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return sdDir.getAbsolutePath();
        }
        return null;
    }

}
