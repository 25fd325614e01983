/*
 * Shows a notice image, downloaded from a URL, in a dialog sized from the screen width. The close
 * button and key handling depend on whether the notice may be closed. The constructor records the
 * screen width. onCreate then sizes the root layout, hides the close button for notices that
 * cannot be closed, and starts the image load, which fills the image view on success and only logs
 * on failure.
 */
package com.dalralor.sdk.m.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ImageUtil;
import com.dalralor.sdk.framework.utils.LogUtil;

public class NoticeDialog extends Dialog {
    private Context context;
    private String imageUrl;
    private Boolean closable;

    private int screenWidth;
    private ImageView contentImage, closeButton;
    private RelativeLayout rootLayout;
    private LinearLayout.LayoutParams layoutParams;

    private ImageUtil imageUtil;

    public NoticeDialog(Context context, String imageUrl, Boolean closable) {
        super(context);
        this.context = context;
        this.imageUrl = imageUrl;
        this.closable = closable;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Read once, at construction; onCreate derives both sides of the root layout from this
        // single value.
        screenWidth = dm.widthPixels;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(CommonUtil.getResourcesID("aiyoures_dialog_theme_main", "style", context));
        int layoutInitdialog = CommonUtil.getResourcesID("aiyoures_dialog_init", "layout", context);
        setContentView(layoutInitdialog);

        contentImage = findViewById(CommonUtil.getResourcesID("dalralor_initdialog_content", "id", context));
        closeButton = findViewById(CommonUtil.getResourcesID("dalralor_initdialog_close", "id", context));

        rootLayout = findViewById(CommonUtil.getResourcesID("aiyoures_dialog_initdialog_linearlayout", "id", context));

        // Both sides come from the width. On a landscape screen 1920 pixels wide the root is 1152
        // by 960; on a portrait screen 1080 pixels wide it is 972 by 972.
        if (CommonUtil.isScreenLandscape(context)) {
            layoutParams = new LinearLayout.LayoutParams((int) (screenWidth * 0.6),
                    (int) (screenWidth * 0.5));
        } else {
            layoutParams = new LinearLayout.LayoutParams((int) (screenWidth * 0.9), (int) (screenWidth * 0.9));
        }
        rootLayout.setLayoutParams(layoutParams);
        rootLayout.setGravity(Gravity.CENTER);

        imageUtil = new ImageUtil(context);

        if (!closable) {
            closeButton.setVisibility(View.GONE);
        }

        imageUtil.loadBitmap(imageUrl, new ImageUtil.ImageCallback() {

            @Override
            public void onFail(String reason) {
                LogUtil.w("下载失败," + reason);
            }

            @Override
            public void onSuccess(Bitmap bitmap, String imgpath) {
                contentImage.setImageBitmap(bitmap);
            }
        });

        // 关闭按钮
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截所有按键，仅在可关闭时关闭对话框
        if (closable) {
            dismiss();
        }
        // Returning true for every key keeps the base Dialog from handling back itself. Closing
        // goes through dismiss rather than cancel, so a cancel listener set by a caller is not
        // invoked.
        return true;
    }
}
