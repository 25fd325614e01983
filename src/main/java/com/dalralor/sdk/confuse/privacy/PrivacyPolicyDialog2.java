/*
 * Shows the privacy consent dialog, whose text links to the user agreement and privacy policy
 * pages. Agree reports onSuccess with an empty Bundle. Disagree hides this dialog and shows a
 * DisagreeTipsDialog. Reconsidering there shows this dialog again, while declining reports onFail
 * with an empty string. Each link opens a UserProtocolDialog through showUrlDialog, which keeps
 * one viewer field per instance.
 */
package com.dalralor.sdk.confuse.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.utils.CommonUtil;

public class PrivacyPolicyDialog2 extends Dialog {


    private Context context;
    private int screenWidth, screenHeight;
    private LinearLayout content;
    private TextView textContent;
    private Button agreeButton;
    private Button disagreeButton;

    private SdkResultCallback callback;


    public PrivacyPolicyDialog2(Context context, SdkResultCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        // Screen size is captured once, at construction; onCreate sizes the panel from these
        // values.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm2 = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm2);// screen
        screenWidth = dm2.widthPixels;
        screenHeight = dm2.heightPixels;
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getContext().setTheme(CommonUtil.getResourcesID("aiyoures_logindialog_theme", "style", context));
        // The layout is chosen from the resource configuration, while the panel size below uses
        // CommonUtil.isScreenLandscape; the two checks are separate.
        if (this.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            setContentView(CommonUtil.getResourcesID("aiyoures_dialog_privacypolicy_landscape", "layout", context));
        } else {// 竖屏
            setContentView(CommonUtil.getResourcesID("aiyoures_dialog_privacypolicy", "layout", context));
        }

        content = (LinearLayout) findViewById(CommonUtil.getResourcesID("privacypolicy_content", "id", context));
        FrameLayout.LayoutParams lp = null;
        if (CommonUtil.isScreenLandscape(context)) {
            // Both landscape dimensions derive from width: 80% wide and 0.48 of the width tall,
            // e.g. on 1920x1080 a 1536x921 panel with left margin (1920-1536)/2 = 192.
            lp = new FrameLayout.LayoutParams((int) (screenWidth * 0.8), (int) (screenWidth * 0.6 * 0.8));
            lp.leftMargin = (int) ((screenWidth - screenWidth * 0.8) / 2);
        } else {
            // Portrait: full width and 60% of the height, anchored to the bottom.
            lp = new FrameLayout.LayoutParams(screenWidth, (int) (screenHeight * 0.6));
        }

        lp.gravity = Gravity.BOTTOM;
        content.setLayoutParams(lp);


        textContent = (TextView) findViewById(CommonUtil.getResourcesID("privacypolicy_textcontent_first_stage", "id", context));

        agreeButton = (Button) findViewById(CommonUtil.getResourcesID("privacypolicy_agree", "id", context));
        disagreeButton = (Button) findViewById(CommonUtil.getResourcesID("privacypolicy_disagree", "id", context));

        // The span offsets below count chars of this exact text, so editing it means recomputing
        // them.
        SpannableString msp = new SpannableString("欢迎下载本游戏，我们非常重视个人信息和隐私保护。请在使用我们的服务前，详细阅读并同意《用户协议》和《隐私政策》。");
        ClickableSpan bhclick = new AgreeLinkSpan(this);
        ClickableSpan bhclick2 = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                String tourl = "http://m.gamestudio.example/upolicy.html";
                PrivacyPolicyDialog2.this.showUrlDialog(tourl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);


            }
        };
        // 42 to 48 covers the agreement title with its book-title marks (indices 42..47, end
        // exclusive), and 49 to 55 covers the policy title (49..54). The inclusive or exclusive
        // flags only matter for text inserted at span edges, which a SpannableString never gets.
        msp.setSpan(bhclick, 42, 48, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        msp.setSpan(bhclick2, 49, 55, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        msp.setSpan(new ForegroundColorSpan(0xffff0000), 42, 48, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(0xffff0000), 49, 55, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textContent.setText(msp);

        // The transparent highlight hides the tap background on links. LinkMovementMethod routes
        // touches to the ClickableSpans, and without it they never fire.
        textContent.setHighlightColor(Color.TRANSPARENT);
        textContent.setMovementMethod(LinkMovementMethod.getInstance());

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // This dialog is not dismissed here.
                callback.onSuccess(new Bundle());

            }
        });

        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide keeps this dialog instance, so the tips callback can show it again with the
                // same state.
                PrivacyPolicyDialog2.this.hide();
                DisagreeTipsDialog disagreeTipsDialog = new DisagreeTipsDialog(context, new SdkResultCallback() {
                    @Override
                    public void onSuccess(Bundle result) {
                        PrivacyPolicyDialog2.this.show();
                    }

                    @Override
                    public void onFail(String errorCode) {
                        // Only the final decline reports failure; onCancel below is ignored.
                        callback.onFail("");
                    }

                    @Override
                    public void onCancel(String msg) {

                    }
                });
                // Not cancelable, so a back press cannot close the tips while this dialog stays
                // hidden with no result reported.
                disagreeTipsDialog.setCancelable(false);
                disagreeTipsDialog.show();
            }
        });

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }


    UserProtocolDialog userProtocolDialog;

    final void showUrlDialog(String url) {
        // An open viewer is dismissed before the field is replaced, so at most one viewer from
        // this dialog is on screen.
        if (userProtocolDialog != null && userProtocolDialog.isShowing()) {
            userProtocolDialog.dismiss();
        }
        userProtocolDialog = null;
        userProtocolDialog = new UserProtocolDialog(context, url);
        // A freshly built dialog is not showing yet, so show always runs.
        if (!userProtocolDialog.isShowing()) {
            userProtocolDialog.show();
        }
    }


}
