/*
 * Builds the phone-number login tab: a phone field prefilled from stored main accounts, a
 * verification-code field with a 60-second resend countdown, an enter button, and links to other
 * tabs. Tapping the code button asks the server for a code, and tapping enter checks both fields,
 * sends the phone login request and passes the reply through the parent LoginContent's
 * ResponseManager. On success, a bundle flag decides between showing the sub-account chooser and
 * finishing the login with the first returned account through the parent's child callback. The
 * request manager is created in onCreate, so onResume and the click handlers rely on onCreate
 * having run first.
 */
package com.dalralor.sdk.s.app.login.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.user.AccountManager;
import com.dalralor.sdk.framework.user.UserInfoBean;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.view.common.CountDownView;
import com.dalralor.sdk.m.model.MConfigManager;
import com.dalralor.sdk.s.app.login.model.AccountPopAdapter;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.utils.SLogUtil;
import com.dalralor.sdk.s.core.view.BaseTagView;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机登录tag
 */
public class LoginByPhone extends BaseTagView {

    /**
     * Row that holds the phone input; it is the anchor and the width source for the account
     * drop-down.
     */
    private RelativeLayout sdkview_login_phone_line1;
    private EditText sdkview_login_phone_line1_input;
    private ImageView sdkview_login_phone_line1_select_account;
    private EditText sdkview_login_phone_line2_input;
    private TextView sdkview_login_phone_line2_vcode;
    private Button sdkview_login_phone_entergame;
    private ImageView sdkview_login_phone_line1_clear;

    private TextView sdkview_login_phone_quickreg;
    private TextView sdkview_login_phone_regbyphone;
    private TextView sdkview_login_phone_accountlogin;
    private TextView sdkview_login_phone_quickreg_part;

    private RequsetManager requestManager;
    /**
     * Parent container, used for tab navigation, reply parsing and the final login callback.
     */
    private LoginContent loginMain;
    private AccountPopAdapter accountAdapter;
    /**
     * Built lazily by initPopWindows on the first tap of the select-account arrow, so it is null
     * until then.
     */
    private PopupWindow accountSelectPop;
    /**
     * Main accounts loaded in initViews; the drop-down adapter is given this same list, so a
     * clicked position indexes straight into it.
     */
    private List<UserInfoBean> phoneNumsList;
    /**
     * Only created when the code button is visible at init time; otherwise it stays null.
     */
    private CountDownView countDown;

    public LoginByPhone(Activity activity, String tag, LoginContent ucView) {
        super(activity, tag);
        // Only keeps the parent reference; views are looked up later in onCreate.
        loginMain = ucView;

    }

    @Override
    protected View getParent() {
        // The layout is found by resource name at run time, so the name must match a layout
        // packaged with the app.
        return inflate(CommonUtil.getResourcesID("aiyoures_login_phone", "layout", getActivity()));
    }

    @Override
    protected void onCreate() {
        initViews();
        requestManager = new RequsetManager(getActivity());
    }

    @Override
    public void onResume() {
        // LoginContent.switchToTab calls onResume on every switch, so the show event below is
        // reported each time this tab is shown again, not only the first time.
        super.onResume();
        // submit action
        requestManager.submitSdkAction("login_show_phone");
    }

    private void initViews() {
        // Each id is resolved by name through getResId, so these names must match the ids in the
        // inflated layout.
        sdkview_login_phone_line1 = (RelativeLayout) findViewById(getResId("sdkview_login_phone_line1"));
        sdkview_login_phone_line1_input = (EditText) findViewById(getResId("sdkview_login_phone_line1_input"));
        sdkview_login_phone_line1_select_account = (ImageView) findViewById(getResId("sdkview_login_phone_line1_select_account"));
        sdkview_login_phone_line1_clear = (ImageView) findViewById(getResId("sdkview_login_phone_line1_clear"));
        sdkview_login_phone_line2_input = (EditText) findViewById(getResId("sdkview_login_phone_line2_input"));
        sdkview_login_phone_line2_vcode = (TextView) findViewById(getResId("sdkview_login_phone_line2_vcode"));
        sdkview_login_phone_entergame = (Button) findViewById(getResId("sdkview_login_phone_entergame"));

        sdkview_login_phone_quickreg = (TextView) findViewById(getResId("sdkview_login_phone_quickreg"));
        sdkview_login_phone_regbyphone = (TextView) findViewById(getResId("sdkview_login_phone_regbyphone"));
        sdkview_login_phone_accountlogin = (TextView) findViewById(getResId("sdkview_login_phone_accountlogin"));
        // The countdown drives the code button's text for 60 seconds; it is created only once,
        // because of the null check.
        if (sdkview_login_phone_line2_vcode.getVisibility() == View.VISIBLE && countDown == null) {
            countDown = new CountDownView(sdkview_login_phone_line2_vcode, 60, getActivity());
        }

        // The clear icon is shown only while the phone field has focus and hidden when focus
        // leaves it.
        sdkview_login_phone_line1_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    sdkview_login_phone_line1_clear.setVisibility(View.VISIBLE);
                } else {
                    sdkview_login_phone_line1_clear.setVisibility(View.GONE);
                }
            }
        });
        sdkview_login_phone_line1_clear.setOnClickListener(new PhoneClearLisener());
        sdkview_login_phone_line1_select_account.setOnClickListener(new SelectMoreAccountListener());
        sdkview_login_phone_line2_vcode.setOnClickListener(new GetCodeListener());
        sdkview_login_phone_entergame.setOnClickListener(new EnterGameLisener());

        // The three bottom links hand navigation to the parent, which replaces this tab in its
        // container.
        sdkview_login_phone_quickreg.setOnClickListener(new BottomClickListenerOfQuickReg());
        sdkview_login_phone_regbyphone.setOnClickListener(new BottomClickListenerOfPhoneReg());
        sdkview_login_phone_accountlogin.setOnClickListener(new BottomClickListenerOfToLogin());

        // 设置默认的手机帐号
        phoneNumsList = new AccountManager(getActivity()).getMainAccounts(getActivity());
        // Prefills the phone field with the first stored main account; with a null or empty list
        // the field stays empty.
        if (phoneNumsList != null && phoneNumsList.size() > 0) {
            sdkview_login_phone_line1_input.setText(phoneNumsList.get(0).getUname());
        }
        // 判断快速注册入口是否显示
        if (MConfigManager.getIsQuickReg(getActivity()) && MConfigManager.getSdkQuickReg(getActivity())) {
            sdkview_login_phone_quickreg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the account drop-down on first use. Its width is read from the phone row's current
     * width, which is laid out by then because this runs only from a click. The window is
     * focusable and outside-touchable with a background drawable set, so a touch outside dismisses
     * it.
     */
    private void initPopWindows() {
        ListView listView = new ListView(getActivity());
        listView.setCacheColorHint(Color.WHITE);
        listView.setFocusable(false);
        listView.setDivider(null);
        listView.setBackgroundResource(CommonUtil.getResourcesID("aiyoures_sdk_listview_pop_bg", "drawable", getActivity()));
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the popup first, then copies the chosen account's name into the phone
                // field; position matches phoneNumsList because that list backs the adapter.
                if (accountSelectPop != null) {
                    accountSelectPop.dismiss();
                }
                sdkview_login_phone_line1_input.setText(phoneNumsList.get(position).getUname());
            }
        });
        accountSelectPop = new PopupWindow(listView, sdkview_login_phone_line1.getWidth(), LayoutParams.WRAP_CONTENT, true);
        accountSelectPop.setFocusable(true);
        accountSelectPop.setOutsideTouchable(true);
        accountSelectPop.setBackgroundDrawable(new BitmapDrawable());
        accountAdapter = new AccountPopAdapter(getActivity(), phoneNumsList);
        listView.setAdapter(accountAdapter);
        accountAdapter.notifyDataSetChanged();
    }

    /**
     * Checks the inputs, then sends the phone login. An empty phone or code shows a toast and
     * returns without a request. tips is the loading message passed to the request. The reply goes
     * through handleRepContent two times in a row, and any stage that fails shows its error
     * message as a toast before handleLoginSuccessData turns the content into a result bundle.
     */
    public void LoginByPhone(String phone, String pwd) {
        String tips = CommonUtil.getStringByName("aiyoures_login_ing", getActivity());
        if (TextUtils.isEmpty(phone)) {
            showToast(CommonUtil.getStringByName("aiyoures_tips_login_no_phone_number", getActivity()));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast(CommonUtil.getStringByName("aiyoures_common_toast_vcode_is_null", getActivity()));
            return;
        }
        requestManager.requestPhoneLogin(phone, pwd, new HttpCallBack() {

            @Override
            public void onSuccess(String content) {
                loginMain.getResponse().handleRepContent(content, new HttpCallBack() {
                    @Override
                    public void onSuccess(String content) {
                        loginMain.getResponse().handleRepContent(content, new HttpCallBack() {
                            @Override
                            public void onSuccess(String content) {
                                loginMain.getResponse().handleLoginSuccessData(content, "", true, false, new SdkResultCallback() {
                                    @Override
                                    public void onSuccess(Bundle bundle) {
                                        // When isPhoneLogin is true the whole uinfos list goes to
                                        // the sub-account chooser; otherwise only the first entry
                                        // is logged in. For example, isPhoneLogin false with two
                                        // entries in uinfos logs in uinfos.get(0) and ignores the
                                        // second.
                                        boolean isPhoneLogin = bundle.getBoolean("isPhoneLogin");
                                        ArrayList<UserInfoBean> uinfos = bundle.getParcelableArrayList("uinfos");
                                        String app_active = bundle.getString("app_active");
                                        if (isPhoneLogin) // 大号登陆
                                        {
                                            // 跳转到小号列表
                                            SLogUtil.w("大号登录，跳转到小号选择界面");
                                            loginMain.switchToSubChoose(uinfos);
                                        } else // 普通登录
                                        {
                                            // 取第一个
                                            loginMain.getResponse().handleLoginSuccessUinfo(uinfos.get(0), app_active, "", true, false, loginMain.getChildCallBack());
                                        }
                                    }

                                    @Override
                                    public void onFail(String content) {
                                        showToast(content);
                                    }

                                    @Override
                                    public void onCancel(String content) {

                                    }
                                });
                            }

                            @Override
                            public void onFail(int code, String errorMsg) {
                                showToast(errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onFail(int code, String errorMsg) {
                        showToast(errorMsg);
                    }
                });
            }

            @Override
            public void onFail(int code, String errorMsg) {
                showToast(errorMsg);
            }
        }, false, tips);
    }

    /**
     * Requests a code for the typed phone number with action type quick_login. The countdown
     * starts before the request is sent, and both failure paths, transport and parsed reply, stop
     * it again so the user can retry.
     */
    class GetCodeListener implements OnClickListener {
        @Override
        public void onClick(final View v) {
            // Repeated taps within the base class's quick-click window are ignored, which keeps
            // one tap from sending several code requests.
            if (isQuickClick()) {
                return;
            }
            final String phoneNum = sdkview_login_phone_line1_input.getText().toString();
            if (TextUtils.isEmpty(phoneNum)) {
                showToast(CommonUtil.getStringByName("aiyoures_login_input_phone", getActivity()));
            } else {
                // Hides the keyboard before the countdown starts and the request goes out.
                CommonUtil.hideSystemKeyBoard(getActivity(), v);
                countDown.startCountDown();
                String actionType = "quick_login";
                requestManager.requestGetVcode(phoneNum, actionType, new HttpCallBack() {

                    @Override
                    public void onSuccess(String content) {
                        SLogUtil.i("content:" + content);

                        loginMain.getResponse().handleRepContent(content, new HttpCallBack() {

                            @Override
                            public void onSuccess(String content) {
                                // Only a reply that passes handleRepContent counts as sent; a
                                // failed one instead stops the countdown below.
                                showToast(CommonUtil.getStringByName("aiyoures_common_toast_vcode_sent", getActivity()));
                            }

                            @Override
                            public void onFail(int code, String errorMsg) {
                                showToast(errorMsg);
                                countDown.stopCountDown();
                            }
                        });
                    }

                    @Override
                    public void onFail(int code, String errorMsg) {
                        showToast(errorMsg);
                        countDown.stopCountDown();
                    }
                }, true);
            }

        }

    }

    /**
     * Trims both fields before handing them to the login method, so input of only spaces, for
     * example "   ", becomes "" and is rejected by its empty checks with a toast.
     */
    class EnterGameLisener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (isQuickClick()) {
                return;
            }
            String phone = sdkview_login_phone_line1_input.getText().toString();
            String vCode = sdkview_login_phone_line2_input.getText().toString();
            if (phone != null) {
                phone = phone.trim();
            }
            if (vCode != null) {
                vCode = vCode.trim();
            }
            LoginByPhone(phone, vCode);
        }
    }

    /**
     * Toggles the drop-down: the first tap builds it through initPopWindows, then each tap shows
     * it under the phone row, or dismisses it if it is already showing. A freshly built popup is
     * not showing, so the first tap always opens it.
     */
    class SelectMoreAccountListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (isQuickClick()) {
                return;
            }
            if (accountSelectPop != null) {
                if (!accountSelectPop.isShowing()) {
                    accountSelectPop.showAsDropDown(sdkview_login_phone_line1);
                } else {
                    accountSelectPop.dismiss();
                }
            } else {
                initPopWindows();

                if (!accountSelectPop.isShowing()) {
                    accountSelectPop.showAsDropDown(sdkview_login_phone_line1);
                } else {
                    accountSelectPop.dismiss();
                }
            }

        }
    }

    class PhoneClearLisener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Empties only the phone field; the code field keeps its text.
            sdkview_login_phone_line1_input.setText("");
        }
    }

    private class BottomClickListenerOfToLogin implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Navigation is left to the parent, which swaps the visible tab.
            loginMain.switchToAccount();
        }
    }

    private class BottomClickListenerOfPhoneReg implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Phone and quick registration share one register tab; the parent sets which form it
            // shows first before switching to it.
            loginMain.switchToPhoneRegister();
        }
    }

    private class BottomClickListenerOfQuickReg implements OnClickListener {
        @Override
        public void onClick(View v) {
            loginMain.switchToNameRegister();
        }
    }

}
