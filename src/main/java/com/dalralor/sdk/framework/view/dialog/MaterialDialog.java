/*
 * Builder-style wrapper that stores title, message, buttons and cancel settings, creates the
 * actual Dialog from named resources on the first show and applies the stored values then. Setters
 * for title, message, cancel behavior and key listener also update the live dialog once it exists,
 * while button text and listeners are read only during that build. dismiss keeps the built Dialog,
 * so a later show reuses it with its current state.
 */
package com.dalralor.sdk.framework.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalralor.sdk.framework.utils.CommonUtil;

/**
 * 标题, 内容与至多两个按钮的提示框 (布局 aiyoures_framework_material_dialog).
 * 按钮只执行传入的监听, 是否关闭由监听决定; show 之后 setMessage 仍会更新内容.
 */
public class MaterialDialog {

    private final Context mContext;
    private Dialog mDialog;
    private TextView mTitleView;
    private TextView mMessageView;
    private String mTitle;
    private String mMessage;
    private String mPositiveText;
    private String mNegativeText;
    private View.OnClickListener mPositiveListener;
    private View.OnClickListener mNegativeListener;
    /**
     * Both cancel flags default to true, as on a plain Dialog, until a setter changes them.
     */
    private boolean mCancelable = true;
    private boolean mCanceledOnTouchOutside = true;
    private DialogInterface.OnKeyListener mOnKeyListener;

    public MaterialDialog(Context context) {
        this.mContext = context;
    }

    public MaterialDialog setTitle(String title) {
        mTitle = title;
        if (mTitleView != null) {
            mTitleView.setText(title);
            // An empty or null title hides the title view entirely; the message view has no such
            // rule and stays visible when empty.
            mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public MaterialDialog setMessage(String message) {
        mMessage = message;
        if (mMessageView != null) {
            mMessageView.setText(message);
        }
        return this;
    }

    public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
        mPositiveText = text;
        mPositiveListener = listener;
        return this;
    }

    public MaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
        mNegativeText = text;
        mNegativeListener = listener;
        return this;
    }

    public MaterialDialog setCanceledOnTouchOutside(boolean canceled) {
        mCanceledOnTouchOutside = canceled;
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(canceled);
        }
        return this;
    }

    public MaterialDialog setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
        }
        return this;
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        mOnKeyListener = listener;
        if (mDialog != null) {
            mDialog.setOnKeyListener(listener);
        }
    }

    public void show() {
        if (mDialog == null) {
            build();
        }
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private void build() {
        mDialog = new Dialog(mContext, CommonUtil.getResourcesID("aiyoures_dialog_theme", "style", mContext));
        mDialog.setContentView(CommonUtil.getResourcesID("aiyoures_framework_material_dialog", "layout", mContext));
        mTitleView = mDialog.findViewById(id("title"));
        mMessageView = mDialog.findViewById(id("message"));
        // Calling the setters again now that the views exist pushes the stored title and message
        // into them.
        setTitle(mTitle);
        setMessage(mMessage);
        // Button text and listener are read only here, so setPositiveButton or setNegativeButton
        // after the first show changes nothing on screen.
        bindButton((Button) mDialog.findViewById(id("btn_p")), mPositiveText, mPositiveListener, "确定");
        bindButton((Button) mDialog.findViewById(id("btn_n")), mNegativeText, mNegativeListener, "取消");
        mDialog.setCancelable(mCancelable);
        mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        if (mOnKeyListener != null) {
            mDialog.setOnKeyListener(mOnKeyListener);
        }
    }

    private void bindButton(Button button, String text, View.OnClickListener listener, String defaultText) {
        // A button without a listener is hidden, so with neither listener no buttons show; a
        // listener given with empty text gets the default label passed in.
        if (listener == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(TextUtils.isEmpty(text) ? defaultText : text);
        button.setOnClickListener(listener);
    }

    private int id(String name) {
        // Resolves a view id by its resource name through CommonUtil.
        return CommonUtil.getResourcesID(name, "id", mContext);
    }
}
