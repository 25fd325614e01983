/*
 * Derives a per-device identifier and keeps it, along with saved IMEI and MAC strings, in small
 * text files inside a hidden folder under the external storage root. getDeviceId picks the
 * strategy by SDK level. From 29 up it always returns a fresh MD5 of IMEI plus MAC plus a fixed
 * salt. Below 29 it reads the stored id first and computes and saves one only when the read yields
 * nothing, except on 23–28 when CommonUtil.canUseStorage is false. File names come from the
 * manufacturer string, every read and write goes through getStorageFile, which creates folder and
 * file on demand, and both are skipped while external storage is not mounted.
 */
package com.dalralor.sdk.framework.model;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.dalralor.sdk.framework.utils.CommonUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 设备ID处理类
 */
public class DeviceIdStorage {

    /**
     * Used only to pass to CommonUtil when the IMEI and MAC are fetched for the fingerprint.
     */
    private Context context;

    public DeviceIdStorage(Context context) {
        this.context = context;
    }

    /**
     * 获取手机制造商
     */
    private String getDeviceManufacturer() {
        String manufacturer = CommonUtil.getManufacturer();
        // The fallback keeps file names non-empty: with no manufacturer the files become Device,
        // Device_Imei and Device_Mac, whereas an empty key would make getStorageFile return an
        // empty path.
        return TextUtils.isEmpty(manufacturer) ? "Device" : manufacturer;
    }

    /**
     * 外部存储路径
     */
    private String getStorageDir() {
        // Root of external storage; File normalises away the trailing separator, so callers append
        // their own, and a failed mkdirs is ignored because the path is returned either way.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator);
        try {
            if (!file.exists() || file.isDirectory()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * 写入文件
     */
    public void writeToFile(String key, String value) {
        // Nothing is written unless external storage is mounted, and callers get no signal either
        // way, since IO errors are only printed.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            FileWriter mWriter = null;
            try {
                File saveFile = getStorageFile(key);
                // append is false, so each save replaces the whole file rather than adding to it.
                mWriter = new FileWriter(saveFile.getAbsolutePath(), false);
                mWriter.write(value);
                mWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (mWriter != null) {
                    try {
                        // This second close covers the case where write threw before the close
                        // above; closing an already closed writer again does nothing.
                        mWriter.close();
                    } catch (IOException e) {
                    }
                }
            }
        }


    }


    public String getDeviceFingerprint() {
        // The result depends only on IMEI, MAC and a fixed salt, so it stays the same as long as
        // CommonUtil returns the same two values.
        return CommonUtil.Md5(CommonUtil.getPhoneIMEI(context) + CommonUtil.getMacAddress(context) + "YOUR_DEVICE_ID_SALT");
    }

    /**
     * 保存IMEI到文件
     */
    public void saveImei(String id) {
        writeToFile(getImeiFileName(), id);
    }

    /**
     * 保存Mac到文件
     */
    public void saveMac(String id) {
        writeToFile(getMacFileName(), id);
    }

    /**
     * 获取设备ID
     */
    public String getDeviceId() {
        String ids = "";
        int version = Build.VERSION.SDK_INT;
        // The three branches cover every SDK level; only the two lower bands read a cached id from
        // disk.
        if (version >= 29) {
            //>= android 10，使用统一ID生成方式
            ids = getDeviceFingerprint();
        } else if (version >= 23 && version < 29) {
            //>= android 6.0 && < android 10
            if (CommonUtil.canUseStorage) {
                ids = readManufacturerId();
                // readFile returns null for a missing, empty or unreadable file, which
                // TextUtils.isEmpty treats the same as an empty string.
                if (TextUtils.isEmpty(ids)) {
                    ids = getDeviceFingerprint();
                    // Caching means later calls return this first value even if the fingerprint
                    // inputs change afterwards.
                    saveManufacturerId(ids);
                }
            } else {
                // Without storage access the id is recomputed on every call and never cached.
                ids = getDeviceFingerprint();
            }

        } else if (version < 23) {
            //<android 6.0
            ids = readManufacturerId();
            if (TextUtils.isEmpty(ids)) {
                ids = getDeviceFingerprint();
                saveManufacturerId(ids);
            }
        }
        return ids;
    }


    public String readManufacturerId() {
        // The stored device id file is named by the manufacturer alone, e.g. Device when no
        // manufacturer is known.
        return readFile(getDeviceManufacturer());
    }


    public String readImei() {
        return readFile(getImeiFileName());
    }

    public String readMac() {
        return readFile(getMacFileName());
    }

    /**
     * Example: manufacturer M gives M_Imei and M_Mac, which sit next to the id file M in the same
     * folder.
     */
    private String getImeiFileName() {
        return getDeviceManufacturer() + "_Imei";
    }

    private String getMacFileName() {
        return getDeviceManufacturer() + "_Mac";
    }


    /**
     * 读取文件
     */
    public String readFile(String spKey) {
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            // getStorageFile creates the file when missing, so reading an absent key leaves an
            // empty file behind and yields null below.
            File saveFile = getStorageFile(spKey);
            BufferedReader bis = null;
            String content = "";
            try {
                bis = new BufferedReader(new FileReader(saveFile));
                String line;
                while ((line = bis.readLine()) != null) {
                    // Lines are joined without their line breaks, so a value written with newlines
                    // reads back as one line.
                    content += line;
                }
                bis.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (Exception e) {
                    }
                }
            }
            // Empty content maps to null, so callers see no difference between an empty file, a
            // missing file and a read error.
            return !content.equals("") ? content : null;
        }
        return null;
    }


    public void saveManufacturerId(String id) {
        // Uses the same key as readManufacturerId, so the next getDeviceId below SDK 29 reads this
        // value back.
        writeToFile(getDeviceManufacturer(), id);
    }


    private File getStorageFile(String key) {
        // An empty or null key skips file creation and returns new File(""), whose open then fails
        // inside the caller's try block.
        if (!TextUtils.isEmpty(key)) {
            try {
                // getStorageDirPath already ends with a separator, so the key is appended directly
                // as the file name.
                String flieName = getStorageDirPath() + key;
                File saveFile = new File(flieName);
                if (!saveFile.exists()) {
                    // createNewFile needs the hidden folder to exist; if it throws, the exception
                    // is printed and an empty-path File is returned instead.
                    saveFile.createNewFile();
                }
                return saveFile;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new File("");
    }

    /**
     * 获取存储路径
     */
    private String getStorageDirPath() {
        // The hidden folder sits directly under the external storage root and is created on each
        // call if absent; mkdir makes only this one level.
        File file = new File(getStorageDir() + File.separator + ".system_security_ifg");

        if (!file.exists()) {//如果文件夹不存在
            file.mkdir();//创建文件夹
        }
        // The returned path ends with a separator so getStorageFile can concatenate a key onto it.
        return getStorageDir() + File.separator + ".system_security_ifg" + File.separator;
    }


}
