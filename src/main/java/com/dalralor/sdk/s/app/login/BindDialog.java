/*
 * Shows a centred binding dialog whose content frame is sized from the screen width measured in
 * the constructor. The frame is 60% of the width in landscape and 90% in portrait, and its height
 * is 0.65 of that width. The back key does not close the dialog at once; it queues a dismissal 500
 * ms later and consumes the key.
 */
package com.dalralor.sdk.s.app.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dalralor.sdk.framework.utils.CommonUtil;

public class BindDialog extends Dialog {

    private FrameLayout mContent;

    private Context mContext;

    private int screenWidth;

    private int screenHeight;

    public BindDialog(Context context){

        super(context);

        this.mContext = context;

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(dm);

        // Measured once at construction, so onCreate sizes the frame from this width even if the
        // screen has rotated since then.
        screenWidth = dm.widthPixels;

        screenHeight = dm.heightPixels;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getContext().setTheme(CommonUtil.getResourcesID("aiyoures_logindialog_theme","style",mContext));

        setContentView(CommonUtil.getResourcesID("aiyoures_dialog_bind","layout",mContext));

        mContent = (FrameLayout) findViewById(CommonUtil.getResourcesID("content","id",mContext)) ;

        FrameLayout.LayoutParams lp;

        if(CommonUtil.isScreenLandscape(mContext)){

            // For example, in landscape at width 2340 the frame is 1404 px wide and (int) 912.6 =
            // 912 px high.
            lp = new FrameLayout.LayoutParams((int) (screenWidth * 0.6),(int) ((screenWidth * 0.6) * (0.65)));

        }else{

            // For example, in portrait at width 1080 the frame is 972 px wide and (int) 631.8 =
            // 631 px high.
            lp = new FrameLayout.LayoutParams((int) (screenWidth * 0.9),(int) ((screenWidth * 0.9) * (0.65)));

        }

        lp.gravity = Gravity.CENTER;

        mContent.setLayoutParams(lp);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

    }

    @Override
    public void dismiss() {

        super.dismiss();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(keyCode == KeyEvent.KEYCODE_BACK ) {

            // Each back press queues one more delayed dismissal, and returning true stops the
            // default back handling.
            dismissHandler.sendEmptyMessageDelayed(0, 500);

            return true;

        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * dispatchMessage is overridden, so every message sent here ends in dismiss(), whatever its
     * code.
     */
    private Handler dismissHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {

            super.dispatchMessage(msg);

            dismiss();

        }

    };

}
