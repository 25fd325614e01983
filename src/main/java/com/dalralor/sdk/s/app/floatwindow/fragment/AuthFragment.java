/*
 * Shows an in-game real-name verification form. It inflates a layout looked up by resource name.
 * If an ID number is already stored, the form shows the stored values and locks them. Otherwise
 * the confirm button sends the entered name and ID number through the request manager and passes
 * the reply to the response manager. On success it asks the SDK core to re-check verification
 * status and pops the parent fragment's child back stack. A failure at either step is shown as a
 * toast.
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
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.LogUtil;
import com.dalralor.sdk.m.utils.MViewUtil;
import com.dalralor.sdk.s.app.QuickGameSdkCore;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;

/**
 * 游戏内实名认证
 */
public class AuthFragment extends Fragment implements View.OnTouchListener{

	private Context mContext;
	private Activity mActivity;
	private RequsetManager requestManager;
	private ResponseManager responseManager;
	private ImageView backImage;
	private EditText userNameEdit, idCardEdit;
	private Button confirmButton;

	public static AuthFragment newInstance() {
		AuthFragment fragment = new AuthFragment();
		return fragment;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The context is kept because onCreateView and initData resolve every layout and view ID
		// by name through it, so it must be set before the view is created.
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
				"aiyoures_floatwindow_authfragment", "layout", mContext), container,
				false);
		backImage = (ImageView) rootView.findViewById(CommonUtil
				.getResourcesID("authfragment_back", "id", mContext));
		userNameEdit = (EditText) rootView.findViewById(CommonUtil
				.getResourcesID("authfragment_name", "id", mContext));
		idCardEdit = (EditText) rootView.findViewById(CommonUtil
				.getResourcesID("authfragment_idcard", "id", mContext));
		confirmButton = (Button) rootView.findViewById(CommonUtil
				.getResourcesID("authfragment_confirm", "id", mContext));
		// Runs only after every view field is assigned, since initData reads all of them.
		initData();
		
		rootView.setOnTouchListener(this);
		
		return rootView;
	}
	
	private void initData() {
		
		// A non-empty stored ID number means verification is already done. The form becomes
		// read-only and the confirm button is removed, so no new request can be sent from it.
		if (!ConfigManager.getUserIdNumber(mContext).equals("")) {
			userNameEdit.setText(ConfigManager.getUserRealName(mContext));
			idCardEdit.setText(ConfigManager.getUserIdNumber(mContext));
			userNameEdit.setFocusable(false);
			idCardEdit.setFocusable(false);
			confirmButton.setVisibility(View.GONE);
		}
		
		backImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Detaching keeps the fragment instance in its manager while its view is torn
				// down, rather than removing it.
				getFragmentManager().beginTransaction().detach(AuthFragment.this).commit();
			}
		});
		
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				requestManager.requestUserAuth(userNameEdit.getText().toString(), 
						idCardEdit.getText().toString(), 
						new HttpCallBack() {
					
					@Override
					public void onSuccess(String content) {
						responseManager.handleAuth(content, new ResultCallback2() {
							
							@Override
							public void onSuccess(Bundle b) {
								// The result of this re-check is only logged. The form is closed
								// right after the call is made, without waiting for the result.
								QuickGameSdkCore.getInstance().checkUserAuth(new ResultCallback2() {
									
									@Override
									public void onSuccess(Bundle bundle) {
										LogUtil.d("实名检查完成");
									}
									
									@Override
									public void onFail(String errorMsg) {
										LogUtil.d("实名检查失败," + errorMsg);
									}
								});
								getParentFragment().getChildFragmentManager().popBackStack();
							}
							
							@Override
							public void onFail(String errorMsg) {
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
	 * Returning true consumes touches that reach the root view itself, so they don't fall through
	 * to views underneath this form.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
