/*
 * Shows a consent panel pinned to the bottom of the screen. Its text holds two tappable links, and
 * each link opens a ProtocolDialog on a fixed page. It also has agree and disagree buttons.
 * Agreeing reports success through the SdkResultCallback given at construction. Disagreeing hides
 * this dialog and opens a PrivacyTipsDialog, whose result either shows this dialog again or
 * reports failure to the same callback. Screen size is read once in the constructor, so the sizing
 * in onCreate uses the display metrics from that moment.
 */
package com.dalralor.sdk.s.app.privacypolicy;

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

public class PrivacyPolicyDialog extends Dialog {
    private Context mContext;
    private SdkResultCallback privacyListener;
    private TextView privacyTextFirst; //第一阶段
    private Button confirmButton; //同意
    private Button disagreeButton; //不同意
    private LinearLayout mContent;
    /**
     * Display size in pixels, captured in the constructor; onCreate sizes the panel from these
     * values.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Only one protocol dialog is tracked, and showProtocolDialog replaces it on each link tap.
     */
    private ProtocolDialog protocolDialog;// 用户协议对话框
    public PrivacyPolicyDialog(Context context, SdkResultCallback listener) {
        super(context);
        mContext = context;
        this.privacyListener = listener;

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(CommonUtil.getResourcesID("aiyoures_logindialog_theme", "style", mContext));
        // The layout is chosen from the resource configuration's orientation, but the sizing below
        // uses CommonUtil.isScreenLandscape, so these are two separate checks.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(CommonUtil.getResourcesID("aiyoures_dialog_privacypolicy_landscape", "layout", mContext));     //横屏布局
        }else {
            setContentView(CommonUtil.getResourcesID("aiyoures_dialog_privacypolicy", "layout", mContext));     //竖屏布局
        }
        // The sizes set below override whatever size the layout file gives this panel.
        mContent = findViewById(CommonUtil.getResourcesID("privacypolicy_content", "id", mContext));

        FrameLayout.LayoutParams lp;
        if(CommonUtil.isScreenLandscape(mContext)){
            // The landscape height comes from the width (0.8 × 0.6 = 0.48), capped at the screen
            // height. On a 1920-wide screen the panel is 1536 × 921, with a left margin of 192 to centre it.
            lp = new FrameLayout.LayoutParams((int) ((screenWidth * 0.8)), Math.min((int) (screenWidth * 0.6 * 0.8), screenHeight));
            lp.leftMargin = (int)((screenWidth - screenWidth * 0.8) / 2);
        }else{
            // In portrait the panel takes the full width and 60% of the height, so 1080 × 2340
            // gives 1080 × 1404 with no margin.
            lp = new FrameLayout.LayoutParams(screenWidth, (int) (screenHeight * 0.6));
        }
        // BOTTOM gravity pins the panel to the lower edge in both orientations; in landscape the
        // left margin does the horizontal centring.
        lp.gravity = Gravity.BOTTOM;
        mContent.setLayoutParams(lp);

        privacyTextFirst = findViewById(CommonUtil.getResourcesID("privacypolicy_textcontent_first_stage", "id", mContext));
        confirmButton = findViewById(CommonUtil.getResourcesID("privacypolicy_agree", "id", mContext));
        disagreeButton = findViewById(CommonUtil.getResourcesID("privacypolicy_disagree", "id", mContext));


        // The span ranges below are fixed character indexes into this literal, so any change to
        // the wording means moving them to keep the links on the intended words.
        SpannableString userDeleaget = new SpannableString("欢迎下载本游戏，我们非常重视个人信息和隐私保护。请在使用我们的服务前，详细阅读并同意《用户协议》和《隐私政策》。");
        // Tapping this link opens the first page in a ProtocolDialog. updateDrawState only removes
        // the underline, so the red colour comes from the separate ForegroundColorSpan.
        ClickableSpan userDeleagetClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {//设置文本的点击事件
                showProtocolDialog("http://m.sdk-host.example/uagree.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan privacyPolicyClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showProtocolDialog("http://m.sdk-host.example/upolicy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);

            }
        };
        // SpannableString text cannot be edited, so the differing INCLUSIVE and EXCLUSIVE flags
        // make no difference here.
        userDeleaget.setSpan(userDeleagetClick, 42, 48, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        userDeleaget.setSpan(privacyPolicyClick, 49, 55, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        userDeleaget.setSpan(new ForegroundColorSpan(Color.RED), 42, 48, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        userDeleaget.setSpan(new ForegroundColorSpan(Color.RED), 49, 55, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        privacyTextFirst.setText(userDeleaget);
        // A transparent highlight stops the tapped link area from showing a selection colour.
        privacyTextFirst.setHighlightColor(Color.TRANSPARENT);

        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        privacyTextFirst.setMovementMethod(LinkMovementMethod.getInstance());

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Success is reported with an empty Bundle, and this handler does not dismiss the
                // dialog itself.
                privacyListener.onSuccess(new Bundle());
            }
        });

        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide() keeps the window and its views, so show() in the tips callback can bring
                // the dialog back without onCreate running again.
                hide();
                PrivacyTipsDialog privacyTipsDialog = new PrivacyTipsDialog(mContext, new SdkResultCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        // This is the reconsider path: the tips dialog has already dismissed
                        // itself, and this shows the hidden policy dialog again.
                        show();
                    }
                    @Override
                    public void onFail(String msg) {
                        // A final refusal is passed on as onFail with an empty message, and this
                        // dialog stays hidden.
                        privacyListener.onFail("");
                    }
                    @Override
                    public void onCancel(String msg) {

                    }
                });
                // Because the tips dialog is not cancelable, the back key cannot close it; it only
                // closes through one of its two buttons.
                privacyTipsDialog.setCancelable(false);
                privacyTipsDialog.show();
            }
        });

    }

    /**
     * Any protocol dialog still on screen is dismissed first, and then a new one is built for
     * protocolUrl and shown, so tapping both links does not stack two protocol dialogs.
     */
    private void showProtocolDialog(String protocolUrl) {
        if (protocolDialog != null && protocolDialog.isShowing()){
            protocolDialog.dismiss();
        }
        protocolDialog = null;
        protocolDialog = new ProtocolDialog(mContext, protocolUrl);
        if (protocolDialog != null && !protocolDialog.isShowing()){
            protocolDialog.show();
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void dismiss(){
        super.dismiss();
    }
}
