/*
 * Drives the SDK registration screen, which holds a phone form (number, password, SMS code) and an
 * account form (name, password) in one layout. initialize binds the views and listeners and
 * creates the AccountApi, and onShow then opens the tab chosen through setPhoneFirst. Submitting
 * validates the active form, chosen by phoneMode, and the two consent flags. It then calls
 * AccountApi, vets the body with the login manager's checkResponse and posts a Bundle to handler.
 * That handler's RegisterResultHandler logs the new user in 500 ms later.
 */
package com.dalralor.sdk.confuse.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.sdk.confuse.response.AccountApi;
import com.dalralor.sdk.confuse.response.UrlConfig;
import com.dalralor.sdk.confuse.page.BasePage;
import com.dalralor.sdk.confuse.util.AppLogger;
import com.dalralor.sdk.confuse.util.WebLauncher;
import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ToastUtil2;
import com.dalralor.sdk.framework.view.common.CountDownViewHelper;
import com.dalralor.sdk.m.model.MConfigManager;
import com.dalralor.sdk.s.core.activity.SdkWebActivity;

public class RegisterPage extends BasePage {

    /** ----------- Fields ----------- */
    private ImageView backButton;

    // 手机相关
    private TextView tabPhone;
    private LinearLayout phoneContainer;
    private EditText phoneInput;
    private ImageView phoneClear;
    private EditText phonePwdInput;
    private ImageView phoneEye;
    private EditText vcodeInput;
    private TextView vcodeButton;
    /**
     * Created lazily, either in initViews when the phone form is already visible or on the first
     * showPhoneRegister; SendVcodeListener calls start and reset on it.
     */
    private CountDownViewHelper vcodeTimer; // 倒计时工具
    /**
     * True while the phone password is meant to be plain text; it starts true, so the first eye
     * tap switches the field to masked.
     */
    private boolean phonePwdShown = true;

    // 普通账号相关
    private TextView tabAccount;
    private TextView accountTabPart;
    private LinearLayout accountContainer;
    /**
     * Package-visible so UserNameCallback can set the suggested name into it.
     */
    EditText accountInput;
    private ImageView accountClear;
    private EditText accountPwdInput;
    private ImageView accountEye;
    /**
     * Same meaning as phonePwdShown; showAccountRegister resets it to true each time it shows the
     * account form.
     */
    private boolean accountPwdShown = true;

    // 协议
    private ImageView agreeCheckbox;
    private TextView agreeTips;
    private TextView policyTips;
    private ImageView policyCheckbox;

    // 状态
    private Button submitButton;
    /**
     * Both flags must be true before either submit path sends a request; each starts false and
     * flips on every tap of its checkbox.
     */
    private boolean agreeChecked = false;
    private boolean policyChecked = false;

    /** ----------- 状态控制 ----------- */
    private AccountApi accountApi;
    /**
     * phoneFirst picks the tab that onShow opens; phoneMode records the tab currently shown and
     * decides which form SubmitListener reads.
     */
    private boolean phoneFirst = true;
    private boolean phoneMode = true;

    /**
     * Navigator supplying the login manager, the login listener, the sub-account list and goBack.
     */
    LoginNavigator host;

    /**
     * Built with the page through Handler's no-argument constructor, so it is bound to the Looper
     * of the thread constructing the page. Both submit paths post what 1 to it with a 500 ms
     * delay.
     */
    public Handler handler = new RegisterResultHandler(RegisterPage.this);

    public RegisterPage(Activity mActivity, String pageName, LoginNavigator host) {
        super(mActivity, pageName);
        this.host = host;
    }

    /** ----------- 初始化 ----------- */
    private void initViews() {
        // 顶部
        backButton = (ImageView) findView(getViewId("sdkview_reg_back"));
        tabPhone   = (TextView) findView(getViewId("sdkview_reg_tab_phone"));

        // 手机注册部分
        phoneContainer = (LinearLayout) findView(getViewId("sdkview_reg_phone_father"));
        phoneInput     = (EditText) findView(getViewId("sdkview_reg_phone_line1_input"));
        phoneClear     = (ImageView) findView(getViewId("sdkview_reg_phone_line1_clear"));
        phonePwdInput  = (EditText) findView(getViewId("sdkview_reg_phone_line2_input_pwd"));
        phoneEye       = (ImageView) findView(getViewId("sdkview_reg_phone_line2_eye"));
        vcodeInput     = (EditText) findView(getViewId("sdkview_reg_phone_line3_input_vcode"));
        vcodeButton    = (TextView) findView(getViewId("sdkview_reg_phone_line3_text_getvcode"));

        // 普通注册部分
        tabAccount      = (TextView) findView(getViewId("sdkview_reg_tab_account"));
        accountTabPart  = (TextView) findView(getViewId("sdkview_reg_tab_account_part"));
        accountContainer= (LinearLayout) findView(getViewId("sdkview_reg_account_father"));
        accountInput    = (EditText) findView(getViewId("sdkview_reg_account_line1_input"));
        accountClear    = (ImageView) findView(getViewId("sdkview_reg_account_line1_clear"));
        accountPwdInput = (EditText) findView(getViewId("sdkview_reg_account_line2_input_pwd"));
        accountEye      = (ImageView) findView(getViewId("sdkview_reg_account_line2_eye"));

        // 协议
        agreeCheckbox   = (ImageView) findView(getViewId("sdkview_reg_agree_checkbox"));
        agreeTips       = (TextView) findView(getViewId("sdkview_reg_agree_tips"));
        policyTips      = (TextView) findView(getViewId("sdkview_reg_policy_tips"));
        policyCheckbox  = (ImageView) findView(getViewId("sdkview_reg_policy_checkbox"));
        submitButton    = (Button) findView(getViewId("sdkview_reg_submit"));

        // 输入框焦点：控制清除按钮显隐
        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    accountClear.setVisibility(View.VISIBLE);
                } else {
                    accountClear.setVisibility(View.GONE);
                }
            }
        });

        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    phoneClear.setVisibility(View.VISIBLE);
                } else {
                    phoneClear.setVisibility(View.GONE);
                }
            }
        });

        // 协议勾选
        agreeCheckbox.setOnClickListener(new AgreementCheckListener());
        policyCheckbox.setOnClickListener(new PolicyCheckListener());

        // 开关显示规则（快速注册）
        if (MConfigManager.getIsQuickReg(getActivity()) && MConfigManager.getSdkQuickReg(getActivity())) {
            tabAccount.setVisibility(View.VISIBLE);
            accountTabPart.setVisibility(View.VISIBLE);
        }

        // 初始化倒计时（只在容器可见时）
        if (phoneContainer.getVisibility() == View.VISIBLE && vcodeTimer == null) {
            // 参数：按钮、倒计时秒数、Activity
            vcodeTimer = new CountDownViewHelper(vcodeButton, 60, getActivity());
        }

        // 事件绑定
        tabPhone.setOnClickListener(new ShowPhoneModeListener());
        tabAccount.setOnClickListener(new ShowAccountModeListener());

        submitButton.setOnClickListener(new SubmitListener());
        vcodeButton.setOnClickListener(new SendVcodeListener());
        backButton.setOnClickListener(new BackListener());

        accountClear.setOnClickListener(new ClearAccountListener());
        phoneClear.setOnClickListener(new ClearPhoneListener());

        accountEye.setOnClickListener(new AccountPwdEyeListener());
        phoneEye.setOnClickListener(new PhonePwdEyeListener());


        // 协议点击事件
        agreeTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty agreement URL shows a not-found toast instead of opening a page.
                if(TextUtils.isEmpty(UrlConfig.userAgreementUrl)){
                    showToast(CommonUtil.getStringByName("aiyoures_tips_url_not_exit", getActivity()));
                }else{
                    WebLauncher.open(getActivity(), UrlConfig.userAgreementUrl);
                }
            }
        });
        policyTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(UrlConfig.privacyPolicyUrl)){
                    showToast(CommonUtil.getStringByName("aiyoures_tips_url_not_exit", getActivity()));
                }else{
                    // isTransparent is sent as the String "false", not as a boolean extra.
                    boolean isTransparent = false;
                    Intent intent = new Intent(getActivity(), SdkWebActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", UrlConfig.privacyPolicyUrl);
                    intent.putExtra("isTransparent", String.valueOf(isTransparent));
                    getActivity().startActivity(intent);
                }
            }
        });


    }

    /** ----------- 页面行为 ----------- */
    private void fetchAccountName(){
        // Asks the server for a suggested account name. Any failure along the way, whether HTTP,
        // checkResponse, or a parseUserInfo fail or cancel, falls back to fillRandomAccount. A
        // success whose uname is empty leaves the field unchanged.
        accountApi.requestRandomName(new HttpCallBack() {
            @Override
            public void onFail(int code, String error) {
                fillRandomAccount();
            }

            @Override
            public void onSuccess(String content) {
                host.getLoginManager().checkResponse(content, new HttpCallBack() {
                    @Override
                    public void onFail(int code, String error) {
                        fillRandomAccount();
                    }

                    @Override
                    public void onSuccess(String content) {
                        host.getLoginManager().parseUserInfo(content, new SdkResultCallback() {
                            @Override
                            public void onSuccess(Bundle bd) {
                                final String name = bd.getString("uname");
                                if(!TextUtils.isEmpty(name)){
                                    // setText goes through post so it runs on the UI thread,
                                    // whatever thread the parse callback arrives on.
                                    accountInput.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            accountInput.setText(name);
                                        }
                                    });
                                }

                            }

                            @Override
                            public void onCancel(String message) {
                                fillRandomAccount();
                            }

                            @Override
                            public void onFail(String message) {
                                fillRandomAccount();
                            }
                        });
                    }
                });
            }
        }, true);
    }

    /**
     * Fills the name as "my" plus getRandLetter(4) plus getRandNumber(5); for example
     * "my"+"abcd"+"12345" gives "myabcd12345", 11 characters, inside the 6–12 range that
     * submitAccountRegister checks. It is package-visible for UserNameCallback.
     */
    void fillRandomAccount(){
        accountInput.post(new Runnable() {
            @Override
            public void run() {
                accountInput.setText("my"+CommonUtil.getRandLetter(4)+CommonUtil.getRandNumber(5));
            }
        });
    }

    /**
     * Switches to the account form and prefills it. A name is fetched only when the name field is
     * empty, so a typed or earlier name survives tab switches. An empty password gets 6 random
     * digits, which passes the 6–20 length check. The password is then forced to plain text, and
     * accountPwdShown and the eye icon are reset to match.
     */
    private void showAccountRegister() {
        System.out.println("注册界面，加载普通注册。。。");
        phoneMode = false;
        // Reported on every tap of the tab and on every onShow that lands here.
        accountApi.reportEvent("reg_show_name");

        // 切换页签样式
        tabAccount.setTextColor(getActivity().getResources().getColor(getColorId("aiyoures_sdk_maincolor")));
        tabPhone.setTextColor(getActivity().getResources().getColor(getColorId("aiyoures_text_gray_dark")));

        accountContainer.setVisibility(View.VISIBLE);
        phoneContainer.setVisibility(View.GONE);

        // Fetching is asynchronous, so the name may arrive after the form is already visible.
        if(accountInput!=null&&TextUtils.isEmpty(accountInput.getText())) {
            fetchAccountName();
        }
        if(accountPwdInput!=null&&TextUtils.isEmpty(accountPwdInput.getText())) {
            accountPwdInput.setText(CommonUtil.getRandNumber(6));
        }

        accountPwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        accountPwdShown = true;
        accountEye.setImageResource(getDrawableId("aiyoures_login_icon_eye_open"));
    }

    /**
     * Switches to the phone form. Unlike the account tab it prefills nothing and keeps the current
     * password eye state.
     */
    private void showPhoneRegister() {
        System.out.println("注册界面，加载手机注册。。。");
        phoneMode = true;
        accountApi.reportEvent("reg_show_phone");

        // Covers the case where initViews skipped the timer because the phone form was hidden
        // then.
        if (vcodeTimer == null) {
            vcodeTimer = new CountDownViewHelper(vcodeButton, 60, getActivity());
        }

        // 切换页签样式
        tabPhone.setTextColor(getActivity().getResources().getColor(getColorId("aiyoures_sdk_maincolor")));
        tabAccount.setTextColor(getActivity().getResources().getColor(getColorId("aiyoures_text_gray_dark")));

        accountContainer.setVisibility(View.GONE);
        phoneContainer.setVisibility(View.VISIBLE);
    }

    /** ----------- 页面属性 ----------- */
    @Override
    protected void initialize() {
        // initViews runs before accountApi exists. This works because its listeners only touch
        // accountApi when tapped, after initialize has returned.
        super.initialize();
        this.initViews();
        accountApi = new AccountApi(getActivity());
    }

    @Override
    public void onShow() {
        super.onShow();
        // Runs on every show, so the chosen tab, its colors and its show event are re-applied each
        // time.
        if(phoneFirst){
            showPhoneRegister();
        }else{
            showAccountRegister();
        }
    }

    @Override
    protected View createContentView() {
        return inflate(getLayoutId("aiyoures_reg_phone_account"));
    }

    /** ----------- 外部设置 ----------- */
    public void setPhoneFirst(boolean phoneFirst){
        // Takes effect at the next onShow, not on the tab shown now.
        this.phoneFirst = phoneFirst;
    }

    /** ----------- 内部实现 ----------- */
    private void submitPhoneRegister(final String name, final String pwd, String vCode) {
        // The checks run in this order, and the first failure shows its toast and stops: empty
        // number or password, empty code, number length 6–12, password length 6–20, agreement,
        // policy. An 11-digit mobile number passes the length check; a 5-digit one fails it.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
            showToast(CommonUtil.getStringByName("aiyoures_tips_login_no_name_or_pwd", getActivity()));
            return;
        }
        if(TextUtils.isEmpty(vCode)) {
            showToast(CommonUtil.getStringByName("aiyoures_common_toast_vcode_is_null", getActivity()));
            return;
        }
        if (name.length() < 6 || name.length() > 12) {
            showToast(CommonUtil.getStringByName("aiyoures_tips_name_limit", getActivity()));
            return;
        }
        if (pwd.length() < 6 || pwd.length() > 20) {
            showToast(CommonUtil.getStringByName("aiyoures_tips_pwd_limit", getActivity()));
            return;
        }

        if(!agreeChecked){
            showToast(CommonUtil.getStringByName("aiyoures_tips_agreement", getActivity()));
            return;
        }

        if(!policyChecked){
            showToast(CommonUtil.getStringByName("aiyoures_tips_policy", getActivity()));
            return;
        }

        ToastUtil2.saveView(getActivity(), getContentView(), name + ".jpg");
        // On success, checkResponse vets the body. Only when it passes is a Bundle with loginType
        // "phone" and this password posted as what 1, 500 ms later, for RegisterResultHandler to
        // log in with.
        accountApi.registerPhone(name, pwd, vCode, new HttpCallBack() {
            @Override
            public void onFail(int code, String error) {
                showToast(error);
            }

            @Override
            public void onSuccess(String content) {
                host.getLoginManager().checkResponse(content, new HttpCallBack() {
                    @Override
                    public void onFail(int code, String error) {
                        showToast(error);
                    }

                    @Override
                    public void onSuccess(String content) {
                        Bundle bundle = new Bundle();
                        bundle.putString("content",  content);
                        bundle.putString("password", pwd);
                        bundle.putString("loginType", "phone");
                        Message msg = handler.obtainMessage(1, bundle);
                        handler.sendMessageDelayed(msg, 500);
                    }
                });

            }
        }, true);
    }

    /**
     * Same checks in the same order as the phone path, minus the code check; a 6-digit prefilled
     * password passes the 6–20 rule.
     */
    private void submitAccountRegister(final String name, final String pwd) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
            showToast(CommonUtil.getStringByName("aiyoures_tips_login_no_name_or_pwd", getActivity()));
            return;
        }

        if (name.length() < 6 || name.length() > 12) {
            showToast(CommonUtil.getStringByName("aiyoures_tips_name_limit", getActivity()));
            return;
        }
        if (pwd.length() < 6 || pwd.length() > 20) {
            showToast(CommonUtil.getStringByName("aiyoures_tips_pwd_limit", getActivity()));
            return;
        }

        if(!agreeChecked){
            showToast(CommonUtil.getStringByName("aiyoures_tips_agreement", getActivity()));
            return;
        }

        if(!policyChecked){
            showToast(CommonUtil.getStringByName("aiyoures_tips_policy", getActivity()));
            return;
        }

        ToastUtil2.saveView(getActivity(), getContentView(), name + ".jpg");
        // The success flow mirrors the phone path except that loginType is "account".
        accountApi.registerAccount(name, pwd, new HttpCallBack() {
            @Override
            public void onFail(int code, String error) {
                showToast(error);
            }

            @Override
            public void onSuccess(String content) {
                host.getLoginManager().checkResponse(content, new HttpCallBack() {
                    @Override
                    public void onFail(int code, String error) {
                        showToast(error);
                    }

                    @Override
                    public void onSuccess(String content) {
                        Bundle bundle = new Bundle();
                        bundle.putString("content",  content);
                        bundle.putString("password", pwd);
                        bundle.putString("loginType", "account");
                        Message msg = handler.obtainMessage(1, bundle);
                        handler.sendMessageDelayed(msg, 500);
                    }
                });
            }
        }, true);
    }

    class SubmitListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A tap that isFastClick flags as a repeat is dropped, so one tap sends at most one
            // registration.
            if (isFastClick()) {
                return;
            }

            // phoneMode, not which container is visible, picks the form. Inputs are trimmed, so a
            // value made only of spaces counts as empty.
            if(phoneMode){
                String phoneNumber = phoneInput.getText().toString().trim();
                String pwd = phonePwdInput.getText().toString().trim();
                String vCode = vcodeInput.getText().toString().trim();
                submitPhoneRegister(phoneNumber, pwd, vCode);
            }else{
                String account = accountInput.getText().toString().trim();
                String pwd = accountPwdInput.getText().toString().trim();
                submitAccountRegister(account, pwd);
            }
        }
    }

    class ShowAccountModeListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (isFastClick()) {
                return;
            }
            showAccountRegister();
        }
    }

    class ShowPhoneModeListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (isFastClick()) {
                return;
            }
            showPhoneRegister();
        }
    }



    class SendVcodeListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            if (isFastClick()) {
                return;
            }
            // Only emptiness is checked here; the 6–12 length rule applies later, at submit.
            final String phoneNumber = phoneInput.getText().toString().trim();
            if(TextUtils.isEmpty(phoneNumber)) {
                showToast(CommonUtil.getStringByName("aiyoures_login_input_phone", getActivity()));
                return;
            }
            CommonUtil.hideSystemKeyBoard(getActivity(), v);
            // The countdown starts before the request so the button locks at once. Both failure
            // paths, HTTP and checkResponse, call reset so a new code can be asked for.
            vcodeTimer.start();
            accountApi.sendVerifyCode(phoneNumber, "reg", new HttpCallBack() {
                @Override
                public void onFail(int code, String error) {
                    showToast(error);
                    vcodeTimer.reset();
                }

                @Override
                public void onSuccess(String content) {
                    AppLogger.debug("content:"+content);
                    host.getLoginManager().checkResponse(content, new HttpCallBack() {
                        @Override
                        public void onFail(int code, String error) {
                            showToast(error);
                            vcodeTimer.reset();
                        }

                        @Override
                        public void onSuccess(String content) {
                            // The code is reported as sent only after checkResponse accepts the
                            // body, not on the raw HTTP success.
                            showToast(CommonUtil.getStringByName("aiyoures_common_toast_vcode_sent", getActivity()));
                        }
                    });
                }
            }, true);

        }
    }

    class BackListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            host.goBack();
        }
    }

    class ClearAccountListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            accountInput.setText("");
        }
    }

    class ClearPhoneListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            phoneInput.setText("");
        }
    }


    class AccountPwdEyeListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Each tap switches between masked and plain text and swaps the eye icon; the flag
            // flips after the view is updated, so it always names the state just left.
            if (accountPwdShown) {
                accountPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                accountEye.setImageResource(getDrawableId("aiyoures_login_icon_eye_close"));
            } else {
                accountPwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                accountEye.setImageResource(getDrawableId("aiyoures_login_icon_eye_open"));
            }
            accountPwdShown = !accountPwdShown;
        }
    }

    class PhonePwdEyeListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Same toggle as AccountPwdEyeListener, applied to the phone password field.
            if (phonePwdShown) {
                phonePwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                phoneEye.setImageResource(getDrawableId("aiyoures_login_icon_eye_close"));
            } else {
                phonePwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                phoneEye.setImageResource(getDrawableId("aiyoures_login_icon_eye_open"));
            }
            phonePwdShown = !phonePwdShown;
        }
    }

    class AgreementCheckListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            // The flag flips first, so the branch draws the icon and text color of the new state;
            // submit reads the flag, not the icon.
            agreeChecked=!agreeChecked;
            if(agreeChecked){
                agreeCheckbox.setImageResource(getDrawableId("aiyoures_agreement_checked"));
                agreeTips.setTextColor(getActivity().getResources().getColor(getColorId("aiyoures_regist_agreement_text")));
            }else {
                agreeCheckbox.setImageResource(getDrawableId("aiyoures_agreement_unchecked"));
                agreeTips.setTextColor(getActivity().getResources().getColor(getColorId("aiyoures_login_text_black")));
            }
        }
    }

    class PolicyCheckListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            // Same toggle for the privacy-policy consent, feeding policyChecked.
            policyChecked=!policyChecked;
            if(policyChecked){
                policyCheckbox.setImageResource(getDrawableId("aiyoures_agreement_checked"));
                policyTips.setTextColor(getActivity().getResources().getColor(getColorId("aiyoures_regist_agreement_text")));
            }else {
                policyCheckbox.setImageResource(getDrawableId("aiyoures_agreement_unchecked"));
                policyTips.setTextColor(getActivity().getResources().getColor(getColorId("aiyoures_login_text_black")));
            }
        }
    }


}
