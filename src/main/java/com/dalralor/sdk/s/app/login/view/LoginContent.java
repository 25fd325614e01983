/*
 * Hosts the login dialog's tabs in one FrameLayout and swaps which one is shown. It creates its
 * tab views once in initViews, each given a reference back to this container, and picks the first
 * tab: account login when a saved username or stored sub-account exists, otherwise phone login.
 * Tabs call back into it to navigate, to get a shared lazily created ResponseManager, and to
 * finish the login through the child callback, which reports success to the caller's callback and
 * closes the dialog.
 */
package com.dalralor.sdk.s.app.login.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.user.AccountManager;
import com.dalralor.sdk.framework.user.UserInfoBean;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.s.app.login.LoginDialog;
import com.dalralor.sdk.s.core.http.ResponseManager;
import com.dalralor.sdk.s.core.model.SdkConfigManager;
import com.dalralor.sdk.s.core.view.BaseTagView;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录账号的主界面
 */
public class LoginContent extends BaseTagView {
    private FrameLayout content;

    private LoginHome loginHome;
    private LoginByForgetPwd loginByForgetPwd;
    private LoginByPhone loginByPhone;
    private LoginByRegister loginByRegister;
    private LoginByAccount loginBySDKAccount;
    private LoginOfCreateSubAccount loginOfCreateSubAccount;
    private LoginOfChooseSubAccount loginOfChooseSubAccount;

    private LoginDialog fatherDialog;
    private SdkResultCallback loginCallback;
    private ResponseManager responseManager;
    /**
     * Handed to tabs as their final step. Success forwards the bundle before closing the dialog,
     * so the caller gets the result first; failure only forwards the message, and cancel does
     * nothing.
     */
    private SdkResultCallback loginCallback4Child = new SdkResultCallback() {
        @Override
        public void onSuccess(Bundle bundle) {
            getCallBack().onSuccess(bundle);
            closeLoginDialog();

        }

        @Override
        public void onFail(String content) {
            getCallBack().onFail(content);
        }

        @Override
        public void onCancel(String content) {

        }
    };

    public LoginContent(Activity activity, String tag, LoginDialog loginDialog, SdkResultCallback loginCallback) {
        super(activity, tag);
        this.fatherDialog = loginDialog;
        this.loginCallback = loginCallback;
    }

    @Override
    protected View getParent() {
        return inflate(CommonUtil.getResourcesID("aiyoures_login_content", "layout", getActivity()));
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initViews();
    }

    private void initViews() {
        // The tab container; each switch replaces its only child.
        content = (FrameLayout) findViewById(CommonUtil.getResourcesID("content", "id", getActivity()));

        loginBySDKAccount = new LoginByAccount(getActivity(), "帐号登录", this);
        loginByRegister = new LoginByRegister(getActivity(), "用户注册", this);
        loginByForgetPwd = new LoginByForgetPwd(getActivity(), "忘记密码", this);
        loginByPhone = new LoginByPhone(getActivity(), "手机快速登录", this);
        loginOfChooseSubAccount = new LoginOfChooseSubAccount(getActivity(), "选择子账号", this);
        loginOfCreateSubAccount = new LoginOfCreateSubAccount(getActivity(), "创建子账号", this);

        // A user with saved account data starts on account login; everyone else starts on phone
        // login.
        if (hasAccountExits()) {
            switchToTab(loginBySDKAccount);
        } else {
            switchToTab(loginByPhone);
        }
    }

    /**
     * A saved username alone returns true. Otherwise the result is true only when the stored
     * sub-account list is non-null and non-empty; for example, no username with three sub-accounts
     * gives true, and no username with a null list gives false.
     */
    private boolean hasAccountExits() {
        // 已登录的账号
        String username = SdkConfigManager.getUserName(getActivity());
        String passwd = SdkConfigManager.getUserPassword(getActivity());
        // 历史记录中是否有帐号
        if (!TextUtils.isEmpty(username)) {
            return true;
        }
        List<UserInfoBean> accounts = new AccountManager(getActivity()).getSubAccounts(getActivity());
        if (accounts == null || accounts.size() == 0) {
            return false;
        }
        return accounts.size() > 0;
    }

    /**
     * Removes every current child before adding the new tab's view, so the container shows one tab
     * at a time; onResume runs on each switch so the tab can react, as LoginByPhone does when it
     * reports its show event.
     */
    private void switchToTab(BaseTagView view) {
        content.removeAllViews();
        content.addView(view.getContentView());
        view.onResume();
    }

    public void switchToLoginHome() {
        // Goes to the phone login tab, the same target as MobilePhoneFastLogin.
        switchToTab(loginByPhone);
    }

    public void switchToAccount() {
        switchToTab(loginBySDKAccount);
    }

    public void switchToPhoneRegister() {
        // The flag must be set before the switch, since the shared register tab is resumed inside
        // switchToTab.
        loginByRegister.setShowPhoneFirst(true);
        switchToTab(loginByRegister);
    }

    public void switchToNameRegister() {
        loginByRegister.setShowPhoneFirst(false);
        switchToTab(loginByRegister);
    }

    public void switchToForgetPwd() {
        switchToTab(loginByForgetPwd);
    }

    public void switchToSubChoose(ArrayList<UserInfoBean> subaccount) {
        // A null list keeps whatever data the chooser already holds.
        if (subaccount != null)
            loginOfChooseSubAccount.setSubAccountData(subaccount);
        switchToTab(loginOfChooseSubAccount);
    }

    public void switchToSubCreate() {
        switchToTab(loginOfCreateSubAccount);
    }

    public void MobilePhoneFastLogin() {
        switchToTab(loginByPhone);
    }

    public void closeLoginDialog() {
        // Dismisses only a dialog that exists and is showing, so repeated calls are harmless.
        if (fatherDialog != null && fatherDialog.isShowing()) {
            fatherDialog.dismiss();
        }
    }

    public ResponseManager getResponse() {
        // Created on first request and then reused, so every tab shares one ResponseManager.
        if (responseManager == null) {
            responseManager = new ResponseManager(getActivity());
        }
        return responseManager;
    }

    public SdkResultCallback getCallBack() {
        return loginCallback;
    }

    public SdkResultCallback getChildCallBack() {
        return loginCallback4Child;
    }
}
