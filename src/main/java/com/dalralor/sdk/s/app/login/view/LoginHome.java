/*
 * Shows a landing page with a logo and three buttons that lead to phone login, name registration
 * and account login, each by asking the parent LoginContent to switch tabs. The logo is loaded
 * from a configured URL only when the skin config turns it on; otherwise the logo and a text view
 * are hidden. Each resume reports a show event through a request manager created in onCreate,
 * which therefore has to run before onResume.
 */
package com.dalralor.sdk.s.app.login.view;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.model.SdkConfigManager;
import com.dalralor.sdk.s.core.view.BaseTagView;

/**
 * 登录界面的主页面
 */
public class LoginHome extends BaseTagView {

    private ImageView login_home_logo;
    private Button login_home_phonelogin;
    private Button login_home_quickregist;
    private Button login_home_accountlogin;
    private TextView aiyoures_login_new_home_tv;

    private RequsetManager requestManager;
    private LoginContent father;

    public LoginHome(Activity mActivity, String mTagName, LoginContent fatherView) {
        super(mActivity, mTagName);
        father = fatherView;
    }

    @Override
    protected View getParent() {
        // The layout is resolved by name through the base class helper.
        return inflate(getResourcesID("aiyoures_login_home", "layout"));
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Views are bound before the request manager exists; only onResume and later clicks use
        // it.
        initViews();
        requestManager = new RequsetManager(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // submit action
        requestManager.submitSdkAction("login_show_home");
    }

    private void initViews() {
        aiyoures_login_new_home_tv = (TextView) findViewById(getResourcesID("aiyoures_login_new_home_tv", "id"));
        login_home_logo = (ImageView) findViewById(getResourcesID("login_home_logo", "id"));
        // The field name and the layout id differ; the id looked up here is the one the layout
        // must define.
        login_home_phonelogin = (Button) findViewById(getResourcesID("login_home_vlogin", "id"));
        login_home_quickregist = (Button) findViewById(getResourcesID("login_home_quickregist", "id"));
        login_home_accountlogin = (Button) findViewById(getResourcesID("login_home_accountlogin", "id"));
        // 设置首页图标
        if (SdkConfigManager.getSkinLgoinLogoDisplay(getActivity())) {
            String downloadUrl = SdkConfigManager.getSkinLgoinLogo(getActivity());
            requestLoginLogoBitmap(login_home_logo, downloadUrl);
        } else {
            aiyoures_login_new_home_tv.setVisibility(View.GONE);
            login_home_logo.setVisibility(View.GONE);
        }
        login_home_logo.setOnClickListener(new ToLogoListener());
        login_home_phonelogin.setOnClickListener(new ToPhoneLoginListener());
        login_home_quickregist.setOnClickListener(new ToNameRegListener());
        login_home_accountlogin.setOnClickListener(new ToStarjoysLoginListener());

    }

    // 帐号登录
    class ToStarjoysLoginListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Switches the parent to its account login tab.
            father.switchToAccount();
        }
    }

    // logo
    class ToLogoListener implements OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }

    // 注册
    class ToNameRegListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Opens the shared register tab with the name form shown first.
            father.switchToNameRegister();
        }
    }

    // 快速登录
    class ToPhoneLoginListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Switches the parent to its phone login tab.
            father.MobilePhoneFastLogin();
        }
    }
}
