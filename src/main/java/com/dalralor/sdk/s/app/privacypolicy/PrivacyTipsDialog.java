/*
 * Asks the user to reconsider after declining the privacy terms, using a panel pinned to the
 * bottom of the screen with two buttons. Each button first dismisses this dialog and then calls
 * the SdkResultCallback from the constructor. The reconsider button calls onSuccess, and the
 * refuse button calls onFail with an empty message. Screen size is taken in the constructor, and
 * the panel is sized from it in onCreate.
 */
package com.dalralor.sdk.s.app.privacypolicy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.utils.CommonUtil;

public class PrivacyTipsDialog extends Dialog {
    private Context mContext;
    private SdkResultCallback privacyTipsListener;
    private Button confirmButton; //同意
    private Button disagreeButton; //不同意
    private LinearLayout mContent;
    private int screenWidth;
    private int screenHeight;
    public PrivacyTipsDialog(Context context, SdkResultCallback listener) {
        super(context);
        mContext = context;
        this.privacyTipsListener = listener;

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
        setContentView(CommonUtil.getResourcesID("aiyoures_dialog_disagreetips", "layout", mContext));
        mContent = findViewById(CommonUtil.getResourcesID("privacytip_content", "id", mContext));

        FrameLayout.LayoutParams lp;
        if(CommonUtil.isScreenLandscape(mContext)){
            // In landscape the panel is 70% of the width and 60% of the height, centred by the
            // left margin: 1920 × 1080 gives 1344 × 648 with a margin of 288.
            lp = new FrameLayout.LayoutParams((int) (screenWidth * 0.7), (int) (screenHeight * 0.6));
            lp.leftMargin = (int)((screenWidth - screenWidth * 0.7) / 2);
        }else{
            // In portrait the panel spans the full width at 40% of the height, so 1080 × 2340
            // gives 1080 × 936.
            lp = new FrameLayout.LayoutParams(screenWidth, (int) (screenHeight * 0.4));
        }
        lp.gravity = Gravity.BOTTOM;
        mContent.setLayoutParams(lp);

        // Despite the field names, these are the ids privacytip_think and privacytip_no:
        // confirmButton is the reconsider choice and disagreeButton is the final refusal.
        confirmButton = findViewById(CommonUtil.getResourcesID("privacytip_think", "id", mContext));
        disagreeButton = findViewById(CommonUtil.getResourcesID("privacytip_no", "id", mContext));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means that, when the callback shows the policy
                // dialog again, this one is already gone.
                dismiss();
                privacyTipsListener.onSuccess(new Bundle());
            }
        });

        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The refusal is reported only through onFail with an empty string; no reason text
                // is passed.
                privacyTipsListener.onFail("");
            }
        });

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
