/*
 * Form for creating a new sub-account from a typed name and password and then logging straight in
 * with it. The eye icon toggles password masking, the clear icon empties the name, and back
 * returns to the sub-account chooser. The enter button validates both fields, disables itself, and
 * sends the name, password and stored phone number. The reply passes through the container's
 * handleRepContent and then handleSubCreateSuccessData, and the first account in the resulting
 * bundle is reported as logged in with the typed password. regHandler offers a second route that
 * reports a login from a Bundle message.
 */
package com.dalralor.sdk.s.app.login.view;

import android.app.Activity;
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

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.user.UserInfoBean;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.view.BaseTagView;

import java.util.ArrayList;

public class LoginOfCreateSubAccount extends BaseTagView {

    private ImageView sdkview_subcreate_back, sdkview_subcreate_line1_clear, sdkview_subcreate_line2_eye;
    private EditText sdkview_subcreate_line1_input, sdkview_subcreate_line2_input;
    private Button sdkview_subcreate_entergame;

  

    /**
     * Tracks the current masking state; it starts false and PasswordStateListener flips it on
     * every tap.
     */
    private boolean isShowPwd = false;// 输入密码是否可见

    private RequsetManager requestManager;

	private LoginContent loginMain;

    public LoginOfCreateSubAccount(Activity activity, String key , LoginContent lc) {
        super(activity, key);
		loginMain=lc;
    }

    @Override
    protected View getParent() {
        return inflate(getLayoutId("aiyoures_login_sub_create"));
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initViews();
        requestManager = new RequsetManager(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {

        sdkview_subcreate_back = (ImageView) findViewById(getResId("sdkview_subcreate_back"));
        sdkview_subcreate_line1_input = (EditText) findViewById(getResId("sdkview_subcreate_line1_input"));
        sdkview_subcreate_line2_input = (EditText) findViewById(getResId("sdkview_subcreate_line2_input"));
        sdkview_subcreate_entergame = (Button) findViewById(getResId("sdkview_subcreate_entergame"));


        // The listener reads sdkview_subcreate_line1_clear only when focus changes, by which time
        // the assignment below has run. The clear icon is therefore shown just while the name
        // field has focus.
        sdkview_subcreate_line1_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    sdkview_subcreate_line1_clear.setVisibility(View.VISIBLE);
                } else {
                    sdkview_subcreate_line1_clear.setVisibility(View.GONE);
                }
            }
        });

        sdkview_subcreate_line1_clear = (ImageView) findViewById(getResId("sdkview_subcreate_line1_clear"));
        sdkview_subcreate_line2_eye = (ImageView) findViewById(getResId("sdkview_subcreate_line2_eye"));

        sdkview_subcreate_back.setOnClickListener(new BackListener());
        sdkview_subcreate_line2_eye.setOnClickListener(new PasswordStateListener());
        sdkview_subcreate_line1_clear.setOnClickListener(new ClearAccountListener());
        sdkview_subcreate_entergame.setOnClickListener(new AccountEnterGameListener());

    }
    
    class BackListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
        	loginMain.switchToSubChoose(null);
        }

    }

    /**
     * 控制密码是否可见
     */
    class PasswordStateListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            String password = sdkview_subcreate_line2_input.getText().toString();

            // Example: from the initial false state, the first tap shows plain text with the
            // open-eye icon and sets the flag true. The next tap masks the text again with the
            // closed-eye icon.
            if (isShowPwd) {//设置成不可见模式
                sdkview_subcreate_line2_input.setTransformationMethod(PasswordTransformationMethod.getInstance());

                sdkview_subcreate_line2_eye.setImageResource(getResourcesID("aiyoures_login_icon_eye_close","drawable"));
            } else {
                sdkview_subcreate_line2_input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                sdkview_subcreate_line2_eye.setImageResource(getResourcesID("aiyoures_login_icon_eye_open","drawable"));
            }
            isShowPwd = !isShowPwd;

        }

    }

    class ClearAccountListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            sdkview_subcreate_line1_input.setText("");
        }

    }

    class AccountEnterGameListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            if (isQuickClick()) {
                return;
            }

            // Both values are trimmed, so a name or password made only of spaces counts as empty
            // and is rejected, and surrounding spaces are never sent.
            final String loginName = sdkview_subcreate_line1_input.getText().toString().trim();
            final String pwd = sdkview_subcreate_line2_input.getText().toString().trim();

            if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(pwd)) {
                showToast(CommonUtil.getStringByName("aiyoures_tips_login_no_name_or_pwd", getActivity()));
                return;
            }

            // The button stays disabled while the request is in flight, which blocks a second
            // creation request from the same form.
            if(sdkview_subcreate_entergame!=null){
                sdkview_subcreate_entergame.setEnabled(false);
            }

            



            UserInfoBean uibean = new UserInfoBean();
            uibean.setUname(loginName);
            uibean.setPwd(pwd);
            final String phone = ConfigManager.getPhoneNumber(getActivity());
            uibean.setPhone(phone);

            requestManager.requestSubAccountCreate(uibean, new HttpCallBack() {

                @Override
                public void onSuccess(String content) {

                    // Re-enabled as soon as the transport succeeds, before the reply content is
                    // checked, so a rejection by handleRepContent leaves the button usable for a
                    // retry.
                    if(sdkview_subcreate_entergame!=null){
                        sdkview_subcreate_entergame.setEnabled(true);
                    }

                    loginMain.getResponse().handleRepContent(content, new HttpCallBack() {

                        @Override
                        public void onSuccess(String content) {
                            // The typed password goes along with the reply. The resulting bundle's
                            // "uinfos" list must have at least one entry, since entry 0 is logged
                            // in with that same password.
                            loginMain.getResponse().handleSubCreateSuccessData(content,pwd ,new SdkResultCallback() {
								
								@Override
								public void onSuccess(Bundle bundle) {
									ArrayList<UserInfoBean> uinfos = bundle.getParcelableArrayList("uinfos");
									loginMain.getResponse().handleLoginSuccessUinfo(uinfos.get(0),"", pwd, false, false,
		                                    loginMain.getChildCallBack());
									
								}
								
								@Override
								public void onFail(String message) {
									
								}
								
								@Override
								public void onCancel(String message) {
									
								}
							});
                        }

                        @Override
                        public void onFail(int errorCode, String message) {
                            showToast(message);
                        }
                    });

                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    sdkview_subcreate_entergame.setEnabled(true);
                    showToast(errorMsg);
                }
            });


        }

    }
    

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs
     * this view. Each message must carry a Bundle in obj, whose "content" key is used as the user
     * name and "pwd" as the password.
     */
    Handler regHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle regBundle = (Bundle) msg.obj;
            String userName = regBundle.getString("content");
            String pwd = regBundle.getString("pwd");
            loginMain.getResponse().handleLoginSuccessData(userName,pwd , false, false,
            		loginMain.getChildCallBack());
        }

    };


}
