/*
 * Hosts the login pages built by LoginContent inside a themed dialog. It passes those pages the
 * activity, this dialog and the game's result callback. The only outcome reported from this class
 * is a user cancel, sent as onCancel("login_cancel").
 */
package com.dalralor.sdk.s.app.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.s.app.login.view.LoginContent;

/**
 * 登录对话框 (布局 aiyoures_dialog_login), 承载 LoginContent 的各个登录页.
 * 登录成功由 LoginContent 回调并关闭对话框; 用户取消 (返回键或点外部) 时回调 onCancel.
 */
public class LoginDialog extends Dialog {

    private final Activity mActivity;
    private final SdkResultCallback mCallback;

    public LoginDialog(Context context, SdkResultCallback callback) {
        super(context, CommonUtil.getResourcesID("aiyoures_logindialog_theme", "style", context));
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException at construction.
        this.mActivity = (Activity) context;
        this.mCallback = callback;
        // This fires only on cancel(), which includes back presses and outside touches, and not on
        // dismiss(). A plain dismiss therefore never also reports a cancel.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mCallback != null) {
                    mCallback.onCancel("login_cancel");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommonUtil.getResourcesID("aiyoures_dialog_login", "layout", getContext()));
        FrameLayout container = findViewById(CommonUtil.getResourcesID("mContent", "id", getContext()));
        LoginContent content = new LoginContent(mActivity, "登录", this, mCallback);
        container.addView(content.getContentView());
    }
}
