/*
 * Applies download events to the update dialog and its notification on the handler's thread,
 * choosing the work by message code. Code 3 creates the notification and records that an update
 * started. Code 1 parses a progress string and refreshes the size, speed, progress line and
 * notification. Code 0 checks the finished file and hands it to the install dialog, and code 2
 * shows the failure and removes the notification. Any other code is ignored.
 */
package com.dalralor.sdk.m.views;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.controller.UpdateUtils;
import com.dalralor.sdk.m.model.MConfigManager;

import java.io.File;

class UpdateHandler extends Handler {
    final UpdateDialog2 dialog;

    UpdateHandler(UpdateDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 3:
                dialog.initNotification();
                // The start state is stored under notificationId converted to a string.
                MConfigManager.setUpdateStartState(UpdateDialog2.getContext(dialog), String.valueOf(UpdateDialog2.notificationId), true);
                break;
            case 1:
                String data = (String) msg.obj;
                if (!TextUtils.isEmpty(data)) {
                    String[] strArr = data.split("_");
                    // Anything other than exactly four fields is dropped without updating the
                    // views.
                    if (strArr == null || strArr.length != 4) {
                        return;
                    }
                    String downlaodnum = dialog.formatSize(Long.parseLong(strArr[0]));
                    String fileSize = dialog.formatSize(Long.parseLong(strArr[1]));
                    String speed = dialog.formatSize(Long.parseLong(strArr[2]));
                    speed += "/s";
                    // The percent is truncated, so 50.9 becomes 50; the stored value then drives
                    // both the progress line and the notification bar.
                    UpdateDialog2.setProgress(dialog, (int) Float.parseFloat(strArr[3]));
                    // 124M/234M
                    UpdateDialog2.getSizeText(dialog).setText(downlaodnum + "/" + fileSize);
                    // 124B/S
                    UpdateDialog2.getSpeedText(dialog).setText(speed);
                    UpdateDialog2.getProgressLine(dialog).setValue(UpdateDialog2.getProgress(dialog));
                    // 更新通知栏
                    if (UpdateDialog2.getNotificationManager(dialog) != null) {
                        int resTextId = CommonUtil.getResourcesID("update_text", "id",
                                UpdateDialog2.getContext(dialog));
                        int resProgressId = CommonUtil.getResourcesID("update_progress", "id",
                                UpdateDialog2.getContext(dialog));

                        // At exactly 100 the title is the finished label. Otherwise it is the
                        // paused label when "0B/s".endsWith(speed), which holds for a speed of
                        // 0B/s or a suffix of it. In every other case it is the dialog title
                        // followed by sizes and speed.
                        String notificationTitle = UpdateDialog2.getProgress(dialog) == 100 ? "已完成"
                                : "0B/s".endsWith(speed) ? "已暂停"
                                : UpdateDialog2.getTitle(dialog)
                                + "   " + downlaodnum + "/" + fileSize
                                + "   " + speed;
                        UpdateDialog2.getRemoteViews(dialog).setTextViewText(resTextId, notificationTitle);
                        UpdateDialog2.getRemoteViews(dialog).setProgressBar(resProgressId, 100, UpdateDialog2.getProgress(dialog), false);

                        // Notifying again with the same notificationId replaces the shown
                        // notification instead of adding another.
                        UpdateDialog2.getNotification(dialog).contentView = UpdateDialog2.getRemoteViews(dialog);
                        UpdateDialog2.getNotificationManager(dialog).notify(UpdateDialog2.notificationId, UpdateDialog2.getNotification(dialog));
                    }
                }
                break;
            case 0:
                File file = (File) msg.obj;
                // A missing or zero-length file counts as failure, so no install prompt appears
                // and the dialog stays open.
                if (file != null && file.length() > 0) {
                    UpdateUtils.showToast(UpdateDialog2.getContext(dialog),
                            UpdateDialog2.getLocalString(dialog, "aiyoures_update_complete")
                                    + file.getAbsoluteFile().toString());
                    // 安装
                    UpdateUtils.showInstallDialog(UpdateDialog2.isForced(dialog), UpdateDialog2.getContext(dialog), file);
                    // 更新完成隐藏dialog
                    dialog.dismiss();
                } else {
                    UpdateUtils.showToast(UpdateDialog2.getContext(dialog),
                            UpdateDialog2.getLocalString(dialog, "aiyoures_update_fail"));
                }
                break;
            case 2:
                String errorMessage = (String) msg.obj;
                UpdateUtils.showToast(UpdateDialog2.getContext(dialog),
                        UpdateDialog2.getLocalString(dialog, "aiyoures_update_fail") + ":" + errorMessage);
                // Cancelling by the shared notificationId removes the progress notification when a
                // manager exists.
                if (UpdateDialog2.getNotificationManager(dialog) != null) {
                    UpdateDialog2.getNotificationManager(dialog).cancel(UpdateDialog2.notificationId);
                }
                break;
        }
    }
}
