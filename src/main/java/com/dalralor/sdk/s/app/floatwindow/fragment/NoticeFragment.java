/*
 * Lists notices in the float window and opens one in a WebFragment child, following the same flow
 * as the news list. onAttach creates the request and response managers, picks the host interface
 * by orientation and requests the notice list without a user name. An empty result shows the
 * placeholder layout; otherwise initData builds the adapter. An item without content is fetched
 * first, and its unread state is cleared, possibly hiding the red dot, only after that fetch
 * succeeds; an item that already has content opens at once. Attached children are published to
 * BaseFloatWindowActivity.openChildFragment and republished when this fragment is shown again.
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
import com.dalralor.sdk.s.app.floatwindow.FloatWindowInterface;
import com.dalralor.sdk.s.app.floatwindow.FloatWindowLandActivity;
import com.dalralor.sdk.s.app.floatwindow.FloatWindowPortActivity;
import com.dalralor.sdk.s.app.floatwindow.adpater.NoticeListAdapter;
import com.dalralor.sdk.s.app.floatwindow.bean.ContentBean;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;

import java.util.ArrayList;

public class NoticeFragment extends Fragment {
    private Context mContext;
    private FloatWindowInterface floatWindowInterface;
    private ListView noticeListView;
    private NoticeListAdapter noticeListAdapter;
    private ResponseManager responseManager;
    private RequsetManager requestManager;
    /**
     * Replaced by the response's list before initData runs; the adapter and the unread scan both
     * use that object.
     */
    private ArrayList<ContentBean> noticeList = new ArrayList<>();
    private RelativeLayout withoutNoticeLayout;
    private LinearLayout dataLayout;
    /**
     * Last attached child, remembered so onHiddenChanged can republish it to the activity.
     */
    private Fragment openchildFragment;

    /**
     * Differs from the news tag, so each list keeps its own web child under its own tag.
     */
    private String WEBFRAGMENT="noticewebFragment";

    public static NoticeFragment newInstance() {
        NoticeFragment giftFragment = new NoticeFragment();
        return giftFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        requestManager = new RequsetManager(activity);
        responseManager = new ResponseManager(mContext);
        // Same orientation rule as the news list: the host must be the landscape or portrait float
        // window activity matching the current orientation, or the cast throws.
        if (CommonUtil.isScreenLandscape(mContext)) {
            floatWindowInterface = (FloatWindowLandActivity) activity;
        } else {
            floatWindowInterface = (FloatWindowPortActivity) activity;
        }
        // Unlike the news request, this one takes no user name.
        requestManager.requestNoticeList(new HttpCallBack() {
            @Override
            public void onSuccess(String msg) {
                responseManager.handleNoticeList(msg, new ResultCallback2() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        if (bundle.getString("errorMsg") == null) {
                            ArrayList noticeLists = bundle.getIntegerArrayList("noticesList");
                            // Only element 0 of the bundled list is used as the notices.
                            noticeList = (ArrayList) noticeLists.get(0);
                            // With zero notices the data layout is hidden and the placeholder
                            // shown; no adapter is created, so there are no item clicks to handle.
                            if (noticeList.size() == 0) {
                                dataLayout.setVisibility(View.GONE);
                                withoutNoticeLayout.setVisibility(View.VISIBLE);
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
     * 初始化界面数据
     */
    private void initData() {
        noticeListAdapter = new NoticeListAdapter(mContext, noticeList);
        noticeListAdapter.itemOnClickListener = new NoticeListAdapter.ItemOnClickListener() {
            @Override
            public void clickItem(final ContentBean bean) {
                // An empty content string means the body is not loaded yet; it is fetched by the
                // bean's id.
                if (bean.getContent().equals("")) {
                    requestManager.requestNoticeContent(String.valueOf(bean.getId()), new HttpCallBack() {
                        @Override
                        public void onSuccess(String msg) {
                            responseManager.handleNoticeContent(bean, msg, new ResultCallback2() {
                                @Override
                                public void onSuccess(Bundle bundle) {
                                    // The unread handling sits inside the fetch success, so a
                                    // notice opened with its content already present keeps stated
                                    // 1 and the red dot. Example: states 1,0 with the first
                                    // lacking content; after a successful fetch they are 0,0, no
                                    // unread item remains, the static flag clears and the dot is
                                    // hidden.
                                    boolean isHasTips=false;
                                    if (bean.getStated() == 1) {
                                        bean.setStated(0);
                                        for (int i=0;i<noticeList.size();i++){
                                            if (noticeList.get(i).getStated() == 1){
                                               isHasTips=true;
                                               break;
                                            }
                                        }
                                        if(!isHasTips){
                                            BaseFloatWindowActivity.isNoticeTips=false;
                                            floatWindowInterface.hideNoitceRedPoint();
                                        }
                                    }
                                    // Shown with the bean's fields as they are when this callback
                                    // runs.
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
        noticeListView.setAdapter(noticeListAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up by resource name through mContext, which onAttach sets first.
        View contentView = inflater.inflate(CommonUtil.getResourcesID("aiyoures_floatwindow_noticefragment", "layout", mContext), container, false);
        noticeListView = (ListView) contentView.findViewById(CommonUtil.getResourcesID("noticefragment_list", "id", mContext));
        dataLayout = (LinearLayout) contentView.findViewById(CommonUtil.getResourcesID("noticefragemnt_dataLayout", "id", mContext));
        withoutNoticeLayout = (RelativeLayout) contentView.findViewById(CommonUtil.getResourcesID("noticefragemnt_withoutNotices_Layout", "id", mContext));
        return contentView;
    }
     /**
     * 展示Url的fragment
     * */
    private void showWebFragment(String title, String content, String time,String autho){
        // Same add-or-reuse logic as the news list. The first call adds a WebFragment to the
        // notice container with a back stack entry; later calls rewrite the found fragment's
        // argument bundle and attach it.
        final FragmentTransaction childFragmentTransaction=getChildFragmentManager().beginTransaction();
        Fragment webFragment= getChildFragmentManager().findFragmentByTag(WEBFRAGMENT);
        if(webFragment==null){
            childFragmentTransaction.addToBackStack("noticeBackStack").add(CommonUtil.getResourcesID("noticefragemnt_framelayout","id",mContext),
                    WebFragment.newInstance(title, content, time,autho),WEBFRAGMENT);
        }else {
            webFragment.getArguments().putString(WebFragment.WEBTITLE,title);
            webFragment.getArguments().putString(WebFragment.WEBCONTENT,content);
            webFragment.getArguments().putString(WebFragment.WEBTIME,time);
            webFragment.getArguments().putString(WebFragment.WEBAUTHOR,autho);
            childFragmentTransaction.attach(webFragment);
        }
        // Commits without throwing if state is already saved, accepting that the change may be
        // lost on restore.
        childFragmentTransaction.commitAllowingStateLoss();
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        // When shown again, this fragment republishes its remembered child to the activity's
        // static slot, which the news list also writes.
        if(!hidden){
            if(openchildFragment!=null){
                BaseFloatWindowActivity.openChildFragment=openchildFragment;
            }
        }
        super.onHiddenChanged(hidden);
    }
    @Override
    public void onAttachFragment(Fragment childFragment) {
        // Each attached child is remembered and published to the activity right away.
        openchildFragment=childFragment;
        BaseFloatWindowActivity.openChildFragment=childFragment;
        super.onAttachFragment(childFragment);
    }
}
