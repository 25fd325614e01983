/*
 * Shows an auto-login success banner that slides down on show, then slides up and dismisses
 * itself, with no listener. show() posts ACTION_START 1300 ms ahead. The handler plays a 300 ms
 * exit slide and posts ACTION_END after showTime × 300 ms, and ACTION_END dismisses. Because
 * dismiss also clears the handler queue, an early dismissal stops any pending slide or second
 * dismiss.
 */
package com.dalralor.sdk.s.app.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.sdk.framework.utils.CommonUtil;

public class AutoLoginSuccessDialog extends Dialog {

    private static final int ACTION_START = 0;

    private static final int ACTION_END = 1;

    private LinearLayout mContent;

    private int widthAnimate;

    private int heightAnimate;

    private Context mContext;

    private int screenWidth;

    private int screenHeight;

    private TextView login_auto_text;

    private CharSequence showName;

    /**
     * Multiplier for the exit delay. A value of 1 gives 300 ms, which equals the slide duration.
     */
    private int showTime = 1;

    public AutoLoginSuccessDialog(Context context) {

        super(context);

        this.mContext = context;

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;

        screenHeight = dm.heightPixels;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getContext().setTheme(CommonUtil.getResourcesID("aiyoures_logindialog_theme","style",mContext));

        setContentView(CommonUtil.getResourcesID("aiyoures_login_auto_success","layout",mContext));

        mContent = (LinearLayout) findViewById(CommonUtil.getResourcesID("mContent","id",mContext)) ;

        setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                startAnimate(mContent, mContext);

            }
        });

        login_auto_text = (TextView)findViewById(CommonUtil.getResourcesID("login_auto_success_name","id",mContext));

    }

    /**
     * Has effect only after onCreate, which runs the first time show() is called, has bound the
     * text view. Empty names are ignored.
     */
    public void setUserName(CharSequence user_name){

        if(!TextUtils.isEmpty(user_name)){

            if(login_auto_text != null){

                login_auto_text.setText(user_name);

            }

        }

    }

    @Override
    public void show() {

        // Posted before the window appears, so the banner is visible about 1300 ms before sliding
        // out and is gone about 1600 ms after show().
        mHandler.sendEmptyMessageDelayed(ACTION_START, 1300);

        super.show();

    }

    @Override
    public void dismiss() {

        super.dismiss();

        // Clearing pending messages here covers both the timed ACTION_END path and any outside
        // call to dismiss.
        mHandler.removeCallbacksAndMessages(null);

    }

    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what){

                case ACTION_START:

                    endAnimate(mContent, mContext);

                    sendEmptyMessageDelayed(ACTION_END, showTime * 300);

                    break;

                case ACTION_END:

                    dismiss();

                    break;

            }

        }

    };

    private void startAnimate(View v, Context context){

        // The slide-in starts one full bottom-offset above and ends in place. For example, a
        // bottom of 120 px starts the content 120 px higher.
        Animation anim = new TranslateAnimation(0, 0, -v.getBottom(),0);

        anim.setDuration(300);

        anim.setFillAfter(true);

        v.startAnimation(anim);

    }

    private void endAnimate(View v, Context context){

        // fillAfter holds the raised position until ACTION_END dismisses the dialog.
        Animation anim = new TranslateAnimation(0, 0, 0, -v.getBottom());

        anim.setDuration(300);

        anim.setFillAfter(true);

        v.startAnimation(anim);

    }

}
