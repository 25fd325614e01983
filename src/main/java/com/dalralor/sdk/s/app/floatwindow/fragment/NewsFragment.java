/*
 * Lists news items in the float window and opens one in a WebFragment child. onAttach picks the
 * hosting activity's interface by screen orientation and requests the user's news list. An empty
 * result swaps in the placeholder layout; otherwise initData builds the adapter. Clicking an item
 * clears its unread state, may hide the activity's red dot through a static flag and the
 * interface, fetches the body when it has none yet, then shows or reuses the tagged web child.
 * Child fragments attached here are published to BaseFloatWindowActivity.openChildFragment and
 * republished when this fragment is shown again.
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
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.utils.MViewUtil;
import com.dalralor.sdk.s.app.floatwindow.BaseFloatWindowActivity;
import com.dalralor.sdk.s.app.floatwindow.FloatWindowInterface;
import com.dalralor.sdk.s.app.floatwindow.FloatWindowLandActivity;
import com.dalralor.sdk.s.app.floatwindow.FloatWindowPortActivity;
import com.dalralor.sdk.s.app.floatwindow.adpater.NewsListAdapter;
import com.dalralor.sdk.s.app.floatwindow.bean.ContentBean;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;

import java.util.ArrayList;

public class NewsFragment extends Fragment {
    private FloatWindowInterface floatWindowInterface;//悬浮窗的接口

    private Context mContext;
    private ListView newsListView;
    private NewsListAdapter newsListAdapter;
    /**
     * Replaced by the list from the response before initData runs, so the adapter is built on that
     * new object; the unread scan in the click handler walks the same list.
     */
    private ArrayList<ContentBean> newsList = new ArrayList<>();
    private RelativeLayout withoutNewsLayout;//新闻列表为空的布局
    private LinearLayout dataLayout;//数据加载成功时显示的布局
    /**
     * Last child fragment attached under this fragment, kept so it can be republished when this
     * fragment becomes visible.
     */
    private Fragment openchildFragment;
    private RequsetManager requestManager;
    private ResponseManager responseManager;

    /**
     * Tag for the single web child; the lookup by this tag decides whether showWebFragment adds a
     * new child or reuses the existing one.
     */
    private String WEBFRAGMENT = "newswebFragment";

    public static NewsFragment newInstance() {
        NewsFragment giftFragment = new NewsFragment();
        return giftFragment;
    }

    /**
     * 初始化fragment加载的数据
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        // The host must be FloatWindowLandActivity in landscape and FloatWindowPortActivity in
        // portrait; any other host fails the cast with a ClassCastException.
        if (CommonUtil.isScreenLandscape(activity)) {
            floatWindowInterface = (FloatWindowLandActivity) activity;
        } else {
            floatWindowInterface = (FloatWindowPortActivity) activity;
        }
        requestManager = new RequsetManager(mContext);
        responseManager = new ResponseManager(mContext);
        // The request is keyed by the user name stored through ConfigManager.
        requestManager.requestNewsList(ConfigManager.getUserName(mContext), new HttpCallBack() {
            @Override
            public void onSuccess(String msg) {
                responseManager.handleNewsList(msg, new ResultCallback2() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        if (bundle.getString("errorMsg") == null) {
                            // Only element 0 of the bundled list is used, and it is taken as the
                            // whole news list.
                            ArrayList newsLists = bundle.getIntegerArrayList("contentList");
                            newsList = (ArrayList) newsLists.get(0);
                            // An empty list hides the data layout and shows the placeholder
                            // without building an adapter; these views come from onCreateView, so
                            // the view must exist when the response arrives.
                            if (newsList.size() == 0) {
                                withoutNewsLayout.setVisibility(View.VISIBLE);
                                dataLayout.setVisibility(View.GONE);
                            } else {
                                initData();
                            }
                        } else {
                            String errorMsg = bundle.getString("errorMsg");
                            MViewUtil.showToast(mContext, errorMsg);
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        MViewUtil.showToast(mContext, error);
                    }
                });
            }

            @Override
            public void onFail(int errorCode, String msg) {
                MViewUtil.showToast(mContext, msg);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化界面视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(CommonUtil.getResourcesID("aiyoures_floatwindow_newsfragment", "layout", mContext), container, false);
        newsListView = (ListView) contentView.findViewById(CommonUtil.getResourcesID("newsfragment_list", "id", mContext));
        withoutNewsLayout = (RelativeLayout) contentView.findViewById(CommonUtil.getResourcesID("newsfragemnt_withoutNews_Layout", "id", mContext));
        dataLayout = (LinearLayout) contentView.findViewById(CommonUtil.getResourcesID("newsfragemnt_dataLayout", "id", mContext));
        return contentView;
    }

    /**
     * 初始化界面数据
     */
    private void initData() {
        newsListAdapter = new NewsListAdapter(mContext, newsList);
        newsListAdapter.itemOnClickListener = new NewsListAdapter.ItemOnClickListener() {
            @Override
            public void clickItem(final ContentBean bean) {
                // Stated 1 marks an unread item. Opening it sets 0, then the loop looks for any
                // other unread item. Example: states 1,1,0; clicking the first leaves 0,1,0, the
                // loop finds the second and the red dot stays; clicking that one next leaves none,
                // so the flag is cleared and the dot hidden.
                boolean isHasTips = false;
                if (bean.getStated() == 1) {
                    bean.setStated(0);
                    for (int i = 0; i < newsList.size(); i++) {
                        if (newsList.get(i).getStated() == 1) {
                            isHasTips = true;
                            break;
                        }
                    }
                    if (!isHasTips) {
                        BaseFloatWindowActivity.isNewsTips = false;
                        floatWindowInterface.hideNewsRedPoint();
                    }
                }
                // The refresh runs on every click, so the cleared unread mark is redrawn before
                // any content is loaded.
                newsListAdapter.notifyDataSetChanged();
                // An empty content string means the body is not loaded yet, so it is fetched by id
                // first; the success callback reads the bean's fields at the time it runs.
                if (bean.getContent().equals("")) {
                    requestManager.requestNewsContent(String.valueOf(bean.getId()), new HttpCallBack() {
                        @Override
                        public void onSuccess(String msg) {
                            responseManager.handleNewsContent(bean, msg, new ResultCallback2() {
                                @Override
                                public void onSuccess(Bundle bundle) {
                                    showWebFragment(bean.getTitle(), bean.getContent(), bean.getTime(), bean.getAuthor());
                                }

                                @Override
                                public void onFail(String error) {
                                    MViewUtil.showToast(mContext, error);
                                }
                            });
                        }

                        @Override
                        public void onFail(int errorCode, String msg) {
                            MViewUtil.showToast(mContext, msg);
                        }
                    });
                } else {
                    showWebFragment(bean.getTitle(), bean.getContent(), bean.getTime(), bean.getAuthor());
                }
            }
        };
        newsListView.setAdapter(newsListAdapter);
    }

    /**
     * 跳转url的fragment方法
     */
    private void showWebFragment(String title, String content, String time, String autho) {
        // The first call adds a WebFragment to the container with a back stack entry, so Back
        // removes it. Later calls find it by tag, overwrite its argument bundle with the new
        // title, content, time and author, and attach it.
        FragmentTransaction childFragmentTransaction = getChildFragmentManager().beginTransaction();
        Fragment webFragment = getChildFragmentManager().findFragmentByTag(WEBFRAGMENT);
        if (webFragment == null) {
            childFragmentTransaction.addToBackStack("newsBackStack").add(CommonUtil.getResourcesID("newsfragemnt_framelayout", "id", mContext), WebFragment.newInstance(title, content, time, autho), WEBFRAGMENT);
        } else {
            webFragment.getArguments().putString(WebFragment.WEBTITLE, title);
            webFragment.getArguments().putString(WebFragment.WEBCONTENT, content);
            webFragment.getArguments().putString(WebFragment.WEBTIME, time);
            webFragment.getArguments().putString(WebFragment.WEBAUTHOR, autho);
            childFragmentTransaction.attach(webFragment);
        }
        // commitAllowingStateLoss commits even after the activity has saved its state, where
        // commit would throw; the change may then be lost if state is restored.
        childFragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * From here to onDetach the lifecycle overrides only call through to Fragment, except
     * onResume.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Re-read on every resume from the child manager, so onHiddenChanged republishes the
        // detail child that is still open.
        openchildFragment = getChildFragmentManager().findFragmentByTag(WEBFRAGMENT);
        super.onResume();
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
    public void onHiddenChanged(boolean hidden) {
        // When shown again, this fragment republishes its remembered child to the activity's
        // static slot, which NoticeFragment also writes, so the slot points at this tab's child.
        if (!hidden) {
            if (openchildFragment != null) {
                BaseFloatWindowActivity.openChildFragment = openchildFragment;
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        // Each child attached here, such as the web fragment, becomes both the remembered child
        // and the activity's open child at once.
        openchildFragment = childFragment;
        BaseFloatWindowActivity.openChildFragment = childFragment;
        super.onAttachFragment(childFragment);
    }
}
