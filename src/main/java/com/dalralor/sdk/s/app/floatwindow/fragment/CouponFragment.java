/*
 * Shows a list of coupons the user can claim. The list request is sent as soon as the fragment
 * attaches. When ResponseManager reports no errorMsg, the parsed list replaces couponList, and
 * initData binds it to the ListView inflated in onCreateView. Tapping an item sends a claim
 * request for that coupon's id; after ResponseManager handles the reply together with the same
 * CouponBean, a toast shows its message and the adapter is told to redraw.
 */
package com.dalralor.sdk.s.app.floatwindow.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.utils.MViewUtil;
import com.dalralor.sdk.s.app.floatwindow.adpater.FloatWindowCouponListAdapter;
import com.dalralor.sdk.s.app.floatwindow.bean.CouponBean;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;

import java.util.ArrayList;

public class CouponFragment extends Fragment {
	private Context  mContext;
	private ListView couponListView;
    /**
     * This starts empty and is replaced, not appended to, when the list arrives; initData hands
     * this reference to the adapter.
     */
    private ArrayList<CouponBean> couponList = new ArrayList<CouponBean>();
    private FloatWindowCouponListAdapter couponListAdapter;
    private RequsetManager requestManager ;
    private ResponseManager responseManager;
    public static CouponFragment newInstance() {


    	CouponFragment couponFragment = new CouponFragment();
		return couponFragment;
	}
    
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext  = activity;
		requestManager = new RequsetManager(activity);
		responseManager = new ResponseManager(mContext);
		// The request starts in onAttach, before onCreateView runs; its success path calls
		// initData, which uses the couponListView set in onCreateView.
		requestManager.requestCouponList(new HttpCallBack() {
			
			@Override
			public void onSuccess(String responseMsg) {
				responseManager.handleCouponList(responseMsg, new ResultCallback2() {
					
					@Override
					public void onSuccess(Bundle bundle) {
						// handleCouponList can report a server-side error through onSuccess with
						// an errorMsg entry, so a missing errorMsg is what marks a usable list;
						// onFail covers the other failures.
						if(bundle.getString("errorMsg")==null){
							// the coupon list is stored as the first element under "couponList"
							ArrayList datas = bundle.getIntegerArrayList("couponList");
							couponList = (ArrayList<CouponBean>) datas.get(0);
							initData();
						}else{
							String msg = bundle.getString("errorMsg");
							MViewUtil.showToast(mContext, msg);
						}
						
						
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


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	private void initData(){
		couponListAdapter = new FloatWindowCouponListAdapter(mContext, couponList);
		couponListView.setAdapter(couponListAdapter);
		// The listener is assigned to a field on the adapter, so each run of initData replaces it
		// on the newly created adapter.
		couponListAdapter.itemOnClickListener = new FloatWindowCouponListAdapter.ItemOnClickListener() {
			@Override
			public void clickItem(final CouponBean couponBean) {
				// The numeric coupon id is sent as a string; for example, id 42 becomes "42".
				requestManager.requestCouponGet(String.valueOf(couponBean.getId()), new HttpCallBack() {
					
					@Override
					public void onSuccess(String responseMsg) {
						// The tapped bean is passed to handleCouponGet together with the reply. On
						// success its "msg" entry is toasted, and notifyDataSetChanged redraws the
						// rows from couponList.
						responseManager.handleCouponGet(couponBean,responseMsg,new ResultCallback2() {
							
							@Override
							public void onSuccess(Bundle bundle) {
								String msg = bundle.getString("msg");
								MViewUtil.showToast(mContext, msg);
								couponListAdapter.notifyDataSetChanged();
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
		};
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(CommonUtil.getResourcesID("aiyoures_floatwindow_couponfragment", "layout", mContext), container, false);
		// The ListView is stored for initData, which binds the adapter once the coupon list has
		// loaded.
		couponListView = (ListView) v.findViewById(CommonUtil.getResourcesID("couponfragment_couponlist", "id", mContext));
		return v;
	}

	
}
