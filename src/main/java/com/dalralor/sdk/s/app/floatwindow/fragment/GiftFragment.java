/*
 * Shows a gift list with two tabs, unreceived and received, inside the float window. onAttach
 * requests the gift list. On a parsed success it stores both groups, seeds the displayed list with
 * the unreceived group and calls initData, which wires the tab clicks and the adapter. The tab
 * handlers swap the displayed list's contents. An item click either claims a gift over the
 * network, moving it between groups, or copies its code to the clipboard, and every failure path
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
import android.widget.ListView;
import android.widget.TextView;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.utils.MViewUtil;
import com.dalralor.sdk.s.app.floatwindow.adpater.GiftListAdapter;
import com.dalralor.sdk.s.app.floatwindow.bean.ContentBean;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;

import java.util.ArrayList;

public class GiftFragment extends Fragment {
    private Context mContext;

    private ListView giftListView;
    /**
     * Displayed rows, and the list given to the adapter. It is only ever cleared, refilled or
     * shrunk, never reassigned, so each notifyDataSetChanged call works on this same object.
     */
    private ArrayList<ContentBean> giftList = new ArrayList<>();
    /**
     * Source groups for the two tabs; both are replaced wholesale by the lists taken from the
     * response bundle rather than filled.
     */
    private ArrayList<ContentBean> receiveList = new ArrayList<>();
    private ArrayList<ContentBean> unReceiveList = new ArrayList<>();
    private TextView unReceivedText;
    private TextView ReceivedText;
    private GiftListAdapter giftListAdapter;
    private RequsetManager requestManager;
    private ResponseManager responseManager;

    public static GiftFragment newInstance() {
        GiftFragment giftFragment = new GiftFragment();
        return giftFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        // Both managers are created before the request so the callbacks below can use them; the
        // request fires on attach, which comes before the view is created.
        requestManager = new RequsetManager(activity);
        responseManager = new ResponseManager(mContext);
        requestManager.requestGiftList(new HttpCallBack() {
            @Override
            public void onSuccess(String msg) {
                responseManager.handleGiftList(msg, new ResultCallback2() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        // A null errorMsg marks success; any non-null message is shown as a toast
                        // and both groups stay empty.
                        if (bundle.getString("errorMsg") == null) {
                            // index 0: unreceived gifts, index 1: received gifts
                            ArrayList giftLists = bundle.getIntegerArrayList("giftList");
                            unReceiveList = (ArrayList) giftLists.get(0);
                            receiveList = (ArrayList) giftLists.get(1);
                            // Unreceived is the default tab (onCreateView marks it selected), so
                            // only that group is copied into the displayed list. Example: 3
                            // unreceived and 2 received gifts give 3 visible rows.
                            giftList.addAll(unReceiveList);
                            // initData dereferences the views assigned in onCreateView, so the
                            // view must already exist when this response arrives.
                            initData();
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
        // Each tab click deselects the other tab, refills giftList from its own group and
        // refreshes the adapter; clicking the tab that is already selected just rebuilds the same
        // rows.
        unReceivedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ReceivedText.isSelected()) {
                    ReceivedText.setSelected(false);
                }
                // Clearing first prevents duplicates: with 3 unreceived rows shown, tapping that
                // tab again still yields 3 rows, not 6.
                giftList.clear();
                giftList.addAll(unReceiveList);
                unReceivedText.setSelected(true);
                giftListAdapter.notifyDataSetChanged();
            }
        });
        ReceivedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (unReceivedText.isSelected()) {
                    unReceivedText.setSelected(false);
                }
                giftList.clear();
                giftList.addAll(receiveList);
                ReceivedText.setSelected(true);
                giftListAdapter.notifyDataSetChanged();
            }
        });
        // The adapter is built after the tab listeners, but those listeners only run on later
        // clicks, so giftListAdapter is set by the time they use it.
        giftListAdapter = new GiftListAdapter(mContext, giftList);
        giftListAdapter.itemOnClickListener = new GiftListAdapter.ItemOnClickListener() {
            @Override
            public void clickItem(final ContentBean bean) {
                // Stated 0 is treated as unclaimed and sends a claim request with the gift id; any
                // other state copies the bean's content instead.
                if (bean.getStated() == 0) {
                    requestManager.requestGiftGet(String.valueOf(bean.getId()), new HttpCallBack() {
                        @Override
                        public void onSuccess(String msg) {
                            responseManager.handleGiftGet(bean, msg, new ResultCallback2() {
                                @Override
                                public void onSuccess(Bundle bundle) {
                                    if (bundle.getString("errorMsg") == null) {
                                        MViewUtil.showToast(mContext, "领取成功");
                                        // On success the bean moves from the unreceived group to
                                        // the received one and leaves the visible list. Example:
                                        // groups of 3 and 2 become 2 and 3, and the unreceived tab
                                        // drops to 2 rows.
                                        unReceiveList.remove(bean);
                                        receiveList.add(bean);
                                        giftList.remove(bean);
                                        giftListAdapter.notifyDataSetChanged();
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
                } else {
                    // Copies the bean's content, which the toast presents as the gift code to
                    // redeem in the game.
                    CommonUtil.copy(mContext, bean.getContent());
                    MViewUtil.showToast(mContext, "礼包码已复制，请到游戏中兑换～");
                }
            }
        };
        giftListView.setAdapter(giftListAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resources are resolved by name through CommonUtil.getResourcesID with mContext, which
        // onAttach set earlier in the lifecycle.
        View contentView = inflater.inflate(CommonUtil.getResourcesID("aiyoures_floatwindow_giftfragment", "layout", mContext), container, false);
        unReceivedText = (TextView) contentView.findViewById(CommonUtil.getResourcesID("giftfragment_giftunreceived", "id", mContext));
        ReceivedText = (TextView) contentView.findViewById(CommonUtil.getResourcesID("giftfragment_received", "id", mContext));
        giftListView = (ListView) contentView.findViewById(CommonUtil.getResourcesID("giftfragment_giftlist", "id", mContext));
        // Matches the default tab chosen in onAttach, where the displayed list is seeded from the
        // unreceived gifts.
        unReceivedText.setSelected(true);
        return contentView;
    }
}
