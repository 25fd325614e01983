/*
 * Loads the list of guides as soon as the fragment attaches and shows them in a ListView, or a
 * placeholder layout when the list is empty. Tapping an item fetches the item's body first when it
 * has none yet. It then shows title, body, time and author in a WebFragment placed in the
 * strategyfragemnt_framelayout container. That WebFragment is added once, tagged and on the back
 * stack, and later taps reuse it by rewriting its arguments and attaching it. As in the settings
 * page, each attached child is recorded locally and in BaseFloatWindowActivity.openChildFragment
 * and restored when this fragment is shown again.
 */
package com.dalralor.sdk.s.app.floatwindow.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.utils.MViewUtil;
import com.dalralor.sdk.s.app.floatwindow.BaseFloatWindowActivity;
import com.dalralor.sdk.s.app.floatwindow.adpater.StrategyListAdapter;
import com.dalralor.sdk.s.app.floatwindow.bean.ContentBean;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;

import java.util.ArrayList;

/**
 *显示攻略列表
 */
public class StrategyFragment extends Fragment{
	private Context mContext;
	private RequsetManager requestManager;
	private ResponseManager responseManager;
	
	private ListView strategyListView;
	/**
	 * Replaced by reference, not refilled, when the list reply arrives; the adapter is built over
	 * whichever list is current.
	 */
	private ArrayList<ContentBean> strategyList = new ArrayList<ContentBean>();
	private StrategyListAdapter strategyListAdapter;
	
	private LinearLayout dataLayout;//有攻略时显示的布局
	private RelativeLayout withoutStrategyLayout;//没攻略时显示的布局
	
	/**点击item而打开的fragment**/
	private String WEBFRAGMENT = "strategywebFragment";
	private Fragment openchildFragment;

	public static StrategyFragment newInstance() {

	    StrategyFragment fragment = new StrategyFragment();

	    return fragment;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		mContext = activity;
		requestManager = new RequsetManager(activity);
		responseManager = new ResponseManager(mContext);
		
		// The request starts in onAttach, before any view exists. Its success path touches
		// dataLayout, withoutStrategyLayout and strategyListView, which are assigned only in
		// onCreateView, so the reply must arrive after onCreateView has run.
		requestManager.requestStrategyList(new HttpCallBack() {
			
			@Override
			public void onSuccess(String content) {
				responseManager.handleStrategyList(content, new ResultCallback2() {
					
					@Override
					public void onSuccess(Bundle result) {
						String errorMsg = result.getString("errorMsg");
						// Here success is signalled by a missing errorMsg rather than by a status
						// code.
						if (errorMsg==null) {
							ArrayList strategyListArray = result.getIntegerArrayList("strategyList");
							// The first element of the strategyList entry is itself the list of
							// guides.
							strategyList = (ArrayList) strategyListArray.get(0);
							// An empty list, for example a reply with 0 guides, hides the data
							// layout and shows the placeholder; the adapter is then never created.
							if (strategyList.size()==0) {
								dataLayout.setVisibility(View.GONE);
								withoutStrategyLayout.setVisibility(View.VISIBLE);
							}else {
								initData();
							}
						}else {
							String msg = result.getString("errorMsg");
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
			public void onFail(int error, String msg) {
				MViewUtil.showToast(mContext, msg);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void initData(){
		strategyListAdapter = new StrategyListAdapter(mContext, strategyList);
		strategyListAdapter.itemOnClickListener = new StrategyListAdapter.ItemOnClickListener() {
			
			@Override
			public void clickItem(final ContentBean bean) {
				String content = bean.getContent();
				// An empty body means it has not been fetched yet: it is requested by the item's
				// id, and the WebFragment opens from the same bean's fields once
				// handleStrategyContent reports success. A non-empty body opens the WebFragment at
				// once with no request.
				if (content.equals("")) {
					requestManager.requestStrategyContent(String.valueOf(bean.getId()), new HttpCallBack() {
						
						@Override
						public void onSuccess(String content) {
							responseManager.handleStrategyContent(bean, content, new ResultCallback2() {
								
								@Override
								public void onSuccess(Bundle result) {
									showWebFragment(bean.getTitle(), bean.getContent(), bean.getTime(), bean.getAuthor());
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
				}else {
					showWebFragment(bean.getTitle(), bean.getContent(), bean.getTime(), bean.getAuthor());
				}
				
			}
		};
		strategyListView.setAdapter(strategyListAdapter);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(CommonUtil.getResourcesID("aiyoures_floatwindow_strategyfragment", "layout", mContext), container, false);
		strategyListView = (ListView) rootView.findViewById(CommonUtil.getResourcesID("strategyfragment_list", "id", mContext));
		
		dataLayout = (LinearLayout) rootView.findViewById(CommonUtil.getResourcesID("strategyfragemnt_dataLayout", "id", mContext));
		withoutStrategyLayout = (RelativeLayout) rootView.findViewById(CommonUtil.getResourcesID("strategyfragemnt_withoutStrategy_Layout", "id", mContext));
		
	 	return rootView;
	}
	
	private void showWebFragment(String title, String content,String time,String author) {
		// fragment已存在则更新参数并attach，否则创建并加入回退栈
		FragmentTransaction childfragmentManager = getChildFragmentManager().beginTransaction();
		Fragment webFragment = getChildFragmentManager().findFragmentByTag(WEBFRAGMENT);
		if (webFragment == null) {
			childfragmentManager.addToBackStack("strategyBackStack")
							    .add(CommonUtil.getResourcesID("strategyfragemnt_framelayout", "id", mContext), 
							    		WebFragment.newInstance(title, content, time, author), WEBFRAGMENT);
		} else {
			// The existing WebFragment's argument bundle is overwritten under WebFragment's key
			// constants, so the reused instance carries the newly tapped item rather than the
			// previous one.
			webFragment.getArguments().putString(WebFragment.WEBTITLE, title);
			webFragment.getArguments().putString(WebFragment.WEBCONTENT, content);
			webFragment.getArguments().putString(WebFragment.WEBTIME, time);
			webFragment.getArguments().putString(WebFragment.WEBAUTHOR, author);
			
			childfragmentManager.attach(webFragment);
		}
		// commitAllowingStateLoss lets the transaction go through even after the host has saved
		// its state, which plain commit rejects with an IllegalStateException; this method can be
		// reached from a network reply.
		childfragmentManager.commitAllowingStateLoss();
	}
    
    @Override
    public void onHiddenChanged(boolean hidden) {
		if (!hidden) { // 当前fragment显示，并且子fragment存在，则更新为当前打开子fragment
			if (openchildFragment != null) {
				BaseFloatWindowActivity.openChildFragment = openchildFragment;
			}
		}
		super.onHiddenChanged(hidden);
	}
    
    @Override
	public void onAttachFragment(Fragment childFragment) {
    	openchildFragment = childFragment;
		BaseFloatWindowActivity.openChildFragment = childFragment;
		super.onAttachFragment(childFragment);
	}
}
