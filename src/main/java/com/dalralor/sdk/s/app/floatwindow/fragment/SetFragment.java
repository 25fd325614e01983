/*
 * Shows the account settings page: the user id and a bind-phone label read from ConfigManager,
 * plus five tappable rows. The switch-account row opens a confirmation dialog that hands the
 * static callback and context held by QuickGameSdkManager to QuickGameSdkCore.userSwitch, then
 * finishes the host activity. The other four rows each put one child fragment into the
 * setfragment_framelayout container through this fragment's child FragmentManager, keyed by a tag
 * string. Every child that attaches is recorded in openchildFragment and in the static
 * BaseFloatWindowActivity.openChildFragment, and onHiddenChanged writes the record back there when
 * this page is shown again.
 */
package com.dalralor.sdk.s.app.floatwindow.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.s.app.QuickGameSdkCore;
import com.dalralor.sdk.s.app.floatwindow.BaseFloatWindowActivity;
import com.dalralor.sdk.s.core.QuickGameSdkManager;

/**
 * 设置界面
 */
public class SetFragment extends Fragment{

	/**
	 * Kept next to mContext so the account-switch path can finish the host activity.
	 */
	private Activity mActivity;
	private Context mContext;
	
	/**
	 * Rebuilt on each tap of the switch row; closeDialog dismisses whichever dialog was built
	 * last.
	 */
	private AlertDialog alertDialog;
	
	private RelativeLayout setFragmentAuthRl,setFragmentPasswordRl,setFragmentPhoneRl,setFragmentGameRechargeRl,setFragmentSwitchRl;
	private TextView useridTextView,bindPhoneTextView;
	/**点击每一个控件而打开的fragment**/
	private String AUTHFRAGMENT = "authfragment",CHANGEPASSWORDFRAGMENT = "changepasswordfragment",BINDPHONEFRAGMENT = "bindphonefragment",GAMERECHARGEFRAGMENT = "gamerechargefragment";
	/**
	 * Last child attached to this fragment's child manager; stays null until the first child
	 * attaches.
	 */
	private Fragment openchildFragment;

	public static SetFragment newInstance() {
	    SetFragment fragment = new SetFragment();
	    return fragment;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(CommonUtil.getResourcesID("aiyoures_floatwindow_settingfragment", "layout", mContext), container, false);
		
		setFragmentAuthRl = (RelativeLayout) rootView.findViewById(CommonUtil.getResourcesID("setfragment_authRL", "id", mContext));
		setFragmentPasswordRl = (RelativeLayout) rootView.findViewById(CommonUtil.getResourcesID("setfragment_passwordRL", "id", mContext));
		setFragmentPhoneRl = (RelativeLayout) rootView.findViewById(CommonUtil.getResourcesID("setfragment_phoneRL", "id", mContext));
		setFragmentGameRechargeRl = (RelativeLayout) rootView.findViewById(CommonUtil.getResourcesID("setfragment_gamerechargeRL", "id", mContext));
		setFragmentSwitchRl = (RelativeLayout) rootView.findViewById(CommonUtil.getResourcesID("setfragment_switchRl", "id", mContext));
		
		useridTextView = (TextView) rootView.findViewById(CommonUtil.getResourcesID("setfragment_userid", "id", mContext));
		bindPhoneTextView = (TextView) rootView.findViewById(CommonUtil.getResourcesID("setfragment_phone", "id", mContext));
		
		initData();
		
	 	return rootView;
	}
	
	private void initData(){
		// When the stored phone number is empty the label gets a fixed bind-phone prompt;
		// otherwise it keeps the text from the layout.
		String phone = ConfigManager.getUserDataPhoneNumber(mContext);
		if (phone.equals("")) {
			bindPhoneTextView.setText("手机绑定");
		}
		useridTextView.setText(ConfigManager.getUserId(mContext));
		
		setFragmentSwitchRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				// The confirm label sits on the negative button and the cancel label on the
				// positive one, so the switch logic lives in setNegativeButton's listener.
				alertDialog = builder.setCancelable(true)
						.setTitle("切换账号")
						.setMessage("确认切换账号吗？")
						.setNegativeButton("确认", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Both the switch callback and the context stored statically in
								// QuickGameSdkManager are needed; if either is null a toast names
								// the missing piece and nothing else runs.
								if (QuickGameSdkManager.sdkUserSwitchCallback==null) {
									Toast.makeText(mContext, CommonUtil.getStringByName("aiyoures_tips_switch_no_callback", mContext), Toast.LENGTH_SHORT).show();
									return;
								}
								if (QuickGameSdkManager.sdkContext==null) {
									Toast.makeText(mContext, CommonUtil.getStringByName("aiyoures_tips_need_context", mContext), Toast.LENGTH_SHORT).show();
									return;
								}
								QuickGameSdkCore.getInstance().userSwitch(QuickGameSdkManager.sdkContext, QuickGameSdkManager.sdkUserSwitchCallback);
								// The host activity is finished only after userSwitch has been
								// called.
								mActivity.finish();
							}
						})
						.setPositiveButton("取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								closeDialog();
							}
						})
						.create();
				alertDialog.show();
			}
		});
		
		setFragmentAuthRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showAuthFragment();
			}
		});
		
		setFragmentPasswordRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showChangePasswordFragment();
			}
		});
		
		setFragmentPhoneRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showBindPhoneFragment();
			}
		});
		
		setFragmentGameRechargeRl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showGameRechargeFragment();
			}
		});
	}
	
	/**
	 * alertDialog stays null until the switch row has been tapped once, hence the check.
	 */
	private void closeDialog(){
		if (alertDialog!=null) {
			alertDialog.dismiss();
		}
	}
	
	/**
	 * Looks up the child by tag. When none exists, a new AuthFragment is added to the container
	 * and the transaction is recorded on the back stack named setBackStack, so popping that entry
	 * removes it and a later tap adds a fresh one. When one exists it is attached instead of
	 * creating a second copy, and that branch adds nothing to the back stack.
	 */
	private void showAuthFragment() {
		// fragment已存在则attach，否则创建并加入回退栈
		FragmentTransaction childfragmentManager = getChildFragmentManager().beginTransaction();
		Fragment authFragment = getChildFragmentManager().findFragmentByTag(AUTHFRAGMENT);
		if (authFragment == null) {
			childfragmentManager.addToBackStack("setBackStack")
							    .add(CommonUtil.getResourcesID("setfragment_framelayout", "id", mContext), AuthFragment.newInstance(), AUTHFRAGMENT);
		} else {
			childfragmentManager.attach(authFragment);
		}
		childfragmentManager.commit();
	}

	/**
	 * Same lookup-then-add-or-attach sequence as showAuthFragment, with the ChangePasswordFragment
	 * tag and class; it shares the setBackStack name and the container.
	 */
	private void showChangePasswordFragment() {
		// fragment已存在则attach，否则创建并加入回退栈
		FragmentTransaction childfragmentManager = getChildFragmentManager().beginTransaction();
		Fragment changepasswordFragment = getChildFragmentManager().findFragmentByTag(CHANGEPASSWORDFRAGMENT);
		if (changepasswordFragment == null) {
			childfragmentManager.addToBackStack("setBackStack")
							    .add(CommonUtil.getResourcesID("setfragment_framelayout", "id", mContext), ChangePasswordFragment.newInstance(), CHANGEPASSWORDFRAGMENT);
		} else {
			childfragmentManager.attach(changepasswordFragment);
		}
		childfragmentManager.commit();
	}

	/**
	 * Same sequence for BindPhoneFragment under its own tag.
	 */
	private void showBindPhoneFragment() {
		// fragment已存在则attach，否则创建并加入回退栈
		FragmentTransaction childfragmentManager = getChildFragmentManager().beginTransaction();
		Fragment bindphoneFragment = getChildFragmentManager().findFragmentByTag(BINDPHONEFRAGMENT);
		if (bindphoneFragment == null) {
			childfragmentManager.addToBackStack("setBackStack")
							    .add(CommonUtil.getResourcesID("setfragment_framelayout", "id", mContext), BindPhoneFragment.newInstance(), BINDPHONEFRAGMENT);
		} else {
			childfragmentManager.attach(bindphoneFragment);
		}
		childfragmentManager.commit();
	}
	
	/**
	 * Same sequence for GameRechargeFragment; like the other three it uses plain commit, so it
	 * must run before the host has saved its state.
	 */
	private void showGameRechargeFragment() {
		// fragment已存在则attach，否则创建并加入回退栈
		FragmentTransaction childfragmentManager = getChildFragmentManager().beginTransaction();
		Fragment gamerechargeFragment = getChildFragmentManager().findFragmentByTag(GAMERECHARGEFRAGMENT);
		if (gamerechargeFragment == null) {
			childfragmentManager.addToBackStack("setBackStack")
							    .add(CommonUtil.getResourcesID("setfragment_framelayout", "id", mContext), GameRechargeFragment.newInstance(), GAMERECHARGEFRAGMENT);
		} else {
			childfragmentManager.attach(gamerechargeFragment);
		}
		childfragmentManager.commit();
	}

    @Override
    public void onPause() {
    	super.onPause();
    }

    @Override
    public void onStop() {
    	super.onStop();
    }

    @Override
    public void onDetach() {
    	super.onDetach();
    }

    @Override
    public void onStart() {
    	super.onStart();
    }

    @Override
    public void onResume() {
    	super.onResume();
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
		// Showing this page again restores its last attached child as the activity-wide open
		// child, since another page such as StrategyFragment writes the same static field while
		// this one is hidden.
		if (!hidden) { // 当前fragment显示，并且子fragment存在，则更新为当前打开子fragment
			if (openchildFragment != null) {
				BaseFloatWindowActivity.openChildFragment = openchildFragment;
			}
		}
    	super.onHiddenChanged(hidden);
    }
    
    @Override
	public void onAttachFragment(Fragment childFragment) {
    	// Records each child attached to this fragment both locally and in the shared static field
    	// before calling super.
    	openchildFragment = childFragment;
		BaseFloatWindowActivity.openChildFragment = childFragment;
		super.onAttachFragment(childFragment);
	}
}
