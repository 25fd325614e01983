/*
 * Screen helpers: showToast routes a toast to the main thread from any thread, and saveView
 * renders a view into a bitmap and writes it as a JPEG to the shared Pictures collection.
 */
package com.dalralor.sdk.framework.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 视图工具: 提示与截图
 */
public class ViewUtil {

    /** 在主线程显示提示, 可在任意线程调用 */
    public static void showToast(final Context context, final String msg) {
        // Toast needs a thread with a Looper, so calls from any other thread are posted to the
        // main one.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /** 把视图保存为图片 (相册 Pictures 目录), 失败时只打印日志 */
    public static void saveView(Activity activity, View view, String fileName) {
        try {
            // At least 1 pixel each way, since Bitmap.createBitmap throws for a zero size, as with
            // a view not yet laid out.
            int w = Math.max(1, view.getWidth());
            int h = Math.max(1, view.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            OutputStream out;
            // From API 29 the image is inserted through MediaStore with fileName as its display
            // name; if the insert returns null, nothing is written and nothing is logged.
            if (Build.VERSION.SDK_INT >= 29) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                out = uri == null ? null : activity.getContentResolver().openOutputStream(uri);
            } else {
                // Older releases write the file straight into the public Pictures directory, which
                // needs the external storage write permission.
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                dir.mkdirs();
                out = new FileOutputStream(new File(dir, fileName));
            }
            if (out != null) {
                try {
                    // Always JPEG at quality 90, whatever extension fileName carries; the finally
                    // closes the stream even when compress throws, and the outer catch then logs
                    // it.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                }
            }
        } catch (Exception e) {
            LogUtil.w("saveView fail:" + e);
        }
    }
}
