/*
 * Asks whether to hide the floating ball. Each of its two buttons only passes the click on to the
 * listener, so the dialog stays open until that listener dismisses it. The click handlers read the
 * listener field when clicked, so it may be set before or after the dialog is shown; with none
 * set, clicks do nothing.
 */
package com.dalralor.sdk.m.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dalralor.sdk.framework.utils.CommonUtil;

/**
 * 悬浮球拖到回收处后询问是否隐藏 (布局 aiyoures_float_hint_dialog); 按钮只回调监听, 由监听关闭.
 */
public class FloatHintDialog extends Dialog {

    private onClickFloatHintDialogListener mListener;

    public FloatHintDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layouts and ids are looked up by resource name at runtime, so renaming any of these
        // resources means changing the matching strings here.
        setContentView(CommonUtil.getResourcesID("aiyoures_float_hint_dialog", "layout", getContext()));
        findViewById(CommonUtil.getResourcesID("aiyoures_float_hint_confirm", "id", getContext()))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onClickConfirm();
                        }
                    }
                });
        findViewById(CommonUtil.getResourcesID("aiyoures_float_hint_cancel", "id", getContext()))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onClickCancel();
                        }
                    }
                });
    }

    public void setOnClickFloatHintDialogListener(onClickFloatHintDialogListener listener) {
        mListener = listener;
    }

    /**
     * Neither method carries data; the dialog only tells the listener which of the two buttons was
     * pressed.
     */
    public interface onClickFloatHintDialogListener {
        void onClickConfirm();

        void onClickCancel();
    }
}
