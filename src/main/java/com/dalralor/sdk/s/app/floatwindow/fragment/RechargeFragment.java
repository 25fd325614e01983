/*
 * Shows the user's recharge or expense records in a list, loaded from the server by a type id.
 * onAttach builds the request and response managers from the host activity, so it must run before
 * onCreateView. onCreateView inflates the layout by resource name, wires two tab labels and starts
 * the first load with type "2". Each load goes from requestRecharge through RequsetManager to
 * ResponseManager.handleRecharge, whose Bundle either refills recordList and rebinds the list or
 * ends in a toast.
 */
package com.dalralor.sdk.s.app.floatwindow.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.utils.MViewUtil;
import com.dalralor.sdk.s.app.floatwindow.adpater.RechargeListAdapter;
import com.dalralor.sdk.s.app.floatwindow.bean.ContentBean;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;

import java.util.ArrayList;

/**
 * 用户的充值与消费记录
 */
public class RechargeFragment extends Fragment{
	
	private Context mContext;
	private RequsetManager requestManager;
	private ResponseManager responseManager;
	
	private TextView rechargeRecordText,expenseRecordText;
	private ListView recordListView;
	/**
	 * One instance for the fragment's life: every successful load clears and refills it, and each
	 * new adapter is given this same list.
	 */
	private ArrayList<ContentBean> recordList = new ArrayList<ContentBean>();
	private RechargeListAdapter rechargeListAdapter;
	
	private ImageView rebackImage;

	public static RechargeFragment newInstance() {

	    RechargeFragment fragment = new RechargeFragment();

	    return fragment;
	}
	
	/**
	 * type_id is sent as given: the recharge tab passes "2" and the expense tab "1". A network
	 * failure and a parse failure both end in a toast with the message supplied.
	 */
	private void requestRecharge(String type_id){
		requestManager.requestRecharge(type_id, new HttpCallBack() {
			
			@Override
			public void onSuccess(String content) {
				responseManager.handleRecharge(content, new ResultCallback2() {
					
					@Override
					public void onSuccess(Bundle result) {
						int code = result.getInt("code");
						// Only code 200 counts as success; any other code shows the Bundle's
						// errorMsg and leaves the current rows on screen.
						if (code == 200) {
							ArrayList rechargeList = result.getIntegerArrayList("orderList");
							recordList.clear();
							// The first element of the orderList entry is itself the record list.
							// Clearing first makes a tab switch replace rows rather than append
							// them: 3 recharge rows followed by a 5-row expense reply leaves 5
							// rows, not 8.
							recordList.addAll((ArrayList) rechargeList.get(0));
							
							initData();
						}else {
							String errorMsg = result.getString("errorMsg");
							MViewUtil.showToast(mContext, errorMsg);
						}
					}
					
					@Override
					public void onFail(String errorMsg) {
						MViewUtil.showToast(mContext, errorMsg);
					}
				});
				
			}
			
			@Override
			public void onFail(int error, String msg) {
				MViewUtil.showToast(mContext, msg);
			}
		});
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
		
		View rootView = inflater.inflate(CommonUtil.getResourcesID("aiyoures_floatwindow_rechargefragment", "layout", mContext), container, false);
		
		rechargeRecordText = (TextView) rootView.findViewById(CommonUtil.getResourcesID("rechargefragment_rechargerecord", "id", mContext));
		expenseRecordText = (TextView) rootView.findViewById(CommonUtil.getResourcesID("rechargefragment_expenserecord", "id", mContext));
		recordListView = (ListView) rootView.findViewById(CommonUtil.getResourcesID("rechargefragment_listview", "id", mContext));
		
		rebackImage = (ImageView) rootView.findViewById(CommonUtil.getResourcesID("rechargefragment_back", "id", mContext));
		
		// Starts with the recharge tab marked, matching the initial request for type "2" below.
		rechargeRecordText.setSelected(true);
		rechargeRecordText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unselects the other tab so only one label is selected at a time; every click
				// refetches, even on the tab already selected.
				if (expenseRecordText.isSelected()) {
					expenseRecordText.setSelected(false);
				}
				v.setSelected(true);
				
				requestRecharge("2");
			}
		});
		
		expenseRecordText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (rechargeRecordText.isSelected()) {
					rechargeRecordText.setSelected(false);
				}
				v.setSelected(true);
				
				requestRecharge("1");
			}
		});
		
		rebackImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Pops the latest entry of the parent fragment's child back stack, not a stack of
				// this fragment's own.
				getParentFragment().getChildFragmentManager().popBackStack();
			}
		});
		
		requestRecharge("2");
		
	 	return rootView;
	}
	
	/**
	 * Builds a fresh adapter over recordList on every successful load instead of notifying the
	 * previous one.
	 */
	private void initData(){
		rechargeListAdapter = new RechargeListAdapter(mContext, recordList);
		recordListView.setAdapter(rechargeListAdapter);
	}

    @Override
    public void onStart() {
    	super.onStart();
    }

    @Override
    public void onResume() {
    	super.onResume();
    }
    
}
