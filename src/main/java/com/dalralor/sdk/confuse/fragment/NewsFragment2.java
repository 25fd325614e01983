/*
 * Loads the user's content list when the fragment attaches. It shows the list, or an empty-state
 * layout when the list has no items. Clicking an item marks it read and, once no unread item
 * remains, clears the shared news flag and asks the host activity to hide its red point. It
 * fetches the item's detail when its content is still empty, then opens the detail in a child
 * fragment under a fixed tag. The open child is published to
 * BaseFloatWindowActivity.openChildFragment when it attaches and again whenever this fragment is
 * shown.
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
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ToastUtil2;
import com.dalralor.sdk.s.app.floatwindow.BaseFloatWindowActivity;
import com.dalralor.sdk.s.app.floatwindow.FloatWindowInterface;
import com.dalralor.sdk.s.app.floatwindow.FloatWindowLandActivity;
import com.dalralor.sdk.s.app.floatwindow.FloatWindowPortActivity;
import com.dalralor.sdk.s.app.floatwindow.adpater.NewsListAdapter;

import java.util.ArrayList;

public class NewsFragment2 extends Fragment {

	/**
	 * Replaced by the load callback; the adapter is built on this list and the unread scan walks
	 * it.
	 */
	ArrayList<ContentItem> contents= new ArrayList<>();

	private ListView newsList;
	private RelativeLayout emptyLayout;
	private LinearLayout dataLayout;

	Context context;
	AccountApi newsApi;
	ResponseParser newsClient;
	NewsListAdapter newsAdapter;
	private Fragment childFragment;

	/**
	 * The host activity seen through its interface, used only to hide the news red point.
	 */
	FloatWindowInterface floatWindow;
	/**
	 * Tag under which openNewsDetail adds the detail child and under which onResume looks it up
	 * again.
	 */
	private String fragmentTag = "newswebFragment";

	public static NewsFragment2 newInstance(){
		return new NewsFragment2();
	}

	/**
	 * Casts the activity to the landscape or portrait float-window class depending on the current
	 * orientation, so attaching to any other activity type throws ClassCastException. It then
	 * starts the content request for the configured user name.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		if(CommonUtil.isScreenLandscape(context)){
			floatWindow = (FloatWindowLandActivity)activity;
		}else{
			floatWindow = (FloatWindowPortActivity)activity;
		}
		newsApi = new AccountApi(context);
		newsClient = new ResponseParser(context);
		newsApi.loadContentList(ConfigManager.getUserName(context), new HttpCallBack() {
			@Override
			public void onSuccess(String result) {
				newsClient.parseContentList(result, new ResultCallback2() {
					@Override
					public void onSuccess(Bundle data) {
						String msg = data.getString("errorMsg");
						// A null errorMsg marks a successful parse; otherwise the message is shown
						// as a toast.
						if(msg==null){
							ArrayList contentList = data.getIntegerArrayList("contentList");
							contents = (ArrayList) contentList.get(0);
							// An empty list swaps to the empty-state layout and never builds an
							// adapter, so no item clicks are wired in that case.
							if(contents.size()==0){
								emptyLayout.setVisibility(View.VISIBLE);
								dataLayout.setVisibility(View.GONE);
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
	 * Records each attaching child, here the detail fragment added by openNewsDetail, and
	 * publishes it through the activity's shared static field.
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
		View view = inflater.inflate(CommonUtil.getResourcesID("aiyoures_floatwindow_newsfragment", "layout", context), container,false);
		newsList = (ListView) view.findViewById(CommonUtil.getResourcesID("newsfragment_list", "id", context));
		emptyLayout = (RelativeLayout) view.findViewById(CommonUtil.getResourcesID("newsfragemnt_withoutNews_Layout","id",context));
		dataLayout = (LinearLayout) view.findViewById(CommonUtil.getResourcesID("newsfragemnt_dataLayout","id",context));
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {

		// When this tab becomes visible again it republishes its own detail child, so the shared
		// static field follows the visible tab.
		if(!hidden){
			if(childFragment != null){
				BaseFloatWindowActivity.openChildFragment = childFragment;

			}

		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * findFragmentByTag returns null when no detail child exists, which clears childFragment so
	 * onHiddenChanged then publishes nothing.
	 */
	@Override
	public void onResume() {
		// Re-read on every resume from the child manager, so onHiddenChanged publishes the detail
		// child that is still open.
		childFragment = getChildFragmentManager().findFragmentByTag(fragmentTag);
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void setupList(){
		newsAdapter = new NewsListAdapter(context,(ArrayList) contents);
		newsAdapter.itemOnClickListener = new NewsListAdapter.ItemOnClickListener() {
			@Override
			public void clickItem(ContentItem item) {
				// Status 1 marks an unread item; a click sets it to 0 and rescans the whole list.
				// With statuses [1,0,1], clicking the first item leaves one unread so the red
				// point stays, and clicking the third afterwards hides it.
				if(item.getStatus()==1){
					item.setStatus(0);
					// hide the red point once no unread item is left
					boolean isNewsTips  = false;
					for(int i = 0;i<contents.size();i++){

						if(contents.get(i).getStatus()==1){
							isNewsTips = true;
							break;
						}
					}
					if(!isNewsTips){
						BaseFloatWindowActivity.isNewsTips = false;
						floatWindow.hideNewsRedPoint();
					}

				}
				// Runs on every click, including items that were already read.
				newsAdapter.notifyDataSetChanged();
				// Empty content means the detail has not been fetched yet; openNewsDetail then
				// reads its fields from the same item object that was handed to the parser.
				if (item.getContent().equals("")){
					newsApi.loadContentDetail(String.valueOf(item.getId()), new HttpCallBack() {
						@Override
						public void onSuccess(String result) {
							newsClient.parseNoticeDetail(item,result,new ResultCallback2() {
								@Override
								public void onSuccess(Bundle data) {

									openNewsDetail(item.getTitle(),item.getContent(),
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
					// Content already present opens without another request.
					openNewsDetail(item.getTitle(),item.getContent(),
							item.getSubtitle(),item.getDate());
				}

			}
		};



		newsList.setAdapter(newsAdapter);
	}

	/**
	 * On first use this adds a new detail child to the back stack, so Back can remove it. Later
	 * calls overwrite the four values in the existing child's argument Bundle and attach it. The
	 * parameter named data is stored under ARG_DATE.
	 */
	final void openNewsDetail(String title,String content,String subtitle,String data){
		FragmentManager manager = getChildFragmentManager();
		FragmentTransaction trans = manager.beginTransaction();
		Fragment fragment = manager.findFragmentByTag(fragmentTag) ;

		if(fragment == null) {
			fragment = WebFragment.createInstance(title,content,subtitle,data);
			trans.addToBackStack("newsBackStack")
					.add(CommonUtil.getResourcesID("newsfragemnt_framelayout","id",context), fragment, fragmentTag);
		}else{
			fragment.getArguments().putString(WebFragment.ARG_TITLE,title);
			fragment.getArguments().putString(WebFragment.ARG_CONTENT,content);
			fragment.getArguments().putString(WebFragment.ARG_SUBTITLE,subtitle);
			fragment.getArguments().putString(WebFragment.ARG_DATE,data);
			trans.attach(fragment);
		}
		// commit only schedules the transaction; onAttachFragment runs once the new child actually
		// attaches.
		trans.commit();
	}
}
