/*
 * Shows a short auto-login banner that slides down when it appears, then slides back up and
 * dismisses itself, telling the listener that auto login has ended. show() posts ACTION_START 1700
 * ms ahead. The handler then plays the exit slide and posts ACTION_END 200 ms later, which calls
 * autoEnd and dismisses the dialog. Pressing the switch button dismisses the dialog, clears the
 * pending messages so autoEnd is never called, and calls clickSwitch. The listener has to be set
 * before show(), because both paths call it without a null check.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.sdk.framework.utils.CommonUtil;

public class AutoLoginDialog extends Dialog {

    /**
     * Handler message codes: START begins the exit slide, and END notifies the listener and closes
     * the dialog.
     */
    private static final int ACTION_START = 0;

    private static final int ACTION_END = 1;

    private RelativeLayout mContent;

    private int widthAnimate;

    private int heightAnimate;

    private Context mContext;

    private int screenWidth;

    private int screenHeight;

    private TextView login_auto_text;

    private Button login_auto_switch;

    private AutoLoginListener autoListener;

    private CharSequence showName;

    /**
     * Multiplier for the exit delay. A value of 1 gives 1 × 200 = 200 ms, which matches the slide
     * duration.
     */
    private int showTime = 1;

    public AutoLoginDialog(Context context) {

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

        getContext().setTheme(CommonUtil.getResourcesID("aiyoures_dialog_theme_main", "style",mContext));

        setContentView(CommonUtil.getResourcesID("aiyoures_login_auto","layout",mContext));

        mContent = (RelativeLayout) findViewById(CommonUtil.getResourcesID("mContent","id",mContext)) ;

        // The slide-in starts only after the window is showing, when mContent has a laid-out
        // bottom edge to offset by.
        setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                startAnimate(mContent, mContext);

            }
        });

        login_auto_text = (TextView)findViewById(
                CommonUtil.getResourcesID("login_auto_name", "id", mContext));

        login_auto_switch = (Button)findViewById(
                CommonUtil.getResourcesID("login_auto_switch", "id", mContext));

        login_auto_switch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                dismiss();

                // Drops any queued ACTION_START or ACTION_END, so autoEnd cannot follow a switch
                // click.
                mHandler.removeCallbacksAndMessages(null);

                autoListener.clickSwitch();

            }
        });

    }

    /**
     * Takes effect only after onCreate has bound the text view. Dialog.show() runs onCreate the
     * first time, so names set before that are dropped, and empty names are ignored.
     */
    public void setUserName(CharSequence user_name){

        if(!TextUtils.isEmpty(user_name)){

            if(login_auto_text != null){

                login_auto_text.setText(user_name);

            }

        }

    }

    public interface AutoLoginListener{

        public void autoEnd();

        public void clickSwitch();

    }

    public void setAutoLoginListener(AutoLoginListener autoListener){

        this.autoListener = autoListener;

    }

    @Override
    public void show() {

        // Queued before the window appears, so the banner stays about 1700 ms before the exit
        // slide and about 1900 ms in total before dismissal.
        mHandler.sendEmptyMessageDelayed(ACTION_START, 1700);

        super.show();

    }

    @Override
    public void dismiss() {

        super.dismiss();

    }

    /**
     * Built with no Looper argument, so it runs on the thread that creates the dialog, which must
     * have a Looper.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            switch (msg.what){

                case ACTION_START:

                    endAnimate(mContent, mContext);

                    sendEmptyMessageDelayed(ACTION_END, showTime * 200);

                    break;

                case ACTION_END:

                    autoListener.autoEnd();

                    dismiss();

                    break;

            }

        }

    };

    private void startAnimate(View v, Context context){

        // Moves the view from one full bottom-offset above its place down into position. For
        // example, a bottom of 150 px starts the view 150 px higher.
        Animation anim = new TranslateAnimation(0, 0, -v.getBottom(),0);

        anim.setDuration(200);

        anim.setFillAfter(true);

        v.startAnimation(anim);

    }

    private void endAnimate(View v, Context context){

        // fillAfter keeps the content in its raised position until the dismiss that follows.
        Animation anim = new TranslateAnimation(0, 0, 0, -v.getBottom());

        anim.setDuration(200);

        anim.setFillAfter(true);

        v.startAnimation(anim);

    }

}
