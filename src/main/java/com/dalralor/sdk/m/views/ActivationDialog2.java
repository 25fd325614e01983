/*
 * Shows a non-cancellable dialog where the user enters an activation code, which is checked
 * through three chained HTTP calls. verifyCode runs first, its success string goes to
 * requestActivation, and that result goes to queryActivationStatus. The dialog dismisses itself
 * only when the final result parses to 1. setActivationInfo supplies the id, group key and web
 * address the buttons need, and any that are still empty make the buttons show a toast instead of
 * acting. A failure at any step shows a message in the tips view and clears the input.
 */
package com.dalralor.sdk.m.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.http.ActivationCodeHttp;
import com.dalralor.sdk.m.http.ActivationHttp;
import com.dalralor.sdk.m.utils.WebUtils;

public class ActivationDialog2 extends Dialog implements View.OnClickListener {
    private Context context;
    private LinearLayout contentLayout;
    private Button enterButton;
    private EditText inputEdit;
    private TextView gameNameView;
    private TextView tipsView;
    private RelativeLayout webButton;
    private RelativeLayout qqButton;
    /**
     * Pixel width of the default display, read once in the constructor; layoutDialog sizes the
     * content box from it rather than re-measuring.
     */
    private int screenWidth;
    /**
     * The empty defaults make the isEmpty checks in onClick show toasts until setActivationInfo
     * has been called.
     */
    private String webUrl = "";
    private String qqGroupKey = "";
    private String activationId = "";
    private ActivationHttp activationHttp;
    private ActivationCodeHttp verifyHttp;

    public ActivationDialog2(Context context) {
        super(context);
        this.context = context;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        activationHttp = new ActivationHttp(this.context);
        verifyHttp = new ActivationCodeHttp(this.context);
    }


    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // Each view is compared by identity with the ones wired in initViews, and the three
        // branches are independent checks.
        if (v == enterButton) {
            String code = inputEdit.getText().toString();
            if (TextUtils.isEmpty(code)) {
                showToast("激活码不可以为空");
                return ;
            }
            if (TextUtils.isEmpty(activationId)) {
                showToast("激活ID为空，请检查接口数据");
                return ;
            }
            //执行激活逻辑
            updateTips(false, "");
            // The chain is nested: each step's success string is passed straight into the next
            // call, so the steps always run in this order.
            verifyHttp.verifyCode(activationId, code, true, new HttpCallBack() {
                @Override
                public void onSuccess(String url) {
                    activationHttp.requestActivation(url, new HttpCallBack() {
                        @Override
                        public void onSuccess(String url) {
                            activationHttp.queryActivationStatus(url, new HttpCallBack() {
                                @Override
                                public void onSuccess(String result) {
                                    // A status of 1 closes the dialog; any other number keeps it
                                    // open with a failure message.
                                    int status = Integer.parseInt(result);
                                    if (status == 1) {//激活成功
                                        dismiss();
                                    } else {//激活失败
                                        updateTips(true, "激活失败");
                                    }
                                }

                                @Override
                                public void onFail(int code, String err) {
                                    // Here the server's error text is shown as is, while the two
                                    // outer failures prefix it with a failure label.
                                    updateTips(true, err);


                                }
                            });
                        }

                        @Override
                        public void onFail(int code, String err) {
                            updateTips(true, "激活失败:" + err);
                        }
                    });
                }

                @Override
                public void onFail(int code, String err) {
                    updateTips(true, "激活失败:" + err);
                }
            });
        }
        if (v == webButton) {//跳转浏览器
            if (TextUtils.isEmpty(webUrl)) {
                showToast("暂时还没有激活码官网地址");
            } else {
                WebUtils.openUrl(context, webUrl, true, false, null);
            }
        }
        if (v == qqButton) {//加入QQ群
            if (TextUtils.isEmpty(qqGroupKey)) {
                showToast("暂时无法从QQ群获取激活码");
            } else {
                joinQqGroup(qqGroupKey);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied to the context before setContentView so the layout inflates with
        // that style.
        getContext().setTheme(
                CommonUtil.getResourcesID("aiyoures_dialog_theme_main",
                        "style", context));
        setContentView(CommonUtil.getResourcesID("aiyoures_dialog_activation", "layout",
                context));
        // initViews assigns gameNameView, so it has to run before the app name is set on it.
        initViews();//初始化界面布局
        gameNameView.setText(CommonUtil.getAppName(context));

        // Back presses and outside touches cannot close the dialog, so the success branch in
        // onClick is the only place that dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Values are stored as given; a null counts as empty for TextUtils.isEmpty, just like "".
     */
    public void setActivationInfo(String instanceId, String qqGroupKey, String webUrl) {
        this.webUrl = webUrl;
        this.qqGroupKey = qqGroupKey;
        this.activationId = instanceId;
    }

    private void initViews() {
        contentLayout = findViewById(CommonUtil.getResourcesID("activation_content", "id",
                context));
        // Replaces the content view's XML layout params with FrameLayout params sized from the
        // screen width.
        layoutDialog(contentLayout);
        gameNameView = findViewById(CommonUtil.getResourcesID("activation_gamename", "id",
                context));

        inputEdit = findViewById(CommonUtil.getResourcesID("activation_edittext_input", "id",
                context));

        tipsView = findViewById(CommonUtil.getResourcesID("activation_text_tips", "id",
                context));
        enterButton = findViewById(CommonUtil.getResourcesID("aiyoures_activation_entergame", "id",
                context));
        enterButton.setOnClickListener(this);
        webButton = findViewById(CommonUtil.getResourcesID("aiyoures_activation_getcode_web", "id", context));
        webButton.setOnClickListener(this);
        qqButton = findViewById(CommonUtil.getResourcesID("aiyoures_activation_getcode_qq", "id", context));
        qqButton.setOnClickListener(this);

    }

    private void layoutDialog(LinearLayout layout) {
        FrameLayout.LayoutParams params = null;
        if (CommonUtil.isScreenLandscape(context)) {
            // Landscape uses half the width and an aspect of 0.76, e.g. width 1920 gives 960 x 729
            // after truncation.
            params = new FrameLayout.LayoutParams((int) (screenWidth * 0.5),
                    (int) (screenWidth * 0.5 * 0.76));

        } else {
            // Portrait uses 90% of the width, e.g. width 1080 gives 972 x 738 (972 * 0.76 =
            // 738.72, truncated).
            params = new FrameLayout.LayoutParams((int) (screenWidth * 0.9),
                    (int) (screenWidth * 0.9 * 0.76));
        }
        params.gravity = Gravity.CENTER;
        layout.setLayoutParams(params);
    }

    /**
     * Showing a message also clears the input so the user re-enters the code; hiding leaves the
     * input untouched.
     */
    private void updateTips(boolean show, String msg) {
        if (show) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(msg);
            inputEdit.setText("");
        } else {
            tipsView.setVisibility(View.GONE);
        }

    }

    /**
     * Appends the key to an encoded query in a custom-scheme URI; if no installed app handles it,
     * startActivity throws, and the catch shows a toast and returns false.
     */
    private boolean joinQqGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri
                .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                        + key));
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            showToast("未安装手Q或安装的版本不支持");
            return false;
        }
    }

}
