/*
 * Shows a registration screen with two forms: phone (number, password, SMS code) and account
 * (name, password). The tab listeners call loadPhoneRegView or loadNameRegView, which show one
 * form, hide the other and set phoneRegViewShow. The submit listener reads that flag to choose
 * registerByPhone or registerByName. Both paths check the input locally, require both consent
 * toggles, send the request and pass the reply through loginMain's response handler. They then
 * post it to regHandler, which runs the login-success flow and reports to loginMain's child
 * callback. onResume uses requestManager, so it relies on onCreate having run first.
 */
package com.dalralor.sdk.s.app.login.view;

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

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.user.UserInfoBean;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ViewUtil;
import com.dalralor.sdk.framework.view.common.CountDownView;
import com.dalralor.sdk.m.model.MConfigManager;
import com.dalralor.sdk.s.app.privacypolicy.ProtocolDialog;
import com.dalralor.sdk.s.core.activity.SdkWebActivity;
import com.dalralor.sdk.s.core.http.RequestUrls;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.utils.SLogUtil;
import com.dalralor.sdk.s.core.utils.SdkUtil;
import com.dalralor.sdk.s.core.view.BaseTagView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用自己账号注册视图
 */
public class LoginByRegister extends BaseTagView {

	/**
	 * Each form sits in its own container; the two load methods make exactly one of these
	 * containers visible.
	 */
	private LinearLayout sdkview_reg_phone_father, sdkview_reg_account_father;
	private TextView sdkview_reg_tab_phone, sdkview_reg_tab_account;
	private EditText sdkview_reg_phone_line1_input,
			sdkview_reg_phone_line2_input_pwd, sdkview_reg_phone_line3_input_vcode;
	private ImageView sdkview_reg_phone_line1_clear,
			sdkview_reg_phone_line2_eye;
	private TextView sdkview_reg_phone_line3_text_getvcode;
	private EditText sdkview_reg_account_line1_input,
			sdkview_reg_account_line2_input_pwd;
	private ImageView sdkview_reg_account_line1_clear,
			sdkview_reg_account_line2_eye;
	private TextView sdkview_reg_agree_tips, sdkview_reg_policy_tips;
	private ImageView sdkview_reg_back, sdkview_reg_agree_checkbox,
			sdkview_reg_policy_checkbox;
	private Button sdkview_reg_submit;

	private TextView sdkview_reg_tab_account_part;

	private ProtocolDialog protocolDialog;

	private LoginContent loginMain;

	private RequsetManager requestManager;

	private CountDownView countDown;

	/**
	 * These flags start true. Each eye click masks the field when its flag is true and reveals it
	 * when false, then flips the flag, so true means the next click hides the password.
	 */
	private boolean isShowNormalPwd = true;//密码明文显示
	private boolean isShowPhonePwd = true;
	/**
	 * Both consent flags start false, so every submit is refused until the user has tapped both
	 * checkboxes on.
	 */
	private boolean isRegAgreementchecked = false;//数据用户协议checkbox check状态
	private boolean isRegPolicychecked = false;//隐私政策checkbox check状态

	// 视图切换
	private boolean phoneRegViewShowFirst = true;
	/**
	 * phoneRegViewShow records which form is showing now and is what the submit listener reads.
	 * phoneRegViewShowFirst only chooses the form applied on resume.
	 */
	private boolean phoneRegViewShow = true;

	/**
	 * loginMain is used for navigation (back, sub-account choice), for parsing server replies and
	 * for reporting the final result.
	 */
	public LoginByRegister(Activity context, String pageCode,
			LoginContent ucView) {
		super(context, pageCode);
		this.loginMain = ucView;
		
	}

	//首先显示手机注册试图
	public boolean isShowPhoneFirst() {
		return phoneRegViewShowFirst;
	}

	/**
	 * Only onResume reads this flag, so a change takes effect the next time the view resumes.
	 */
	public void setShowPhoneFirst(boolean phoneRegViewShowFirst) {
		this.phoneRegViewShowFirst = phoneRegViewShowFirst;
	}

	@Override
	protected View getParent() {
		// The layout is looked up by resource name, as are every view id, drawable and colour in
		// this class.
		return inflate(getLayoutId("aiyoures_reg_phone_account"));
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		// initViews runs before requestManager is created. The listeners it installs only use
		// requestManager when clicked, after onCreate has finished.
		initViews();
		requestManager = new RequsetManager(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();

		// This runs on every resume. A tab the user picked by hand is reset to the preferred form,
		// and the matching show action is submitted again.
		if (phoneRegViewShowFirst) {
			loadPhoneRegView();
		} else {
			loadNameRegView();
		}
	}

	private void initViews() {
		sdkview_reg_back = (ImageView) findViewById(getResId("sdkview_reg_back"));

		sdkview_reg_tab_phone = (TextView) findViewById(getResId("sdkview_reg_tab_phone"));
		sdkview_reg_phone_father = (LinearLayout) findViewById(getResId("sdkview_reg_phone_father"));
		sdkview_reg_phone_line1_input = (EditText) findViewById(getResId("sdkview_reg_phone_line1_input"));
		sdkview_reg_phone_line1_clear = (ImageView) findViewById(getResId("sdkview_reg_phone_line1_clear"));
		sdkview_reg_phone_line2_input_pwd = (EditText) findViewById(getResId("sdkview_reg_phone_line2_input_pwd"));
		sdkview_reg_phone_line2_eye = (ImageView) findViewById(getResId("sdkview_reg_phone_line2_eye"));
		sdkview_reg_phone_line3_input_vcode = (EditText) findViewById(getResId("sdkview_reg_phone_line3_input_vcode"));
		sdkview_reg_phone_line3_text_getvcode = (TextView) findViewById(getResId("sdkview_reg_phone_line3_text_getvcode"));

		sdkview_reg_tab_account = (TextView) findViewById(getResId("sdkview_reg_tab_account"));
		sdkview_reg_tab_account_part = (TextView) findViewById(getResId("sdkview_reg_tab_account_part"));
		sdkview_reg_account_father = (LinearLayout) findViewById(getResId("sdkview_reg_account_father"));
		sdkview_reg_account_line1_input = (EditText) findViewById(getResId("sdkview_reg_account_line1_input"));
		sdkview_reg_account_line1_clear = (ImageView) findViewById(getResId("sdkview_reg_account_line1_clear"));
		sdkview_reg_account_line2_input_pwd = (EditText) findViewById(getResId("sdkview_reg_account_line2_input_pwd"));
		sdkview_reg_account_line2_eye = (ImageView) findViewById(getResId("sdkview_reg_account_line2_eye"));


		sdkview_reg_agree_checkbox = (ImageView) findViewById(getResId("sdkview_reg_agree_checkbox"));
		sdkview_reg_agree_tips = (TextView) findViewById(getResId("sdkview_reg_agree_tips"));

		sdkview_reg_policy_tips = (TextView) findViewById(getResId("sdkview_reg_policy_tips"));
		sdkview_reg_policy_checkbox = (ImageView) findViewById(getResId("sdkview_reg_policy_checkbox"));
		sdkview_reg_submit = (Button) findViewById(getResId("sdkview_reg_submit"));

		// 失去焦点时，隐藏xx图标
		sdkview_reg_account_line1_input
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// The clear icon is visible only while the name field has focus. Clicking
						// it empties the text but does not change its visibility.
						if (hasFocus) {
							sdkview_reg_account_line1_clear
									.setVisibility(View.VISIBLE);
						} else {
							sdkview_reg_account_line1_clear
									.setVisibility(View.GONE);
						}
					}
				});

		// 失去焦点时，隐藏xx图标
		sdkview_reg_phone_line1_input
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							sdkview_reg_phone_line1_clear
									.setVisibility(View.VISIBLE);
						} else {
							sdkview_reg_phone_line1_clear
									.setVisibility(View.GONE);
						}
					}
				});
		// 协议勾选切换
		sdkview_reg_agree_checkbox.setOnClickListener(new RegistPhoneCheckListener());
		sdkview_reg_policy_checkbox.setOnClickListener(new RegistPhonePolicyCheckListener());
		// 是否显示快速注册
		if (MConfigManager.getIsQuickReg(getActivity())
				&& MConfigManager.getSdkQuickReg(getActivity())) {
			sdkview_reg_tab_account.setVisibility(View.VISIBLE);
			sdkview_reg_tab_account_part.setVisibility(View.VISIBLE);
		}

		// 验证码计时器
		if (sdkview_reg_phone_father.getVisibility() == View.VISIBLE
				&& countDown == null) {
			// The countdown drives the get-code text view with a count of 60.
			countDown = new CountDownView(
					sdkview_reg_phone_line3_text_getvcode, 60, getActivity());
		}

		// 手机注册
		sdkview_reg_tab_phone.setOnClickListener(new PhoneRegistListener());

		// 账号注册
		sdkview_reg_tab_account.setOnClickListener(new NormalRegistListener());

		// 进入游戏（注册）
		sdkview_reg_submit.setOnClickListener(new RegistEnterGameListener());

		// 获取手机验证码
		sdkview_reg_phone_line3_text_getvcode
				.setOnClickListener(new RegistGetCodeListener());

		// 返回
		sdkview_reg_back.setOnClickListener(new RegistBackListener());

		// 一键清除按钮
		sdkview_reg_account_line1_clear
				.setOnClickListener(new NormalClearListener());

		// 一键清除按钮
		sdkview_reg_phone_line1_clear
				.setOnClickListener(new PhoneClearLisener());

		// 查看密码
		sdkview_reg_account_line2_eye.setOnClickListener(new NormalSeeListener());
		sdkview_reg_phone_line2_eye.setOnClickListener(new PhoneSeeListener());

		// 打开协议
		sdkview_reg_agree_tips.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// When no agreement URL is set, a toast is shown instead of opening a page. The
				// policy link below does the same check.
				if (TextUtils.isEmpty(RequestUrls.WEB_AGREMENT)) {

					showToast(CommonUtil.getStringByName(
							"aiyoures_tips_url_not_exit", getActivity()));
				} else {

					SdkUtil.openWebActivity(getActivity(),
							RequestUrls.WEB_AGREMENT);
				}

			}
		});

		// 打开协议
		sdkview_reg_policy_tips.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (TextUtils.isEmpty(RequestUrls.WEB_POLICY)) {

					showToast(CommonUtil.getStringByName(
							"aiyoures_tips_url_not_exit", getActivity()));
				} else {

					// The policy page is opened with an explicit intent to SdkWebActivity, passing
					// the URL as "url" and "false" as the string extra "isTransparent".
					Intent mIntent = new Intent(getActivity(), SdkWebActivity.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mIntent.putExtra("url", RequestUrls.WEB_POLICY);
					mIntent.putExtra("isTransparent", "false");
					getActivity().startActivity(mIntent);

				}

			}
		});
	}


	/**
	 * 用户协议点击切换过程
	 */
	class RegistPhoneCheckListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The flag is flipped first, then the icon and text colour follow the new state:
			// checked uses the agreement highlight colour, unchecked uses black.
			isRegAgreementchecked = !isRegAgreementchecked;
			if (isRegAgreementchecked) {
				sdkview_reg_agree_checkbox
						.setImageResource(getDrawableId("aiyoures_agreement_checked"));
				sdkview_reg_agree_tips.setTextColor(getActivity()
						.getResources()
						.getColor(getColorId("aiyoures_regist_agreement_text")));
			} else {
				sdkview_reg_agree_checkbox
						.setImageResource(getDrawableId("aiyoures_agreement_unchecked"));
				sdkview_reg_agree_tips.setTextColor(getActivity()
						.getResources()
						.getColor(getColorId("aiyoures_login_text_black")));
			}
		}

	}

	/**
	 * 隐私政策点击切换过程
	 */
	class RegistPhonePolicyCheckListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Works like the agreement toggle, but only isRegPolicychecked is affected. Both flags
			// are checked separately at submit time.
			isRegPolicychecked = !isRegPolicychecked;
			if (isRegPolicychecked) {
				sdkview_reg_policy_checkbox
						.setImageResource(getDrawableId("aiyoures_agreement_checked"));
				sdkview_reg_policy_tips.setTextColor(getActivity()
						.getResources()
						.getColor(getColorId("aiyoures_regist_agreement_text")));
			} else {
				sdkview_reg_policy_checkbox
						.setImageResource(getDrawableId("aiyoures_agreement_unchecked"));
				sdkview_reg_policy_tips.setTextColor(getActivity()
						.getResources()
						.getColor(getColorId("aiyoures_login_text_black")));
			}
		}

	}

	/**
	 * 切换密码明文显示
	 */

	class PhoneSeeListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Example: with isShowPhonePwd true, the click masks the field and shows the
			// closed-eye icon, then the flag becomes false, so the next click reveals it again.
			if (isShowPhonePwd) {
				sdkview_reg_phone_line2_input_pwd
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				sdkview_reg_phone_line2_eye
						.setImageResource(getDrawableId("aiyoures_login_icon_eye_close"));
			} else {
				sdkview_reg_phone_line2_input_pwd
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				sdkview_reg_phone_line2_eye
						.setImageResource(getDrawableId("aiyoures_login_icon_eye_open"));
			}
			isShowPhonePwd = !isShowPhonePwd;
		}

	}
	/**
	 * 切换密码明文显示
	 */
	class NormalSeeListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Same toggle for the account form. loadNameRegView also reads isShowNormalPwd to
			// re-apply the matching transformation when the form is shown.
			if (isShowNormalPwd) {
				sdkview_reg_account_line2_input_pwd
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				sdkview_reg_account_line2_eye
						.setImageResource(getDrawableId("aiyoures_login_icon_eye_close"));
			} else {
				sdkview_reg_account_line2_input_pwd
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				sdkview_reg_account_line2_eye
						.setImageResource(getDrawableId("aiyoures_login_icon_eye_open"));
			}
			isShowNormalPwd = !isShowNormalPwd;
		}

	}

	/**
	 * 清除账号输入
	 */

	class PhoneClearLisener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 清除
			sdkview_reg_phone_line1_input.setText("");
		}

	}
	/**
	 * 清除账号输入
	 */
	class NormalClearListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 清除
			sdkview_reg_account_line1_input.setText("");

		}

	}

	/**
	 * 点击返回键后，回到登录首页
	 */

	class RegistBackListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Returns to the login home without clearing any fields or stopping the code
			// countdown.
			loginMain.switchToLoginHome();
		}

	}

	/**
	 * 注册并登陆到游戏中
	 */
	class RegistEnterGameListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// When isQuickClick reports a rapid repeat, the tap is dropped, so a double tap does
			// not send two registration requests.
			if (isQuickClick()) {
				return;
			}
			// The form is chosen by phoneRegViewShow, which the load methods keep in step with the
			// visible container.
			if (phoneRegViewShow) {
				// 手机注册
				String regName = sdkview_reg_phone_line1_input.getText()
						.toString().trim();
				String regPwd = sdkview_reg_phone_line2_input_pwd.getText()
						.toString().trim();
				String vCode = sdkview_reg_phone_line3_input_vcode.getText()
						.toString().trim();
				registerByPhone(regName, regPwd, vCode);
			} else {
				// 账号注册
				String regName = sdkview_reg_account_line1_input.getText()
						.toString().trim();
				String regPwd = sdkview_reg_account_line2_input_pwd.getText()
						.toString().trim();
				registerByName(regName, regPwd);
			}
		}
	}

	/**
	 * 快速注册
	 */
	class NormalRegistListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			if (isQuickClick()) {
				return;
			}

			loadNameRegView();

		}

	}

	/**
	 * 手机注册
	 */
	class PhoneRegistListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			if (isQuickClick()) {
				return;
			}
			loadPhoneRegView();

		}

	}

	/**
	 * 获取验证码
	 */
	class RegistGetCodeListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			if (isQuickClick()) {
				return;
			}
			String phoneNum = sdkview_reg_phone_line1_input.getText().toString().trim();
			// 判断手机号是否为空
			if (TextUtils.isEmpty(phoneNum)) {
				showToast(CommonUtil.getStringByName(
						"aiyoures_login_input_phone", getActivity()));
			} else {
				// The countdown starts before the request is sent, and both failure paths stop it.
				// A transport failure and a rejected reply each show their message and re-enable
				// the button.
				CommonUtil.hideSystemKeyBoard(getActivity(), view);
				countDown.startCountDown();
				String type = "reg";
				// The reply passes through two stages: the outer callback covers the HTTP
				// exchange, and handleRepContent decides whether the server accepted it. Only the
				// inner success shows the code-sent toast.
				requestManager.requestGetVcode(phoneNum, type,
						new HttpCallBack() {

							@Override
							public void onSuccess(String content) {
								SLogUtil.i("content:" + content);
								loginMain.getResponse().handleRepContent(
										content, new HttpCallBack() {

											@Override
											public void onSuccess(String content) {
												showToast(CommonUtil
														.getStringByName(
																"aiyoures_common_toast_vcode_sent",
																getActivity()));

											}

											@Override
											public void onFail(int errorCode,
													String message) {
												showToast(message);
												countDown.stopCountDown();
											}
										});
							}

							@Override
							public void onFail(int errorType, String cause) {
								showToast(cause);
								countDown.stopCountDown();
							}

						}, true);
			}
		}

	}

	/**
	 * 获取默认用户名
	 */
	private void loadDefaultUserNameAndPwd() {
			// Asks the server for a suggested user name. A failure at the request, at
			// handleRepContent, or a fail or cancel from handlGetUname each fall back to
			// loadLocalName. Only the name is filled here; loadNameRegView sets the password.
			requestManager.requestGetRegName(new HttpCallBack() {

				@Override
				public void onSuccess(String content) {
					loginMain.getResponse().handleRepContent(content,
							new HttpCallBack() {

								@Override
								public void onSuccess(String content) {
									loginMain.getResponse().handlGetUname(
											content, new SdkResultCallback() {

												@Override
												public void onSuccess(Bundle object) {
													final String vname = object
															.getString("uname");
													// A successful reply with an empty "uname" leaves
													// the field unchanged and does not fall back to a
													// local name.
													if (!TextUtils
															.isEmpty(vname)) {
														// The text is set through View.post, so it runs on
														// the UI thread whichever thread delivers the
														// callback.
														sdkview_reg_account_line1_input.post(new Runnable() {

															@Override
															public void run() {
																sdkview_reg_account_line1_input
																		.setText(vname);
															}
														});
													}
												}

												@Override
												public void onFail(
														String message) {
													// 本地生成
													loadLocalName();
												}

												@Override
												public void onCancel(
														String message) {
													// 本地生成
													loadLocalName();
												}
											});
								}

								@Override
								public void onFail(int errorCode,
										String message) {
									// 本地生成
									loadLocalName();
								}
							});

				}

				@Override
				public void onFail(int errorType, String cause) {
					// 本地生成
					loadLocalName();
				}

			}, true);
		
	}

	private void loadLocalName() {
		// 本地生成
		sdkview_reg_account_line1_input.post(new Runnable() {

			@Override
			public void run() {
				// The name is "my" followed by CommonUtil's random letters (4 requested) and
				// random digits (5 requested). If they return those counts, the name has 11
				// characters, inside the 6 to 12 that registerByName accepts.
				sdkview_reg_account_line1_input.setText("my"
						+ CommonUtil.getRandLetter(4)
						+ CommonUtil.getRandNumber(5));
			}
		});
	}

	/**
	 * 注册数据
	 * 
	 * @param name
	 * @param password
	 */
	private void registerByName(final String name, final String password) {
		// 判断账号密码是否为空
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)) {
			// The checks run in this order and the first failure shows its own toast: both fields
			// non-empty, name length 6 to 12 inclusive, password 6 to 20, agreement checked,
			// policy checked. Example: name "abc12" (5 chars) with a valid password gets the
			// name-limit toast.
			if (name.length() >= 6 && name.length() <= 12) {
				if (password.length() >= 6 && password.length() <= 20) {
                    if (isRegAgreementchecked) {
                        if (isRegPolicychecked) {
							// 保存图片数据，方便完善资料
							ViewUtil.saveView(getActivity(), getContentView(),
									name+ ".jpg");
							// 注册
							requestManager.requestRegisterByName(name,
									password, new HttpCallBack() {

										@Override
										public void onSuccess(String content) {
											loginMain.getResponse()
													.handleRepContent(
															content,
															new HttpCallBack() {

																@Override
																public void onSuccess(
																		String content) {
																	// The bundle carries the raw reply, the password and
																	// the login type "account" to regHandler, which
																	// reads these three keys by name.
																	Bundle regBundle = new Bundle();
																	regBundle
																			.putString(
																					"content",
																					content);
																	regBundle
																			.putString(
																					"password",
																					password);
																	regBundle
																			.putString(
																					"loginType",
																					"account");
																	// The message is delivered after 500 ms. Its what
																	// value of 1 is not read by regHandler.
																	regHandler
																			.sendMessageDelayed(
																					regHandler
																							.obtainMessage(
																									1,
																									regBundle),
																					500);

																}

																@Override
																public void onFail(
																		int errorCode,
																		String message) {
																	showToast(message);
																}
															});

										}

										@Override
										public void onFail(int errorType,
														   String cause) {
											showToast(cause);
										}

									}, true);
                        } else {
							showToast(CommonUtil.getStringByName(
									"aiyoures_tips_policy", getActivity()));
						}
                    } else {
                        showToast(CommonUtil.getStringByName(
                                "aiyoures_tips_agreement", getActivity()));
                    }
				} else {
					showToast(CommonUtil.getStringByName(
							"aiyoures_tips_pwd_limit", getActivity()));
				}
			} else {
				showToast(CommonUtil.getStringByName(
						"aiyoures_tips_name_limit", getActivity()));
			}
		} else {
			showToast(CommonUtil
					.getStringByName(
							"aiyoures_tips_login_no_name_or_pwd", getActivity()));
		}

	}

	/**
	 * 注册数据
	 * 
	 * @param phone
	 * @param password
	 */
	private void registerByPhone(final String phone, final String password,
			final String code) {
		// 判断账号密码是否为空
		if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
			// The empty-code check comes after the empty phone/password check but before the
			// length checks. The phone number must be 6 to 12 characters and, when it is not, gets
			// the same name-limit toast.
			if (TextUtils.isEmpty(code)) {
				showToast(CommonUtil.getStringByName(
						"aiyoures_common_toast_vcode_is_null", getActivity()));
				return;
			}
			if (phone.length() >= 6 && phone.length() <= 12) {
				if (password.length() >= 6 && password.length() <= 20) {
                    if (isRegAgreementchecked) {
                        if(isRegPolicychecked){
							// 保存图片数据，方便完善资料
							ViewUtil.saveView(getActivity(), getContentView(),
									phone + ".jpg");
							// 请求注册
							requestManager.requestRegisterByPhone(phone, password,
									code, new HttpCallBack() {

										@Override
										public void onSuccess(String content) {
											loginMain.getResponse()
													.handleRepContent(
															content,
															new HttpCallBack() {

																@Override
																public void onSuccess(
																		String content) {
																	Bundle regBundle = new Bundle();
																	regBundle
																			.putString(
																					"content",
																					content);
																	regBundle
																			.putString(
																					"password",
																					password);
																	// Uses the login type "phone", which regHandler
																	// copies into the JSON it builds.
																	regBundle
																			.putString(
																					"loginType",
																					"phone");
																	regHandler
																			.sendMessageDelayed(
																					regHandler
																							.obtainMessage(
																									1,
																									regBundle),
																					500);

																}

																@Override
																public void onFail(
																		int errorCode,
																		String message) {
																	showToast(message);
																}
															});

										}

										@Override
										public void onFail(int errorType,
														   String cause) {
											showToast(cause);
										}

									}, true);
                        } else {
							showToast(CommonUtil.getStringByName(
									"aiyoures_tips_policy", getActivity()));
						}
                    } else {
                        showToast(CommonUtil.getStringByName(
                                "aiyoures_tips_agreement", getActivity()));
                    }
				} else {
					showToast(CommonUtil.getStringByName(
							"aiyoures_tips_pwd_limit", getActivity()));
				}
			} else {
				showToast(CommonUtil.getStringByName(
						"aiyoures_tips_name_limit", getActivity()));
			}
		} else {
			showToast(CommonUtil
					.getStringByName(
							"aiyoures_tips_login_no_name_or_pwd", getActivity()));
		}

	}

	/**
	 * A Handler built with no Looper argument binds to the Looper of the thread that constructs
	 * this view, and handleMessage runs on that thread.
	 */
	public Handler regHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			System.out.println("验证注册信息");
			Bundle regBundle = (Bundle) msg.obj;
			String content = regBundle.getString("content");
			String password = regBundle.getString("password");
			String loginType = regBundle.getString("loginType");
			// Nothing happens when the reply content is null; no callback reaches loginMain.
			if (null != content) {
				//添加is_reg参数
				try {
					JSONObject jsonObject = new JSONObject(content);
					// The reply is re-serialized with "is_reg" true and "loginType" added, so the
					// login-success handler receives them as part of the data.
					jsonObject.put("is_reg",true);
					jsonObject.put("loginType",loginType);
					loginMain.getResponse().handleLoginSuccessData(jsonObject.toString(),
							password, false, false,new SdkResultCallback() {
								@Override
								public void onSuccess(final Bundle object) {
									// The result bundle decides the route: a phone login opens the
									// sub-account chooser with the returned list, otherwise the
									// first entry of that list is logged in directly.
									boolean isPhoneLogin = object.getBoolean("isPhoneLogin");

									ArrayList<UserInfoBean> uinfos = object.getParcelableArrayList("uinfos");

									String app_active = object.getString("app_active");
									// On the chooser route no result is sent to the child callback
									// here; the chooser view takes over.
									if(isPhoneLogin){
										SLogUtil.w("大号登录，跳转到小号选择界面");
										loginMain.switchToSubChoose(uinfos);
									}else{
										loginMain.getResponse().handleLoginSuccessUinfo(uinfos.get(0), app_active,
												password, false, false, new SdkResultCallback() {
													@Override
													public void onSuccess(Bundle bundle) {
														// The registration keys of the reply go on with the login result.
														bundle.putBoolean("is_reg", object.getBoolean("is_reg"));
														bundle.putString("loginType", object.getString("loginType"));
														loginMain.getChildCallBack().onSuccess(bundle);
													}

													@Override
													public void onFail(String msg) {
														// Failures and cancels from the second stage are
														// forwarded unchanged to loginMain's child callback,
														// as are those from the first stage below.
														loginMain.getChildCallBack().onFail(msg);
													}

													@Override
													public void onCancel(String message) {
														loginMain.getChildCallBack().onCancel(message);
													}
												});
									}
								}

								@Override
								public void onFail(String msg) {
									loginMain.getChildCallBack().onFail(msg);
								}

								@Override
								public void onCancel(String message) {
									loginMain.getChildCallBack().onCancel(message);
								}
							});

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		};
	};

	/**
	 * 显示手机注册页面
	 */
	private void loadPhoneRegView() {
		System.out.println("注册界面，加载手机注册。。。");
		// The flag is set before the views change, and the "reg_show_phone" action is submitted
		// each time this form is shown.
		phoneRegViewShow = true;
		// 打点
		requestManager.submitSdkAction("reg_show_phone");
		// 验证码计时器
		if (countDown == null) {
			countDown = new CountDownView(
					sdkview_reg_phone_line3_text_getvcode, 60, getActivity());
		}

		// 切换TAB
		sdkview_reg_tab_phone.setTextColor(getActivity().getResources()
				.getColor(getColorId("aiyoures_sdk_maincolor")));
		sdkview_reg_tab_account.setTextColor(getActivity().getResources()
				.getColor(getColorId("aiyoures_text_gray_dark")));
		// 切换视图
		sdkview_reg_account_father.setVisibility(View.GONE);
		sdkview_reg_phone_father.setVisibility(View.VISIBLE);

	}

	/**
	 * 显示用户名注册页面
	 */
	private void loadNameRegView() {
		System.out.println("注册界面，加载普通注册。。。");
		// The flag is cleared first so a submit after this call takes the account path. The
		// "reg_show_name" action is submitted on every call.
		phoneRegViewShow = false;

		// 打点
		requestManager.submitSdkAction("reg_show_name");

		// 快速注册
		// 切换TAB
		sdkview_reg_tab_account.setTextColor(getActivity().getResources()
				.getColor(getColorId("aiyoures_sdk_maincolor")));
		sdkview_reg_tab_phone.setTextColor(getActivity().getResources()
				.getColor(getColorId("aiyoures_text_gray_dark")));
		// 切换视图
		sdkview_reg_account_father.setVisibility(View.VISIBLE);
		sdkview_reg_phone_father.setVisibility(View.GONE);

		// 获取默认用户名
		if (null != sdkview_reg_account_line1_input
				&& TextUtils.isEmpty(sdkview_reg_account_line1_input.getText())) {
			loadDefaultUserNameAndPwd();
		}

		// 获取默认密码
		if (null != sdkview_reg_account_line2_input_pwd
				&& TextUtils
						.isEmpty(sdkview_reg_account_line2_input_pwd.getText())) {
			// An empty password field gets 6 random digits from CommonUtil.getRandNumber, which
			// also meets the 6 to 20 limit if the helper returns 6 characters.
			sdkview_reg_account_line2_input_pwd.setText(CommonUtil
					.getRandNumber(6));
		}
		
		// 默认密码是可见的
		sdkview_reg_account_line2_input_pwd.setTransformationMethod(isShowNormalPwd
				? HideReturnsTransformationMethod.getInstance()
				: PasswordTransformationMethod.getInstance());

	}
	
	/**
	 * 显示对应的协议页面
	 * @param url
	 */
	private void showProtocolDialog(String url) {
		// Any dialog still showing is dismissed before it is replaced, so at most one protocol
		// dialog is on screen. The new dialog for url is then shown.
		if (protocolDialog != null && protocolDialog.isShowing()) {
			protocolDialog.dismiss();
		}
		protocolDialog = null;
		protocolDialog = new ProtocolDialog(getActivity(), url);
		if (protocolDialog != null && !protocolDialog.isShowing()) {
			protocolDialog.show();
		}
	}
}
