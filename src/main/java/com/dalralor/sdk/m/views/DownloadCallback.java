/*
 * Turns download events into numbered messages for the dialog's handler: 3 on start, 1 for
 * progress, 0 with the finished file and 2 with the error text. Progress travels as one
 * underscore-joined string of current, total, speed and percent, for example 512_1024_128_50.0. On
 * success, the file length is saved under key before the message is sent. On failure, the dialog
 * is also marked as not downloading and its start button text is reset.
 */
package com.dalralor.sdk.m.views;

import com.dalralor.open.main.OpenDownloadUtils;
import com.dalralor.sdk.m.controller.UpdateUtils;

import java.io.File;

class DownloadCallback implements OpenDownloadUtils.OpenDownLoadCallBack {
    final UpdateDialog2 dialog;
    final String url;
    final String key;

    DownloadCallback(UpdateDialog2 dialog, String url, String key) {
        this.dialog = dialog;
        this.url = url;
        this.key = key;
    }

    @Override
    public void onStart() {
        UpdateDialog2.log(dialog, "下载开始:" + url);
        dialog.handler.obtainMessage(3).sendToTarget();
    }

    @Override
    public void onLoading(long current, long total, long speed, float percent) {
        UpdateDialog2.log(dialog, "下载中:" + current + "/" + total + "  百分比：" + percent + "速度：" + speed);
        if (current <= total) {
            // 已下载量超过总大小时不再更新进度
            String info = current + "_" + total + "_" + speed + "_" + percent;
            dialog.handler.obtainMessage(1, info).sendToTarget();
        }
    }

    @Override
    public void onSuccess(File result) {
        UpdateDialog2.log(dialog, "下载成功:" + result.getAbsolutePath().toString());
        // 存储文件的读写长度的大小
        UpdateUtils.setUpdateLong(UpdateDialog2.getContext(dialog), key, result.length());
        dialog.handler.obtainMessage(0, result).sendToTarget();
    }

    @Override
    public void onFail(String errorMsg) {
        UpdateDialog2.log(dialog, "下载失败：" + errorMsg);
        dialog.handler.obtainMessage(2, errorMsg).sendToTarget();
        UpdateDialog2.setDownloading(dialog, false);
        UpdateDialog2.getStartButton(dialog).setText(UpdateDialog2.getLocalString(dialog, "aiyoures_update_start"));
    }
}
