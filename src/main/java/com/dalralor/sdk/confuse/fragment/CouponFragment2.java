/*
 * Shows the game's coupon list and lets the user claim a coupon by tapping it. On attach it
 * creates the request and parser helpers and asks for the coupon list right away. The response
 * string goes through the parser, whose Bundle either carries the items or an errorMsg that is
 * shown as a toast. Once items arrive, setupAdapter binds them to the ListView found in
 * onCreateView. Each tapped item goes through receiveCoupon and parseReceiveCoupon, then the list
 * is redrawn. setupAdapter needs listView, which only exists after onCreateView, so the list can
 * only be shown once the view has been created.
 */
package com.dalralor.sdk.confuse.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalralor.sdk.confuse.entity.CouponItem;
import com.dalralor.sdk.confuse.response.AccountApi;
import com.dalralor.sdk.confuse.response.ResponseParser;
import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ToastUtil2;
import com.dalralor.sdk.s.app.floatwindow.adpater.FloatWindowCouponListAdapter;

import java.util.ArrayList;

/**
 * 游戏优惠券fragment
 *
 */
public class CouponFragment2 extends Fragment {

    //领券api
    private AccountApi api;
    //解析api
    private ResponseParser dataApi;
    //优惠券ListView
    private ListView listView;
    //当前上下文对象
    private Context context;
    //优惠券List
    private ArrayList<CouponItem> couponList = new ArrayList<>();
    //优惠券ListAdapter
    private FloatWindowCouponListAdapter adapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity kept here serves the resource lookups in onCreateView and every toast, so
        // onCreateView depends on this having run first.
        context = activity;
        api =  new AccountApi(activity);
        dataApi = new ResponseParser(context);
        // The list is requested on every attach, so attaching again fetches it again and replaces
        // couponList.
        api.requestCouponList(new HttpCallBack() {
            @Override
            public void onFail(int statusCode, String errorMsg) {
                // On a transport failure the server's message is shown and couponList keeps
                // whatever it held before, which is empty on first load.
                ToastUtil2.showToast(context, errorMsg);
            }

            @Override
            public void onSuccess(String data) {
                // The raw response text is handed to the parser, and a parse failure comes back
                // through onFail with a message to show.
                dataApi.parseCouponList(data, new ResultCallback2() {
                    @Override
                    public void onFail(String params) {
                        ToastUtil2.showToast(context, params);
                    }

                    @Override
                    public void onSuccess(Bundle bundle) {
                        String errorMsg = bundle.getString("errorMsg");
                        // A missing errorMsg is the success case; any non-null value is shown
                        // instead and the current list is left alone.
                        if(errorMsg == null){
                            ArrayList list = bundle.getIntegerArrayList("couponList");
                            // The items sit at element 0 of the list stored under "couponList".
                            // The field is pointed at that new list rather than refilled, so a
                            // fresh adapter has to be built for it.
                            couponList = (ArrayList<CouponItem>) list.get(0);
                            setupAdapter();
                        }else {
                            String msg = bundle.getString("errorMsg");
                            ToastUtil2.showToast(context, msg);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(CommonUtil.getResourcesID("aiyoures_floatwindow_couponfragment","layout", context), container, false);
        listView = (ListView) view.findViewById(CommonUtil.getResourcesID("couponfragment_couponlist","id", context));
        return view;
    }

    /**
     * Takes no arguments, because all data is fetched in onAttach.
     */
    public static CouponFragment2 newInstance() {
        CouponFragment2 f = new CouponFragment2();
        return f;
    }

    /**
     * 初始化ListAdapter
     */
    private void setupAdapter() {
        // Each call creates a new adapter over the current couponList. It runs once per successful
        // load.
        adapter = new FloatWindowCouponListAdapter(context, (ArrayList) couponList);
        listView.setAdapter(adapter);
        adapter.itemOnClickListener = new FloatWindowCouponListAdapter.ItemOnClickListener() {
            @Override
            public void clickItem(final CouponItem item) {
                // Claims the tapped coupon by sending its numeric id as a string.
                api.receiveCoupon(String.valueOf(item.getId()), new HttpCallBack() {
                    @Override
                    public void onFail(int statusCode, String errorMsg) {
                        ToastUtil2.showToast(context, errorMsg);
                    }

                    @Override
                    public void onSuccess(String data) {
                        // The parser receives the tapped item together with the response, so it
                        // can apply the result to that same object in the list.
                        dataApi.parseReceiveCoupon(item, data, new ResultCallback2() {
                            @Override
                            public void onFail(String params) {
                                ToastUtil2.showToast(context, params);
                            }

                            @Override
                            public void onSuccess(Bundle bundle) {
                                // The server's "msg" text is shown whether or not the claim
                                // changed anything.
                                String msg = bundle.getString("msg");
                                ToastUtil2.showToast(context, msg);
                                // Redraws the rows from the existing list without requesting the
                                // list again, so any change the parser made to the item becomes
                                // visible.
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
            }
        };

    }
}
