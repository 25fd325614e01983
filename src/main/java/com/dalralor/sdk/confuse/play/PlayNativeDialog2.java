/*
 * Shows a payment dialog that first loads the available pay methods, then loads coupons on a
 * separate thread, and lets the user choose one of each. On confirm it creates an order on the
 * server and finishes it according to the method's pay type: closing at once, showing a QR image,
 * opening a URL with a view intent, or opening a web pay dialog. Server replies come back through
 * HttpCallBack, are parsed by ResponseParser into SdkResultCallback, and the outcome is passed to
 * the caller's resultCallback. An app-wide activity lifecycle callback is registered in onCreate
 * and removed in dismiss; when an activity resumes after confirm, it asks the server for the
 * payment result.
 */
package com.dalralor.sdk.confuse.play;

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

import com.dalralor.sdk.confuse.model.Coupon;
import com.dalralor.sdk.confuse.model.PayMethod;
import com.dalralor.sdk.confuse.response.AccountApi;
import com.dalralor.sdk.confuse.response.ResponseParser;
import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.model.CouponListAdapter;
import com.dalralor.sdk.framework.model.PlayListAdapter;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.LogPrinter;
import com.dalralor.sdk.framework.utils.ToastUtil2;
import com.dalralor.sdk.framework.web.SdkWebDialog;

import java.util.ArrayList;

public class PlayNativeDialog2 extends Dialog {


    /**
     * Must be an Activity, because registerLifecycleCallbacks casts it to reach the Application.
     */
    private Context context;
    private SdkResultCallback resultCallback;
    private PayParams payParams;
    private AccountApi payRequest;
    private ResponseParser payResponse;
    private SdkWebDialog webDialog;
    private ListView playMethodList;
    private LinearLayout playView;
    private LinearLayout couponView;
    private ListView couponList;
    /**
     * Stays null until the user taps a row in the method list, so the confirm listener checks it
     * before use.
     */
    private PayMethod selectedMethod;
    /**
     * Kept in step with selectedCouponIndex, where -1 means no coupon; the item-click handler and
     * the coupon cancel listener update both together.
     */
    private Coupon selectedCoupon;
    private Button playCancelButton;
    private Button playConfirmButton;
    private Button couponCancelButton;
    private Button couponConfirmButton;
    private TextView moneyText;
    private TextView shopNameText;
    private TextView couponNameText;
    private TextView serverNameText;
    private TextView roleNameText;
    private TextView couponDescriptionText;
    private RelativeLayout couponToggleLayout;
    private ImageView couponImage;
    private LinearLayout scanView;
    private ImageView qrCodeImage;
    private Button scanConfirmButton;
    private Button scanCancelButton;
    /**
     * Set only in onCreate, and dismiss dereferences it, so dismiss requires onCreate to have run.
     */
    private Activity activity;
    private CouponListAdapter couponAdapter;
    private LinearLayout contentLayout;
    /**
     * Captured once in the constructor and used by initViews to size the content panel; a later
     * rotation does not update it.
     */
    private int screenWidth;
    private int screenHeight;
    private String orderId = "";
    private int selectedCouponIndex = -1;
    /**
     * Set true when the user confirms with any pay type except "7", and cleared when order
     * creation fails; the resume callback checks it before asking for the payment result.
     */
    private boolean awaitingPayment = false;
    /**
     * Stays false if coupon loading fails or returns an empty list, so the coupon confirm button
     * then only closes the panel.
     */
    private boolean hasCoupons = false;

    public PlayNativeDialog2(Context context, SdkResultCallback callback, PayParams payParams) {
        super(context);
        this.context = context;
        this.resultCallback = callback;
        this.payParams = payParams;

        // Reads the display's pixel size as it is when the dialog is constructed.
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

    }

    /**
     * Activity 生命周期回调
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        // Registered on the Application, so the resume of any activity in the app reaches it, not
        // only the host activity.
        @Override
        public void onActivityResumed(Activity activity) {
            // 检测是先前启动业务返回的onResume
            if (awaitingPayment) {
                // Closes the web dialog if one is set, then dismisses this dialog, which also
                // unregisters this callback so later resumes are ignored, and then queries the
                // payment result.
                if (webDialog != null) {
                    webDialog.dismiss();
                }
                dismiss();
                payOrder(selectedMethod.getPayId(), payParams.getProductName());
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


    @Override
    public void dismiss() {
        // Unregisters the lifecycle callback before closing, so a resume after any dismissal no
        // longer starts a result query.
        activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so that activity is set before any later path can call dismiss.
        registerLifecycleCallbacks();

        // Theme and layout are looked up by name at runtime; the theme is set before
        // setContentView so the inflated views pick it up.
        this.getContext().setTheme(
                CommonUtil.getResourcesID("aiyoures_logindialog_theme", "style", context));
        this.setContentView(
                CommonUtil.getResourcesID("aiyoures_dialog_play2", "layout", context));


        // Must follow setContentView, since every findViewById in initViews needs the inflated
        // layout.
        initViews();

        // Both helpers are created here and reused by loadCoupons, createOrder and payOrder.
        payRequest = new AccountApi(context);
        payResponse = new ResponseParser(context);

        // 首先调用获取支付方式接口
        payRequest.requestPayMethods(new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                payResponse.parsePayMethods(result, new SdkResultCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        // The "payList" entry holds a list whose first element is itself the list
                        // of methods, so the code expects at least one element there.
                        ArrayList<PayMethod> payMethods =
                                (ArrayList<PayMethod>) bundle.getParcelableArrayList("payList").get(0);
                        showPayMethods(payMethods);
                    }

                    @Override
                    public void onFail(String message) {
                        // If pay methods cannot be loaded, the payment cannot continue, so the
                        // error is reported with a prefix and the dialog closes.
                        resultCallback.onFail("支付失败" + message);
                        PlayNativeDialog2.this.dismiss();
                    }

                    @Override
                    public void onCancel(String message) {
                        resultCallback.onCancel(message);
                        PlayNativeDialog2.this.dismiss();
                    }
                });
            }

            @Override
            public void onFail(int type, String message) {
                resultCallback.onFail("支付失败" + message);
                PlayNativeDialog2.this.dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        // Logs under the tag "PlayNativeDialog", which differs from the class name.
        Log.i("PlayNativeDialog", "onStart: ");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.i("PlayNativeDialog", "onStop: ");
        super.onStop();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void initViews() {
        contentLayout = findViewById(
                CommonUtil.getResourcesID("mContent", "id", context));

        FrameLayout.LayoutParams layoutParams;
        // In landscape the panel is 60% by 90% of the screen and centered: 2340x1080 gives
        // 1404x972. In portrait it is full width and half height at the bottom: 1080x2340 gives
        // 1080x1170.
        if (CommonUtil.isScreenLandscape(context)) {
            layoutParams = new FrameLayout.LayoutParams(
                    (int) (screenWidth * 0.6), (int) (screenHeight * 0.9));
            layoutParams.gravity = Gravity.CENTER;
        } else {
            layoutParams = new FrameLayout.LayoutParams(
                    screenWidth, (int) (screenHeight / 2));
            layoutParams.gravity = Gravity.BOTTOM;
        }
        contentLayout.setLayoutParams(layoutParams);

        // Every view id is resolved by its resource name through CommonUtil rather than through a
        // generated R constant.
        playView = findViewById(CommonUtil.getResourcesID("aiyoures_play_playView", "id", context));
        couponView = findViewById(CommonUtil.getResourcesID("aiyoures_play_couponView", "id", context));
        moneyText = findViewById(CommonUtil.getResourcesID("aiyoures_play_money", "id", context));
        shopNameText = findViewById(CommonUtil.getResourcesID("aiyoures_play_shopName", "id", context));
        couponNameText = findViewById(CommonUtil.getResourcesID("aiyoures_play_couponName", "id", context));
        serverNameText = findViewById(CommonUtil.getResourcesID("aiyoures_play_severName", "id", context));
        roleNameText = findViewById(CommonUtil.getResourcesID("aiyoures_play_roleName", "id", context));
        couponDescriptionText = findViewById(CommonUtil.getResourcesID("aiyoures_coupon_description", "id", context));
        couponToggleLayout = findViewById(CommonUtil.getResourcesID("aiyoures_play_couponViewRl", "id", context));
        couponImage = findViewById(CommonUtil.getResourcesID("aiyoures_play_couponImage", "id", context));
        playMethodList = findViewById(CommonUtil.getResourcesID("aiyoures_play_playMethodList", "id", context));
        couponList = findViewById(CommonUtil.getResourcesID("aiyoures_coupon_list", "id", context));
        playCancelButton = findViewById(CommonUtil.getResourcesID("aiyoures_play_playViewCancel", "id", context));
        playConfirmButton = findViewById(CommonUtil.getResourcesID("aiyoures_play_playViewConfirm", "id", context));
        couponCancelButton = findViewById(CommonUtil.getResourcesID("aiyoures_coupon_cancel", "id", context));
        couponConfirmButton = findViewById(CommonUtil.getResourcesID("aiyoures_coupon_confirm", "id", context));
        scanView = findViewById(CommonUtil.getResourcesID("aiyoures_play_scanView", "id", context));
        qrCodeImage = findViewById(CommonUtil.getResourcesID("aiyoures_scan_qrcode", "id", context));
        scanConfirmButton = findViewById(CommonUtil.getResourcesID("aiyoures_scan_confirm", "id", context));
        scanCancelButton = findViewById(CommonUtil.getResourcesID("aiyoures_scan_cancel", "id", context));

        // The amount is shown exactly as PayParams returns it, with only a yuan sign in front and
        // no number formatting.
        moneyText.setText("¥" + payParams.getAmount());
        shopNameText.setText(payParams.getShopName());
        serverNameText.setText(payParams.getServerName());
        roleNameText.setText(payParams.getRoleName());

        // Each listener is an inner class, so it reads and writes this dialog's selection fields
        // directly.
        couponToggleLayout.setOnClickListener(new CouponToggleListener());
        playCancelButton.setOnClickListener(new PlayCancelListener());
        playConfirmButton.setOnClickListener(new PlayConfirmListener());
        couponCancelButton.setOnClickListener(new CouponCancelListener());
        couponConfirmButton.setOnClickListener(new CouponConfirmListener());
        scanCancelButton.setOnClickListener(new ScanCancelListener());
        scanConfirmButton.setOnClickListener(new ScanConfirmListener());

    }

    private void registerLifecycleCallbacks() {
        // Keeps the cast Activity so that dismiss can reach the same Application to unregister.
        activity = ((Activity) context);
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private void loadCoupons() {
        // Called on the background thread that showPayMethods starts.
        payRequest.requestCoupons(payParams, new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                LogPrinter.print(s);
                payResponse.parseCoupons(s, new SdkResultCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        ArrayList<?> couponList = bundle.getParcelableArrayList("couponList");
                        // An empty result shows a "no coupons available" message and leaves
                        // hasCoupons false. Otherwise element 0 is the coupon list, as with the
                        // pay methods.
                        if (couponList.size() == 0) {
                            couponDescriptionText.setText("暂无可用优惠券");
                            hasCoupons = false;
                        } else {
                            hasCoupons = true;
                            ArrayList<Coupon> coupons = (ArrayList<Coupon>) couponList.get(0);
                            showCoupons(coupons);
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        // A failure only shows a toast; payment can still go ahead without a
                        // coupon.
                        showToast("优惠券获取失败，请退出重试");
                    }

                    @Override
                    public void onCancel(String message) {

                    }
                });
            }

            @Override
            public void onFail(int type, String message) {
                showToast("优惠券获取失败，请退出重试");
            }
        });
    }

    private void showPayMethods(ArrayList<PayMethod> payMethods) {
        PlayListAdapter playListAdapter = new PlayListAdapter(getContext(), payMethods);
        // Tapping a row only records the method; there is no deselect, so the last tap wins.
        playListAdapter.setItemClicked(new PlayListAdapter.itemClicked() {
            @Override
            public void onClicked(PayMethod payMethod) {
                selectedMethod = payMethod;
            }
        });

        playMethodList.setAdapter(playListAdapter);

        // Coupons are requested only after the method list has its adapter, so a coupon failure
        // never blocks method selection.
        new Thread() {
            @Override
            public void run() {
                loadCoupons();
            }
        }.start();

    }

    /**
     * 优惠券文字刷新
     */
    private void refreshCouponView() {
        // The coupon name and the coupon image are shown in turn: the name when a coupon is
        // chosen, the image when none is.
        couponNameText.setVisibility(selectedCoupon == null ? View.INVISIBLE : View.VISIBLE);
        couponImage.setVisibility(selectedCoupon == null ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 优惠券初始化
     *
     * @param coupons
     */
    private void showCoupons(ArrayList<Coupon> coupons) {
        couponDescriptionText.setText("可以使用优惠券");
        couponAdapter = new CouponListAdapter(getContext(), coupons);
        couponAdapter.setItemClicked(new CouponListAdapter.itemClicked() {
            @Override
            public void onClicked(Coupon coupon, int index) {
                // Tapping the selected row again clears the selection. For example, tap index 2 to
                // select it, tap 2 again to go back to -1, or tap 3 to switch to index 3.
                if (selectedCouponIndex == index) {
                    selectedCoupon = null;
                    selectedCouponIndex = -1;
                } else {
                    selectedCoupon = coupon;
                    selectedCouponIndex = index;
                }
            }
        });
        couponList.setAdapter(couponAdapter);
        couponList.setSelected(true);
    }

    /**
     * 变换优惠券界面
     */
    private void toggleCouponPanel() {
        // Each panel flips between GONE and VISIBLE on its own. When exactly one of them is
        // visible, the two swap; INVISIBLE counts as not GONE, so it becomes GONE.
        couponView.setVisibility(couponView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        playView.setVisibility(playView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    /**
     * 生成订单
     *
     * @param selectedMethod
     * @param couponCode
     */
    private void createOrder(PayMethod selectedMethod, String couponCode) {
        payRequest.requestCreateOrder(payParams, selectedMethod.getPayId(),
                couponCode, new HttpCallBack() {
                    @Override
                    public void onSuccess(String s) {
                        payResponse.parseCreateOrder(s, new SdkResultCallback() {
                            @Override
                            public void onSuccess(Bundle bundle) {
                                // Platform-currency orders end here: the dialog closes and success
                                // is reported without a payPayOrder query.
                                if (selectedMethod.getPayType().equals("7")) {
                                    // 平台币支付
                                    dismiss();
                                    resultCallback.onSuccess(new Bundle());
                                } else if (selectedMethod.getPayType().equals("9")
                                        || selectedMethod.getPayType().equals("8")) {
                                    // For types "9" and "8", the "url" field holds Base64 image
                                    // bytes. They are decoded to a bitmap and shown in the scan
                                    // view, which replaces the pay view; the user then finishes
                                    // through the scan buttons.
                                    byte[] decode = Base64.decode(bundle.getString("url"), Base64.DEFAULT);
                                    Bitmap qrcode = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                                    scanView.setVisibility(View.VISIBLE);
                                    playView.setVisibility(View.GONE);
                                    qrCodeImage.setImageBitmap(qrcode);
                                } else if (selectedMethod.getPayType().equals("1")) {
                                    // 跳转微信客户端
                                    try {
                                        // Opens the returned URL with ACTION_VIEW. If no app can
                                        // handle it, startActivity throws; the catch then shows a
                                        // toast, closes the dialog and reports failure. Otherwise,
                                        // returning to the app fires the resume callback, because
                                        // awaitingPayment is set.
                                        String url = bundle.getString("url");
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(url));
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        showToast("当前手机未安装微信，无法使用微信支付");
                                        dismiss();
                                        resultCallback.onFail("当前手机未安装微信，无法使用微信支付");
                                    }
                                } else if (selectedMethod.getPayType().equals("2")) {
                                    // 打开网页支付弹窗
                                    String payUrl = bundle.getString("url");
                                    // Type "2" hands the URL to a PayWebDialog. On success this
                                    // dialog closes and queries the result; on failure or cancel
                                    // it shows the message, closes and passes the outcome on. Any
                                    // other pay type takes none of these branches and does nothing
                                    // after the order is created.
                                    new PayWebDialog(context, payUrl,
                                            new SdkResultCallback() {
                                                @Override
                                                public void onSuccess(Bundle bundle) {
                                                    dismiss();
                                                    payOrder(selectedMethod.getPayId(), payParams.getProductName());
                                                }

                                                @Override
                                                public void onFail(String message) {
                                                    showToast(message);
                                                    dismiss();
                                                    resultCallback.onFail(message);
                                                }

                                                @Override
                                                public void onCancel(String message) {
                                                    showToast(message);
                                                    dismiss();
                                                    resultCallback.onCancel(message);
                                                }
                                            }, payParams).show();
                                }
                            }

                            @Override
                            public void onFail(String message) {
                                // Clearing the flag stops a later resume from querying a result
                                // for an order that failed; the dialog stays open so the user can
                                // try again.
                                awaitingPayment = false;
                                showToast(message);
                                resultCallback.onFail(message);
                            }

                            @Override
                            public void onCancel(String message) {
                                awaitingPayment = false;
                                resultCallback.onCancel(message);
                            }
                        });
                    }

                    @Override
                    public void onFail(int type, String message) {
                        // A network-level failure also clears the flag; the message gets a fixed
                        // prefix, unlike the parse-failure path above.
                        awaitingPayment = false;
                        resultCallback.onFail("支付失败" + message);
                    }
                }, true);
    }

    /**
     * 确认支付结果
     *
     * @param orderId
     * @param productName
     */
    private void payOrder(String orderId, String productName) {
        // Callers dismiss the dialog before calling this, so the result goes only to
        // resultCallback and no view is updated.
        payRequest.requestPayOrder(orderId,
                productName, new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        payResponse.parsePayOrder(result, new SdkResultCallback() {
                            @Override
                            public void onSuccess(Bundle bundle) {
                                resultCallback.onSuccess(new Bundle());
                            }

                            @Override
                            public void onFail(String message) {
                                resultCallback.onFail(message);
                            }

                            @Override
                            public void onCancel(String message) {
                                resultCallback.onCancel(message);
                            }
                        });
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // This prefix ends with a full-width colon, unlike the one used in
                        // onCreate and createOrder.
                        resultCallback.onFail("支付失败：" + msg);
                    }
                });

    }

    class CouponToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            toggleCouponPanel();
        }
    }

    class PlayCancelListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Cancel is reported before the dialog closes.
            resultCallback.onCancel("用户取消支付");
            dismiss();
        }
    }

    class PlayConfirmListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // An empty string stands for "no coupon" in the order request.
            String couponCode = selectedCoupon != null ? selectedCoupon.getCouponCode() : "";

            // 没有选择支付方式
            if (selectedMethod == null) {
                showToast("请选择支付方式！");
                return;
            }

            // Pay type "7" is refused when a coupon is selected. It does not set awaitingPayment,
            // because createOrder finishes that type directly.
            switch (selectedMethod.getPayType()) {
                case "7"://平台币
                    if (selectedCoupon != null) {
                        showToast("平台币与优惠券不可以共用！");
                        return;
                    } else {
                        createOrder(selectedMethod, couponCode);
                    }
                    break;
                default:
                    // The flag is set before the request so that returning from an external app
                    // started by createOrder triggers the result query.
                    awaitingPayment = true;
                    createOrder(selectedMethod, couponCode);
                    break;
            }

        }
    }

    class CouponCancelListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Clears the selection both here and in the adapter, so the list highlight matches the
            // fields.
            selectedCoupon = null;
            selectedCouponIndex = -1;

            if (couponAdapter != null) {
                couponAdapter.clearSelection();
            }

            toggleCouponPanel();
            refreshCouponView();
        }
    }

    class CouponConfirmListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // With no coupons loaded there is nothing to apply, so the panel just closes.
            if (!hasCoupons) {
                toggleCouponPanel();
                return;
            }
            if (selectedCoupon == null) {
                // With no coupon chosen, the strike-through bit is cleared from the price paint
                // and the price goes back to size 17 in the main color.
                moneyText.getPaint().setFlags(moneyText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                moneyText.setTextSize(17);
                moneyText.setTextColor(CommonUtil.getColorByName("aiyoures_sdk_maincolor", context));
            }
            if (selectedCoupon != null) {
                // With a coupon chosen, only its name is set here; the price styling is left
                // unchanged.
                couponNameText.setText(selectedCoupon.getCouponName());
            }
            toggleCouponPanel();
            refreshCouponView();
        }
    }

    class ScanCancelListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            dismiss();
            // Closing the scan view is reported as a failure, not as a cancel, and the message
            // keeps its trailing space.
            resultCallback.onFail("用户取消支付 ");
        }
    }

    class ScanConfirmListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // 确认支付完成
            dismiss();
            // The user confirms payment by hand. selectedMethod is set here, because the scan view
            // is shown only after confirming with a chosen method.
            payOrder(selectedMethod.getPayId(), payParams.getProductName());
        }
    }

    private void showToast(String message) {
        // All messages go through ToastUtil2 with the dialog's original context.
        ToastUtil2.showToast(context, message);
    }

}
