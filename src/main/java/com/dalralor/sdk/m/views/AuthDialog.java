/*
 * Shows a real-name form with name and ID-number fields sized to the screen. It sends both fields
 * through RequsetManager, passes the reply to ResponseManager.handleAuth, reports success to the
 * ResultCallback given at construction, and shows errors as toasts. Screen size is read in the
 * constructor; views and both managers are created in onCreate, and the click handlers use them
 * later. When isCanCancel is false, the close image is hidden and cancelling is disabled.
 */
package com.dalralor.sdk.m.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ViewUtil;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;

/**
 * 作用 实名认证页面
 */

public class AuthDialog extends Dialog {
    private Context mContext;
    private LinearLayout mContent;
    private EditText authNameEdit, authIdNumberEdit;
    private ImageView authBackImage;
    private RelativeLayout authNameLayout, authIdNumberLayout;
    private Button authConfirmButton;
    /**
     * Boxed Boolean that is unboxed in onStart and initViews, so a null value throws
     * NullPointerException.
     */
    private Boolean isCanCancel;
    /**
     * Pixel size read once in the constructor; content sizing uses only the width.
     */
    private int screenWidth, screenHeight;
    private RequsetManager requestManager;
    private ResponseManager responseManager;
    /**
     * Must be non-null, because the close image and a successful auth call it without a check.
     */
    private ResultCallback mCallback;

    public AuthDialog(Context context, Boolean isCanCancel, ResultCallback authListener) {
        super(context);
        this.mContext = context;
        this.mCallback = authListener;
        this.isCanCancel = isCanCancel;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set on the context before setContentView so the inflated layout uses it.
        getContext().setTheme(CommonUtil.getResourcesID("aiyoures_logindialog_theme", "style", mContext));
        setContentView(CommonUtil.getResourcesID("aiyoures_dialog_auth", "layout", mContext));
        // initViews runs before the managers are created; this works because they are only used
        // inside click handlers, which fire after onCreate.
        initViews();
        requestManager = new RequsetManager(mContext);
        responseManager = new ResponseManager(mContext);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-applied on every start, so a setCanCancel(false) made after creation still hides the
        // close image and blocks cancelling at the next start. Setting true later does not restore
        // them.
        if (!isCanCancel) {
            authBackImage.setVisibility(View.GONE);
            setCancelable(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initViews() {
        mContent = findViewById(CommonUtil.getResourcesID("dialogauth_content", "id", mContext));
        FrameLayout.LayoutParams flp = null;
        if (CommonUtil.isScreenLandscape(mContext)) {
            // Landscape example: a width of 1920 gives 1152 by 806 pixels (1152*0.7=806.4,
            // truncated).
            flp = new FrameLayout.LayoutParams((int) (screenWidth * 0.6), (int) (screenWidth * 0.6 * 0.7));
        } else {
            // Portrait example: a width of 1080 gives 972 by 777 pixels (972*0.8=777.6,
            // truncated).
            flp = new FrameLayout.LayoutParams((int) (screenWidth * 0.9), (int) (screenWidth * 0.9 * 0.8));
        }
        flp.gravity = Gravity.CENTER;
        mContent.setLayoutParams(flp);
        authBackImage = findViewById(CommonUtil.getResourcesID("dialogauth_close", "id", mContext));
        authNameLayout = findViewById(CommonUtil.getResourcesID("dialogauth_nameLayout", "id", mContext));
        authIdNumberLayout = findViewById(CommonUtil.getResourcesID("dialogauth_idnumberLayout", "id", mContext));
        authNameEdit = findViewById(CommonUtil.getResourcesID("dialogauth_name", "id", mContext));
        authIdNumberEdit = findViewById(CommonUtil.getResourcesID("dialogauth_idnumber", "id", mContext));
        authConfirmButton = findViewById(CommonUtil.getResourcesID("dialogauth_confirm", "id", mContext));

        if (!isCanCancel) {
            // This toast appears once, when the views are first set up in onCreate, not on later
            // starts.
            showToast("根据国家相关规定未实名认证的用户无法进行游戏，请您完成认证后再继续游戏");
            authBackImage.setVisibility(View.GONE);
            setCancelable(false);
        }
        authBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing through this image reports success, not failure, before dismissing.
                mCallback.onSuccess();
                AuthDialog.this.dismiss();
            }
        });
        authNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setSelected changes the field's selected view state; it does not move input
                // focus.
                authNameEdit.setSelected(true);
            }
        });
        authIdNumberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authIdNumberEdit.setSelected(true);
            }
        });
        authConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the text as typed with no local check, so empty fields still reach the
                // request.
                requestManager.requestUserAuth(authNameEdit.getText().toString(), authIdNumberEdit.getText().toString(), new HttpCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        responseManager.handleAuth(data, new ResultCallback2() {
                            @Override
                            public void onSuccess(Bundle bundle) {
                                // Success only notifies the callback; this handler does not
                                // dismiss the dialog.
                                mCallback.onSuccess();
                            }

                            @Override
                            public void onFail(String msg) {
                                // Failures from both the response handler and the request are
                                // shown as toasts, leaving the form filled for another try.
                                showToast(msg);
                            }


                        });
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        showToast(errorMsg);
                    }
                });
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void showToast(String msg) {
        ViewUtil.showToast(mContext, msg);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public Boolean getCanCancel() {
        return isCanCancel;
    }

    /**
     * A change made after onCreate is seen only by onStart; the toast and the first hiding in
     * initViews use the value from construction.
     */
    public void setCanCancel(Boolean canCancel) {
        isCanCancel = canCancel;
    }
}
