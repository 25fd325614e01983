/*
 * Binds or rebinds the player's phone inside the game through one form whose title text doubles as
 * its state. The title is "绑 定" when no phone is stored, "换 绑" when one is, and "绑定新手机" after the
 * old phone has been verified during a rebind. The send-code button checks the number and requests
 * a code with a type chosen from that state, then starts a 60-second countdown on the button. The
 * confirm button uses the same title to run a first bind, a check of the old phone, or a bind of
 * the new phone. Each reply goes through the response manager, and any failure is shown as a
 * toast.
 */
package com.dalralor.sdk.s.app.floatwindow.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.utils.MViewUtil;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;

import java.util.regex.Pattern;

/**
 * 游戏内绑定手机
 */
public class BindPhoneFragment extends Fragment implements View.OnTouchListener{

	private Context mContext;
	private RequsetManager requestManager;
	private ResponseManager responseManager;
	
	private ImageView backImage;
	private TextView bindPhoneTitle, bindPhoneGuide, bindPhoneTips;
	private EditText bindPhonePhoneEdit, bindPhonePasswordEdit, bindPhoneVerifyCodeEdit;
	private Button bindPhoneVerifyCodeButton, confirmButton;
	private LinearLayout bindPhonePasswordLayout;
	private View passwordLine;
	
	/**
	 * Used with Pattern.matches, which must match the whole input, so the number has to be exactly
	 * 11 digits. "12345678901" passes, while a 10-digit entry or one with a leading "+" fails.
	 */
	private String pattern = "\\d{11}$";
	private String oldPhoneNumber = "";

	public static BindPhoneFragment newInstance() {
		BindPhoneFragment fragment = new BindPhoneFragment();
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		requestManager = new RequsetManager(activity);
		responseManager = new ResponseManager(mContext);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(CommonUtil.getResourcesID(
				"aiyoures_floatwindow_bindphonefragment", "layout", mContext), container, false);
		backImage = (ImageView) rootView.findViewById(CommonUtil
				.getResourcesID("bindphonefragment_back", "id", mContext));
		bindPhoneTitle = (TextView) rootView.findViewById(CommonUtil
				.getResourcesID("bindphonefragment_title", "id", mContext));
		bindPhoneGuide = (TextView) rootView.findViewById(CommonUtil
				.getResourcesID("bindphonefragment_guide", "id", mContext));
		bindPhonePhoneEdit = (EditText) rootView.findViewById(CommonUtil
				.getResourcesID("bindphonefragment_phone", "id", mContext));
		bindPhonePasswordLayout = (LinearLayout) rootView.findViewById(CommonUtil
				.getResourcesID("bindphonefragment_passwordLayout", "id", mContext));
		bindPhonePasswordEdit = (EditText) rootView.findViewById(CommonUtil
				.getResourcesID("bindphonefragment_password", "id", mContext));
		bindPhoneVerifyCodeEdit = (EditText) rootView.findViewById(CommonUtil
				.getResourcesID("bindphonefragment_verifycode", "id", mContext));
		bindPhoneVerifyCodeButton = (Button) rootView.findViewById(CommonUtil
				.getResourcesID("bindphonefragment_verifycodeButton", "id", mContext));
		bindPhoneTips = (TextView) rootView.findViewById(CommonUtil
				.getResourcesID("bindphonefragment_tips", "id", mContext));
		confirmButton = (Button) rootView.findViewById(CommonUtil
				.getResourcesID("bindphonefragment_confirm", "id", mContext));
		passwordLine = (View) rootView.findViewById(CommonUtil
				.getResourcesID("bindphonefragment_passwordline", "id", mContext));
		
		// Called only after every view field is assigned, since it reads all of them.
		initData();

		rootView.setOnTouchListener(this);

		return rootView;
	}
	
	private void initData() {
		
		backImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Detaching keeps the fragment instance in the parent's child manager while
				// tearing down its view.
				getParentFragment().getChildFragmentManager().beginTransaction().detach(BindPhoneFragment.this).commit();
			}
		});
		

		// The stored phone number picks the starting state. In rebind mode the password row and
		// its divider are hidden, and nothing later shows them again, so the new-phone step also
		// runs without a password.
		if (ConfigManager.getUserDataPhoneNumber(mContext).equals("")) {
			bindPhoneTitle.setText("绑 定");
			bindPhoneGuide.setText("验证身份---确认绑定---绑定完成");
		}else {
			bindPhoneTitle.setText("换 绑");
			bindPhoneGuide.setText("验证身份---确认解绑---解绑完成");
			
			bindPhonePasswordLayout.setVisibility(View.GONE);
			passwordLine.setVisibility(View.GONE);
		}
		
		bindPhoneVerifyCodeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String phoneNumber = bindPhonePhoneEdit.getText().toString();
				
				if (Pattern.matches(pattern, phoneNumber)) {
					
					// While rebinding, a code is sent only to the currently bound number. Any
					// other entry shows a tip and returns before any request is made.
					if (bindPhoneTitle.getText().toString().equals("换 绑")) {
						String inputPhone = bindPhonePhoneEdit.getText().toString();
						if (inputPhone.equals(ConfigManager.getUserDataPhoneNumber(mContext))) {
							//正常走流程
						}else {
							//输入的手机号码与已绑手机不一致，禁止发送验证码
							bindPhoneTips.setText("输入的手机号码与当前绑定的手机号码不一致");
							bindPhoneTips.setVisibility(View.VISIBLE);
							return ;
						}
					}
					
					// "bind_confirm" is used only to verify the old phone. The first bind and the
					// new-phone step both send "bind", and the new-phone step skips the
					// stored-number check because its title no longer equals "换 绑".
					String type = "bind";
					if (bindPhoneTitle.getText().toString().equals("换 绑")) {
						type = "bind_confirm";
					}
					requestVerifyCode(phoneNumber, type);
				}else {
					
					bindPhoneTips.setVisibility(View.VISIBLE);
					bindPhoneTips.setText("请输入正确的手机号码");
				}
				
				
			}
		});
		
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Clears any earlier tip so a stale message doesn't stay beside the result of the
				// new request.
				bindPhoneTips.setVisibility(View.GONE);
				
				// The title text is the only state read here. Any change to the title strings set
				// in initData or requestVerifyMobile must be matched here and in the send-code
				// handler.
				if (bindPhoneTitle.getText().toString().equals("绑 定")) {
					requestBindPhone();
				}else if(bindPhoneTitle.getText().toString().equals("换 绑")){
					requestVerifyMobile();
				}else if (bindPhoneTitle.getText().toString().equals("绑定新手机")) {
					requestBindNewPhone();
				}
			}
		});
		
	}

	private void requestVerifyCode(String phone, String type) {
		
		requestManager.requestGetVcode(phone, type, 
				new HttpCallBack() {
			
			@Override
			public void onSuccess(String content) {
				
				responseManager.handleRepContent(content, new HttpCallBack() {
					
					@Override
					public void onSuccess(String content) {
						// The button stops handling clicks for the countdown, so another code
						// can't be requested until it reaches 0.
						bindPhoneVerifyCodeButton.setClickable(false);
						// Counts from 60 down to 0 linearly over 60000 ms, about one unit per
						// second; for example, after 15 s the button reads 45. When the value
						// reaches 0, the button reads "重新发送" and becomes clickable again. The
						// animator is kept in a field so requestVerifyMobile can stop it.
						animator = ValueAnimator.ofInt(60, 0);
						//设置动画的持续时间
		                animator.setDuration(60000);
		                //设置插值器(线性)
		                animator.setInterpolator(new LinearInterpolator());
		                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
							
							@Override
							public void onAnimationUpdate(ValueAnimator animation) {
								int value = (Integer) animation.getAnimatedValue();
								bindPhoneVerifyCodeButton.setText(String.valueOf(value));
								if (value == 0) {
									bindPhoneVerifyCodeButton.setText("重新发送");
									bindPhoneVerifyCodeButton.setClickable(true);
								}
							}
						});
		                animator.start();
		                
		                bindPhoneTips.setVisibility(View.VISIBLE);
						bindPhoneTips.setText("验证码已经发送，请注意查收");
					}
					
					@Override
					public void onFail(int code, String errorMsg) {
						MViewUtil.showToast(mContext, errorMsg);
					}
				});
			}
			
			@Override
			public void onFail(int code, String errorMsg) {
				MViewUtil.showToast(mContext, errorMsg);
			}
		}, false);
	}
	
	/**
	 * Null until a code has been sent successfully, and replaced by each later successful send.
	 */
	private ValueAnimator animator;
	
	//首次绑定
	private void requestBindPhone(){
		requestManager.requestFirstBindPhone(bindPhonePhoneEdit.getText().toString(), 
				bindPhonePasswordEdit.getText().toString(), 
				bindPhoneVerifyCodeEdit.getText().toString(), 
				new HttpCallBack() {
			
			@Override
			public void onSuccess(String content) {
				responseManager.handleRepContent(content,new HttpCallBack() {
					
					@Override
					public void onSuccess(String content) {
						
						// Stored locally so the next time this form opens it starts in rebind
						// mode.
						ConfigManager.setUserDataPhoneNumber(mContext, bindPhonePhoneEdit.getText().toString());
						
						MViewUtil.showToast(mContext, "绑定成功");
						
						// Reaches into the parent fragment's view to relabel its phone entry, so
						// the parent layout must contain setfragment_phone.
						TextView changeText = ((TextView)getParentFragment().getView().findViewById(CommonUtil.getResourcesID("setfragment_phone", "id", mContext)));
						changeText.setText("手机换绑");
						
						getParentFragment().getChildFragmentManager().popBackStack();
					}
					
					@Override
					public void onFail(int code, String errorMsg) {
						MViewUtil.showToast(mContext, errorMsg);
					}
				});
			}
			
			@Override
			public void onFail(int code, String errorMsg) {
				MViewUtil.showToast(mContext, errorMsg);
			}
		});
	}
	
	//换绑时验证手机与验证码
	private void requestVerifyMobile(){
		// Only verifies the old number and its code. Success does not rebind yet; it moves the
		// form into the "绑定新手机" state for a second round.
		requestManager.requestCheckoutVerifyCode(bindPhonePhoneEdit.getText().toString(), 
				bindPhoneVerifyCodeEdit.getText().toString(), new HttpCallBack() {
			
			@Override
			public void onSuccess(String content) {
				responseManager.handleRepContent(content, new HttpCallBack() {
					
					@Override
					public void onSuccess(String content) {
						bindPhoneTitle.setText("绑定新手机");
						bindPhoneGuide.setText("验证身份---确认绑定---绑定完成");
						
						bindPhonePhoneEdit.setText("");
						bindPhoneVerifyCodeEdit.setText("");
						
						// end() jumps the countdown to 0, and that final update sets "重新发送". The
						// two lines after it must come afterwards so the button ends up reading
						// "发送验证码" and is clickable for the new number.
						if (animator != null) animator.end();
						bindPhoneVerifyCodeButton.setText("发送验证码");
						bindPhoneVerifyCodeButton.setClickable(true);
					}
					
					@Override
					public void onFail(int code, String errorMsg) {
						MViewUtil.showToast(mContext, errorMsg);
					}
				});
			}
			
			@Override
			public void onFail(int code, String errorMsg) {
				MViewUtil.showToast(mContext, errorMsg);
			}
		});
	}
	
	//绑定新手机
	private void requestBindNewPhone(){
		requestManager.requestBindNewPhone(bindPhonePhoneEdit.getText().toString(), 
				bindPhoneVerifyCodeEdit.getText().toString(), 
				new HttpCallBack() {
			
			@Override
			public void onSuccess(String content) {
				responseManager.handleRepContent(content, new HttpCallBack() {
					
					@Override
					public void onSuccess(String content) {
						// Stores the number still in the field, so the new phone becomes the one
						// that later rebinds are checked against.
						ConfigManager.setUserDataPhoneNumber(mContext, bindPhonePhoneEdit.getText().toString());
						
						MViewUtil.showToast(mContext, "换绑成功");
						
						// Unlike the first-bind path, which pops the parent's back stack, this
						// path removes the fragment in its own transaction.
						getParentFragment().getChildFragmentManager().beginTransaction().remove(BindPhoneFragment.this).commit();
					}
					
					@Override
					public void onFail(int code, String errorMsg) {
						MViewUtil.showToast(mContext, errorMsg);
					}
				});
			}
			
			@Override
			public void onFail(int code, String errorMsg) {
				MViewUtil.showToast(mContext, errorMsg);
			}
		});
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Consumes touches on the root view so they don't reach views underneath this form.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
