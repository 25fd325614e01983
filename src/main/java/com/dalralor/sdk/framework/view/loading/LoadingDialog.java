/*
 * Shows a loading dialog with an animation and a caption, kept on screen for a minimum time.
 * onCreate builds the views in code: a full-screen centered container holds a 120dp box with the
 * animation above the text. show posts message 0 after 100 ms. Message 0 starts the animation and
 * schedules message 1 after showTime seconds, and message 1 marks the minimum time as passed. A
 * dismiss that arrives earlier is only recorded, and it is carried out when message 1 comes. Both
 * flags are cleared after a real close.
 */
package com.dalralor.sdk.framework.view.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.sdk.framework.utils.CommonUtil;

/**
 * 等待加载Dialog
 */
public class LoadingDialog extends Dialog {

    /**
     * Created in onCreate. The handler and dismiss call into it, so they depend on onCreate having
     * run.
     */
    private LoadingSmile mLoading;
    private TextView mTextView;
    /**
     * Kept so that a message set before onCreate is still applied when the text view is built.
     */
    private CharSequence mMessage;
    private Context mContext;

    /**
     * Minimum display time in seconds. The default is 1, and setShowTime only accepts larger
     * values.
     */
    private int showTime = 1;
    /**
     * Becomes true when message 1 fires, after the minimum time.
     */
    private boolean isDefaultTimeEnd = false;
    /**
     * Becomes true when dismiss is called before the minimum time has passed.
     */
    private boolean isUserTimeEnd = false;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the dialog.
     * Messages 0 and 1 make up the timing sequence.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mLoading.startAnim();
                    // With showTime 3, message 1 comes 3000 ms after the animation starts, so the
                    // dialog lasts at least about 3.1 s after show.
                    sendEmptyMessageDelayed(1, showTime * 1000);
                    break;
                case 1:
                    isDefaultTimeEnd = true;
                    // An earlier dismiss request is carried out now. Without one, the dialog stays
                    // until dismiss is called again.
                    if (isUserTimeEnd) {
                        dismiss();
                    }

                    break;
            }
        }
    };

    public LoadingDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Package-private. It passes a theme resource id to Dialog.
     */
    LoadingDialog(Context context, int i) {
        super(context, i);
        this.mContext = context;
    }


    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        // The style is looked up by name in the context's package.
        getContext().setTheme(CommonUtil.getResourcesID("aiyoures_dialog_theme_main", "style", mContext));

        //最底层 容器
        RelativeLayout fatherView = new RelativeLayout(mContext);
        fatherView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        ));
        fatherView.setGravity(Gravity.CENTER);

        //子容器
        RelativeLayout childView = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(
                CommonUtil.dip2px(mContext, 120),
                CommonUtil.dip2px(mContext, 120)
        );
        childView.setGravity(Gravity.CENTER);
        int padding = CommonUtil.dip2px(mContext, 10);
        int backRes = CommonUtil.getResourcesID(
                "aiyoures_sdk_loading", "drawable", mContext);
        childView.setPadding(padding, padding, padding, padding);
        childView.setBackgroundResource(backRes);
        fatherView.addView(childView, childParams);


        //子容器 第一个控件
        mLoading = new LoadingSmile(mContext);
        // The id is what lets the caption be placed below the animation with a BELOW rule.
        mLoading.setId(1);
        RelativeLayout.LayoutParams childParams1 = new RelativeLayout.LayoutParams(
                CommonUtil.dip2px(mContext, 50),
                CommonUtil.dip2px(mContext, 50)
        );
        childParams1.bottomMargin = CommonUtil.dip2px(mContext, 10);
        childParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        childView.addView(mLoading, childParams1);


        //子容器 第二个控件
        mTextView = new TextView(mContext);
        mTextView.setText(CommonUtil.getStringByName("aiyoures_loading", mContext));
        // A message set earlier replaces the default string resource.
        if (!TextUtils.isEmpty(mMessage)) {
            mTextView.setText(mMessage);
        }
        mTextView.setTextColor(CommonUtil.getColorByName("aiyoures_white", mContext));

        RelativeLayout.LayoutParams childParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        childParams2.addRule(RelativeLayout.BELOW, mLoading.getId());
        childParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        childView.addView(mTextView, childParams2);

        setContentView(fatherView);
    }


    public void setLoadingMessage(CharSequence charSequence) {
        mMessage = charSequence;
        // Before onCreate, mTextView is null, so the message is only stored until the views are
        // built. Empty text is stored but not displayed.
        if (!TextUtils.isEmpty(charSequence) && mTextView != null) {
            mTextView.setText(mMessage);
        }
    }

    /**
     * 设置最小显示时间(秒)
     */
    public void setShowTime(int time) {
        // Values of 1 or less are ignored, so the previous value stays.
        if (time > 1) {
            showTime = time;
        }
    }


    @Override
    public void show() {
        // The minimum lifetime counts from here: showTime seconds plus the 100 ms delay.
        mHandler.sendEmptyMessageDelayed(0, 100);
        super.show();
    }

    @Override
    public void dismiss() {
        // Before the minimum time, this call only sets a flag. The handler calls dismiss again
        // once the time is up.
        if (isDefaultTimeEnd) {
            mLoading.stopAnim();
            super.dismiss();
            resetAttr();
        } else {
            isUserTimeEnd = true;
        }
    }

    /**
     * Clearing both flags lets the next show run the full minimum time again.
     */
    private void resetAttr() {
        isDefaultTimeEnd = false;
        isUserTimeEnd = false;
    }
}
