/*
 * Recharge list page shown as a child of another fragment. In onAttach it requests recharge data
 * with the argument "1" and copies the first element of the returned orderList into
 * gamerechargeList. onCreateView binds that list to a RechargeListAdapter through initData. The
 * response may arrive before or after the view exists, so initData is called from both paths. The
 * back image pops the parent fragment's child back stack, and the root view consumes every touch.
 */
package com.dalralor.sdk.s.app.floatwindow.fragment;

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
 * Implements OnTouchListener only so that its root view can swallow touches.
 */
public class GameRechargeFragment extends Fragment implements View.OnTouchListener {

    private Context mContext;
    private ImageView backImage;
    private ListView gameRechargeListView;
    private RequsetManager requestManager;
    private ResponseManager responseManager;
    /**
     * Filled in place with clear followed by addAll, so the list object handed to an adapter stays
     * the same one.
     */
    private ArrayList<ContentBean> gamerechargeList = new ArrayList<ContentBean>();

    public static GameRechargeFragment newInstance() {

        GameRechargeFragment fragment = new GameRechargeFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        // The request starts before any view exists, so its response can land either before or
        // after onCreateView.
        requestManager = new RequsetManager(activity);
        responseManager = new ResponseManager(mContext);

        //请求余额充值

        requestManager.requestRecharge("1", new HttpCallBack() {
            @Override
            public void onSuccess(String response) {

                responseManager.handleRecharge(response, new ResultCallback2() {
                    @Override
                    public void onSuccess(Bundle bundle) {

                        if (bundle.getInt("code") == 200) {

                            ArrayList arrayList = bundle.getIntegerArrayList("orderList");

                            gamerechargeList.clear();

                            gamerechargeList.addAll((ArrayList<ContentBean>) arrayList.get(0));
                            // gameRechargeListView is null until onCreateView runs. If the
                            // response comes first, the initData call in onCreateView shows the
                            // list that has already been filled.
                            if (gameRechargeListView != null) {
                                initData();
                            }

                        } else {

                            String errorMsg = bundle.getString("errorMsg");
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
            public void onFail(int errorNo, String strMsg) {

                MViewUtil.showToast(mContext, strMsg);
            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(CommonUtil.getResourcesID("aiyoures_floatwindow_gamerechargefragment", "layout", mContext), container, false);


        backImage = (ImageView) rootView.findViewById(CommonUtil.getResourcesID("gamerechargefragment_back", "id", mContext));
        gameRechargeListView = (ListView) rootView.findViewById(CommonUtil.getResourcesID("gamerechargefragment_listview", "id", mContext));


        initData();
        rootView.setOnTouchListener(this);

        return rootView;
    }

    private void initData() {

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getParentFragment() must be non-null here; popping the parent's child back stack
                // removes this page.
                getParentFragment().getChildFragmentManager().popBackStack();

            }
        });

        RechargeListAdapter rechargeListAdapter = new RechargeListAdapter(mContext, gamerechargeList);
        gameRechargeListView.setAdapter(rechargeListAdapter);
    }


    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returning true consumes every touch on the root view, so touches do not fall through to
     * views beneath this page.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
