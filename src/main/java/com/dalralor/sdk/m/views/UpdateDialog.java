/*
 * Shows an update prompt whose buttons start, pause or background an APK download through
 * OpenDownloadUtils. Download callbacks post messages to UIhandler, whose what codes are 3 start,
 * 1 progress, 0 success and 2 failure. The handler updates the dialog's size, speed and progress
 * views and a status-bar notification. The notification is built only when the start message
 * arrives, so nm and views stay null until then, and stopDownload and the progress branch check
 * for that. The downloading flag is shared between the two buttons and the callbacks. In forced
 * mode the dialog cannot be cancelled, the Hide button sends the user to the home screen instead
 * of dismissing, and the flag is passed on to UpdateManager.checkAndInstall after a successful
 * download.
 */
package com.dalralor.sdk.m.views;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dalralor.open.main.OpenDownloadUtils;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ViewUtil;
import com.dalralor.sdk.framework.view.dialog.MaterialDialog;
import com.dalralor.sdk.m.controller.UpdateManager;
import com.dalralor.sdk.m.model.MConfigManager;
import com.dalralor.sdk.m.views.common.LoadingLineWithText;

import java.io.File;

public class UpdateDialog extends Dialog {
    private Context context;
    private LinearLayout contentLayout;
    private TextView noticeText;
    private TextView sizeText;
    private TextView update_speed;
    private Button startButton;
    private Button hideButton;
    private String downloadUrl;
    private String notice;
    private int screenWidth;
    private int screenHeight;

    /**
     * Controls cancelability, what the Hide button does and how checkAndInstall treats the
     * finished file.
     */
    private boolean forced;// 是否需要强制更新

    /**
     * This constructor leaves context, notice and URL null and the screen size zero; with a null
     * context getLocalString returns an empty string.
     */
    public UpdateDialog(Context context) {
        super(context);
    }

    public UpdateDialog(Context context, boolean forced, String notice,
                        String downLoadUrl) {
        super(context);
        this.context = context;
        this.forced = forced;
        this.downloadUrl = downLoadUrl;
        this.notice = notice;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // Both dimensions are read once here and are used only for the landscape sizing in
        // onCreate.
        screenHeight = dm.heightPixels;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(
                CommonUtil.getResourcesID("aiyoures_dialog_theme_main",
                        "style", context));
        setContentView(CommonUtil.getResourcesID(
                "aiyoures_update_dialog_content", "layout", context));

        contentLayout = (LinearLayout) findViewById(CommonUtil
                .getResourcesID("update_ll", "id", context));
        noticeText = (TextView) findViewById(CommonUtil.getResourcesID(
                "update_notice", "id", context));
        sizeText = (TextView) findViewById(CommonUtil.getResourcesID(
                "update_size", "id", context));
        update_speed = (TextView) findViewById(CommonUtil.getResourcesID(
                "update_speed", "id", context));
        startButton = (Button) findViewById(CommonUtil.getResourcesID(
                "update_start", "id", context));
        hideButton = (Button) findViewById(CommonUtil.getResourcesID(
                "update_hide", "id", context));
        update_progress = (LoadingLineWithText) findViewById(CommonUtil
                .getResourcesID("update_progress", "id", context));
        loadingView = findViewById(CommonUtil.getResourcesID(
                "update_loadingview", "id", context));
        // In landscape the background is swapped and the box becomes half the width by 80% of the
        // height, e.g. 1920x1080 gives 960 x 864. The notice text is moved to the bottom with
        // FrameLayout params copied from its current ones.
        if (CommonUtil.isScreenLandscape(context)) {
            contentLayout
                    .setBackgroundResource(CommonUtil
                            .getResourcesID("aiyoures_updatedialog_background_land",
                                    "drawable", context));
            contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    (int) (screenWidth * 0.5), (int) (screenHeight * 0.8)));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    noticeText.getLayoutParams());
            params.gravity = Gravity.BOTTOM;
            noticeText.setLayoutParams(params);
        }
        // With an empty notice the layout's own text stays in place.
        if (!TextUtils.isEmpty(notice)) {
            noticeText.setText(notice);
        }
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button toggles: while downloading it pauses and restores the start
                // label; otherwise it goes through checkDownload, which may ask for confirmation
                // first.
                if (downloading) {
                    downloading = false;
                    startButton.setText(getLocalString("aiyoures_update_start"));
                    stopDownload(downloadUrl);
                } else {
                    //开始下载
                    checkDownload(downloadUrl);
                }
            }
        });
        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开始下载
                if (!downloading) {
                    // Starts a download only if none is running, so hiding never restarts an
                    // active one.
                    checkDownload(downloadUrl);
                }
                // A forced update keeps the dialog up and moves the user to the home screen
                // instead of closing it.
                if (forced) {
                    goHome();//让用户进入桌面
                } else {
                    dismiss();
                }
            }
        });
        setCanceledOnTouchOutside(false);
        // A non-forced dialog can still be closed with Back; outside touches are disabled in both
        // modes.
        if (forced) {
            setCancelable(false);
        }

    }

    private void goHome() {
        Intent backHome = new Intent(Intent.ACTION_MAIN);
        // NEW_TASK lets the home intent start even when context is not an Activity.
        backHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        backHome.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(backHome);
    }

    private NotificationManager nm;
    private Notification notification;

    /**
     * Static and shared by all instances; it starts at 1000 and is replaced by the value derived
     * in initUpdateNotification each time a download starts.
     */
    public static int notificationId = 1000;
    private RemoteViews views;
    /**
     * Set in startDownloadApk and cleared on pause or failure; both buttons and the progress text
     * depend on it.
     */
    private boolean downloading = false;
    private String networkType = "";
    private LoadingLineWithText update_progress;
    private View loadingView;
    /**
     * Last whole-number percent, reused by stopDownload so the paused notification keeps the bar
     * where it was.
     */
    private int loadingProgress;

    void initUpdateNotification() {
        nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        notification.icon = android.R.drawable.stat_sys_download;
        // The ongoing flag keeps the notification from being swiped away while the download runs.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.tickerText = "游戏更新";
        notification.when = System.currentTimeMillis();
        notification.defaults = Notification.DEFAULT_LIGHTS;

        int notification_layout = CommonUtil.getResourcesID(
                "aiyoures_update_notification", "layout", context);
        int update_icon = CommonUtil.getResourcesID("update_icon", "id",
                context);
        int update_name = CommonUtil
                .getResourcesID("update_name", "id", context);
        // The custom RemoteViews layout carries the app icon and name; its text and progress bar
        // are filled in later by the handler and stopDownload.
        views = new RemoteViews(context.getPackageName(), notification_layout);
        BitmapDrawable bitmaoDraw = (BitmapDrawable) CommonUtil
                .getAppIcon(context);
        Bitmap bitmap = bitmaoDraw.getBitmap();
        views.setImageViewBitmap(update_icon, bitmap);
        views.setTextViewText(update_name, CommonUtil.getAppName(context));

        notification.contentView = views;

        // Tapping the notification opens the app's launch activity.
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;

        // Concatenates the three config ids, removes letters and zeros, and keeps at most 8 digits
        // so the value fits an int. For example "g12" + "305" + "m40" becomes "1230540", then
        // "12354".
        String id = ConfigManager.getGameId(context)
                + ConfigManager.getGamePid(context)
                + ConfigManager.getGameMid(context);
        log("通知栏任务ID：" + id);
        id = id.replaceAll("[a-zA-Z]", "");
        id = id.replaceAll("0", "");
        if (id.length() > 8) {
            id = id.substring(0, 8);
        }

        notificationId = Integer.parseInt(id);
        log("启动通知栏进度框:" + notificationId);
        nm.notify(notificationId, notification);
    }

    public void checkDownload(final String down_url) {
        // NO_NETWORK and UNKNOWN abort with a toast, WIFI downloads at once, and any other type
        // asks first. The stored type also appears in the notification text.
        networkType = CommonUtil.getNetWorkTypeName(context);
        if ("NO_NETWORK".equals(networkType) || "UNKNOWN".equals(networkType)) {
            ViewUtil.showToast(context, "当前无网络");
            return;
        }
        if ("WIFI".equals(networkType)) {
            startDownloadApk(down_url);
            return;
        }
        // On a mobile network the download starts only from the positive button; Cancel just
        // closes the prompt, leaving downloading false and the button label unchanged.
        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog.setTitle("下载提示")
                .setMessage("您当前出于移动网络，继续下载游戏吗?")
                .setPositiveButton("继续", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                        startDownloadApk(down_url);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.setCanceledOnTouchOutside(false);
        mMaterialDialog.show();

    }


    public void startDownloadApk(final String down_url) {
        // The loading view, flag and Stop label are set before the storage path is checked.
        loadingView.setVisibility(View.VISIBLE);
        downloading = true;
        startButton.setText(getLocalString("aiyoures_update_stop"));
        log("准备下载：" + down_url);
        String targetPath = UpdateManager.getSDPath(context);
        if (!TextUtils.isEmpty(targetPath)) {
            final String down_name = UpdateManager.getFileNameOfUrl(down_url);
            // target is built only for logging; the download call itself receives the file name
            // and URL.
            final String target = targetPath + down_name;
            log("存储位置：" + target);
            // Every callback hands its result to UIhandler as a message, and its what value
            // selects the branch that handles it.
            OpenDownloadUtils.getInstance().download(down_name, down_url, new OpenDownloadUtils.OpenDownLoadCallBack() {
                @Override
                public void onStart() {
                    log("下载开始:" + down_url);
                    UIhandler.obtainMessage(3).sendToTarget();
                }

                @Override
                public void onSuccess(File file) {
                    log("下载成功:" + file.getAbsolutePath());
                    // Records the finished file's length under its name through UpdateManager.
                    UpdateManager.saveFileLength(context, down_name, file.length());
                    UIhandler.obtainMessage(0, file).sendToTarget();
                }

                @Override
                public void onLoading(long current, long total, long speed, float percent) {
                    log("下载中:" + current + "/" + total + "  百分比：" + percent + "速度：" + speed);
                    // Progress is packed into one underscore-joined string, e.g.
                    // 524288_2097152_131072_25.0, which case 1 splits back into its four fields;
                    // reports with current above total are dropped.
                    if (current <= total) {
                        String data = current + "_" + total + "_" + speed + "_" + percent;
                        UIhandler.obtainMessage(1, data).sendToTarget();
                    }
                }

                @Override
                public void onFail(String str) {
                    log("下载失败：" + str);
                    UIhandler.obtainMessage(2, str).sendToTarget();
                    // Clearing the flag and restoring the label lets the next press of the start
                    // button begin a new attempt.
                    downloading = false;
                    startButton.setText(getLocalString("aiyoures_update_start"));
                }
            });
        } else {
            UpdateManager.showTips(context,
                    getLocalString("aiyoures_update_fail"));
        }

    }

    /**
     * 暂停下载
     */
    public void stopDownload(final String down_url) {
        log("暂停下载");
        // nm is set only after the start message, so before that only the download itself is
        // paused; afterwards the notification shows the paused state at the last percent.
        if (nm != null) {
            int update_text = CommonUtil.getResourcesID("update_text", "id",
                    context);
            int update_progress = CommonUtil.getResourcesID(
                    "update_progress", "id", context);
            views.setTextViewText(update_text, "已暂停");
            views.setProgressBar(update_progress, 100, loadingProgress, false);
            notification.contentView = views;
            nm.notify(notificationId, notification);
        }
        // The pause call is keyed by the download URL.
        OpenDownloadUtils.getInstance().pause(down_url);
    }


    /**
     * 计算文件大小
     */
    public String convertFileSize(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;

        if (size >= gb) {
            return (int) (size / gb) + "GB";
        } else if (size >= mb) {
            return (int) (size / mb) + "MB";
        } else if (size >= kb) {
            return (int) (size / kb) + "KB";
        } else {
            return (int) size + "B";
        }
    }

    /**
     * A Handler built with no arguments posts to the looper of the thread that creates the dialog,
     * so every branch runs on that thread.
     */
    Handler UIhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:// 进度
                    String databuff = (String) msg.obj;
                    if (TextUtils.isEmpty(databuff))
                        break;
                    String[] datas = databuff.split("_");
                    // Skips any payload that is not exactly the four fields packed in onLoading.
                    if (datas == null || datas.length != 4)
                        break;
                    String doneSize = convertFileSize(Long.parseLong(datas[0]));
                    String totalSize = convertFileSize(Long.parseLong(datas[1]));
                    String speed = convertFileSize(Long.parseLong(datas[2]))+"/s";
                    // The float percent is truncated, so 99.9 shows as 99.
                    loadingProgress = (int) Float.parseFloat(datas[3]);
                    sizeText.setText(doneSize + "/" + totalSize);
                    update_speed.setText(speed);
                    update_progress.setValue(loadingProgress);
                    // 刷新通知栏
                    if (nm == null) {
                        break;
                    }
                    int update_text = CommonUtil.getResourcesID("update_text",
                            "id", context);
                    int update_progress = CommonUtil.getResourcesID(
                            "update_progress", "id", context);
                    // At 100 the text is the completed label. A speed that formats to "0B/s" shows
                    // paused. Otherwise the text joins the network type, sizes and speed, e.g.
                    // "WIFI   512KB/2MB   128KB/s".
                    String text =
                            loadingProgress == 100 ? ("已完成") : "0B/s".endsWith(speed) ? "已暂停" :
                                    (networkType + "   " + doneSize + "/" + totalSize + "   " + speed);
                    views.setTextViewText(update_text,text);
                    views.setProgressBar(update_progress, 100, loadingProgress,false);
                    notification.contentView = views;
                    nm.notify(notificationId, notification);
                    break;
                case 0:// 完成
                    File file = (File) msg.obj;
                    // A null or empty file is reported as a failed update instead of being
                    // installed.
                    if (file != null && file.length() > 0) {
                        UpdateManager
                                .showTips(context,
                                        getLocalString("aiyoures_update_complete")
                                                + file.getAbsoluteFile().toString());
                        // Hands the file to UpdateManager for install, passing the forced flag,
                        // then closes the dialog.
                        UpdateManager.checkAndInstall(forced, context,
                                file);
                        dismiss();
                    } else {
                        UpdateManager.showTips(context,
                                getLocalString("aiyoures_update_fail"));
                    }
                    break;
                case 2:// 失败
                    String err = (String) msg.obj;
                    UpdateManager
                            .showTips(
                                    context,
                                    getLocalString("aiyoures_update_fail") + ":"
                                            + err);
                    if (nm != null) {
                        // On failure the notification is removed, but only if it was created.
                        nm.cancel(notificationId);
                    }
                    break;
                case 3:// start
                    // The notification is created here, on the start message; the start state is
                    // then stored under the numeric id as a string.
                    initUpdateNotification();
                    // 记录更新已开始
                    MConfigManager.setUpdateStartState(context, notificationId
                            + "", true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns an empty string when context is null, which is the case after the one-argument
     * constructor.
     */
    private String getLocalString(String name) {
        if (context != null) {
            return CommonUtil.getStringByName(name, context);
        } else {
            return "";
        }
    }
    private void log(String msg) {
        Log.i("aiyoures_", "UpdateDialog->" + msg);
    }

}
