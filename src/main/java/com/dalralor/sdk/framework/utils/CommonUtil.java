/*
 * Static helpers shared across the SDK, holding no state beyond two permission flags and one
 * Random. Resource lookups go through getResourcesID, which resolves by name in the caller's
 * package so the code needs no generated R class. The IMEI and MAC readers return "" instead of
 * throwing, readPropertites returns null on failure, and downLoadBitmap reports through a Handler
 * from its own thread. Md5 supplies lowercase hex digests to other classes such as AuthCode.
 */
package com.dalralor.sdk.framework.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dalralor.sdk.framework.model.DeviceIdTool;
import com.dalralor.sdk.m.controller.UpdateManager;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

/**
 * 通用工具: 按名称查找资源, 读取 assets 配置, 设备与网络信息, 剪贴板与应用操作
 */
public class CommonUtil {

    /** 权限申请的结果, 由 MsdkManager 写入 */
    public static boolean CanReadPhoneState;
    /**
     * These are plain static flags: nothing in this class reads them, and getPhoneIMEI checks the
     * permission itself.
     */
    public static boolean CanReadWriteSDcard;

    /**
     * One Random shared by getRandLetter and getRandNumber.
     */
    private static final Random RANDOM = new Random();

    /** 按名称与类型查找资源 id, 不使用生成的 R 类 */
    public static int getResourcesID(String name, String type, Context context) {
        // getIdentifier returns 0 for an unknown name, and the callers below then get
        // Resources.NotFoundException from getString or getColor.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getStringByName(String name, Context context) {
        return context.getString(getResourcesID(name, "string", context));
    }

    public static int getColorByName(String name, Context context) {
        // The Theme overload of getColor needs API 23 or higher.
        return context.getResources().getColor(getResourcesID(name, "color", context), context.getTheme());
    }

    public static boolean isScreenLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int dip2px(Context context, int dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating in order to round, e.g. density 2.625 and 10 dip give 26.25 +
        // 0.5 = 26.75, so 26 px.
        return (int) (dipValue * scale + 0.5f);
    }

    /** 设备唯一标识 */
    public static String getMobileDevId(Context context) {
        // Builds a new DeviceIdTool on each call and returns its key id.
        return new DeviceIdTool(context).getKeyId();
    }

    /** 可读取时返回 IMEI, 否则返回空串 */
    @SuppressWarnings("deprecation")
    public static String getPhoneIMEI(Context context) {
        try {
            // Without READ_PHONE_STATE it returns "" before touching TelephonyManager; any
            // exception from getDeviceId also ends as "".
            if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static String getMacAddress(Context context) {
        try {
            // WifiManager is taken from the application context, so the system service does not
            // hold on to an Activity.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /** 32 位小写 MD5 */
    public static String Md5(String text) {
        try {
            // text must not be null. Its UTF-8 bytes are hashed, and each of the 16 digest bytes
            // becomes two hex chars, 32 in all; & 0xff stops sign extension, so a byte of -1
            // prints "ff".
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // MD5 is a required MessageDigest algorithm on Java platforms, so this path is not
            // expected to run.
            throw new IllegalStateException(e);
        }
    }

    /** 去掉每个值两端的空白 */
    public static void mapToMapTrim(HashMap<String, String> map) {
        // setValue on an entry changes a value without a structural change, so editing during the
        // loop is allowed; null values are left as they are.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue() != null) {
                entry.setValue(entry.getValue().trim());
            }
        }
    }

    /** 读取 assets 下的配置文件, 读取失败返回 null */
    public static Properties readPropertites(Context context, String fileName) {
        // try-with-resources closes the stream; a missing file and bad content both return null,
        // so callers must check.
        try (InputStream in = context.getAssets().open(fileName)) {
            Properties properties = new Properties();
            properties.load(in);
            return properties;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isOSUperAndroid10() {
        // API level 29 is Android 10.
        return Build.VERSION.SDK_INT >= 29;
    }

    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** "WIFI", "NO_NETWORK", "UNKNOWN" 或移动网络类型 "2G" "3G" "4G" "5G" */
    @SuppressWarnings("deprecation")
    public static String getNetWorkTypeName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Checks run in order: not connected, then Wi-Fi, then any non-mobile type as "UNKNOWN",
        // and only then the mobile subtype.
        if (info == null || !info.isConnected()) {
            return "NO_NETWORK";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "UNKNOWN";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            // Any other subtype ends up here, e.g. UMTS or HSPA, and so does NETWORK_TYPE_UNKNOWN.
            default:
                return "3G";
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 应用版本信息 */
    public static AppInfo getAppInfo(Context context) {
        AppInfo appInfo = new AppInfo();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // On NameNotFoundException the returned AppInfo keeps its defaults, "" and 0; a null
            // versionName also becomes "".
            appInfo.versionName = info.versionName == null ? "" : info.versionName;
            appInfo.versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appInfo;
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // The label is a CharSequence, which String.valueOf turns into a String.
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    /** 应用图标, 总是 BitmapDrawable */
    public static Drawable getAppIcon(Context context) {
        Drawable icon = context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
        if (icon instanceof BitmapDrawable) {
            return icon;
        }
        // Intrinsic size is -1 for drawables without one, and createBitmap rejects 0 or less, so
        // each side is at least 1 px; e.g. a ColorDrawable becomes a 1 by 1 bitmap.
        int w = Math.max(1, icon.getIntrinsicWidth());
        int h = Math.max(1, icon.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, w, h);
        icon.draw(canvas);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getWpixels(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getHpixels(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Returns n letters from a to z; an n of 0 or less gives "".
     */
    public static String getRandLetter(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append((char) ('a' + RANDOM.nextInt(26)));
        }
        return sb.toString();
    }

    /**
     * Returns n decimal digits, leading zeros allowed, e.g. n = 4 may give "0371".
     */
    public static String getRandNumber(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    public static void hideSystemKeyBoard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs the view's window token, so a null view or a missing service does nothing.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** 用系统浏览器等外部应用打开地址 */
    public static void toUri(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the activity; when no app
            // can open the URL, startActivity throws and a toast is shown instead.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "无法打开链接", Toast.LENGTH_SHORT).show();
        }
    }

    /** 复制到剪贴板 */
    public static void copy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The clip label is "text"; a missing ClipboardManager skips the copy without any
            // notice.
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static void copyString2System(Context context, String text, String toast) {
        // The toast shows after copy returns, whether or not the copy happened.
        copy(context, text);
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }

    public static boolean isInstallApp(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, and any exception
            // is read as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean checkPackInstalled(Context context, String packageName) {
        // Gives the same answer as isInstallApp.
        return isInstallApp(context, packageName);
    }

    public static void launchApp(Context context, String packageName) {
        // The intent is null when the package is missing or has no launcher activity, and then
        // nothing is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** 安装该路径的安装包 */
    public static void installApp(Context context, String path) {
        UpdateManager.installApk(context, new File(path));
    }

    /** 后台下载图片, 成功发送 what=1 obj=Bitmap, 失败发送 what=-1 */
    public static void downLoadBitmap(final String url, final Handler handler) {
        // Each call starts its own thread; connect and read each time out after 15 s.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    try (InputStream in = conn.getInputStream()) {
                        // decodeStream returns null for data that is not an image, which is then
                        // sent as a failure too.
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The message is handled on the Handler's looper thread, so the Handler must not
                // be null; if that thread is the main one, the handler can touch views.
                Message msg = handler.obtainMessage(bitmap != null ? 1 : -1, bitmap);
                handler.sendMessage(msg);
            }
        }).start();
    }

    /** 应用的版本名与版本号 */
    public static class AppInfo {
        /**
         * Only getAppInfo writes these fields; the outer class can reach the private fields of its
         * nested class.
         */
        private String versionName = "";
        private int versionCode;

        public String getVersionName() {
            return versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }
    }
}
