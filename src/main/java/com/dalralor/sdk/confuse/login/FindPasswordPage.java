/*
 * Runs a two-step password reset. Step one takes an account name and queries it through
 * AccountApi. On success it reads the bound mobile from the parsed reply and switches to step two,
 * showing that number masked. Step two sends a verification code to that mobile while a countdown
 * runs on the send-code text, then submits the new password with the code; success returns to the
 * login page. accountName and mobileNumber carry state between the steps: the lookup sets them and
 * the send-code and submit handlers read them, so those handlers need a successful lookup first.
 * The back button leaves step two by clearing its fields, or leaves the page from step one.
 */
package com.dalralor.sdk.confuse.login;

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

import com.dalralor.sdk.confuse.log.AppLogger;
import com.dalralor.sdk.confuse.page.BasePage;
import com.dalralor.sdk.confuse.response.AccountApi;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.view.common.CountDownViewHelper;

public class FindPasswordPage extends BasePage {
    private ImageView backButton, clearPhoneIcon, pwdEyeIcon;
    private View stepOneLayout, stepTwoLayout;
    private EditText phoneInput, newPwdInput, codeInput;
    private Button nextButton, submitButton;
    private TextView versionText, maskedPhoneText, sendCodeText;
    private LoginNavigator presenter;
    private AccountApi accountApi;
    /**
     * Starts true, so the first toggle tap applies PasswordTransformationMethod and the closed-eye
     * icon, and the second reveals the text.
     */
    private boolean passwordVisible = true;
    /**
     * Bound mobile from the last successful lookup; both send-code and submit read it.
     */
    private String mobileNumber;
    /**
     * Account name typed in step one, set before the lookup request is sent.
     */
    private String accountName;
    private CountDownViewHelper countdown;

    private void bindViews() {

        backButton = (ImageView) findView(getResId("sdkview_findpwd_back"));
        stepOneLayout = (View) findView(getResId("sdkview_findpwd_step1"));
        phoneInput = (EditText) findView(getResId("sdkview_findpwd_step1_input"));
        clearPhoneIcon = (ImageView) findView(getResId("sdkview_findpwd_step1_input_clear"));
        nextButton = (Button) findView(getResId("sdkview_findpwd_step1_next"));
        versionText = (TextView) findView(getResId("sdkview_findpwd_sdkversion"));
        stepTwoLayout = (View) findView(getResId("sdkview_findpwd_step2"));
        maskedPhoneText = (TextView) findView(getResId("sdkview_findpwd_step2_line1_input"));
        sendCodeText = (TextView) findView(getResId("sdkview_findpwd_step2_line3_vcode_getcode"));
        codeInput = (EditText) findView(getResId("sdkview_findpwd_step2_line3_vcode_input"));
        pwdEyeIcon = (ImageView) findView(getResId("sdkview_findpwd_step2_line2_eye"));
        newPwdInput = (EditText) findView(getResId("sdkview_findpwd_step2_line2_input_pwd"));
        submitButton = (Button) findView(getResId("sdkview_findpwd_step2_submit"));

        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    clearPhoneIcon.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneIcon.setVisibility(View.GONE);
                }
            }
        });

        // Created only once, so repeated bindViews calls keep a single helper bound to
        // sendCodeText.
        if (countdown == null) {
            countdown = new CountDownViewHelper(sendCodeText, 60, getActivity());
        }

        versionText.setText("SDK版本：5.4.1");
        // The page opens on step one, with step two hidden.
        stepOneLayout.setVisibility(View.VISIBLE);
        stepTwoLayout.setVisibility(View.GONE);

        backButton.setOnClickListener(new BackStepListener());
        nextButton.setOnClickListener(new NextStepListener());
        clearPhoneIcon.setOnClickListener(new ClearPhoneListener());
        sendCodeText.setOnClickListener(new SendCodeListener());
        pwdEyeIcon.setOnClickListener(new PasswordToggleListener());
        submitButton.setOnClickListener(new SubmitResetListener());
    }

    @Override
    protected View createContentView() {
        return inflate(CommonUtil.getResourcesID("aiyoures_login_findpwd", "layout", getActivity()));
    }

    @Override
    protected void initialize() {
        super.initialize();
        bindViews();
        accountApi = new AccountApi(getActivity());

    }

    @Override
    public void onShow() {
        super.onShow();
        accountApi.logEvent("forgetpwd");
    }

    public FindPasswordPage(Activity activity, String fragmentName, LoginNavigator listener) {
        super(activity, fragmentName);
        this.presenter = listener;
    }

    class ClearPhoneListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            phoneInput.setText("");
        }
    }

    /**
     * Reads the trimmed password and code and submits them with the mobile and account name saved
     * by the lookup.
     */
    class SubmitResetListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (isFastClick()) {
                return;
            }
            String newPassword = newPwdInput.getText().toString().trim();
            String verifyCode = codeInput.getText().toString().trim();
            submitPasswordReset(mobileNumber, accountName, newPassword, verifyCode);
        }
    }

    /**
     * The checks run in order and stop at the first failure: mobile and password non-empty, code
     * non-empty, mobile length 6 to 12, then password length 6 to 20, all inclusive. E.g. an
     * 11-digit mobile with a 5-character password passes the first three checks and shows the
     * password-limit toast.
     */
    private void submitPasswordReset(String mobileNumber, String username, String newPassword, String verifyCode) {
        if (!TextUtils.isEmpty(mobileNumber) && !TextUtils.isEmpty(newPassword)) {
            if (TextUtils.isEmpty(verifyCode)) {
                showToast(CommonUtil.getStringByName("aiyoures_bind_phone_tips", getActivity()));
            } else if (mobileNumber.length() < 6 || mobileNumber.length() > 12) {
                showToast(CommonUtil.getStringByName("aiyoures_tips_name_limit", getActivity()));
            } else if (newPassword.length() < 6 || newPassword.length() > 20) {
                showToast(CommonUtil.getStringByName("aiyoures_tips_pwd_limit", getActivity()));
            } else {
                // The reply must also pass handleCodeResponse before the reset counts as done; a
                // failure at either level shows the returned text.
                accountApi.resetPassword(mobileNumber, username, newPassword, verifyCode, new com.dalralor.sdk.framework.http.HttpCallBack() {
                    @Override
                    public void onSuccess(String content) {
                        presenter.getParser().handleCodeResponse(content, new com.dalralor.sdk.framework.http.HttpCallBack() {
                            @Override
                            public void onSuccess(String content) {
                                // Navigates back to the login page first, then shows the success
                                // toast.
                                presenter.openLoginPage();
                                showToast("找回密码成功，请您重新登录");
                            }

                            @Override
                            public void onFail(int errorCode, String json) {
                                showToast(json);
                            }
                        });
                    }

                    @Override
                    public void onFail(int errorCode, String json) {
                        showToast(json);
                    }
                }, true);
            }
        } else {
            showToast(CommonUtil.getStringByName("aiyoures_tips_login_no_name_or_pwd", getActivity()));
        }
    }

    class PasswordToggleListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            newPwdInput.getText().toString();
            if (passwordVisible) {
                newPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                pwdEyeIcon.setImageResource(getResourceId("aiyoures_login_icon_eye_close", "drawable"));
            } else {
                newPwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                pwdEyeIcon.setImageResource(getResourceId("aiyoures_login_icon_eye_open", "drawable"));
            }
            passwordVisible = !passwordVisible;

        }
    }

    /**
     * Needs mobileNumber from a successful lookup. The countdown starts before the request, and
     * both failure paths stop it, while on success it keeps running.
     */
    class SendCodeListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (isFastClick()) {
                return;
            }
            if (TextUtils.isEmpty(mobileNumber)) {
                showToast(CommonUtil.getStringByName("aiyoures_login_input_phone", getActivity()));
            } else {
                CommonUtil.hideSystemKeyBoard(getActivity(), view);
                countdown.startCountDown();
                accountApi.sendVerifyCode(mobileNumber, "findpwd", new com.dalralor.sdk.framework.http.HttpCallBack() {
                    @Override
                    public void onSuccess(String content) {
                        AppLogger.debug("content:" + content);
                        presenter.getParser().handleCodeResponse(content, new com.dalralor.sdk.framework.http.HttpCallBack() {
                            @Override
                            public void onSuccess(String content) {
                                showToast(CommonUtil.getStringByName("aiyoures_common_toast_vcode_sent", getActivity()));
                            }

                            @Override
                            public void onFail(int errorCode, String json) {
                                showToast(json);
                                countdown.stopCountDown();
                            }
                        });
                    }

                    @Override
                    public void onFail(int errorCode, String json) {
                        showToast(json);
                        countdown.stopCountDown();
                    }
                }, true);
            }
        }
    }

    /**
     * Looks up a view id by name, with the resource type fixed to id; bindViews uses it for every
     * view.
     */
    private int getResId(String layout) {
        return CommonUtil.getResourcesID(layout, "id", getActivity());
    }

    class NextStepListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (isFastClick()) {
                return;
            }
            // The trimmed text is used as the account name for lookupAccount.
            String account = phoneInput.getText().toString().trim();
            lookupAccount(account);

        }
    }

    /**
     * accountName is stored before the request, so it holds the last name tried even when the
     * lookup fails. A reply must pass handleCodeResponse and then parseBindMobile; only then does
     * the page switch to step two.
     */
    private void lookupAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            showToast("用户名不能为空");
        } else {
            accountName = account;
            accountApi.queryAccount(account, new com.dalralor.sdk.framework.http.HttpCallBack() {
                @Override
                public void onSuccess(String content) {
                    presenter.getParser().handleCodeResponse(content, new com.dalralor.sdk.framework.http.HttpCallBack() {
                        @Override
                        public void onSuccess(String content) {
                            presenter.getParser().parseBindMobile(content, new ResultCallback2() {
                                @Override
                                public void onSuccess(final Bundle data) {
                                    // The view changes are posted with runOnUiThread because they
                                    // run from inside the parse callback.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mobileNumber = data.getString("mobile");
                                            stepOneLayout.setVisibility(View.GONE);
                                            stepTwoLayout.setVisibility(View.VISIBLE);
                                            // Show only the first and last three digits of the bound phone
                                            String head = mobileNumber.substring(0, 3);
                                            // E.g. 12345678901 becomes 123*****901: the first
                                            // three characters, five asterisks, then the last
                                            // three.
                                            String end = mobileNumber.substring(mobileNumber.length() - 3);
                                            maskedPhoneText.setText(head + "*****" + end);
                                        }
                                    });

                                }

                                @Override
                                public void onFail(String error) {
                                    showToast(error);
                                }
                            });
                        }

                        @Override
                        public void onFail(int errorCode, String json) {
                            showToast(json);
                        }
                    });
                }

                @Override
                public void onFail(int errorCode, String json) {
                    showToast(json);
                }
            });
        }
    }

    class BackStepListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Going back from step two clears the masked number, password and code, so a new
            // lookup starts blank; mobileNumber and accountName keep their values until the next
            // lookup. From step one, the page hands back to the login page.
            if (stepTwoLayout.getVisibility() == View.VISIBLE) {
                stepTwoLayout.setVisibility(View.GONE);
                maskedPhoneText.setText("");
                newPwdInput.setText("");
                codeInput.setText("");
                stepOneLayout.setVisibility(View.VISIBLE);
            } else {
                presenter.openLoginPage();
            }
        }
    }
}
