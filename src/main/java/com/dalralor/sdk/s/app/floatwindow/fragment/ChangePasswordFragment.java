/*
 * Hosts a password-change form inside a parent fragment. onAttach builds the request and response
 * helpers from the host activity, and onCreateView inflates the layout by resource name and wires
 * the buttons through initData. On confirm, the three fields are read, checked for blanks and for
 * a matching new/confirm pair, and then sent. The raw reply goes through ResponseManager, and only
 * when that reports success does a toast show and, two seconds later, the host activity finish and
 * the logout callback fire. The back arrow pops the parent's child back stack.
 */
package com.dalralor.sdk.s.app.floatwindow.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.utils.MViewUtil;
import com.dalralor.sdk.s.core.QuickGameSdkManager;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;

import java.util.Timer;
import java.util.TimerTask;

public class ChangePasswordFragment extends Fragment implements View.OnTouchListener {
	private Activity mActivity;
	private Context  mContext;
	
	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;
	private EditText confirmPasswordEdit;
	
	private Button   confirmButton;
	private ImageView backImage;
	
	/**
	 * These hold the last submitted field values; they start empty and are refreshed from the
	 * EditTexts on each confirm tap.
	 */
	private String   oldPassword    = "";
	private String   newPassword     = "";
	private String   confirmPassword = "";
	
	private RequsetManager requestManager ;
    private ResponseManager responseManager;

	public static ChangePasswordFragment newInstance() {


		ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
		return changePasswordFragment;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mContext  = activity;
		// Both helpers are built from the attached activity, so they exist before any click
		// handler in initData can use them.
		requestManager = new RequsetManager(mActivity);
		responseManager = new ResponseManager(mContext);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout and view ids are looked up by name through CommonUtil with mContext, which
		// onAttach has already set because attaching comes before view creation.
		View v = inflater.inflate(CommonUtil.getResourcesID("aiyoures_floatwindow_changepasswordfragment","layout", mContext), container, false);
		oldPasswordEdit = (EditText) v.findViewById(CommonUtil.getResourcesID("passwordfragment_oldpassword","id", mContext));
		newPasswordEdit = (EditText) v.findViewById(CommonUtil.getResourcesID("passwordfragment_newpassword","id", mContext));
		confirmPasswordEdit = (EditText) v.findViewById(CommonUtil.getResourcesID("passwordfragment_confirmpassword","id", mContext));
		confirmButton  = (Button) v.findViewById(CommonUtil.getResourcesID("passwordfragment_confirm","id", mContext));
		backImage  = (ImageView) v.findViewById(CommonUtil.getResourcesID("changepasswordfragment_back","id", mContext));
		// This must run after the findViewById calls, since it attaches listeners to backImage and
		// confirmButton.
		initData();
		v.setOnTouchListener(this);
		return v;
	}
	
    private void initData() {
    	backImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Going back pops the parent fragment's child back stack, so this fragment relies
				// on having been added through that parent's child manager.
				getParentFragment().getChildFragmentManager().popBackStack();
			}
		});
    	confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				oldPassword  = oldPasswordEdit.getText().toString();
				newPassword  = newPasswordEdit.getText().toString();
				confirmPassword  = confirmPasswordEdit.getText().toString();
				// Any blank field stops here before a request is sent; a field holding only spaces
				// is not equal to "" and passes.
				if(oldPassword.equals("")||newPassword.equals("")||confirmPassword.equals("")){
					MViewUtil.showToast(mContext, "输入栏不能为空");
					return;
				}
				// The comparison is exact and case-sensitive, and the old password is never
				// compared with the new one.
				if(newPassword.equals(confirmPassword)){
					requestManager.requestChangePassword(oldPassword, newPassword, new HttpCallBack() {
						@Override
						public void onSuccess(String responseMsg) {
							// A network success only means a reply arrived; handleRepContent
							// decides from its content whether the change was accepted and routes
							// to the inner onSuccess or onFail.
							responseManager.handleRepContent(responseMsg, new HttpCallBack() {
								@Override
								public void onSuccess(String responseMsg) {
									MViewUtil.showToast(mContext, "修改密码成功");
									// A one-shot timer delays closing by 2000 ms so the toast can
									// be read. It cancels itself when it fires, and the work is
									// posted to the UI thread because TimerTask runs on the
									// timer's own thread.
									final Timer timer = new Timer();
									timer.schedule(new TimerTask() {
										@Override
										public void run() {
											timer.cancel();
											mActivity.runOnUiThread(new Runnable() {
												
												@Override
												public void run() {
													// The activity is finished first; then, only if a
													// logout callback is registered, it is told the user
													// is signed out, with an empty Bundle.
													mActivity.finish();
													if(QuickGameSdkManager.sdkUserLogoutCallback!=null){
														//用户登出时发送一条回调
														QuickGameSdkManager.sdkUserLogoutCallback.onSuccess(new Bundle());
													}
												}
											});
										}
									}, 2000);
									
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
				}else{
					MViewUtil.showToast(mContext, "新密码与新密码确认不相同");
				}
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

	// Consume all touches so they don't reach views underneath
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
