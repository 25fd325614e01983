/*
 * Confirmation dialog shown after the user declines the privacy policy, offering to reconsider or
 * to leave. Its panel is sized from the screen size read at construction and anchored to the
 * bottom. The reconsider button dismisses and reports onSuccess with an empty Bundle. The other
 * button dismisses and reports onFail with an empty string. Each button dismisses before it calls
 * back.
 */
package com.dalralor.sdk.confuse.privacy;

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

public class DisagreeTipsDialog extends Dialog {

    private Context context;
    private int screenWidth, screenHeight;
    private LinearLayout content;
    private Button thinkButton;
    private Button noButton;

    private SdkResultCallback callback;


    public DisagreeTipsDialog(Context context, SdkResultCallback bHResultCallback) {
        super(context);
        this.context = context;
        this.callback = bHResultCallback;
        // Metrics are read once here, so a rotation after construction is not reflected in the
        // panel size.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm2 = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm2);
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
        setContentView(CommonUtil.getResourcesID("aiyoures_dialog_disagreetips", "layout", context));

        content = (LinearLayout) findViewById(CommonUtil.getResourcesID("privacytip_content", "id", context));
        FrameLayout.LayoutParams lp = null;
        if (CommonUtil.isScreenLandscape(context)) {// 横屏
            // Landscape: 70% of width and 60% of height, e.g. on 1920x1080 a 1344x648 panel with
            // left margin (1920-1344)/2 = 288, which centres it horizontally.
            lp = new FrameLayout.LayoutParams((int) (screenWidth * 0.7), (int) (screenHeight * 0.6));
            lp.leftMargin = (int) ((screenWidth - screenWidth * 0.7) / 2);
        } else {
            // Portrait: full width and 40% of height, so no margin is needed.
            lp = new FrameLayout.LayoutParams(screenWidth, (int) (screenHeight * 0.4));
        }
        lp.gravity = Gravity.BOTTOM;
        content.setLayoutParams(lp);


        thinkButton = (Button) findViewById(CommonUtil.getResourcesID("privacytip_think", "id", context));
        noButton = (Button) findViewById(CommonUtil.getResourcesID("privacytip_no", "id", context));

        thinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();


                callback.onSuccess(new Bundle());


            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onFail("");
            }
        });

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }


}
