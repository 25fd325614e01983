/*
 * Drives the account-and-password login screen. initViews wires the buttons and fills both inputs
 * from saved accounts, main accounts first and then sub accounts. When the config enables it, it
 * also shows a verify-code image generated on the device. On enter-game the inputs are checked,
 * the button is disabled and requestLoginS is called; the reply passes through handleRepContent
 * twice before handleLoginSuccessData. A phone login then goes to sub-account choice; otherwise
 * the first returned user completes login. Other links switch screens through the LoginContent
 * container, and the saved-account drop-down is built on first tap and shares allAccounts with its
 * adapter.
 */
package com.dalralor.sdk.s.app.login.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.dalralor.sdk.framework.utils.VerifyCodeUtil;
import com.dalralor.sdk.m.model.MConfigManager;
import com.dalralor.sdk.s.app.login.model.AccountPopAdapter;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.utils.SLogUtil;
import com.dalralor.sdk.s.core.view.BaseTagView;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录输入窗口
 */
public class LoginByAccount extends BaseTagView {
	private Activity mActivity;
	
	private ImageView sdkview_login_account_back;
	private ImageView sdkview_login_account_line1_select;
	private EditText sdkview_login_account_line1_input;
	private EditText sdkview_login_account_line2_input;
	private Button sdkview_login_account_entergame;
	private TextView sdkview_login_regaccount,sdkview_login_account_forgetpassword;
	private TextView sdkview_login_account_quicklogin;
	private RelativeLayout sdkview_login_account_line1;
	private ImageView sdkview_login_account_line1_clear;
	private ImageView sdkview_login_account_line2_eye;
	private TextView sdkview_verifycode_tv;
	private ImageView sdkview_login_verifycode;
	private EditText sdkview_login_account_line3_input;
	private RelativeLayout sdkview_login_account_line3;
	/**
	 * True while the password shows as plain text; each eye-icon tap flips it.
	 */
	private boolean isShowPwd=false;
	
	private List<UserInfoBean> phoneAccountList;
	private List<UserInfoBean> subAccountList;
	/**
	 * Main accounts followed by sub accounts; index 0 fills the inputs, and drop-down positions
	 * index straight into it.
	 */
	private ArrayList<UserInfoBean> allAccounts;
	private LoginContent loginMain;
	/**
	 * Created on the first tap of the select icon and reused after that.
	 */
	private PopupWindow accountSelectPop;
	private AccountPopAdapter accountAdapter;
	private RequsetManager requestManager;
	private Bitmap bitmap;
	/**
	 * Expected verify-code text, regenerated with the bitmap on each image tap; login compares it
	 * case-sensitively with the third input.
	 */
	private String code;

	/**
	 * Expects msg.obj to be a Bundle with "content" and "pwd" keys, and finishes login with both
	 * flags false, unlike the true/false pair used by the enter-game path.
	 */
	Handler regHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle regBundle = (Bundle) msg.obj;
			loginMain.getResponse().handleLoginSuccessData(regBundle.getString("content"), regBundle.getString("pwd"), false, false, loginMain.getChildCallBack());
		}
	};

	/**
	 * ucView is the container used to switch screens and to reach the response handler and child
	 * callback.
	 */
	public LoginByAccount(Activity activity, String title,LoginContent ucView) {
		super(activity, title);
		mActivity = activity;
		loginMain = ucView;
	}
	
	

	@Override
	protected View getParent() {
		return inflate(CommonUtil.getResourcesID("aiyoures_login_account", "layout", getActivity()));
	}
	
	@Override
	protected void onCreate() {
		super.onCreate();
		initViews();
		// Created after initViews, and onResume depends on it, so onCreate must run before
		// onResume.
		requestManager=new RequsetManager(getActivity());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports a "login_show" action each time the screen resumes, not only the first time.
		requestManager.submitSdkAction("login_show");
	}
	private void initViews(){
		sdkview_login_account_back=(ImageView) findViewById(getResId("sdkview_login_account_back"));
		sdkview_login_account_back=(ImageView) findViewById(getResId("sdkview_login_account_back"));
		sdkview_login_account_line1_select=(ImageView) findViewById(getResId("sdkview_login_account_line1_select"));
		sdkview_login_account_line1_input=(EditText) findViewById(getResId("sdkview_login_account_line1_input"));
		sdkview_login_account_line2_input=(EditText) findViewById(getResId("sdkview_login_account_line2_input"));
		sdkview_login_account_entergame=(Button) findViewById(getResId("sdkview_login_account_entergame"));
		
		sdkview_login_regaccount=(TextView) findViewById(getResId("sdkview_login_regaccount"));
		sdkview_login_account_forgetpassword=(TextView) findViewById(getResId("sdkview_login_account_forgetpassword"));
		sdkview_login_account_quicklogin=(TextView) findViewById(getResId("sdkview_login_account_quicklogin"));
		sdkview_login_account_line1=(RelativeLayout) findViewById(getResId("sdkview_login_account_line1"));
		
		// The clear icon shows only while the account input has focus.
		sdkview_login_account_line1_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					sdkview_login_account_line1_clear.setVisibility(View.VISIBLE);
				}else {
					sdkview_login_account_line1_clear.setVisibility(View.GONE);
				}
				
			}
		});
		//小眼睛
		sdkview_login_account_line1_clear=(ImageView) findViewById(getResId("sdkview_login_account_line1_clear"));
		sdkview_login_account_line2_eye=(ImageView) findViewById(getResId("sdkview_login_account_line2_eye"));
		
		//设置监听事件
		sdkview_login_account_back.setOnClickListener(new ToHomeBackListener());
		sdkview_login_account_line1_select.setOnClickListener(new SelectMoreAccountListener());
		sdkview_login_account_entergame.setOnClickListener(new AccountEnterGameListener());
		sdkview_login_regaccount.setOnClickListener(new AccountRegistListener());
		sdkview_login_account_forgetpassword.setOnClickListener(new AccountForgetPassword());
		sdkview_login_account_quicklogin.setOnClickListener(new PhoneQucikLoginListener());
		sdkview_login_account_line2_eye.setOnClickListener(new PasswordStateListener());
		sdkview_login_account_line1_clear.setOnClickListener(new ClearAccountListener());
		
		sdkview_verifycode_tv=(TextView) findViewById(getResId("login_account_verfiycode_space"));
		sdkview_login_verifycode=(ImageView) findViewById(getResId("sdkview_login_verifycode_image"));
		sdkview_login_account_line3_input=(EditText) findViewById(getResId("sdkview_login_verifycode_input"));
		sdkview_login_account_line3=(RelativeLayout) findViewById(getResId("login_account_verfiycode_rl"));
		
		
		allAccounts = new ArrayList<UserInfoBean>();
		//获取存在的登录账号list
		phoneAccountList = new AccountManager(getActivity()).getMainAccounts(getActivity());
		if(phoneAccountList!=null&&phoneAccountList.size()>0){
			allAccounts.addAll(phoneAccountList);
		}
		
		subAccountList = new AccountManager(getActivity()).getSubAccounts(getActivity());
		if(subAccountList!=null && subAccountList.size()>0){
			// Inserting at allAccounts.size() appends the sub accounts to the end.
			allAccounts.addAll(allAccounts.size(), subAccountList);
		}
		
		// With no saved accounts, both inputs stay empty; otherwise the first account's name and
		// stored password fill them.
		if(allAccounts.size() > 0){
			sdkview_login_account_line1_input.setText(allAccounts.get(0).getUname());
			sdkview_login_account_line2_input.setText(allAccounts.get(0).getPwd());
		}
		
		//配置开启验证码时展示验证码
		if(MConfigManager.getIsVerifyCode(getActivity())){
			sdkview_verifycode_tv.setVisibility(View.VISIBLE);
			sdkview_login_account_line3.setVisibility(View.VISIBLE);
			bitmap=VerifyCodeUtil.getInstance().createBitmap();
			code=VerifyCodeUtil.getInstance().getCode();
			sdkview_login_verifycode.setImageBitmap(bitmap);
			sdkview_login_verifycode.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					bitmap=VerifyCodeUtil.getInstance().createBitmap();
					code=VerifyCodeUtil.getInstance().getCode();
					sdkview_login_verifycode.setImageBitmap(bitmap);
				}
			});
		}
	}
	
	private void initPopWindows() {

		ListView listView = new ListView(getActivity());
		listView.setCacheColorHint(Color.WHITE);
		listView.setFocusable(false);
		listView.setDivider(null);
		listView.setBackgroundResource(getDrawableId("aiyoures_sdk_listview_pop_bg"));
		// position indexes allAccounts, the same list object the adapter shows, so deletions made
		// in the adapter keep indices aligned.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (accountSelectPop != null) {
					accountSelectPop.dismiss();
				}		
				sdkview_login_account_line1_input.setText(allAccounts.get(position).getUname());
				sdkview_login_account_line2_input.setText(allAccounts.get(position).getPwd());
			}
		});
		// Width is read from the account row when the pop-up is first built, so the drop-down
		// lines up with it; the final true makes the pop-up focusable.
		accountSelectPop = new PopupWindow(listView, sdkview_login_account_line1.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 设置popupwindow可以获得焦点，这样可以响应按键事件
		accountSelectPop.setFocusable(true);
		// 点击popuowindow外部，popuwindow会消失
		accountSelectPop.setOutsideTouchable(true);
		// 设置弹出窗的背景
		accountSelectPop.setBackgroundDrawable(new BitmapDrawable());
		// The adapter gets allAccounts itself, not a copy, so both views of the accounts change
		// together.
		accountAdapter = new AccountPopAdapter(getActivity(),allAccounts);
		listView.setAdapter(accountAdapter);
		accountAdapter.notifyDataSetChanged();
		
	}
	
	/**
	 * 点击进入游戏按钮监听
	 * @ClassName: AccountEnterGameListener
	 */
	class AccountEnterGameListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			//防止快速点击
			if(isQuickClick()){
				return;
			}
			
			String loginName = sdkview_login_account_line1_input.getText().toString().trim();
			final String pwd = sdkview_login_account_line2_input.getText().toString().trim();
			
			// Both values are trimmed, so input made only of spaces counts as empty and shows the
			// missing-name-or-password tip.
			if(TextUtils.isEmpty(loginName) || TextUtils.isEmpty(pwd)){
				showToast(CommonUtil.getStringByName("aiyoures_tips_login_no_name_or_pwd", getActivity()));
				return;
			}
			if(MConfigManager.getIsVerifyCode(getActivity())){
				// Unlike the name and password, the verify-code input is compared untrimmed.
				if(!sdkview_login_account_line3_input.getText().toString().equals(code)){
					showToast(CommonUtil.getStringByName("aiyoures_tips_login_verifycode_error",getActivity()));
					return;
				}
			}
			
			//请求期间禁用登录按钮
			if(sdkview_login_account_entergame!=null){
				// Disabled before the request so a second tap cannot start another login while one
				// is pending.
				sdkview_login_account_entergame.setEnabled(false);
			}
			
			//请求登录
			requestManager.requestLoginS(loginName, pwd, new HttpCallBack() {
				
				@Override
				public void onSuccess(String content) {
					//恢复登录按钮
					if(sdkview_login_account_entergame!=null){
						// Re-enabled as soon as the request succeeds, before the reply is parsed,
						// so failures in the later stages leave the button usable.
						sdkview_login_account_entergame.setEnabled(true);
					}

					// The reply goes through handleRepContent twice, each success passing its
					// content to the next stage; any stage's failure shows its json as a toast.
					loginMain.getResponse().handleRepContent(content, new HttpCallBack() {
						
						@Override
						public void onSuccess(final String content) {
							loginMain.getResponse().handleRepContent(content, new HttpCallBack() {
								
								@Override
								public void onSuccess(String content) {
									// pwd is the trimmed input, passed on with flags true and
									// false.
									loginMain.getResponse().handleLoginSuccessData(content, pwd, true, false, new SdkResultCallback() {
										
										@Override
										public void onSuccess(Bundle b) {
											// The result Bundle carries "isPhoneLogin", the
											// "uinfos" list and "app_active".
											boolean isPhoneLogin = b.getBoolean("isPhoneLogin");
											ArrayList<UserInfoBean> uinfos = b.getParcelableArrayList("uinfos");
											String app_active = b.getString("app_active");
											
											// 大号登录的话，需要跳转到选择小号界面
											if(isPhoneLogin) {
												SLogUtil.w("大号登录，跳转到小号选择界面");
												loginMain.switchToSubChoose(uinfos);
											} else {
												//否则用第一个账号完成登录
												loginMain.getResponse().handleLoginSuccessUinfo(uinfos.get(0), app_active, pwd, true, false, loginMain.getChildCallBack());
											}
										}
										
										@Override
										public void onFail(String json) {
											showToast(json);
										}

										// A cancel here does nothing: no toast and no screen
										// change.
										@Override
										public void onCancel(String json) {
										}
									});
								}
								
								@Override
								public void onFail(int code, String json) {
									showToast(json);
								}
							});
							
						}
						
						@Override
						public void onFail(int code, String json) {
							showToast(json);
						}
					});
				}
				
				@Override
				public void onFail(int code, String json) {
					//恢复登录按钮
					sdkview_login_account_entergame.setEnabled(true);
					// On request failure the button is enabled again and the server's json is
					// shown as a toast.
					showToast(json);
				}
			}, true, "");
		}
	}
	
	/**
	 * 快速登录按钮监听
	 * @ClassName: PhoneQucikLoginListener
	 */
	class PhoneQucikLoginListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			loginMain.switchToLoginHome();
		}
		
	}
	
	/**
	 * 密码是否可见监听
	 * @ClassName: PasswordStateListener
	 */
	class PasswordStateListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			sdkview_login_account_line2_input.getText().toString();
			// When the password is showing, masking returns with the closed-eye icon; otherwise it
			// is revealed with the open-eye icon.
			if(isShowPwd){
				sdkview_login_account_line2_input.setTransformationMethod(PasswordTransformationMethod.getInstance());
				sdkview_login_account_line2_eye.setImageResource(getResourcesID("aiyoures_login_icon_eye_close", "drawable"));
			}else{
				sdkview_login_account_line2_input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				sdkview_login_account_line2_eye.setImageResource(getResourcesID("aiyoures_login_icon_eye_open", "drawable"));
			}
			isShowPwd = !isShowPwd;		
		}
	}
	
	/**
	 * 注册监听
	 * @ClassName: AccountRegistListener
	 */
	class AccountRegistListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			loginMain.switchToPhoneRegister();
		}

	}
	
	
	/**
	 * 忘记密码跳转监听
	 * @ClassName: AccountForgetPassword
	 */
	class AccountForgetPassword implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			loginMain.switchToForgetPwd();
		}

	}
	
	/**
	 * 返回登录首页监听
	 * @ClassName: ToHomeBackListener
	 */
	class ToHomeBackListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			loginMain.switchToLoginHome();
		}
		
	}
	
	/**
	 * 账号展示选中列表监听
	 * @ClassName: SelectMoreAccountListener
	 */
	class SelectMoreAccountListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			//防止快速点击
			if(isQuickClick()){
				return;
			}
			// Once the pop-up exists, each tap toggles it between shown below the account row and
			// dismissed.
			if(accountSelectPop!=null){
				if(!accountSelectPop.isShowing()){
					accountSelectPop.showAsDropDown(sdkview_login_account_line1); //以某控件的位置（正下方）显示，无偏移   
				}else{
					accountSelectPop.dismiss(); // 关闭
				}	 
			}
			else{
				// First tap: the pop-up is built here, and a new pop-up is not yet showing, so
				// this tap always opens it.
				initPopWindows();
				if(!accountSelectPop.isShowing()){
					accountSelectPop.showAsDropDown(sdkview_login_account_line1); //以某控件的位置（正下方）显示，无偏移   
				}else{
					accountSelectPop.dismiss(); // 关闭
				}	 
			}
			
		}
		
	}
	
	/**
	 * Clears only the account input; the password input keeps its text.
	 */
	class ClearAccountListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			sdkview_login_account_line1_input.setText("");
		}
		
	}

}
