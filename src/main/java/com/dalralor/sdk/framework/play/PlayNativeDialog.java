/*
 * Runs a native payment dialog for one order. It fetches the payment ways from the server, then
 * the coupons, lets the user pick a way and optionally a coupon, and submits the payment. The
 * server's reply is handled by the way's channel string: the dialog finishes at once, shows a QR
 * image, opens a URL in another app, or opens a web payment dialog. When the host app resumes
 * after a submit, a lifecycle callback asks the server whether the order was paid. Results reach
 * the caller through the SdkResultCallback given to the constructor, and dismiss relies on owner,
 * which onCreate sets.
 */
package com.dalralor.sdk.framework.play;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.model.CouponListAdapter;
import com.dalralor.sdk.framework.model.PlayListAdapter;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.LogUtil;
import com.dalralor.sdk.framework.utils.ViewUtil;
import com.dalralor.sdk.framework.web.SdkWebDialog;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;
import com.dalralor.sdk.s.core.model.bean.PayCouponBean;
import com.dalralor.sdk.s.core.model.bean.PayWayBean;

import java.util.ArrayList;

/**
 *  原生Dialog
 */
public class PlayNativeDialog extends Dialog {

    /**
     * Outer container of the layout; initViews gives it a size and gravity based on screen
     * orientation.
     */
    private LinearLayout mContent;
    /**
     * mPlayView and mCouponView are swapped by changeViewState, which flips each between VISIBLE
     * and GONE, so only one of them shows if only one starts out visible.
     */
    private LinearLayout mPlayView;
    private LinearLayout mCouponView;
    private TextView mPlayMoney;//商品金额
    private TextView mPlayShop;//商品名字
    private TextView mPlayCouponName;//优惠卷名字
    private TextView mPlayServerName;//推荐角色服务器
    private TextView mPlayroleName;//推荐角色名字
    private TextView mCouponDescription;//优惠卷说明
    private RelativeLayout mPlayCountRl;//优惠卷点击
    private ImageView mPlayCouponImage;//右边箭头
    private ListView mPlayWayList;
    private ListView mCouponList;
    private Button mPlayCancel;
    private Button mPlayConfirm;
    private Button mCouponCancel;
    private Button mCouponConfirm;
    /**
     * Stays null until the coupon reply has a non-empty list, which is why the cancel handler
     * checks it before use.
     */
    private CouponListAdapter couponListAdapter;//选项适配器

    /**
     * Set and cleared by taps in the coupon list and by the coupon cancel button; on confirm its
     * coupon id is sent, or an empty string when it is null.
     */
    private PayCouponBean selectedPayCounponBean;//选中优惠卷
    /**
     * Only a tap in the payment-way list sets this, so it stays null until the user picks one; the
     * confirm handler checks for that.
     */
    private PayWayBean selectedPayWayBean;//选中支付方式

    private String selectedPlayId="";//选中支付方式id
    /**
     * -1 means no coupon is selected; the coupon click handler compares it with the tapped
     * position so a second tap on the same row deselects it.
     */
    private int selectedCouponPosition=-1;//选中优惠卷position

    /**
     * Both managers are created in onCreate: requestManager sends the HTTP calls and
     * responseManager parses each reply body into a callback.
     */
    private RequsetManager requestManager;
    private ResponseManager responseManager;

    /**
     * Shown in place of mPlayView when a QR image arrives; its two buttons end the flow.
     */
    private LinearLayout mScanView;
    private ImageView mScanImage;
    private Button mScanConfirm;
    private Button mScanCancel;
    /**
     * Pixel sizes read once in the constructor and used only to size mContent.
     */
    private int screenWidth;//屏幕宽度
    private int screenHeight;//屏幕高度

    /**
     * Set to true just before a submit for channels other than "7", and cleared when that submit
     * fails or is cancelled; onActivityResumed reads it to decide whether to query the payment
     * result.
     */
    private boolean isPlay=false;//是否已经去支付
    /**
     * True only when the coupon reply held a non-empty list; when it is false, the coupon confirm
     * button just switches back to the payment view.
     */
    private boolean isHasCoupon=false;//是否有代用优惠卷

    /**
     * Set in registerAppListener from mContext; dismiss uses it to unregister the lifecycle
     * callback.
     */
    private Activity owner;
    private Context mContext;
    private SdkResultCallback mCallback;

    /**
     * This field has the same name as its type, so inside this class a call such as
     * PlayInfoBean.getMoney() refers to the field, not to a static member.
     */
    private PlayInfoBean PlayInfoBean;
    private SdkWebDialog sdkWebDialog;//Web支付

    /**
     * Stores the caller's context, callback and order, and records the display size in pixels, for
     * example 1080 by 1920 on a portrait phone.
     */
    public PlayNativeDialog(Context context,  SdkResultCallback payListener, PlayInfoBean payInfoBean) {
        super(context);
        mContext = context;
        mCallback = payListener;
        PlayInfoBean=payInfoBean;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth =dm.widthPixels;
        screenHeight=dm.heightPixels;
    }//构造方法

    //注册Activity生命周期监听
    private void registerAppListener() {
        // mContext must be an Activity or this cast throws ClassCastException. The callback is
        // registered on the Application, so it receives events from every activity of the app, not
        // just the owner.
        owner = (Activity) mContext;
        owner.getApplication().registerActivityLifecycleCallbacks(mActivityLifecycleCallback);
    }
    //activity监听
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallback = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // 已经去支付后回到前台时，向服务器查询支付结果
            if(isPlay){
                if(sdkWebDialog!=null){
                    sdkWebDialog.dismiss();
                }
                dismiss();
                // Uses the way chosen before the submit and the order number held by the field.
                referIsPlaySuccess(selectedPayWayBean.getPayid(),PlayInfoBean.getOrder_no_m());
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }
        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * Order matters. The listener is registered first so that owner is set before any failure path
     * below calls dismiss. findViewById in initViews needs the layout from setContentView. The
     * managers must exist before the payment-way request is sent.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerAppListener();//注册app 监听
        // The theme and layout are looked up by resource name at runtime through CommonUtil rather
        // than through R constants.
        getContext().setTheme(CommonUtil.getResourcesID("aiyoures_logindialog_theme", "style", mContext));
        setContentView(CommonUtil.getResourcesID("aiyoures_dialog_play2", "layout", mContext));
        initViews();//初始化控件
        requestManager=new RequsetManager(mContext);
        responseManager=new ResponseManager(mContext);
        //获取支付方式，初始化ListView
        requestManager.requestPayWayList(new HttpCallBack() {
            @Override
            public void onSuccess(String content) {
                responseManager.handlePaywayList(content, new SdkResultCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        // Element 0 of the "payList" parcelable list is itself the ArrayList of
                        // PayWayBean, so it is cast instead of used directly.
                        ArrayList<PayWayBean> payWayBeans= (ArrayList<PayWayBean>) bundle.getParcelableArrayList("payList").get(0);
                        initData(payWayBeans);
                    }

                    // A cancelled or failed parse reports to the caller and closes the dialog, so
                    // the user never sees an empty way list.
                    @Override
                    public void onCancel(String message) {
                        mCallback.onCancel(message);
                        dismiss();
                    }

                    @Override
                    public void onFail(String message) {
                        mCallback.onFail("支付失败"+message);
                        dismiss();
                    }
                });
            }

            @Override
            public void onFail(int code, String errorMsg) {
                mCallback.onFail("支付失败"+errorMsg);
                dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        Log.i("PlayNativeDialog", "onStart: ");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.i("PlayNativeDialog", "onStop: ");

        super.onStop();
    }

    //初始化控件
    private void initViews(){
        //设置弹出框大小
        mContent=(LinearLayout) findViewById(CommonUtil.getResourcesID("mContent","id",mContext));
        FrameLayout.LayoutParams layoutParams;
        if(CommonUtil.isScreenLandscape(mContext)){
            layoutParams= new FrameLayout.LayoutParams( (int) (screenWidth*0.6),(int) (screenHeight*0.9));
            layoutParams.gravity= Gravity.CENTER;
        }else {
            layoutParams= new FrameLayout.LayoutParams(screenWidth,(int)(screenHeight/2));
            layoutParams.gravity= Gravity.BOTTOM;//竖屏显示到底部
        }
        mContent.setLayoutParams(layoutParams);
        mPlayView=(LinearLayout)findViewById(CommonUtil.getResourcesID("aiyoures_play_playView","id",mContext));
        mCouponView=(LinearLayout)findViewById(CommonUtil.getResourcesID("aiyoures_play_couponView","id",mContext));
        mPlayMoney=(TextView)findViewById(CommonUtil.getResourcesID("aiyoures_play_money","id",mContext));
        mPlayShop=(TextView)findViewById(CommonUtil.getResourcesID("aiyoures_play_shopName","id",mContext));
        mPlayCouponName=(TextView)findViewById(CommonUtil.getResourcesID("aiyoures_play_couponName","id",mContext));
        mPlayServerName=(TextView)findViewById(CommonUtil.getResourcesID("aiyoures_play_severName","id",mContext));
        mPlayroleName=(TextView)findViewById(CommonUtil.getResourcesID("aiyoures_play_roleName","id",mContext));
        mCouponDescription=(TextView)findViewById(CommonUtil.getResourcesID("aiyoures_coupon_description","id",mContext));
        mPlayCountRl=(RelativeLayout) findViewById(CommonUtil.getResourcesID("aiyoures_play_couponViewRl","id",mContext));
        mPlayCouponImage=(ImageView)findViewById(CommonUtil.getResourcesID("aiyoures_play_couponImage","id",mContext));
        mPlayWayList=(ListView)findViewById(CommonUtil.getResourcesID("aiyoures_play_playMethodList","id",mContext));
        mCouponList=(ListView)findViewById(CommonUtil.getResourcesID("aiyoures_coupon_list","id",mContext));
        mPlayCancel=(Button)findViewById(CommonUtil.getResourcesID("aiyoures_play_playViewCancel","id",mContext));
        mPlayConfirm=(Button)findViewById(CommonUtil.getResourcesID("aiyoures_play_playViewConfirm","id",mContext));
        mCouponCancel=(Button)findViewById(CommonUtil.getResourcesID("aiyoures_coupon_cancel","id",mContext));
        mCouponConfirm=(Button)findViewById(CommonUtil.getResourcesID("aiyoures_coupon_confirm","id",mContext));
        mScanView=(LinearLayout)findViewById(CommonUtil.getResourcesID("aiyoures_play_scanView","id",mContext));
        mScanImage=(ImageView)findViewById(CommonUtil.getResourcesID("aiyoures_scan_qrcode","id",mContext));
        mScanConfirm=(Button)findViewById(CommonUtil.getResourcesID("aiyoures_scan_confirm","id",mContext));
        mScanCancel=(Button)findViewById(CommonUtil.getResourcesID("aiyoures_scan_cancel","id",mContext));
        //设置控件
        mPlayMoney.setText("¥"+ PlayInfoBean.getMoney());
        mPlayShop.setText(PlayInfoBean.getOrder_name());
        mPlayServerName.setText(PlayInfoBean.getServer_name());
        mPlayroleName.setText(PlayInfoBean.getRole_name());
        //按钮监听器
        mPlayCountRl.setOnClickListener(new mPlayCountRlClick());
        mPlayCancel.setOnClickListener(new mPlayCancelClick());
        mPlayConfirm.setOnClickListener(new mPlayConfirmClick());
        mCouponCancel.setOnClickListener(new mCouponCancelClick());
        mCouponConfirm.setOnClickListener(new mCouponConfirmClick());
        mScanCancel.setOnClickListener(new mScanCancelClick());
        mScanConfirm.setOnClickListener(new mScanConfirmClick());
    }

    //支付界面设置点击监听器
    class mPlayCountRlClick implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            changeViewState();
        }
    }

    //支付界面设置取消监听器
    class mPlayCancelClick implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            mCallback.onCancel("用户取消支付");//取消回调
            dismiss();//dialog消失
        }
    }

    //支付界面设置确认监听器
    class mPlayConfirmClick implements View.OnClickListener{
        /**
         * Builds the coupon id (empty when none is chosen), requires a chosen way, then submits.
         * Channel "7" refuses to run with a coupon. Other channels set isPlay first, so a later
         * resume of the app triggers a result query.
         */
        @Override
        public void onClick(View view) {
            String couponId="";
            if(selectedPayCounponBean!=null){
                couponId=selectedPayCounponBean.getCoupon_id();
            }
            //支付方式
            if(selectedPayWayBean==null){
                showToast("请选择支付方式！");
            }else {
                //平台币不能与代用券并用
                switch (selectedPayWayBean.getPaychannel()){
                    // Channel "7" does not set isPlay; its outcome comes from the requestPlay
                    // reply alone.
                    case "7":
                        if(selectedPayCounponBean!=null){
                            showToast("平台币与优惠券不可以共用！");
                        }else {
                            requestPlay(selectedPayWayBean,couponId);
                        }
                        break;
                    default:
                        //其他支付方式
                        isPlay=true;
                        requestPlay(selectedPayWayBean,couponId);
                        break;
                }
            }
        }
    }

    /**
     * Closing the QR view closes the dialog and reports it to the caller through onFail, not
     * onCancel.
     */
    class mScanCancelClick implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            dismiss();
            mCallback.onFail("用户取消支付 ");
        }
    }

    /**
     * Closing with confirm does not mean the payment is known: the server is asked for the result
     * of the chosen way and order.
     */
    class mScanConfirmClick implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            dismiss();
            referIsPlaySuccess(selectedPayWayBean.getPayid(),PlayInfoBean.getOrder_no_m());
        }
    }

    //代金券界面确认监听器
    class mCouponConfirmClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if(!isHasCoupon){
                changeViewState();
                return;
            }
            if(selectedPayCounponBean==null){
                // ANDing with the complement clears only the strike-through bit and keeps any
                // other paint flags set on the price.
                mPlayMoney.getPaint().setFlags(mPlayMoney.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));//取消删除线
                mPlayMoney.setTextSize(17);
                mPlayMoney.setTextColor(CommonUtil.getColorByName("aiyoures_sdk_maincolor",mContext));
            }else {
                mPlayCouponName.setText(selectedPayCounponBean.getCoupon_name());
            }
            changeViewState();
            changeMoneyAndImageState();
        }
    }

    //代金券界面取消监听器
    class mCouponCancelClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            //把选中的优惠券取消
            selectedPayCounponBean=null;
            selectedCouponPosition=-1;
            if(couponListAdapter!=null){
                couponListAdapter.cancelSelected();
            }
            changeViewState();
            changeMoneyAndImageState();
        }
    }

    //获取支付方式，初始化ListView
    private void initData(ArrayList<PayWayBean> list){
        PlayListAdapter playListAdapter=new PlayListAdapter(getContext(),list);//初始化适配器
        playListAdapter.itemClickedLisenter(new PlayListAdapter.itemClicked() {
            @Override
            public void onClicked(PayWayBean payWayBean) {
                selectedPayWayBean=payWayBean;
            }
        });
        mPlayWayList.setAdapter(playListAdapter);
        //获取支付方式后获取优惠券
        new Thread(){
            @Override
            public void run() {
                requestCoupon();
            }
        }.start();
    }

    //切换图标及金额状态
    private void changeMoneyAndImageState(){
         mPlayCouponName.setVisibility(selectedPayCounponBean==null?View.INVISIBLE:View.VISIBLE);
         mPlayCouponImage.setVisibility(selectedPayCounponBean==null?View.VISIBLE:View.INVISIBLE);
    }

    //转换里面UI界面
    private void changeViewState(){
        mCouponView.setVisibility(mCouponView.getVisibility()==View.GONE?View.VISIBLE:View.GONE);
        mPlayView.setVisibility(mPlayView.getVisibility()==View.GONE?View.VISIBLE:View.GONE);
    }

    //获取优惠券
    private void requestCoupon(){
        requestManager.requestCouponList(PlayInfoBean, new HttpCallBack() {
            @Override
            public void onSuccess(String content) {
                LogUtil.d(content);
                responseManager.handleCouponList(content, new SdkResultCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                       ArrayList list= bundle.getParcelableArrayList("couponList");
                       // An empty "couponList" means no coupons; otherwise element 0 holds the
                       // ArrayList of PayCouponBean, as with the payment ways.
                       if(list.size()==0){
                           mCouponDescription.setText("暂无可用优惠券");
                           isHasCoupon=false;
                       }else {
                           isHasCoupon=true;
                           ArrayList<PayCouponBean> beanList= (ArrayList<PayCouponBean>) list.get(0);
                           initCouponData(beanList);
                       }
                    }

                    // A cancelled coupon parse is ignored on purpose.
                    @Override
                    public void onCancel(String message) {
                        //取消什么都不做
                    }

                    @Override
                    public void onFail(String message) {
                        showToast("优惠券获取失败，请退出重试");
                    }
                });
            }

            @Override
            public void onFail(int code, String errorMsg) {
                showToast("优惠券获取失败，请退出重试");
            }
        });
    }

    //初始化优惠券布局
    private void initCouponData(ArrayList<PayCouponBean> list){
        mCouponDescription.setText("可以使用优惠券");
        couponListAdapter=new CouponListAdapter(getContext(),list);//初始化适配器
        couponListAdapter.itemClickedLisenter(new CouponListAdapter.itemClicked() {
            @Override
            public void onClicked(PayCouponBean payCouponBean,int position) {
                if(selectedCouponPosition==position){
                    //点击同一张优惠券（取消选中）
                    selectedPayCounponBean=null;
                    selectedCouponPosition=-1;
                }else {
                    selectedPayCounponBean=payCouponBean;//选中优惠券
                    selectedCouponPosition=position;//被选中的优惠券position
                }
            }
        });
        mCouponList.setAdapter(couponListAdapter);
        mCouponList.setSelected(true);
    }

    //请求Play
    private void requestPlay(final PayWayBean wayBean,String couponId){
        requestManager.requestPayByWay(PlayInfoBean, wayBean.getPayid(), couponId, new HttpCallBack() {
            @Override
            public void onSuccess(String content) {
                responseManager.handleNativePaySuccess(content, new SdkResultCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        //通过不同的支付方式处理
                        if(wayBean.getPaychannel().equals("7")){
                            //平台币
                            dismiss();
                            mCallback.onSuccess(new Bundle());//调用成功
                        }else if(wayBean.getPaychannel().equals("9")||wayBean.getPaychannel().equals("8")){
                            //扫码支付，url为Base64编码的二维码图片
                            String url =bundle.getString("url");
                            byte[] bytes = Base64.decode(url, Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            mScanView.setVisibility(View.VISIBLE);
                            mPlayView.setVisibility(View.GONE);
                            mScanImage.setImageBitmap(bitmap);
                        }else if (wayBean.getPaychannel().equals("1")) {
                            //微信
                            try {
                                String playUrl = bundle.getString("url");
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(playUrl));
                                // startActivity throws when no app handles the URL. The catch
                                // turns that into a toast, closes the dialog and reports it.
                                mContext.startActivity(intent);
                            }catch (Exception E){
                                E.printStackTrace();
                                showToast("当前手机未安装微信，无法使用微信支付");
                                dismiss();
                                mCallback.onFail("当前手机未安装微信，无法使用微信支付");
                            }
                        }else if (wayBean.getPaychannel().equals("2")) {
                            //网页支付
                            String playUrl = bundle.getString("url");
                            PlayWebDialog playWebDialog=new PlayWebDialog(mContext, playUrl, new SdkResultCallback() {
                                @Override
                                public void onSuccess(Bundle bundle) {
                                    //向服务器查询支付结果
                                    dismiss();
                                    referIsPlaySuccess(selectedPayWayBean.getPayid(),PlayInfoBean.getOrder_no_m());
                                }

                                @Override
                                public void onCancel(String message) {
                                    showToast(message);
                                    dismiss();
                                    mCallback.onCancel(message);
                                }

                                @Override
                                public void onFail(String message) {
                                    showToast(message);
                                    dismiss();
                                    mCallback.onFail(message);
                                }
                            },PlayInfoBean);
                            playWebDialog.show();
                        }
                    }

                    @Override
                    public void onCancel(String message) {
                        //取消支付
                        isPlay=false;
                        mCallback.onCancel(message);
                    }

                    @Override
                    public void onFail(String message) {
                        //支付失败
                        isPlay=false;
                        showToast(message);//显示失败原因
                        mCallback.onFail(message);//支付失败
                    }
                });
            }

            @Override
            public void onFail(int code, String errorMsg) {
                isPlay=false;
                mCallback.onFail("支付失败"+errorMsg);
            }
        },true);
    }

    //向服务器查询支付是否成功
    private void referIsPlaySuccess(String way,String orderno){
        requestManager.requestIsPaySuccess(way,  orderno, new HttpCallBack() {
            @Override
            public void onSuccess(String content) {
                responseManager.handleNativeIsPaySuccess(content, new SdkResultCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        mCallback.onSuccess(new Bundle());//调用成功
                    }

                    @Override
                    public void onCancel(String message) {
                        mCallback.onCancel(message);
                    }

                    @Override
                    public void onFail(String message) {
                        mCallback.onFail(message);
                    }
                });
            }

            @Override
            public void onFail(int code, String errorMsg) {
                mCallback.onFail("支付失败："+errorMsg);
            }
        });
    }

    @Override
    public void dismiss() {
        owner.getApplication().unregisterActivityLifecycleCallbacks(mActivityLifecycleCallback);//注销Activity生命周期监听
        super.dismiss();
    }

    /**
     * Shows a toast through ViewUtil with the context passed to the constructor.
     */
    private void showToast(String msg)
    {
        ViewUtil.showToast(mContext, msg);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
