/*
 * Loads the notice list when the fragment attaches and shows it, or an empty-state layout when it
 * has no items. Clicking an item with empty content fetches its detail first. Only on that fetch's
 * success is an unread item marked read, and once no unread notice remains the shared notice flag
 * is cleared and the host activity hides its red point. The detail then opens in a child fragment
 * under a fixed tag. The open child is published to BaseFloatWindowActivity.openChildFragment when
 * it attaches and again whenever this fragment is shown.
 */
package com.dalralor.sdk.confuse.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalralor.sdk.confuse.navbar.ContentItem;
import com.dalralor.sdk.confuse.response.AccountApi;
import com.dalralor.sdk.confuse.response.ResponseParser;
import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ToastUtil2;
import com.dalralor.sdk.s.app.floatwindow.BaseFloatWindowActivity;
import com.dalralor.sdk.s.app.floatwindow.FloatWindowInterface;
import com.dalralor.sdk.s.app.floatwindow.FloatWindowLandActivity;
import com.dalralor.sdk.s.app.floatwindow.FloatWindowPortActivity;
import com.dalralor.sdk.s.app.floatwindow.adpater.NoticeListAdapter;

import java.util.ArrayList;

public class NoticeFragment2 extends Fragment {
	/**
	 * Replaced by the load callback; the adapter is built on this list and the unread scan walks
	 * it.
	 */
	ArrayList<ContentItem> notices = new ArrayList<>();
	private ListView noticeList;
	private RelativeLayout emptyLayout;
	private LinearLayout dataLayout;
	Context context;
	AccountApi noticeApi;
	ResponseParser noticeClient;
	private NoticeListAdapter noticeAdapter;
	private Fragment childFragment;
	FloatWindowInterface floatWindow;
	/**
	 * Tag under which openNoticeDetail adds and finds the detail child.
	 */
	private String fragmentTag = "noticewebFragment";
	public static NoticeFragment2 newInstance() {
		return new NoticeFragment2();
	}


	/**
	 * Builds the request and parser objects, then casts the activity to the landscape or portrait
	 * float-window class by orientation, so any other host type throws ClassCastException; the
	 * notice request starts last.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		noticeApi = new AccountApi(activity);
		noticeClient = new ResponseParser(context);

		if(CommonUtil.isScreenLandscape(context)){
			floatWindow = (FloatWindowLandActivity)activity;
		}else{
			floatWindow = (FloatWindowPortActivity)activity;
		}


		noticeApi.loadNoticeList(new HttpCallBack() {
			@Override
			public void onSuccess(String result) {
				noticeClient.parseNoticeList(result, new ResultCallback2() {
					@Override
					public void onSuccess(Bundle data) {
						String msg = data.getString("errorMsg");
						// A null errorMsg marks a successful parse; otherwise the message is shown
						// as a toast.
						if(msg==null){
							ArrayList noticesList = data.getIntegerArrayList("noticesList");
							notices = (ArrayList) noticesList.get(0);
							// An empty list shows the empty-state layout and never builds an
							// adapter, so no item clicks are wired.
							if(notices.size()==0){
								dataLayout.setVisibility(View.GONE);
								emptyLayout.setVisibility(View.VISIBLE);
							}else{
								setupList();
							}
						}else{
							msg = data.getString("errorMsg");
							ToastUtil2.showToast(context,msg);
						}
					}

					@Override
					public void onFail(String msg) {
						ToastUtil2.showToast(context,msg);
					}
				});
			}

			@Override
			public void onFail(int errorNo, String errorMsg) {
				ToastUtil2.showToast(context,errorMsg);
			}
		});
	}

	/**
	 * Records each attaching child, here the detail fragment, and publishes it through the
	 * activity's shared static field.
	 */
	@Override
	public void onAttachFragment(Fragment childFragment) {
		this.childFragment = childFragment;
		BaseFloatWindowActivity.openChildFragment = this.childFragment;
		super.onAttachFragment(childFragment);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(CommonUtil.getResourcesID("aiyoures_floatwindow_noticefragment","layout",context), container, false);
		noticeList = (ListView) view.findViewById(CommonUtil.getResourcesID("noticefragment_list","id",context));
		dataLayout = (LinearLayout) view.findViewById(CommonUtil.getResourcesID("noticefragemnt_dataLayout","id",context));
		emptyLayout = (RelativeLayout) view.findViewById(CommonUtil.getResourcesID("noticefragemnt_withoutNotices_Layout","id",context));
		return view;
	}
	@Override
	public void onHiddenChanged(boolean hidden) {

		// When this tab becomes visible again it republishes its detail child, if it has recorded
		// one.
		if(!hidden){
			if(childFragment != null){
				BaseFloatWindowActivity.openChildFragment = childFragment;

			}

		}
		super.onHiddenChanged(hidden);
	}
	private void setupList(){
		noticeAdapter = new NoticeListAdapter(context,(ArrayList) notices);
		noticeAdapter.itemOnClickListener = new NoticeListAdapter.ItemOnClickListener() {
			@Override
			public void clickItem(ContentItem item) {
				// Only items with empty content are fetched; an item that already has content
				// opens through the else branch without its status being changed.
				if (item.getContent().equals("")){
					noticeApi.loadNoticeDetail(String.valueOf(item.getId()), new HttpCallBack() {
						@Override
						public void onSuccess(String result) {
							noticeClient.parseContentDetail(item,result,new ResultCallback2() {
								@Override
								public void onSuccess(Bundle data) {
									// Status 1 marks unread. With statuses [1,1], opening the
									// first leaves one unread so the red point stays; opening the
									// second then clears the flag and hides it.
									if(item.getStatus()==1){
										item.setStatus(0);
										// hide the red point once no unread item is left
										boolean isNoticeTips = false;
										for(int i = 0;i<notices.size();i++){
											if(notices.get(i).getStatus()==1){
												isNoticeTips = true;
												break;
											}
										}
										if(!isNoticeTips){
											BaseFloatWindowActivity.isNoticeTips = false;
											floatWindow.hideNoitceRedPoint();
										}

									}

									// Reads title, content, subtitle and date from the same item
									// object that was passed to parseContentDetail.
									openNoticeDetail(item.getTitle(),item.getContent(),
											item.getSubtitle(),item.getDate());
								}

								@Override
								public void onFail(String msg) {
									ToastUtil2.showToast(context,msg);
								}
							});
						}

						@Override
						public void onFail(int errorNo, String errorMsg) {
							ToastUtil2.showToast(context,errorMsg);
						}
					});
				}else{
					openNoticeDetail(item.getTitle(),item.getContent(),
                            item.getSubtitle(),item.getDate());
				}
			}
		};

		noticeList.setAdapter(noticeAdapter);
	}


	/**
	 * On first use this adds a new detail child to the back stack; later calls overwrite the four
	 * values in its existing argument Bundle and attach it again.
	 */
	final void openNoticeDetail(String title,String content,String subtitle,String date){
			FragmentManager manager = getChildFragmentManager();
			FragmentTransaction trans = manager.beginTransaction();
			Fragment fragment = manager.findFragmentByTag(fragmentTag) ;
		if(fragment == null) {
			fragment = WebFragment.createInstance(title,content,subtitle,date);
			trans.addToBackStack("noticeBackStack")
					.add(CommonUtil.getResourcesID("noticefragemnt_framelayout","id",context), fragment, fragmentTag);
			}else{
			fragment.getArguments().putString(WebFragment.ARG_TITLE,title);
			fragment.getArguments().putString(WebFragment.ARG_CONTENT,content);
			fragment.getArguments().putString(WebFragment.ARG_SUBTITLE,subtitle);
			fragment.getArguments().putString(WebFragment.ARG_DATE,date);
			trans.attach(fragment);
			}
		// commit schedules the transaction; onAttachFragment runs when the new child attaches.
		trans.commit();
	}
}
