/*
 * Shows an update dialog, runs the app download through OpenDownloadUtils, and mirrors progress
 * both in the dialog and in an ongoing status-bar notification. Download callbacks do not touch
 * the views; they post coded messages to the Handler: 0 is success, 1 is progress, 2 is failure
 * and 3 is start. The notification exists only after message 3, so each notification update first
 * checks notificationManager for null. Every download passes a network check, and mobile networks
 * ask for confirmation first. A forced dialog cannot be cancelled, and hiding it sends the user to
 * the home screen.
 */
package com.dalralor.sdk.m.views;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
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
import com.dalralor.sdk.confuse.dialog.Action2;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ToastUtil2;
import com.dalralor.sdk.m.model.MConfigManager;
import com.dalralor.sdk.m.views.common.LoadingLineWithText;

import java.io.File;

public class UpdateDialog2 extends Dialog {
	/**
	 * Static, so it is shared by all instances. initNotification replaces it with digits taken
	 * from the game config, and later notify, cancel and start-state calls use that replaced
	 * value.
	 */
	public static int notificationId = 1000;
	private Context context;
	private boolean downloading = false;
	private boolean forced;
	private int screenWidth;
	private int screenHeight;
	private LinearLayout contentLayout;

	private TextView noticeText, sizeText, speedText;

	private Button startButton, hideButton;
	private LoadingLineWithText progressLine;
	private View loadingView;
	private String downloadUrl;
	private String notice;

	/**
	 * Last whole percentage from a progress message, truncated from the float. pauseDownload
	 * reuses it so the notification bar keeps its position.
	 */
	private int progress;

	private Notification notification;
	private NotificationManager notificationManager;
	private RemoteViews remoteViews;

	/**
	 * Set by checkNetAndDownload and shown at the front of the notification's progress label.
	 */
	private String networkType = "";

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public UpdateDialog2(Context context, boolean forced, String notice, String downloadUrl) {
		super(context);
		this.context = context;
		this.forced = forced;
		this.downloadUrl = downloadUrl;
		this.notice = notice;
		// Screen size is read once, here. onCreate uses it only in landscape, for example
		// 1920x1080 gives a 960x864 content area (50% width, 80% height).
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the layout inflates with it.
		getContext().setTheme(CommonUtil.getResourcesID("aiyoures_dialog_theme_main", "style", context));
		setContentView(CommonUtil.getResourcesID("aiyoures_update_dialog_content", "layout", context));

		contentLayout = (LinearLayout) findViewById(CommonUtil.getResourcesID("update_ll", "id", context));
		noticeText = (TextView) findViewById(CommonUtil.getResourcesID("update_notice", "id", context));
		sizeText = (TextView) findViewById(CommonUtil.getResourcesID("update_size", "id", context));
		speedText = (TextView) findViewById(CommonUtil.getResourcesID("update_speed", "id", context));
		startButton = (Button) findViewById(CommonUtil.getResourcesID("update_start", "id", context));
		hideButton = (Button) findViewById(CommonUtil.getResourcesID("update_hide", "id", context));
		progressLine = (LoadingLineWithText) findViewById(CommonUtil.getResourcesID("update_progress", "id", context));

		loadingView = findViewById(CommonUtil.getResourcesID("update_loadingview", "id", context));

		// 布局适配
		if (CommonUtil.isScreenLandscape(context)) {
			contentLayout.setBackgroundResource(
					CommonUtil.getResourcesID("aiyoures_updatedialog_background_land", "drawable", context));
			contentLayout.setLayoutParams(
					new LinearLayout.LayoutParams((int) (screenWidth * 0.5), (int) (screenHeight * 0.8)));
			// Copies noticeText's width and height into FrameLayout params so its gravity can be
			// set to bottom in landscape.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(noticeText.getLayoutParams());
			params.gravity = Gravity.BOTTOM;
			noticeText.setLayoutParams(params);
		}

		if (!TextUtils.isEmpty(notice)) {
			noticeText.setText(notice);
		}
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggle: while downloading, a click pauses and restores the start label;
				// otherwise it runs the network check, which may start the download.
				if (downloading) {
					downloading = false;
					startButton.setText(getLocalString("aiyoures_update_start"));
					pauseDownload(downloadUrl);
				} else {
					checkNetAndDownload(downloadUrl);
				}
			}
		});

		hideButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hiding also starts the download, so it carries on in the background with the
				// notification. A forced update goes to the home screen instead of dismissing the
				// dialog.
				checkNetAndDownload(downloadUrl);
				if (forced) {
					goHome();
				} else {
					dismiss();
				}
			}
		});

		setCanceledOnTouchOutside(false);
		if (forced) {
			setCancelable(false);
		}
	}

	private void log(String msg) {
		Log.i("aiyoures_", "UpdateDialog->" + msg);
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes match the callbacks in startDownload: 0 onSuccess, 1 onLoading, 2 onFail, 3
			// onStart.
			switch (msg.what) {
			case 0:
				if (notificationManager != null) {
					notificationManager.cancel(notificationId);
				}
				File downFile = (File) msg.obj;
				// A null or zero-length file counts as a failed download, and no install is
				// attempted.
				if (downFile != null && downFile.length() > 0) {
					com.dalralor.sdk.m.controller.UpdateHelper.showTip(context,
							getLocalString("aiyoures_update_complete") + downFile.getAbsoluteFile().toString());
					com.dalralor.sdk.m.controller.UpdateHelper.installApk(forced, context, downFile);
					dismiss();
				} else {
					com.dalralor.sdk.m.controller.UpdateHelper.showTip(context, getLocalString("aiyoures_update_fail"));
				}
				break;
			case 1:
				String message = (String) msg.obj;
				if (!TextUtils.isEmpty(message)) {
					// The payload is "downloaded_total_speed_percent". For example,
					// "524288_2097152_131072_25.0" shows "512KB/2MB", "128KB/s" and progress 25.
					String[] arr = message.split("_");
					if (arr != null && arr.length == 4) {
						String currentSize = formatSize(Long.parseLong(arr[0]));
						String count = formatSize(Long.parseLong(arr[1]));
						String speed = formatSize(Long.parseLong(arr[2])) + "/s";
						progress = (int) Float.parseFloat(arr[3]);
						sizeText.setText(currentSize + "/" + count);
						speedText.setText(speed);
						progressLine.setValue(progress);

						if (notificationManager != null) {
							int textId = CommonUtil.getResourcesID("update_text", "id", context);
							int id = CommonUtil.getResourcesID("update_progress", "id", context);
							String label = "";
							if (progress == 100) {
								label = "已完成";
							} else if ("0B/s".endsWith(speed)) {
								label = "已暂停";
							} else {
								label = networkType + "   " + currentSize + "/" + count + "   " + speed;
							}
							remoteViews.setTextViewText(textId, label);
							// The max of 100 matches the percentage scale of progress.
							remoteViews.setProgressBar(id, 100, progress, false);
							notification.contentView = remoteViews;
							notificationManager.notify(notificationId, notification);
						}
					}
				}
				break;
			case 2:
				String error = (String) msg.obj;
				com.dalralor.sdk.m.controller.UpdateHelper.showTip(context, getLocalString("aiyoures_update_fail") + ":" + error);
				if (notificationManager != null ) {
					notificationManager.cancel(notificationId);
				}
				break;
			case 3:
				// Runs before the start state is saved, because initNotification may change
				// notificationId and that state is keyed by it.
				initNotification();
				MConfigManager.setUpdateStartState(context, notificationId + "", true);
				break;
			}
		}
	};

	/**
	 * 开始下载
	 * 
	 */
	public void startDownload(final String url) {
		loadingView.setVisibility(View.VISIBLE);
		downloading = true;
		startButton.setText(getLocalString("aiyoures_update_stop"));

		log("准备下载：" + url);

		String filePath = com.dalralor.sdk.m.controller.UpdateHelper.getDownloadPath(context);

		if (!TextUtils.isEmpty(filePath)) {
			final String name = com.dalralor.sdk.m.controller.UpdateHelper.getFileName(url);
			// loc is only logged; the downloader receives just the file name and the url.
			final String loc = filePath + name;
			log("存储位置：" + loc);
			OpenDownloadUtils.getInstance().download(name, url, new OpenDownloadUtils.OpenDownLoadCallBack() {

				// 下载中 baseBytes:已下载 totalBytes:总大小 speedSize:速度 progress:百分比
				@Override
				public void onLoading(long baseBytes, long totalBytes, long speedSize, float progress) {
					log("下载中:" + baseBytes + "/" + totalBytes + "  百分比：" + progress + "速度：" + speedSize);

					// Progress reports where the downloaded bytes exceed the total are dropped.
					if (baseBytes <= totalBytes) {
						String message = baseBytes + "_" + totalBytes + "_" + speedSize + "_" + progress;
						handler.obtainMessage(1, message).sendToTarget();
					}
				}

				// 下载成功 file：下载文件
				@Override
				public void onSuccess(File file) {
					log("下载成功:" + file.getAbsolutePath().toString());
					com.dalralor.sdk.m.controller.UpdateHelper.saveDownloadInfo(context, name, file.length());
					handler.obtainMessage(0, file).sendToTarget();
				}

				// 下载失败 reason：原因
				@Override
				public void onFail(String reason) {
					log("下载失败：" + reason);
					handler.obtainMessage(2, reason).sendToTarget();

					// Resets the toggle so the next start-button click begins a new download
					// rather than a pause.
					downloading = false;
					startButton.setText(getLocalString("aiyoures_update_start"));
				}

				// 下载开始
				@Override
				public void onStart() {
					log("下载开始:" + url);
					handler.obtainMessage(3).sendToTarget();
				}

			});
		} else {
			com.dalralor.sdk.m.controller.UpdateHelper.showTip(context, getLocalString("aiyoures_update_fail"));
		}
	}

	// 暂停下载
	public void pauseDownload(String url) {
		log("暂停下载");
		// The notification is updated only if a download has already started. It keeps the last
		// progress value and only changes the label.
		if (notificationManager != null) {
			int textId = CommonUtil.getResourcesID("update_text", "id", context);
			int id = CommonUtil.getResourcesID("update_progress", "id", context);
			remoteViews.setTextViewText(textId, "已暂停");
			remoteViews.setProgressBar(id, 100, progress, false);
			notification.contentView = remoteViews;
			notificationManager.notify(notificationId, notification);
		}
		OpenDownloadUtils.getInstance().pause(url);
	}

	/**
	 * 初始化进度框
	 */
	void initNotification() {
		// The notification is ongoing and, when tapped, opens the app's launch activity.
		notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download;
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.tickerText = "游戏更新";
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_LIGHTS;
		int layoutId = CommonUtil.getResourcesID("aiyoures_update_notification", "layout", context);
		int iconId = CommonUtil.getResourcesID("update_icon", "id", context);
		int nameId = CommonUtil.getResourcesID("update_name", "id", context);

		remoteViews = new RemoteViews(context.getPackageName(), layoutId);
		remoteViews.setImageViewBitmap(iconId, ((BitmapDrawable) CommonUtil.getAppIcon(context)).getBitmap());
		remoteViews.setTextViewText(nameId, CommonUtil.getAppName(context));
		notification.contentView = remoteViews;

		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.contentIntent = contentIntent;

		String notificationIdStr = ConfigManager.getGameId(context)
				+ ConfigManager.getGamePid(context) + ConfigManager.getGameMid(context);
		log("通知栏任务ID："+notificationIdStr);

		// The id is the game id, pid and mid joined, with letters and every '0' removed, then cut
		// to 8 digits so it fits in an int. For example, "1001"+"20"+"3" gives "1001203", which
		// becomes "1123". If nothing is left, the previous id is kept.
		notificationIdStr = notificationIdStr.replaceAll("[a-zA-Z]", "").replaceAll("0", "");

		if(notificationIdStr.length() > 8){
			notificationIdStr = notificationIdStr.substring(0, 8);
		}

		if (!TextUtils.isEmpty(notificationIdStr)) {
			notificationId = Integer.parseInt(notificationIdStr);
		}

		log("启动通知栏进度框:" + notificationId);

		notificationManager.notify(notificationId, notification);
	}

	/**
	 * NEW_TASK is set because context may not be an Activity.
	 */
	private void goHome() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		context.startActivity(intent);
	}

	/**
	 * 检查网络
	 * 
	 */
	public void checkNetAndDownload(final String url) {
		// NO_NETWORK and UNKNOWN only show a toast. WIFI starts at once. Any other type asks for
		// confirmation in a dialog that cannot be cancelled.
		networkType = CommonUtil.getNetWorkTypeName(context);
		if ("NO_NETWORK".equals(networkType) || "UNKNOWN".equals(networkType)) {
			ToastUtil2.showToast(context, "当前无网络");
		} else if ("WIFI".equals(networkType)) {
			startDownload(url);
		} else {
			final Action2 action = new Action2(context);
			action.setTitle("下载提示").setMessage("您当前出于移动网络，继续下载游戏吗?").setPositiveButton("继续", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					action.dismiss();
					startDownload(url);
				}
			}).setNegativeButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					action.dismiss();
				}
			});
			action.setCancelable(false);
			action.show();
		}
	}

	/**
	 * 将以B为单位的数值转换成KB,MB或GB
	 * 
	 * @param size
	 */
	public String formatSize(long size) {
		// Integer division truncates, so 1536 gives "1KB" and 1073741824 gives "1GB". The
		// thresholds fit in int, since 1024^3 is below 2^31.
		String unit = "B";
		if (size >= 1024 * 1024 * 1024) {
			unit = "GB";
			size /= 1024 * 1024 * 1024;
		} else if (size >= 1024 * 1024) {
			unit = "MB";
			size /= 1024 * 1024;
		} else if (size >= 1024) {
			unit = "KB";
			size /= 1024;
		}

		return size + unit;
	}

	/**
	 * Returns an empty string when context is null instead of looking up the resource.
	 */
	private String getLocalString(String name) {
		if (context != null) {
			return CommonUtil.getStringByName(name, context);
		}
		return "";
	}
}
