/*
 * Drives the account-and-password login screen. bindViews looks up the views, loads saved main
 * users followed by sub users into allAccounts, prefills the first one, and, when MConfigManager
 * enables it, shows a verification image with its expected code. The dropdown popup lists
 * allAccounts through AccountListAdapter and copies a picked row into the inputs. A login tap
 * checks the inputs, calls AccountApi.login, passes the reply through handleCodeResponse twice and
 * then handleLogin, and ends either in the sub-account screen or in saving the user; the other
 * buttons hand navigation to the LoginNavigator. initialize must run before onShow, since only
 * initialize creates accountApi.
 */
package com.dalralor.sdk.confuse.login;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.sdk.confuse.accountlist.AccountListAdapter;
import com.dalralor.sdk.confuse.log.AppLogger;
import com.dalralor.sdk.confuse.page.BasePage;
import com.dalralor.sdk.confuse.response.AccountApi;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.user.UserInfoBean;
import com.dalralor.sdk.framework.user.UserInfoManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ToastUtil;
import com.dalralor.sdk.m.model.MConfigManager;

import java.util.ArrayList;
import java.util.List;

public class AccountLoginPage extends BasePage {
    private EditText accountInput, passwordInput, verifyInput;
    private ImageView verifyImage, selectIcon, backButton, clearIcon, eyeIcon;
    private RelativeLayout accountLayout, verifyLayout;
    private List<UserInfoBean> phoneAccounts, localAccounts;
    /**
     * Backing list for both the dropdown adapter and onItemClick, so a row deleted through the
     * adapter also disappears here and positions stay aligned.
     */
    private ArrayList<UserInfoBean> allAccounts;
    LoginNavigator presenter;
    Button loginButton;
    private TextView registerButton, forgetButton, quickLoginButton, verifyLabel;
    private PopupWindow dropdownPopup;
    private AccountListAdapter accountAdapter;
    /**
     * Starts false; PasswordToggleListener flips it after each tap.
     */
    private boolean passwordVisible = false;
    private AccountApi accountApi;
    private Bitmap verifyBitmap;
    /**
     * Expected text for verifyInput, refreshed together with verifyBitmap and only set when the
     * verification option is on.
     */
    private String verifyCode;

    /**
     * Builds the dropdown popup; AccountDropdownListener calls this lazily on the first tap and
     * reuses dropdownPopup afterwards.
     */
    private void showAccountDropdown() {
        ListView listView = new ListView(getActivity());
        listView.setCacheColorHint(-1);
        listView.setFocusable(false);
        listView.setDivider(null);
        listView.setBackgroundResource(getDrawableId("aiyoures_sdk_listview_pop_bg"));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (dropdownPopup != null) {
                    dropdownPopup.dismiss();
                }
                // position indexes allAccounts directly, the same list the adapter shows, so the
                // picked row's name and password fill the inputs.
                accountInput.setText(allAccounts.get(position).getUname());
                passwordInput.setText(allAccounts.get(position).getPwd());
            }
        });
        // Width follows accountLayout's current width, which is 0 if it has not been laid out yet;
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for the height, and true makes the popup
        // focusable.
        dropdownPopup = new PopupWindow(listView, accountLayout.getWidth(), -2, true);
        dropdownPopup.setFocusable(true);
        dropdownPopup.setOutsideTouchable(true);
        // An empty background drawable is set so that setOutsideTouchable can dismiss the popup on
        // outside touches, which older Android versions require.
        dropdownPopup.setBackgroundDrawable(new BitmapDrawable());
        accountAdapter = new AccountListAdapter(getActivity(), allAccounts);
        listView.setAdapter(accountAdapter);
        accountAdapter.notifyDataSetChanged();
    }

    /**
     * Looks up each view through getViewId, then wires listeners and loads the account data; the
     * listeners use these fields, so this must run before any of them fires.
     */
    private void bindViews() {
        backButton = (ImageView) findView(getViewId("sdkview_login_account_back"));
        backButton = (ImageView) findView(getViewId("sdkview_login_account_back"));
        selectIcon = (ImageView) findView(getViewId("sdkview_login_account_line1_select"));
        accountInput = (EditText) findView(getViewId("sdkview_login_account_line1_input"));
        passwordInput = (EditText) findView(getViewId("sdkview_login_account_line2_input"));
        loginButton = (Button) findView(getViewId("sdkview_login_account_entergame"));
        registerButton = (TextView) findView(getViewId("sdkview_login_regaccount"));
        forgetButton = (TextView) findView(getViewId("sdkview_login_account_forgetpassword"));
        quickLoginButton = (TextView) findView(getViewId("sdkview_login_account_quicklogin"));
        accountLayout = (RelativeLayout) findView(getViewId("sdkview_login_account_line1"));
        // The focus listener uses clearIcon, which is assigned a few lines below; this works
        // because the listener only runs on a later focus change.
        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.GONE);
                }
            }
        });
        clearIcon = (ImageView) findView(getViewId("sdkview_login_account_line1_clear"));
        eyeIcon = (ImageView) findView(getViewId("sdkview_login_account_line2_eye"));

        backButton.setOnClickListener(new ServiceListener());
        selectIcon.setOnClickListener(new AccountDropdownListener());
        loginButton.setOnClickListener(new LoginClickListener());
        registerButton.setOnClickListener(new RegisterClickListener());
        forgetButton.setOnClickListener(new ForgetPasswordListener());
        quickLoginButton.setOnClickListener(new ServiceClickListener());
        eyeIcon.setOnClickListener(new PasswordToggleListener());
        clearIcon.setOnClickListener(new ClearInputListener());

        verifyLabel = (TextView) findView(getViewId("login_account_verfiycode_space"));
        verifyImage = (ImageView) findView(getViewId("sdkview_login_verifycode_image"));
        verifyInput = (EditText) findView(getViewId("sdkview_login_verifycode_input"));
        verifyLayout = (RelativeLayout) findView(getViewId("login_account_verfiycode_rl"));
        // Main users go first and sub users are appended after them; e.g. two main users and one
        // sub user give positions 0 and 1 for the main users and 2 for the sub user.
        this.allAccounts = new ArrayList();
        localAccounts = new UserInfoManager(getActivity()).getMainUsers(getActivity());
        if (localAccounts != null && localAccounts.size() > 0) {
            allAccounts.addAll(localAccounts);
        }

        phoneAccounts = new UserInfoManager(getActivity()).getSubUsers(getActivity());
        if (phoneAccounts != null && phoneAccounts.size() > 0) {
            allAccounts.addAll(allAccounts.size(), phoneAccounts);
        }

        // The first entry, a main user when any exist, prefills both inputs.
        if(allAccounts.size() > 0){
            accountInput.setText(allAccounts.get(0).getUname());
            passwordInput.setText(allAccounts.get(0).getPwd());
        }

        // When this flag is off, verifyCode stays null, and LoginClickListener checks the same
        // flag before comparing.
        if (MConfigManager.getIsVerifyCode(getActivity())) {
            verifyLabel.setVisibility(View.VISIBLE);
            verifyLayout.setVisibility(View.VISIBLE);
            verifyBitmap = ToastUtil.getInstance().getVerifyBitmap();
            verifyCode = ToastUtil.getInstance().getVerifyCode();
            verifyImage.setImageBitmap(verifyBitmap);
            // Tapping the image loads a new verification code
            verifyImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    verifyBitmap = ToastUtil.getInstance().getVerifyBitmap();
                    verifyCode = ToastUtil.getInstance().getVerifyCode();
                    verifyImage.setImageBitmap(verifyBitmap);
                }
            });
        }
    }

    @Override
    protected View createContentView() {
        return inflate(CommonUtil.getResourcesID("aiyoures_login_account", "layout", getActivity()));
    }

    @Override
    protected void initialize() {
        // bindViews runs before accountApi is created; onShow logs through accountApi, so it
        // depends on this having run.
        super.initialize();
        bindViews();
        accountApi = new AccountApi(getActivity());
    }

    @Override
    public void onShow() {
        super.onShow();
        accountApi.logEvent("login_show");
    }

    public AccountLoginPage(Activity activity, String fragmentName, LoginNavigator listener) {
        super(activity, fragmentName);
        // Handler for login messages carrying a Bundle with "content" and "pwd"; the instance is not kept
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle data = (Bundle) msg.obj;
                presenter.getParser().handleLogin(data.getString("content"), data.getString("pwd"), Boolean.FALSE, false, presenter.getLoginCallback());
            }
        };
        this.presenter = listener;
    }

    /**
     * The first tap builds the popup and shows it under accountLayout; later taps toggle it
     * between shown and dismissed. Taps return early when isFastClick reports true.
     */
    class AccountDropdownListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (isFastClick()) {
                return;
            }
            if (dropdownPopup != null) {
                if (!dropdownPopup.isShowing()) {
                    dropdownPopup.showAsDropDown(accountLayout);
                } else {
                    dropdownPopup.dismiss();
                }
            } else {
                showAccountDropdown();
                // A newly built PopupWindow is not showing, so this branch shows it on the first
                // tap.
                if (!dropdownPopup.isShowing()) {
                    dropdownPopup.showAsDropDown(accountLayout);
                } else {
                    dropdownPopup.dismiss();
                }
            }
        }
    }

    class ClearInputListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            accountInput.setText("");
        }
    }

    /**
     * Since passwordVisible starts false, the first tap reveals the text with
     * HideReturnsTransformationMethod and the open-eye icon; the next tap masks it again.
     */
    class PasswordToggleListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            passwordInput.getText().toString();
            if (passwordVisible) {
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                eyeIcon.setImageResource(getResourceId("aiyoures_login_icon_eye_close", "drawable"));
            } else {
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                eyeIcon.setImageResource(getResourceId("aiyoures_login_icon_eye_open", "drawable"));
            }
            passwordVisible = !passwordVisible;
        }
    }

    /**
     * Does the same as ServiceListener, which the back button uses: both open quick login.
     */
    class ServiceClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            presenter.openQuickLogin();
        }
    }

    class ForgetPasswordListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            presenter.openForgetPassword();
        }
    }

    class RegisterClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            presenter.openRegister();
        }
    }

    /**
     * Both fields are trimmed and must be non-empty. When the verification option is on,
     * verifyInput must equal verifyCode exactly, untrimmed and case-sensitive. The button stays
     * disabled while the login request runs.
     */
    class LoginClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (isFastClick()) {
                return;
            }
            String account = accountInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                if (MConfigManager.getIsVerifyCode(getActivity())) {
                    // A match falls through to the request; a mismatch shows the error toast and
                    // sends nothing.
                    if (verifyInput.getText().toString().equals(verifyCode)) {
                    } else {
                        showToast(CommonUtil.getStringByName("aiyoures_tips_login_verifycode_error", getActivity()));
                        return;
                    }
                }
                if (loginButton != null) {
                    loginButton.setEnabled(false);
                }
                accountApi.login(account, password, new com.dalralor.sdk.framework.http.HttpCallBack() {
                    @Override
                    public void onSuccess(String content) {
                        // Re-enabled as soon as the login reply arrives, before the parsing steps,
                        // so later parse failures only show a toast.
                        if (loginButton != null) {
                            loginButton.setEnabled(true);
                        }
                        // The reply passes handleCodeResponse twice, each time on the content
                        // handed on by the previous step, before handleLogin parses it with
                        // Boolean.TRUE.
                        presenter.getParser().handleCodeResponse(content, new com.dalralor.sdk.framework.http.HttpCallBack() {
                            @Override
                            public void onSuccess(String content) {
                                presenter.getParser().handleCodeResponse(content, new com.dalralor.sdk.framework.http.HttpCallBack() {
                                    @Override
                                    public void onSuccess(String content) {
                                        presenter.getParser().handleLogin(content, password, Boolean.TRUE, false, new SdkResultCallback() {
                                            @Override
                                            public void onSuccess(Bundle data) {
                                                // isPhoneLogin selects the path: true shows the
                                                // sub-account list from uinfos; false saves the
                                                // first user in uinfos with app_active and the
                                                // trimmed password through the navigator's login
                                                // callback.
                                                boolean isPhoneLogin = data.getBoolean("isPhoneLogin");
                                                ArrayList<UserInfoBean> uinfos = data.getParcelableArrayList("uinfos");
                                                String app_active = data.getString("app_active");
                                                if (isPhoneLogin) {
                                                    AppLogger.info("大号登录，跳转到小号选择界面");
                                                    presenter.showSubAccounts(uinfos);
                                                } else {
                                                    presenter.getParser().saveLoginUser(uinfos.get(0), app_active, password, true, false, presenter.getLoginCallback());
                                                }
                                            }

                                            @Override
                                            public void onFail(String error) {
                                                showToast(error);
                                            }

                                            @Override
                                            public void onCancel(String error) {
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

                    @Override
                    public void onFail(int errorCode, String json) {
                        // On a failed request the button is re-enabled here so the user can retry.
                        loginButton.setEnabled(true);
                        showToast(json);
                    }
                }, true, "");
            } else {
                showToast(CommonUtil.getStringByName("aiyoures_tips_login_no_name_or_pwd", getActivity()));
            }
        }
    }

    class ServiceListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            presenter.openQuickLogin();

        }
    }
}
