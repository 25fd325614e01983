/*
 * Shows a real-name verification dialog that collects a name and an ID number and submits them for
 * checking. The constructor records the screen width. onCreate inflates the layout and wires the
 * views before it builds the request and parser objects. The submitted data goes through
 * AccountApi, and its raw success data goes to ResponseParser. Failures are shown as toasts, and a
 * parsed success is reported through resultCallback. The authRequired flag decides whether the
 * close button is shown and whether the dialog can be cancelled.
 */
package com.dalralor.sdk.m.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalralor.sdk.confuse.response.AccountApi;
import com.dalralor.sdk.confuse.response.ResponseParser;
import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ToastUtil2;

public class AuthDialog2 extends Dialog {
    private Context context;
    private ResultCallback resultCallback;
    /**
     * Read in onStart and initViews; when false, the close button is hidden and the dialog cannot
     * be cancelled.
     */
    private Boolean authRequired;

    /**
     * Pixel width of the default display, read once in the constructor and used to size the
     * content panel.
     */
    private int screenWidth;
    private LinearLayout contentLayout;
    private ImageView closeButton;
    private RelativeLayout nameLayout, idNumberLayout;
    private EditText nameInput, idNumberInput;
    private Button confirmButton;

    private AccountApi authRequest;
    private ResponseParser authResultProcessor;

    public AuthDialog2(Context context, Boolean authRequired, ResultCallback resultCallback) {
        super(context);
        this.context = context;
        this.resultCallback = resultCallback;
        this.authRequired = authRequired;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme, layout and view IDs are all looked up from name and type strings at run time.
        getContext().setTheme(CommonUtil.getResourcesID("aiyoures_logindialog_theme", "style", context));
        int layoutDialogAuth = CommonUtil.getResourcesID("aiyoures_dialog_auth", "layout", context);
        setContentView(layoutDialogAuth);
        // Listeners are attached before authRequest and authResultProcessor exist, which works
        // because the listeners read those fields only when clicked.
        initViews();
        authRequest = new AccountApi(context);
        authResultProcessor = new ResponseParser(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applies the lock again on every start, so a false value set through setAuthRequired
        // after creation still hides the close button the next time the dialog shows.
        if (!authRequired) {
            closeButton.setVisibility(View.GONE);
            setCancelable(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void initViews() {
        contentLayout = findViewById(CommonUtil.getResourcesID("dialogauth_content", "id", context));
        FrameLayout.LayoutParams params;
        // Panel size scales with screen width. Landscape uses 60% of the width and 42% for the
        // height, so 2000 px gives 1200 x 840. Portrait uses 90% and 72%, so 1080 px gives 972 x
        // 777 after truncation.
        if (CommonUtil.isScreenLandscape(context)) {
            params = new FrameLayout.LayoutParams((int) (screenWidth * 0.6), (int) (screenWidth * 0.6 * 0.7));
        } else {
            params = new FrameLayout.LayoutParams((int) (screenWidth * 0.9), (int) (screenWidth * 0.9 * 0.8));
        }
        params.gravity = Gravity.CENTER;
        contentLayout.setLayoutParams(params);

        closeButton = findViewById(CommonUtil.getResourcesID("dialogauth_close", "id", context));
        nameLayout = findViewById(CommonUtil.getResourcesID("dialogauth_nameLayout", "id", context));
        idNumberLayout = findViewById(CommonUtil.getResourcesID("dialogauth_idnumberLayout", "id", context));
        nameInput = findViewById(CommonUtil.getResourcesID("dialogauth_name", "id", context));
        idNumberInput = findViewById(CommonUtil.getResourcesID("dialogauth_idnumber", "id", context));
        confirmButton = findViewById(CommonUtil.getResourcesID("dialogauth_confirm", "id", context));

        // 强制认证时提示用户，并禁止关闭
        if (!authRequired) {
            showToast("根据国家相关规定未实名认证的用户无法进行游戏，请您完成认证后再继续游戏");
            closeButton.setVisibility(View.GONE);
            setCancelable(false);
        }

        // 关闭按钮
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing counts as success for the caller: the callback fires before the dialog
                // is dismissed.
                resultCallback.onSuccess();
                dismiss();
            }
        });
        // 名字输入框
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the surrounding row only marks the input as selected; it does not
                // request focus.
                nameInput.setSelected(true);
            }
        });
        idNumberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                idNumberInput.setSelected(true);
            }
        });
        // 提交按钮
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty fields are sent as empty strings; any rejection comes back through onFail
                // or through the parser.
                authRequest.submitRealNameAuth(nameInput.getText().toString(), idNumberInput.getText().toString(), new HttpCallBack() {
                    @Override
                    public void onFail(int errcode, String errmsg) {
                        showToast(errmsg);
                    }

                    @Override
                    public void onSuccess(String data) {
                        // HTTP success is not yet verification success. The parser's onFail
                        // message is shown as a toast, its onSuccess reaches resultCallback, and
                        // the Bundle it passes is ignored.
                        authResultProcessor.parseRealName(data, new ResultCallback2() {
                            @Override
                            public void onFail(String errmsg) {
                                showToast(errmsg);
                            }

                            @Override
                            public void onSuccess(Bundle bundle) {
                                resultCallback.onSuccess();
                            }
                        });
                    }
                });
            }
        });
    }

    private void showToast(String msg) {
        ToastUtil2.showToast(context, msg);
    }

    /**
     * Changes only the stored flag; the views react the next time onStart runs.
     */
    public void setAuthRequired(Boolean authRequired) {
        this.authRequired = authRequired;
    }
}
