/*
 * Runs the wallet page of the floating window: it shows the platform-coin balance, lets the user
 * pick a preset amount or type one, choose a payment channel from a list fetched from the server,
 * and submit a payment. onAttach requests the channel list and, once it arrives, initData wires
 * every click listener and the list adapter onto the views that onCreateView looked up by resource
 * name. The listeners share confirmMoney, payWayId and payWayChannel, which the confirm button
 * reads to build the pay request and to pick how the answer is shown: a browser page, a web dialog
 * or a decoded QR image. After a payment the balance is refreshed again, either from the dialog's
 * success callback, from the scan page's back button, or when an activity of the app resumes while
 * isPlay is set.
 */
package com.dalralor.sdk.s.app.floatwindow.fragment;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.play.PlayInfoBean;
import com.dalralor.sdk.framework.play.PlayWebDialog;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.utils.MViewUtil;
import com.dalralor.sdk.s.app.floatwindow.BaseFloatWindowActivity;
import com.dalralor.sdk.s.app.floatwindow.adpater.PayWayListAdapter;
import com.dalralor.sdk.s.app.floatwindow.bean.PlayWayBean;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;

import java.util.ArrayList;

public class WalletFragment extends Fragment {

    /**
     * Both mContext and owner hold the activity given to onAttach; owner is used to reach the
     * Application for registering and unregistering the lifecycle callback.
     */
    private Context mContext;
    private Activity owner;

    private LinearLayout rechargeLL;  // 充值按钮
    private TextView balanceText; //余额
    private TextView tenText;
    private TextView thirtyText;
    private TextView fiftyText;
    private TextView onehundredText;
    private TextView twohundredText;
    private TextView fivehundredText;
    private TextView onethousandText;
    private EditText moneyEditText; //金额编辑
    private ListView payWayListView; //支付方式
    private TextView allMoneyText; //合计
    private Button confirmButton; // 确认
    /**
     * The preset amount view that is highlighted now; each preset click clears this one before
     * selecting itself, so at most one preset shows as selected, and typing in the amount box only
     * clears its highlight without resetting this reference.
     */
    private View selectedMoney; //被选中的金额
    /**
     * Amount string sent to requestPlay; it stays "0" until a preset is tapped or text is typed,
     * and typed text is stored as entered, without parsing.
     */
    private String confirmMoney = "0"; //确认金额
    /**
     * payWayId is sent to the server, while payWayChannel decides how the pay response is handled;
     * both are written together by the adapter's item click, and a channel of 0 means nothing was
     * chosen and blocks the confirm button.
     */
    private int payWayId = 0; //支付方式id
    private int payWayChannel = 0;
    private PayWayListAdapter payWayListAdapter;
    private ImageView scanBackImage; //扫描界面的返回图片
    private RelativeLayout scanImageLayout; //扫描图片的布局
    private LinearLayout playViewLayout; //支付布局
    private ImageView scanImage; //查看的图片

    /**
     * Replaced wholesale by the server's list in onAttach before initData hands it to the adapter.
     */
    private ArrayList<PlayWayBean> payWayList = new ArrayList<>();

    /**
     * Last child fragment attached under this fragment, kept so it can be published again to
     * BaseFloatWindowActivity when this fragment is shown after being hidden.
     */
    private Fragment openchildFragment;
    private RequsetManager requestManager;
    private ResponseManager responseManager;

    /**
     * Set when a pay request succeeds and cleared after the next activity resume has triggered a
     * balance refresh, so leaving for the browser and coming back refreshes the balance once.
     */
    private boolean isPlay = false;

    /**
     * Takes no arguments; all state is built in the lifecycle methods.
     */
    public static WalletFragment newInstance() {
        WalletFragment fragment = new WalletFragment();
        return fragment;
    }



    // 注册Activity的生命周期回调
    private void registerAppListener() {
        // The callback is app-wide, so resumes of any activity of this application reach it, not
        // only this fragment's host; onDestroy removes it.
        owner.getApplication().registerActivityLifecycleCallbacks(mActivityLifecycleCallback);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        owner = activity;
        // The request and response managers made here are used by every network call of this
        // fragment, so no request may be sent before onAttach.
        requestManager= new RequsetManager(activity);
        responseManager= new ResponseManager(mContext);

        //请求服务器，获取支付方式
        requestManager.requestPlayWay(new HttpCallBack() {
            @Override
            public void onSuccess(String content) {
                responseManager.handlePlayWay(content, new ResultCallback2() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        // handlePlayWay marks failure by putting "errorMsg" in the bundle, so a
                        // missing key is taken as success.
                        if (bundle.getString("errorMsg") == null){
                            // The bundle entry holds a list whose first element is itself the list
                            // of PlayWayBean items, which is why element 0 is cast and kept.
                            ArrayList list = bundle.getIntegerArrayList("playWayList");
                            payWayList = (ArrayList<PlayWayBean>) list.get(0);
                            // Listeners and the adapter are set only on this path; if the request
                            // or parsing fails, a toast is shown and the buttons stay without
                            // click handlers.
                            initData();
                        }else {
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
        // The lifecycle callback is registered before the base onCreate runs and stays until
        // onDestroy.
        registerAppListener();
        super.onCreate(savedInstanceState);
    }

    private void initData(){
        // Opens RechargeFragment as a child fragment inside this page.
        rechargeLL.setOnClickListener(new View.OnClickListener() { //充值按钮
            @Override
            public void onClick(View v) {
                showRechargeFragment();
            }
        });

        // Each preset follows the same steps: clear the old highlight, highlight the tapped view,
        // and write both the total label and confirmMoney; for example tapping 30 after 10
        // un-highlights 10 and sets the label to "¥30" and confirmMoney to "30".
        tenText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedMoney!=null){ //将上个选择取消
                    selectedMoney.setSelected(false);
                }
                v.setSelected(true);
                selectedMoney = v;
                allMoneyText.setText("¥10");
                confirmMoney = "10";
            }
        });

        thirtyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedMoney!=null){ //将上个选择取消
                    selectedMoney.setSelected(false);
                }
                v.setSelected(true);
                selectedMoney = v;
                allMoneyText.setText("¥30");
                confirmMoney = "30";
            }
        });

        fiftyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedMoney!=null){ //将上个选择取消
                    selectedMoney.setSelected(false);
                }
                v.setSelected(true);
                selectedMoney = v;
                allMoneyText.setText("¥50");
                confirmMoney = "50";
            }
        });

        onehundredText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedMoney!=null){ //将上个选择取消
                    selectedMoney.setSelected(false);
                }
                v.setSelected(true);
                selectedMoney = v;
                allMoneyText.setText("¥100");
                confirmMoney = "100";
            }
        });

        twohundredText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedMoney!=null){ //将上个选择取消
                    selectedMoney.setSelected(false);
                }
                v.setSelected(true);
                selectedMoney = v;
                allMoneyText.setText("¥200");
                confirmMoney = "200";
            }
        });

        fivehundredText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedMoney!=null){ //将上个选择取消
                    selectedMoney.setSelected(false);
                }
                v.setSelected(true);
                selectedMoney = v;
                allMoneyText.setText("¥500");
                confirmMoney = "500";
            }
        });

        onethousandText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedMoney!=null){ //将上个选择取消
                    selectedMoney.setSelected(false);
                }
                v.setSelected(true);
                selectedMoney = v;
                allMoneyText.setText("¥1000");
                confirmMoney = "1000";
            }
        });

        // Undoes what the QR branch of the pay handler did, bringing back the payment form, and
        // then asks for the balance, since the user may have paid by scanning while the code was
        // shown.
        scanBackImage.setOnClickListener(new View.OnClickListener() { //扫描页的返回按钮
            @Override
            public void onClick(View v) {
                scanImageLayout.setVisibility(View.GONE);
                scanBackImage.setVisibility(View.GONE);
                playViewLayout.setVisibility(View.VISIBLE);
                searchPinTaiCoin(); //查询余额
            }
        });



        // Typing overrides any preset: the watcher clears the highlight and copies the text into
        // confirmMoney and the total label.
        moneyEditText.addTextChangedListener(CustomMoneyText);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the channel is checked here; the amount is sent as it stands, so "0" or
                // text typed by the user reaches the server unchanged.
                if (payWayChannel == 0){ //未选择支付方式
                    MViewUtil.showToast(mContext, "请选择支付方式");
                    return;
                }
                //请求服务器，跳转支付页面并传递参数
                requestManager.requestPlay(confirmMoney,String.valueOf(payWayId), new HttpCallBack() {
                    // The raw response is passed to handlePay, which reports back through a bundle
                    // carrying "code", "url" and "errorMsg".
                    @Override
                    public void onSuccess(String content) {
                        responseManager.handlePay(content, new ResultCallback2() {
                            @Override
                            public void onSuccess(Bundle bundle) {
                                // Only code 200 leads to a payment page; any other code shows the
                                // bundle's "errorMsg" as a toast.
                                if (bundle.getInt("code") == 200){
                                    // Set before the channel branches so that coming back from the
                                    // external browser of channel 1 fires the resume-driven
                                    // balance refresh.
                                    isPlay = true;
                                    // Uses the channel held at the time of the response; a channel
                                    // value without a case here does nothing after setting isPlay.
                                    switch (payWayChannel){
                                        // Channel 1 opens the returned URL with an ACTION_VIEW
                                        // intent, which hands it to whatever browser the system
                                        // picks.
                                        case 1:
                                            String Url = bundle.getString("url");
                                            Intent intent = new Intent();
                                            intent.setAction("android.intent.action.VIEW");
                                            Uri content_url = Uri.parse(Url);
                                            intent.setData(content_url);
                                            mContext.startActivity(intent);
                                            break;
                                        // Channel 2 loads the returned URL in an in-app
                                        // PlayWebDialog, whose success callback refreshes the
                                        // balance directly and whose fail and cancel callbacks
                                        // only show toasts.
                                        case 2:
                                            String playUrl = bundle.getString("url");
                                            final PlayWebDialog sdkWebDialog = new PlayWebDialog(mContext,
                                                    playUrl, new SdkResultCallback() {
                                                @Override
                                                public void onSuccess(Bundle extrasBundle) {
                                                    //提交成功
                                                    searchPinTaiCoin(); //支付成功后查询余额
                                                }

                                                /**
                                                 * 回调失败
                                                 */
                                                @Override
                                                public void onFail(String msg) {
                                                    //提交失败
                                                    MViewUtil.showToast(mContext,"支付失败："+msg);
                                                }

                                                /**
                                                 * 取消支付
                                                 */
                                                @Override
                                                public void onCancel(String msg) {
                                                    //取消支付
                                                    MViewUtil.showToast(mContext,"支付取消:"+msg);
                                                }
                                            },new PlayInfoBean());

                                            // The dialog is shown right away; its callbacks run
                                            // later, when the web flow ends.
                                            sdkWebDialog.show();
                                            break;
                                        // Case 8 has no break, so it falls into case 9 and both
                                        // channels run the same QR display code.
                                        case 8:
                                            //扫码
                                        case 9:
                                            //扫码
                                            String bitMapString = bundle.getString("url");
                                            // For these channels the "url" field holds a
                                            // Base64-encoded image rather than a link; the bytes
                                            // are decoded into a Bitmap and shown in scanImage.
                                            byte[] bitmapArray = Base64.decode(bitMapString, Base64.DEFAULT);
                                            Bitmap bitMapImage = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                                            scanImage.setImageBitmap(bitMapImage);

                                            // The payment form is hidden and the scan layout plus
                                            // its back button are shown; the back handler in
                                            // initData reverses these three visibility changes.
                                            playViewLayout.setVisibility(View.GONE);
                                            scanImageLayout.setVisibility(View.VISIBLE);
                                            scanBackImage.setVisibility(View.VISIBLE);
                                            break;
                                    }
                                }else {
                                    MViewUtil.showToast(mContext,bundle.getString("errorMsg"));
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
        });

        //初始化支付列表初始化配置
        payWayListAdapter = new PayWayListAdapter(mContext,payWayList);
        // The adapter reports the tapped item here, and both ids are copied so the confirm button
        // and the response handler see the same selection.
        payWayListAdapter.itemOnClickListener = new PayWayListAdapter.itemOnClickListener() {
            @Override
            public void clickItem(PlayWayBean payWayBean) {
                payWayChannel = payWayBean.getPaychannel();
                payWayId = payWayBean.getPayid();
            }
        };

        // The adapter is set only after the server list arrives, so the list view is empty until
        // then.
        payWayListView.setAdapter(payWayListAdapter);



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Layout and view ids are looked up by name at run time through CommonUtil rather than
        // through a generated R class.
        View view = inflater.inflate(CommonUtil.getResourcesID("aiyoures_floatwindow_walletfragment",
                "layout",mContext), container, false);
        // Inflate the layout for this fragment
        rechargeLL = (LinearLayout) view.findViewById(CommonUtil.getResourcesID("walletfragment_recharge",
                "id",mContext));

        balanceText = (TextView) view.findViewById(CommonUtil.getResourcesID("walletfragment_balance",
                "id",mContext));

        tenText = (TextView) view.findViewById(CommonUtil.getResourcesID("walletfragment_ten",
                "id",mContext));

        thirtyText = (TextView) view.findViewById(CommonUtil.getResourcesID("walletfragment_thirty",
                "id",mContext));

        fiftyText = (TextView) view.findViewById(CommonUtil.getResourcesID("walletfragment_fifty",
                "id",mContext));

        onehundredText = (TextView) view.findViewById(CommonUtil.getResourcesID("walletfragment_onehundred",
                "id",mContext));

        twohundredText = (TextView) view.findViewById(CommonUtil.getResourcesID("walletfragment_twohundred",
                "id",mContext));

        fivehundredText = (TextView) view.findViewById(CommonUtil.getResourcesID("walletfragment_fivehundred",
                "id",mContext));

        onethousandText = (TextView) view.findViewById(CommonUtil.getResourcesID("walletfragment_onethousand",
                "id",mContext));

        moneyEditText = (EditText) view.findViewById(CommonUtil.getResourcesID("walletfragment_editmoney",
                "id",mContext));

        payWayListView = (ListView) view.findViewById(CommonUtil.getResourcesID("walletfragment_payway",
                "id",mContext));

        allMoneyText = (TextView) view.findViewById(CommonUtil.getResourcesID("walletfragment_money",
                "id",mContext));

        confirmButton = (Button) view.findViewById(CommonUtil.getResourcesID("walletfragment_confirm",
                "id",mContext));

        scanBackImage = (ImageView) view.findViewById(CommonUtil.getResourcesID("walletfragment_sacan_back",
                "id",mContext));

        playViewLayout = (LinearLayout) view.findViewById(CommonUtil.getResourcesID("walletfragment_playView",
                "id",mContext));

        scanImageLayout = (RelativeLayout) view.findViewById(CommonUtil.getResourcesID("walletfragment_scanView",
                "id",mContext));

        scanImage = (ImageView) view.findViewById(CommonUtil.getResourcesID("walletfragment_scanImage",
                "id",mContext));

        // The first balance shown comes from the locally stored value in ConfigManager;
        // searchPinTaiCoin later overwrites it with the server's value.
        balanceText.setText(ConfigManager.getUserBalance(mContext));

        return view;

    }

    //展示充值Fragment
    private void showRechargeFragment() {
        // Uses the child fragment manager, so RechargeFragment lives inside this fragment's frame
        // layout and is reported through onAttachFragment.
        android.app.FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        String tag = "RechargeFragment";
        Fragment fragment = manager.findFragmentByTag(tag);
        // First open: RechargeFragment is added under a fixed tag and pushed on the back stack, so
        // the back key removes it.
        if( fragment == null ){
            transaction.addToBackStack("walletBackStack").add(CommonUtil.getResourcesID("walletfragment_framelayout", "id", mContext),
                    RechargeFragment.newInstance(), tag);
        }else{
            // If a fragment with that tag already exists, it is attached again instead of creating
            // a second instance.
            transaction.attach(fragment);
        }
        transaction.commit();
    }

    /**
     * Asks the server for the current platform-coin balance and writes it into balanceText; it is
     * called after payments and from the scan page's back button.
     */
    private void searchPinTaiCoin() {
        //获取最新的平台币并且赋值
        requestManager.requestSecarchBalance(new HttpCallBack() {
            @Override
            public void onSuccess(String content) {
                responseManager.handleBalance(content, new ResultCallback2() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        // A code of 200 carries the balance as a string in "ubalance"; any other
                        // code shows the bundle's "errorMsg" as a toast.
                        if (bundle.getInt("code") == 200){
                            String balance = bundle.getString("ubalance");
                            balanceText.setText(balance);
                        }else {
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
    /**
     * Activity生命周期回调，支付后回到界面时刷新余额
     */
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallback = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The flag is checked and reset here, so several resumes after one payment lead to
            // just one balance request.
            if (isPlay){
                searchPinTaiCoin();
                isPlay = false;
            }

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    @Override
    public void onDestroy() {
        // Unregistering here matches the register call in onCreate; without it the Application
        // would keep calling into this fragment after it is gone.
        owner.getApplication().unregisterActivityLifecycleCallbacks(mActivityLifecycleCallback);
        super.onDestroy();
    }

    //重新显示时把当前打开的子Fragment告知BaseFloatWindowActivity
    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the page is shown again, the child it last opened is published again as the host
        // activity's open child, as onAttachFragment did when that child first attached.
        if (!hidden && openchildFragment != null) {
            BaseFloatWindowActivity.openChildFragment = openchildFragment;
        }

        super.onHiddenChanged(hidden);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        // Every child attached through the child fragment manager, such as RechargeFragment, is
        // recorded both here and in the static field of BaseFloatWindowActivity.
        openchildFragment = childFragment;
        BaseFloatWindowActivity.openChildFragment = childFragment;
        super.onAttachFragment(childFragment);
    }

    /*
     * 输入框监听事件
     */
    private TextWatcher CustomMoneyText = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Runs before each edit, so typing removes the highlight from the chosen preset; the
            // selectedMoney reference itself is left as it was.
            if (selectedMoney != null){
                selectedMoney.setSelected(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Label and amount follow the raw text after every edit; for example typing "25" shows
            // "¥25" and sets confirmMoney to "25", and clearing the box leaves "¥" and an empty
            // string.
            allMoneyText.setText("¥"+s.toString());
            confirmMoney = s.toString();
        }
    };

}
