/*
 * Update helpers: checkUpdate derives a local APK path from the download URL and either offers to
 * install a file already fully downloaded or opens UpdateDialog to fetch it. A download counts as
 * complete when the file's length equals the length stored under the APK name in update_pref
 * through saveFileLength. checkAndInstall shows the install prompt, and installApk hands the file
 * to the system installer with a URI form chosen by API level.
 */
package com.dalralor.sdk.m.controller;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dalralor.open.xxpermissions.FileProvider;
import com.dalralor.sdk.framework.view.dialog.MaterialDialog;
import com.dalralor.sdk.m.views.UpdateDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UpdateManager {

    /**
     * Synchronous commit; checkUpdate reads this back with the APK name from getFileNameOfUrl as
     * the key.
     */
    public static void saveFileLength(Context ctx, String key, long val) {
        ctx.getSharedPreferences("update_pref", Context.MODE_PRIVATE).edit().putLong(key, val).commit();
    }

    public static void showTips(Context ctx, String msg) {
        // Toast.makeText needs a thread with a Looper, so this has to be called on one such as the
        // main thread.
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    public static long getUpdateLong(Context ctx, String key) {
        // Returns 0 when nothing is stored under the key.
        return ctx.getSharedPreferences("update_pref", Context.MODE_PRIVATE).getLong(key, 0L);
    }

    public static void checkUpdate(Context ctx, boolean isForce, String updateTips, String appUrl) {
        String apkName = getFileNameOfUrl(appUrl);
        String apkPath = getSDPath(ctx) + apkName;
        File apkFile = new File(apkPath);
        // A present file whose length equals the stored length is taken as fully downloaded; a
        // partial or unrecorded file sends the user back to the download dialog.
        if (apkFile.exists() && getUpdateLong(ctx, apkName) == apkFile.length()) { // 已下载
            checkAndInstall(isForce,ctx, apkFile);
        } else {
            new UpdateDialog(ctx, isForce,updateTips, appUrl).show();
        }
    }

    public static String getFileNameOfUrl(String url) {
        if (url == null || "".equals(url)) {
            return null;
        }
        // Keeps the text after the last slash and strips every non-word character before adding
        // .apk, so a URL ending in game-1.2.apk gives game12apk.apk.
        String apkName = url.substring(url.lastIndexOf("/") + 1);
        if (!TextUtils.isEmpty(apkName)) {
            apkName = apkName.replaceAll("[^\\w]", "") + ".apk";
        } else {
            // A URL ending in a slash leaves no name, so the hex hash of the whole URL is used.
            apkName = Integer.toHexString(url.hashCode()) + "_update.apk";
        }
        return apkName;
    }

    public static String getSDPath(Context ctx) {
        String storePath = null;
        // Returns null when external storage is not mounted; otherwise the download directory path
        // ending in a separator, created when missing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "download");
            try {
                if (!path.exists() || path.isDirectory()) {
                    path.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            storePath = path.getAbsolutePath() + File.separator;
        }
        return storePath;
    }

    public static void installApk(Context ctx, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 7.0 a file URI may not be passed to another app, so a content URI from
        // FileProvider with the authority package name plus .file.fileProvider and a read grant is
        // used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //android 7.0及以上安装方式
            //临时授权
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".file.fileProvider", apkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        ctx.startActivity(intent);
    }

    public static void checkAndInstall(final boolean isForce,final Context context,final File apkFile){
        if (apkFile != null) {
            // Only a path ending in .apk is offered for install; any other reports a damaged
            // package.
            if (apkFile.getAbsolutePath().endsWith(".apk")) {
                final MaterialDialog dialog = new MaterialDialog(context);
                dialog.setTitle("更新提示")
                        .setMessage("更新包已经下载完成，请继续安装。")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming removes the notification with
                                // UpdateDialog.notificationId and launches the installer; the
                                // prompt itself is not dismissed here.
                                NotificationManager notificationManager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
                                notificationManager.cancel(UpdateDialog.notificationId);
                                installApk(context, apkFile);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // On a forced update cancel only shows a tip and keeps the prompt
                                // open, and back and outside touches are disabled below, so the
                                // prompt cannot be closed from the dialog.
                                if(isForce){
                                    showTips(context,"为了更好的游戏体验，当前版本需要更新后才能继续游戏.");
                                }else {
                                dialog.dismiss();
                                }
                            }
                        });
                if(isForce){
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                }
                dialog.show();
            } else {
                showTips(context, "游戏安装包已破埙，请重新下载");
            }
        } else {
            showTips(context, "游戏安装包不存在");
        }
    }

    public static String currentTimestamp() {
        // Fourteen digits from year to second, in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = sdf.format(new Date());
        return time;
    }

}
