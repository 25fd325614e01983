/*
 * A dialog that shows an animated loading indicator with text and stays up for at least one
 * second. onCreate lays out a centered 120dp box with the animation on top and the caption below.
 * show queues message 0 after 100 ms to start the animation, and message 0 queues message 1 one
 * second later to mark the minimum time as reached. dismiss closes the dialog only after that
 * mark. An earlier call sets a flag, and message 1 then completes the close.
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

public class LoadingDialogCompat extends Dialog {

    /**
     * Built in onCreate and used by the handler and dismiss, so those run only after onCreate.
     */
    private LoadingSmile mLoading;
    private TextView mTextView;
    /**
     * Stored so that text set before onCreate still appears once the caption exists.
     */
    private CharSequence mMessage;
    private Context mContext;

    /**
     * No setter changes it here, so the minimum display time stays 1 second.
     */
    private int showTime = 1;
    /**
     * Set by message 1 once the minimum time has elapsed.
     */
    private boolean isDefaultTimeEnd = false;
    /**
     * Records a dismiss that came too early, so message 1 can finish it.
     */
    private boolean isUserTimeEnd = false;

    /**
     * Created without an explicit Looper, so messages run on the creating thread's looper.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mLoading.startAnim();
                    // With showTime 1, message 1 fires 1000 ms after the animation starts, about
                    // 1.1 s after show.
                    sendEmptyMessageDelayed(1, showTime * 1000);
                    break;
                case 1:
                    isDefaultTimeEnd = true;
                    // Closes the dialog now only if dismiss was already requested.
                    if (isUserTimeEnd) {
                        dismiss();
                    }

                    break;
            }
        }
    };

    public LoadingDialogCompat(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void dismiss() {
        // A close requested before the minimum time is deferred by setting isUserTimeEnd.
        if (isDefaultTimeEnd) {
            mLoading.stopAnim();
            super.dismiss();
            // Resetting the flags after closing makes a later show wait the full minimum time
            // again.
            resetAttr();
        } else {
            isUserTimeEnd = true;
        }
    }

    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        // The theme is resolved by name from the context's package.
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
        // The id is needed as the anchor for the caption's BELOW rule.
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
        // A non-empty stored message takes the place of the default "aiyoures_loading" string.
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

    @Override
    public void show() {
        // The animation starts 100 ms after the dialog is shown, and the minimum timer starts from
        // that point.
        mHandler.sendEmptyMessageDelayed(0, 100);
        super.show();
    }

    public void setLoadingMessage(CharSequence charSequence) {
        mMessage = charSequence;
        // The text view is null until onCreate. Then the stored message is applied when the views
        // are built, and empty text is never displayed.
        if (!TextUtils.isEmpty(charSequence) && mTextView != null) {
            mTextView.setText(mMessage);
        }
    }

    /**
     * Puts both flags back to false so the dialog can be reused.
     */
    private void resetAttr() {
        isDefaultTimeEnd = false;
        isUserTimeEnd = false;
    }


}
