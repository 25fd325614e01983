/*
 * Runs a two-step password-recovery screen inside the login view. Step one sends a user name to
 * the server and asks for its bound info. On success it stores the returned mobile and shows step
 * two with a masked copy of that number. Step two lets the user request a verification code,
 * toggle password visibility and submit a new password, which is checked locally before the
 * find-password request goes out. Every server reply passes through loginMain's response handler
 * first, and the fields uname and mobile set in step one are read by every step-two action.
 */
package com.dalralor.sdk.s.app.login.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.view.common.CountDownView;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.utils.SLogUtil;
import com.dalralor.sdk.s.core.view.BaseTagView;

public class LoginByForgetPwd extends BaseTagView {


    /**
     * Bound to the get-code text view; created once in initViews, started when a code is requested
     * and stopped again if that request fails at either stage.
     */
    private CountDownView countDown;
    private RequsetManager requestManager;

    /**
     * Set only once step one's name is non-empty and sent; together with mobile it is passed to
     * the find-password request.
     */
    private String uname;
    /**
     * Stays null until a bind-info lookup succeeds, which is why the get-code handler treats an
     * empty mobile as step one not yet done.
     */
    private String mobile;

    private EditText sdkview_findpwd_step1_input;
    private Button sdkview_findpwd_step1_next;
    private ImageView sdkview_findpwd_back;


    private View sdkview_findpwd_step1;
    private ImageView sdkview_findpwd_step1_input_clear;
    private TextView sdkview_findpwd_sdkversion;

    private View sdkview_findpwd_step2;
    private TextView sdkview_findpwd_step2_line1_input;
    private TextView sdkview_findpwd_step2_line3_vcode_getcode;

    private EditText sdkview_findpwd_step2_line3_vcode_input;
    private ImageView sdkview_findpwd_step2_line2_eye;
    private EditText sdkview_findpwd_step2_line2_input_pwd;
    private Button sdkview_findpwd_step2_submit;
    /**
     * Decides which transformation the next eye click applies; starting true means the first click
     * masks the password and shows the closed-eye icon.
     */
    private boolean isShowPhonePwd = true;

    // 切换界面需要
    private LoginContent loginMain;

    /**
     * Only stores references; views are looked up later in onCreate, so nothing here may touch
     * them.
     */
    public LoginByForgetPwd(Activity act, String baseTag, LoginContent ucView) {
        super(act, baseTag);
        loginMain = ucView;
    }

    @Override
    protected View getParent() {
        // The layout is resolved by its resource name at runtime, so that name must exist in the
        // host app's resources.
        return inflate(CommonUtil.getResourcesID("aiyoures_login_findpwd", "layout", getActivity()));
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initViews();
        // Created after the views; onResume uses it, so onCreate must have run before the first
        // onResume.
        requestManager = new RequsetManager(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the forgetpwd action on every resume, not only the first time the screen is
        // shown.
        requestManager.submitSdkAction("forgetpwd");
    }

    /**
     * Looks a view id up by its string name, matching how the layout itself is resolved.
     */
    private int getIdByName(String idStr) {
        return CommonUtil.getResourcesID(idStr, "id", getActivity());
    }

    private void initViews() {
        sdkview_findpwd_back = (ImageView) findViewById(getIdByName("sdkview_findpwd_back"));
        sdkview_findpwd_step1 = findViewById(getIdByName("sdkview_findpwd_step1"));
        sdkview_findpwd_step1_input = (EditText) findViewById(getIdByName("sdkview_findpwd_step1_input"));
        sdkview_findpwd_step1_input_clear =
                (ImageView) findViewById(getIdByName("sdkview_findpwd_step1_input_clear"));
        sdkview_findpwd_step1_next = (Button) findViewById(getIdByName("sdkview_findpwd_step1_next"));
        sdkview_findpwd_sdkversion = (TextView) findViewById(getIdByName("sdkview_findpwd_sdkversion"));
        sdkview_findpwd_step2 = findViewById(getIdByName("sdkview_findpwd_step2"));
        sdkview_findpwd_step2_line1_input =
                (TextView) findViewById(getIdByName("sdkview_findpwd_step2_line1_input"));
        sdkview_findpwd_step2_line3_vcode_getcode =
                (TextView) findViewById(getIdByName("sdkview_findpwd_step2_line3_vcode_getcode"));
        sdkview_findpwd_step2_line3_vcode_input =
                (EditText) findViewById(getIdByName("sdkview_findpwd_step2_line3_vcode_input"));
        sdkview_findpwd_step2_line2_eye =
                (ImageView) findViewById(getIdByName("sdkview_findpwd_step2_line2_eye"));
        sdkview_findpwd_step2_line2_input_pwd =
                (EditText) findViewById(getIdByName("sdkview_findpwd_step2_line2_input_pwd"));
        sdkview_findpwd_step2_submit =
                (Button) findViewById(getIdByName("sdkview_findpwd_step2_submit"));

        // The clear icon is shown only while the name input has focus and hidden as soon as focus
        // leaves.
        sdkview_findpwd_step1_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    sdkview_findpwd_step1_input_clear.setVisibility(View.VISIBLE);
                } else {
                    sdkview_findpwd_step1_input_clear.setVisibility(View.GONE);
                }
            }
        });

        // The null guard keeps a single countdown even if initViews runs again; 60 is passed as
        // its length.
        if (countDown == null) {
            countDown = new CountDownView(sdkview_findpwd_step2_line3_vcode_getcode, 60, getActivity());
        }
        sdkview_findpwd_sdkversion.setText("SDK版本：5.4.1");
        // Each initialisation starts at step one with step two hidden.
        sdkview_findpwd_step1.setVisibility(View.VISIBLE);
        sdkview_findpwd_step2.setVisibility(View.GONE);

        // The listeners are inner classes, so they read uname, mobile and the flag at click time
        // rather than at setup.
        sdkview_findpwd_back.setOnClickListener(new BindBackListener());
        sdkview_findpwd_step1_next.setOnClickListener(new Step1Listener());
        sdkview_findpwd_step1_input_clear.setOnClickListener(new PhoneClearLisener());
        sdkview_findpwd_step2_line3_vcode_getcode.setOnClickListener(new Step2GetVcodeListener());
        sdkview_findpwd_step2_line2_eye.setOnClickListener(new Step2ShowWEyeListener());
        sdkview_findpwd_step2_submit.setOnClickListener(new Step2SubmmitListener());
    }

    /**
     * 根据用户名获取绑定信息
     *
     * @param uname
     */
    private void requestBindInfo(final String uname) {
        // An empty name shows a toast and sends no request, leaving the previously stored uname
        // untouched.
        if (TextUtils.isEmpty(uname)) {
            showToast("用户名不能为空");
            return;
        }
        this.uname = uname;
        // Three nested callbacks: the raw HTTP reply, then handleRepContent, then
        // handleBindInfoByName, which yields a Bundle; a failure at any stage only shows its
        // message and leaves step one visible.
        requestManager.requestBindInfo(uname, new HttpCallBack() {

            @Override
            public void onSuccess(String content) {
                loginMain.getResponse().handleRepContent(content, new HttpCallBack() {

                            @Override
                            public void onSuccess(String content) {

                                loginMain.getResponse().handleBindInfoByName(content,
                                        new ResultCallback2() {

                                            @Override
                                            public void onSuccess(final Bundle bundle) {
                                                // The view switch is posted to the UI thread because
                                                // the Bundle callback is not assumed to arrive on
                                                // it.
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mobile = bundle.getString("mobile");
                                                        sdkview_findpwd_step1.setVisibility(View.GONE);
                                                        sdkview_findpwd_step2.setVisibility(View.VISIBLE);

                                                        // The masked text keeps the first three and last
                                                        // three characters around five stars, so 13812345678
                                                        // becomes 138*****678.
                                                        String mobileview1 = mobile;
                                                        String mobileview2 = mobile;
                                                        mobileview1 = mobileview1.substring(0, 3);
                                                        mobileview2 = mobileview2.substring(mobile.length() - 3);
                                                        sdkview_findpwd_step2_line1_input.setText(
                                                                mobileview1 + "*****"
                                                                        + mobileview2);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onFail(String message) {
                                                showToast(message);
                                            }
                                        });
                            }

                            @Override
                            public void onFail(int errorCode, String message) {
                                showToast(message);
                            }
                        }
                );

            }

            @Override
            public void onFail(int code, String errorMsg) {
                showToast(errorMsg);
            }
        });

    }

    private void submmitChangePwd(String mobile, String uname, String password, String code) {
        // Checks run in order and stop at the first failure: missing mobile or password, missing
        // code, mobile length outside 6 to 12, then password length outside 6 to 20; a
        // five-character password with everything else valid fails at the fourth check.
        if ((TextUtils.isEmpty(mobile)) || (TextUtils.isEmpty(password))) {
            showToast(CommonUtil.getStringByName("aiyoures_tips_login_no_name_or_pwd", getActivity()));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast(CommonUtil.getStringByName("aiyoures_bind_phone_tips", getActivity()));
            return;
        }
        if ((mobile.length() < 6) || (mobile.length() > 12)) {
            showToast(CommonUtil.getStringByName("aiyoures_tips_name_limit", getActivity()));
            return;
        }
        if ((password.length() < 6) || (password.length() > 20)) {
            showToast(CommonUtil.getStringByName("aiyoures_tips_pwd_limit", getActivity()));
            return;
        }


        // Reached only when every check passes; uname from step one is sent with the new password
        // and code.
        requestManager.requestFindPwd(mobile, uname, password, code, new HttpCallBack() {

            @Override
            public void onSuccess(String reply) {
                loginMain.getResponse().handleRepContent(reply, new HttpCallBack() {

                            @Override
                            public void onSuccess(String content) {
                                // On success the user is sent back to the account login view
                                // before the success toast is shown.
                                loginMain.switchToAccount();
                                showToast("找回密码成功，请您重新登录");
                            }

                            @Override
                            public void onFail(int errorCode, String message) {
                                showToast(message);
                            }
                        }
                );
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                showToast(errorMsg);
            }
        }, true);
    }

    class Step2ShowWEyeListener implements View.OnClickListener {

        public void onClick(View v) {
            String value = sdkview_findpwd_step2_line2_input_pwd.getText().toString();
            // Each click swaps between PasswordTransformationMethod with the closed-eye icon and
            // HideReturnsTransformationMethod with the open-eye icon, then flips the flag so the
            // next click does the opposite.
            if (isShowPhonePwd) {
                sdkview_findpwd_step2_line2_input_pwd
                        .setTransformationMethod(PasswordTransformationMethod.getInstance());
                sdkview_findpwd_step2_line2_eye.setImageResource(
                        LoginByForgetPwd.this
                                .getResourcesID("aiyoures_login_icon_eye_close", "drawable"));
            } else {
                sdkview_findpwd_step2_line2_input_pwd
                        .setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                sdkview_findpwd_step2_line2_eye.setImageResource(
                        LoginByForgetPwd.this
                                .getResourcesID("aiyoures_login_icon_eye_open", "drawable"));
            }
            isShowPhonePwd = !isShowPhonePwd;
        }
    }

    class PhoneClearLisener implements View.OnClickListener {

        public void onClick(View v) {
            // Clears only the step-one input; the stored uname and mobile keep their values.
            sdkview_findpwd_step1_input.setText("");
        }

    }

    class Step2SubmmitListener implements View.OnClickListener {

        public void onClick(View v) {
            // Repeated taps that isQuickClick flags are ignored, so one click sends at most one
            // request.
            if (isQuickClick()) {
                return;
            }
            // Both inputs are trimmed first, so leading or trailing spaces do not count towards
            // the length limits.
            String regPwd = sdkview_findpwd_step2_line2_input_pwd.getText().toString().trim();
            String vCode = sdkview_findpwd_step2_line3_vcode_input.getText().toString().trim();

            // mobile and uname come from the step-one lookup, not from anything typed in step two.
            submmitChangePwd(mobile, uname, regPwd, vCode);
        }

    }

    class Step2GetVcodeListener implements View.OnClickListener {

        public void onClick(View view) {
            if (isQuickClick()) {
                return;
            }

            // An empty mobile means no lookup has succeeded yet, so a toast asks for the phone and
            // no code is requested.
            if (TextUtils.isEmpty(mobile)) {
                showToast(CommonUtil.getStringByName("aiyoures_login_input_phone", getActivity()));
            } else {
                CommonUtil.hideSystemKeyBoard(getActivity(), view);
                // The countdown starts before the request is sent, which is why each failure path
                // below stops it again.
                countDown.startCountDown();
                // The request type sent with the mobile when asking for a code in this flow.
                String type = "findpwd";
                requestManager.requestGetVcode(mobile, type, new HttpCallBack() {

                    @Override
                    public void onSuccess(String reply) {

                        // Logs the raw reply before it is parsed, whichever way the handler then
                        // goes.
                        SLogUtil.i("content:" + reply);
                        loginMain.getResponse().handleRepContent(reply, new HttpCallBack() {

                                    @Override
                                    public void onSuccess(String content) {
                                        // Only a reply that handleRepContent accepts produces the
                                        // code-sent toast; the countdown keeps running.
                                        showToast(CommonUtil.getStringByName("aiyoures_common_toast_vcode_sent",
                                                        getActivity()));
                                    }

                                    @Override
                                    public void onFail(int errorCode, String message) {
                                        showToast(message);
                                        countDown.stopCountDown();
                                    }
                                }
                        );

                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        showToast(errorMsg);
                        countDown.stopCountDown();
                    }

                }, true);

            }

        }
    }

    class BindBackListener implements View.OnClickListener {

        public void onClick(View v) {
            // From step two, back clears the masked mobile, the password and the code inputs and
            // shows step one again; uname and mobile keep their values until the next successful
            // lookup.
            if (sdkview_findpwd_step2.getVisibility() == View.VISIBLE) {
                sdkview_findpwd_step2.setVisibility(View.GONE);
                sdkview_findpwd_step2_line1_input.setText("");
                sdkview_findpwd_step2_line2_input_pwd.setText("");
                sdkview_findpwd_step2_line3_vcode_input.setText("");
                sdkview_findpwd_step1.setVisibility(View.VISIBLE);
            } else {// view2 不可见
                // From step one, back leaves password recovery entirely for the account view.
                loginMain.switchToAccount();
            }
        }

    }

    class Step1Listener implements View.OnClickListener {

        public void onClick(View v) {
            if (isQuickClick()) {
                return;
            }
            // 获取输入框的输入信息uname
            String regName = sdkview_findpwd_step1_input.getText().toString().trim();
            // The trimmed name goes to requestBindInfo, which does the empty check and the lookup.
            requestBindInfo(regName);
        }

    }
}
