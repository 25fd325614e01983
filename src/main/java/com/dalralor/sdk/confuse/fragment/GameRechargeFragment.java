/*
 * Shows the user's recharge records in a list with a back button. On attach it requests the order
 * list with the argument "1" and parses the response. On code 200 it copies the items into
 * orderList and calls setupViews. setupViews binds a RechargeRecordAdapter over orderList and
 * makes the back button pop the parent fragment's child back stack, so this fragment must be
 * hosted as a child fragment. The root view consumes every touch.
 */
package com.dalralor.sdk.confuse.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalralor.sdk.confuse.entity.ContentItem;
import com.dalralor.sdk.confuse.response.AccountApi;
import com.dalralor.sdk.confuse.response.ResponseParser;
import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ToastUtil2;
import com.dalralor.sdk.s.app.floatwindow.adpater.RechargeRecordAdapter;

import java.util.ArrayList;

/**
 * 游戏充值记录Fragment
 *
 */
public class GameRechargeFragment extends Fragment implements View.OnTouchListener{
    //网络请求的api
    private AccountApi api;
    //解析数据的api
    private ResponseParser dataApi;
    //返回按钮
    private ImageView backButton;
    //充值记录List
    private ListView listView;
    //当前上下文对象
    private Context context;
    //充值记录List数据源
    private ArrayList<ContentItem> orderList = new ArrayList<>();


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The context kept here is used by the resource lookups in onCreateView and for every
        // toast.
        context = activity;
        api =  new AccountApi(activity);
        dataApi = new ResponseParser(context);
        api.requestOrderList("1", new HttpCallBack() {
            @Override
            public void onFail(int statusCode, String errorMsg) {
                ToastUtil2.showToast(context, errorMsg);
            }

            @Override
            public void onSuccess(String data) {
                dataApi.parseOrderList(data, new ResultCallback2() {
                    @Override
                    public void onFail(String params) {
                        ToastUtil2.showToast(context, params);
                    }

                    @Override
                    public void onSuccess(Bundle bundle) {
                        int code = bundle.getInt("code");
                        if(code == 200){
                            ArrayList list = bundle.getIntegerArrayList("orderList");
                            // orderList is refilled in place, so the list object the adapter was
                            // given stays the same. setupViews then binds a fresh adapter to it.
                            orderList.clear();
                            orderList.addAll((ArrayList<ContentItem>) list.get(0));
                            setupViews();
                        }else{
                            String msg = bundle.getString("errorMsg");
                            // On a non-200 code the error message is shown and the previous
                            // records stay in the list.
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
        View view = inflater.inflate(CommonUtil.getResourcesID("aiyoures_floatwindow_gamerechargefragment","layout", context), container, false);
        backButton = (ImageView) view.findViewById(CommonUtil.getResourcesID("gamerechargefragment_back","id", context));
        listView = (ListView) view.findViewById(CommonUtil.getResourcesID("gamerechargefragment_listview","id", context));
        // Binds the current list and the back button as soon as the views exist, so the screen
        // works before the records arrive.
        setupViews();
        // The root consumes every touch, so taps never fall through to views underneath.
        view.setOnTouchListener(this);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 初始化组件和设置监听器
     */
    private void setupViews() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops the top entry of the parent's child back stack, which requires this
                // fragment to have a parent.
                getParentFragment().getChildFragmentManager().popBackStack();
            }
        });
        RechargeRecordAdapter adapter = new RechargeRecordAdapter(context, orderList);
        listView.setAdapter(adapter);
    }

    /**
     * Takes no arguments; the records are fetched in onAttach.
     */
    public static GameRechargeFragment newInstance() {
        GameRechargeFragment f = new GameRechargeFragment();
        return f;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true marks each touch on the root as handled.
        return true;
    }
}
