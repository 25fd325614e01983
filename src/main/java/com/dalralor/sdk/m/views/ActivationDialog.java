/*
 * Presents an activation-code prompt sized to the screen that cannot be closed by back press or
 * outside touch; it closes only when the server reports state 1 for the entered code. The caller
 * supplies a code id, a web page address and a QQ key through setActivateData. The two help rows
 * open the web page in the SDK web dialog or start an intent built from the QQ key. Submitting
 * goes through MReqManager, then MRepManager unwraps the response and extracts the result in two
 * nested steps, and any failure shows an inline tip.
 */
package com.dalralor.sdk.m.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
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
import com.dalralor.sdk.m.http.MRepManager;
import com.dalralor.sdk.m.http.MReqManager;
import com.dalralor.sdk.m.utils.MsdkUtils;

public class ActivationDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private MReqManager mreqManager;
    private MRepManager mrepManager;
    /**
     * Width in pixels, read once in the constructor and used only to size the content frame.
     */
    private int screenWidth;
    private LinearLayout activationContent;
    private TextView gameName;
    private EditText activationCodeInput;
    private TextView activationCodeTips;
    private Button enterGame;
    private RelativeLayout doubleGetCodeFromWeb, doubleGetCodeFromQQ;
    /**
     * Set by setActivateData; while a value is empty, the matching action shows a toast and does
     * nothing more.
     */
    private String codeWebUrl = "", codeQQ = "", codeID = "";

    public ActivationDialog(Context context) {
        super(context);
        mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        mrepManager = new MRepManager(mContext);
        mreqManager = new MReqManager(mContext);
    }

    /**
     * Call this before the user taps a button. Null values behave like empty ones because every
     * check on these fields uses TextUtils.isEmpty.
     */
    public void setActivateData(String codeId, String qqCode, String webCode) {
        this.codeWebUrl = webCode;
        this.codeQQ = qqCode;
        this.codeID = codeId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied to the context before setContentView so the inflated layout picks
        // up its style.
        getContext().setTheme(CommonUtil.getResourcesID("aiyoures_dialog_theme_main", "style", mContext));
        setContentView(CommonUtil.getResourcesID("aiyoures_dialog_activation", "layout", mContext));
        initViews();
        gameName.setText(CommonUtil.getAppName(mContext));
        // Neither back press nor outside touch closes the dialog; the only dismiss call in this
        // class is on a successful activation result.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        activationContent = findViewById(CommonUtil.getResourcesID("activation_content", "id", mContext));
        gameName = findViewById(CommonUtil.getResourcesID("activation_gamename", "id", mContext));
        activationCodeInput = findViewById(CommonUtil.getResourcesID("activation_edittext_input", "id", mContext));
        activationCodeTips = findViewById(CommonUtil.getResourcesID("activation_text_tips", "id", mContext));
        enterGame = findViewById(CommonUtil.getResourcesID("aiyoures_activation_entergame", "id", mContext));
        doubleGetCodeFromWeb = findViewById(CommonUtil.getResourcesID("aiyoures_activation_getcode_web", "id", mContext));
        doubleGetCodeFromQQ = findViewById(CommonUtil.getResourcesID("aiyoures_activation_getcode_qq", "id", mContext));

        // Sizing happens after the views are found, since it needs the content layout.
        setDialogFrame(activationContent);
        enterGame.setOnClickListener(this);
        doubleGetCodeFromWeb.setOnClickListener(this);
        doubleGetCodeFromQQ.setOnClickListener(this);
    }

    private void setDialogFrame(LinearLayout activationContent) {
        FrameLayout.LayoutParams flp = null;
        //边线的比例一般为 高:宽=3:4
        if (CommonUtil.isScreenLandscape(mContext)) {
            // Landscape example: a width of 1920 gives 960 by 729 pixels (960*0.76=729.6,
            // truncated by the int cast).
            flp = new FrameLayout.LayoutParams((int) (screenWidth * 0.5), (int) (screenWidth * 0.5 * 0.76));
        } else {
            // Portrait example: a width of 1080 gives 972 by 738 pixels (972*0.76=738.72,
            // truncated).
            flp = new FrameLayout.LayoutParams((int) (screenWidth * 0.9), (int) (screenWidth * 0.9 * 0.76));
        }
        flp.gravity = Gravity.CENTER;
        activationContent.setLayoutParams(flp);
    }

    /**
     * On error the tip is shown and the input cleared, so the user retypes the whole code;
     * otherwise the tip is hidden.
     */
    private void controlErrorTips(boolean isError, String tips) {
        if (isError) {
            activationCodeTips.setVisibility(View.VISIBLE);
            activationCodeTips.setText(tips);
            activationCodeInput.setText("");
        } else {
            activationCodeTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The three view checks are separate ifs, but a click matches at most one because the
        // fields hold distinct views.
        if (v == enterGame) {
            String activeCode = activationCodeInput.getText().toString();
            if (TextUtils.isEmpty(activeCode)) {
                showToast("激活码不可以为空");
                return;
            }
            if (TextUtils.isEmpty(codeID)) {
                showToast("");
                return;
            }
            // Hides any tip left from an earlier attempt before sending the new request.
            controlErrorTips(false, "");
            // Three nested stages run here: the raw request, handleRepContent unwrapping the
            // response, then handleActiveResult extracting the state. A failure at any stage shows
            // its message as the error tip.
            mreqManager.requestActive(codeID, activeCode, true, new HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    mrepManager.handleRepContent(response, new HttpCallBack() {
                        @Override
                        public void onSuccess(String data) {
                            mrepManager.handleActiveResult(data, new HttpCallBack() {
                                @Override
                                public void onSuccess(String data) {
                                    // Only state 1 closes the dialog; any other number keeps it
                                    // open with the error tip. The data must be a decimal integer,
                                    // or parseInt throws NumberFormatException.
                                    int state = Integer.parseInt(data);
                                    if (state == 1) {
                                        ActivationDialog.this.dismiss();
                                    } else {
                                        controlErrorTips(true, "");
                                    }
                                }

                                @Override
                                public void onFail(int errorCode, String errorMsg) {
                                    controlErrorTips(true, errorMsg);
                                }
                            });
                        }

                        @Override
                        public void onFail(int errorCode, String errorMsg) {
                            controlErrorTips(true, "" + errorMsg);
                        }
                    });
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    controlErrorTips(true, "" + errorMsg);
                }
            });
        }

        if (v == doubleGetCodeFromWeb) {
            if (TextUtils.isEmpty(codeWebUrl)) {
                showToast("暂时还没有激活码官网地址");
            } else
                MsdkUtils.showWebDialog(mContext, codeWebUrl, true, false, null);

        }

        if (v == doubleGetCodeFromQQ) {
            // The boolean returned by joinQQGroup is not used here; that method shows its own
            // toast on failure.
            if (TextUtils.isEmpty(codeQQ))
                showToast("暂时无法从QQ群获取激活码");
            else
                joinQQGroup(codeQQ);
        }
    }

    private void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     *
     * @param key  QQ群号
     * @return 返回是否跳转成功
     */
    private boolean joinQQGroup(String key) {
        // The intent carries only data built from the key, with no action or component, so
        // resolution rests on that data alone.
        Intent intent = new Intent();
        intent.setData(Uri.parse("" + key));
        // Any exception from startActivity, such as no matching activity, is caught, shown as a
        // toast, and reported as false.
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("未安装手Q或安装的版本不支持");
            return false;
        }
        return true;
    }
}
