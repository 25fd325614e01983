/*
 * Shows a draggable floating button over the host activity through the WindowManager, plus a drop
 * zone added to the activity's own content for dismissing it. showFloat builds the popups and
 * views, places the ball from saved or configured coordinates, and starts a 3-second countdown
 * that half-hides it at the screen edge. It also starts a periodic red-dot poll and registers an
 * accelerometer listener whose shake calls onShake, which shows the ball when preferences allow.
 * Touches drag the ball, save each position, snap it to the nearest side on release, open a full
 * window activity on a tap, and ask for confirmation when it is dropped on the zone. dismissFloat
 * removes the view, cancels polling and unregisters the sensor; one static instance is kept per
 * activity.
 */
package com.dalralor.sdk.s.app.floatball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.sdk.confuse.response.AccountApi;
import com.dalralor.sdk.confuse.response.ResponseParser;
import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.view.common.RelativePopupWindow;
import com.dalralor.sdk.m.model.MConfigManager;
import com.dalralor.sdk.m.views.FloatHintDialog;
import com.dalralor.sdk.s.app.floatwindow.BaseFloatWindowActivity;
import com.dalralor.sdk.s.app.floatwindow.FloatWindowLandActivity;
import com.dalralor.sdk.s.app.floatwindow.FloatWindowPortActivity;

import java.util.Timer;
import java.util.TimerTask;

public class FloatBallManager {
    /**
     * Shared single instance; getInstance replaces it whenever a different activity asks.
     */
    private static FloatBallManager instance;
    private Activity activity;
    private Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View floatView;
    private View hideTipsView;
    private ImageView outButton;
    private ImageView logoIcon;
    private ImageView redCenterIcon;
    private ImageView logoLeftIcon;
    private ImageView logoRightIcon;
    private ImageView redTopRightIcon;
    private ImageView redTopLeftIcon;
    private ImageView hideCloseIcon;
    private HideTimer hideTimer;
    /**
     * Filled in by initViews from ScreenUtils; stay 0 until then, so side and zone checks made
     * before the first initViews see a zero-width screen.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    /**
     * Press point inside the ball's own view, subtracted during a drag so the grabbed spot stays
     * under the finger.
     */
    private float downX;
    private float downY;
    /**
     * Current finger position while touching, and the snapped x after release; isOnRightHalf reads
     * rawX.
     */
    private float rawX;
    private float rawY;
    /**
     * Screen position at press, compared with rawX/rawY on release to tell a tap from a drag.
     */
    private float downRawX;
    private float downRawY;
    /**
     * True once onShake has shown the ball; package-visible so HintDialogListener can clear it and
     * let a later shake show the ball again.
     */
    Boolean isOpen = false;
    private Boolean isHalfHidden = false;
    private Boolean isLeftSide = true;
    /**
     * 1 means a red dot should show; written by the poll and by HintTipCallback.
     */
    int tipState = 0;
    
    //---------------------- 浮动消息 start ------------------------
    private FloatMessageView messageView;
    private RelativePopupWindow messagePopup;

    //---------------------- 浮动消息 end ------------------------

    //---------------------- 浮动菜单 start ------------------------
    private FloatMenuView menuView;
    private RelativePopupWindow menuPopup;

    //---------------------- 浮动菜单 end ------------------------


    //---------------------- 摇一摇 start ------------------------
    private SensorManager sensorManager;
    private TextView hideText;
    Sensor sensor;
    private long lastSensorTime;
    /**
     * Compared with the scaled acceleration change computed in onSensorChanged.
     */
    private int shakeThreshold = 1500;
    private boolean sensorRegistered = false;
    private float lastAccX = 0;
    private float lastAccY = 0;
    private float lastAccZ = 0;
    //---------------------- 摇一摇 end ------------------------


    //小红点轮询相关
    private Timer timer;
    private AccountApi requestManager;
    ResponseParser responseParser;
    private Boolean hasTip = false;
    /**
     * Persists the ball's x/y, the click record and whether the ball may be shown.
     */
    private FloatPrefs positionStore;

    /**
     * Run by the java.util.Timer on its own thread each period; a successful parse stores the tip
     * flag and refreshes the dot icons.
     */
    private TimerTask pollTask = new TimerTask() {
        @Override
        public void run() {
            requestManager.requestTipStatus(new HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    responseParser.parseTipSwitches(response, new ResultCallback2() {
                        @Override
                        public void onSuccess(Bundle bundle) {
                            // Only a value of 1 changes the icons; updateTipView leaves them
                            // untouched for any other value.
                            tipState = bundle.getInt("sdk_tip");
                            updateTipView();
                        }

                        @Override
                        public void onFail(String desc) {
                        }
                    });
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                }
            });
        }
    };

    /**
     * Package-visible so HintDialogListener can dismiss it.
     */
    final FloatHintDialog hintDialog;

    private FloatBallManager(Context mContext) {
        context = mContext;
        // The context must be an Activity; any other Context fails this cast with a
        // ClassCastException.
        activity = (Activity) mContext;
        requestManager = new AccountApi(mContext);
        responseParser = new ResponseParser(context);
        positionStore = new FloatPrefs(activity);

        hintDialog = new FloatHintDialog(mContext, CommonUtil.getResourcesID("aiyoures_autodialog_theme_main", "style",context));
        initHintDialog();

        if (context == null) {
            System.out.println("FloatManager Context为空");
        }
    }

    /**
     * Later calls with the same activity return the same instance; a different activity gets a
     * new instance bound to it.
     */
    public static FloatBallManager getInstance(Activity context) {
        // Before replacing, dismissFloat on the old instance removes its ball, cancels its poll
        // and unregisters its sensor, but only if that instance was open.
        if (instance == null || instance.activity != context) {
            if (instance != null) {
                instance.dismissFloat();
            }
            instance = new FloatBallManager(context);
        }
        return instance;
    }


    /**
     * The popup wraps the menu view built on the first call and is kept on later calls.
     */
    private void initMenu(Context context) {
        if (context != null) {
            menuView = new FloatMenuView(context);
        }
        if (menuPopup == null) {
            menuPopup = new RelativePopupWindow(menuView.getPopWindow(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            menuPopup.setFocusable(false);
            menuPopup.setOutsideTouchable(false);
        }

    }

    /**
     * Order matters: initViews must run before showFloatView, since it inflates floatView and sets
     * windowManager and the screen size that showFloatView uses.
     */
    public void showFloat() {
        isHalfHidden = false;
        initMessage(activity);
        initMenu(activity);
        initViews(activity);
        showFloatView();
        // A fresh countdown each time: 3000 ms in total, with no work on its 1000 ms ticks; its
        // finish half-hides the ball.
        hideTimer = new HideTimer(3000, 1000);
        hideTimer.start();

        //开启小红灯轮询
        if (timer == null) {
            // A java.util.Timer rejects a TimerTask that was already scheduled, so each new timer
            // gets a fresh task that runs pollTask. The daemon thread does not keep the
            // process alive, and the first poll runs at once.
            timer = new Timer(true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    pollTask.run();
                }
            }, 0, MConfigManager.getSdkRedPointerTime(context));
        }

        //注册传感器
        if (!sensorRegistered) {//sensor被注册了 就不注册sensor了
            // sensorRegistered stops repeated showFloat calls from registering the listener twice;
            // dismissFloat clears it.
            sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor == null) {
                Log.i("传感器LOG", "老板，传感器不能用～");
            } else {
                sensorRegistered = true;
                sensorManager.registerListener(shakeListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }

        if(!BaseFloatWindowActivity.isNewsTips && !BaseFloatWindowActivity.isNoticeTips){//出现过小红灯并点击了之后 只用小红灯消失 轮询一次之后还是会显示小红灯
            tipState = 0;
            hasTip = false;
        }
        // The views were just inflated by initViews, so this puts the dot back when tipState is
        // still 1.
        updateTipView();

    }

    //------------------- 浮动消息 start ----------------------
    private void initMessage(final Context context) {
        // The message view is made once; the popup's side is chosen from rawX on the first call
        // only and is not rebuilt when the ball later changes side.
        if (messageView == null) {
            messageView = new FloatMessageView(context);
        }
        new MessageTimer(2000, 1000);
        if (messagePopup == null) {
            // On the very first call screenWidth and rawX are both 0, so 0 > 0 is false and the
            // left-side layout is used.
            if (isOnRightHalf()) {
                messagePopup = new RelativePopupWindow(messageView.getPopView(FloatMessageView.Orientaion.RIGHT), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            } else {
                messagePopup = new RelativePopupWindow(messageView.getPopView(FloatMessageView.Orientaion.LEFT), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            }
            messagePopup.setFocusable(false);
            messagePopup.setOutsideTouchable(false);
        }
    }
    //------------------- 浮动消息 end ----------------------

    private void initHintDialog() {
        hintDialog.setOnClickFloatHintDialogListener(new HintDialogListener(this));
    }

    /**
     * Package-visible for HintDialogListener and HintTipCallback; it hides the ball without
     * stopping the poll timer or the sensor listener.
     */
    final void removeFloatView() {
        try {
            // Nothing happens until showFloat has created the window manager and the ball.
            if (activity != null && windowManager != null && floatView != null) {
                if (hideTimer != null) {
                    hideTimer.cancel();
                }
                if (menuPopup.isShowing()) {
                    menuPopup.dismiss();
                }
                if (messagePopup.isShowing()) {
                    messagePopup.dismiss();
                }
                // The drop-zone view stays in the activity content; initViews detaches it before
                // inflating a new one.
                windowManager.removeView(floatView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places floatView in its own application window above the activity; NOT_FOCUSABLE leaves key
     * input with the activity and NOT_TOUCH_MODAL passes touches outside the ball to the windows
     * behind.
     */
    private void showFloatView() {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        int x = 0;
        int y = 0;
        // Configured default position: 0 to 2 use the left edge at the top, middle and bottom, 3
        // to 5 the right edge; for example, 4 on a 1080x1920 screen gives (1080, 960).
        switch (ConfigManager.getSdkFloatPosition(activity)) {
            case 0:
                x = 0;
                y = 0;
                break;
            case 1:
                x = 0;
                y = screenHeight / 2;
                break;
            case 2:
                x = 0;
                y = screenHeight;
                break;
            case 3:
                x = screenWidth;
                y = 0;
                break;
            case 4:
                x = screenWidth;
                y = screenHeight / 2;
                break;
            case 5:
                x = screenWidth;
                y = screenHeight;
                break;
            default:
                break;
        }

        // A stored 0 is read as no saved value, so a ball saved at x = 0 with position 3 reopens
        // at x = screenWidth.
        if (positionStore.getSavedX() == 0) {
            rawX = x;
        } else {
            rawX = positionStore.getSavedX();
        }

        if (positionStore.getSavedY() == 0) {
            rawY = y;
        } else {
            rawY = positionStore.getSavedY();
        }
        layoutParams.x = (int) rawX;
        layoutParams.y = (int) rawY;
        windowManager.addView(floatView, layoutParams);

         // The drop zone goes into the activity's own content rather than a separate window, so it
         // sits beneath the floating ball.
         activity.addContentView(hideTipsView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Rebuilt on every showFloat; each call inflates a new ball view and drop-zone view and looks
     * up their child icons by resource name.
     */
    private void initViews(Activity activity) {
        if (windowManager == null) {
            windowManager = (WindowManager) activity
         
                    .getSystemService(activity.WINDOW_SERVICE);
        }

        // Detaching the previous drop zone keeps repeated showFloat calls from stacking copies
        // inside the activity content.
        if (hideTipsView != null && hideTipsView.getParent() instanceof ViewGroup) {
            ((ViewGroup) hideTipsView.getParent()).removeView(hideTipsView);
        }

        // 浮动按钮
        floatView = LayoutInflater
                .from(activity)
                .inflate(
                        activity.getResources().getIdentifier("aiyoures_float_button", "layout",
                                activity.getPackageName()), null);

        outButton = (ImageView) floatView.findViewById(CommonUtil.getResourcesID("aiyoures_floatbutton_out", "id", activity));
        logoIcon = (ImageView) floatView.findViewById(CommonUtil.getResourcesID("aiyoures_floatbutton_logo", "id", activity));
        logoLeftIcon = (ImageView) floatView.findViewById(CommonUtil.getResourcesID("aiyoures_floatbutton_logoleft", "id", activity));
        logoRightIcon = (ImageView) floatView.findViewById(CommonUtil.getResourcesID("aiyoures_floatbutton_logoright", "id", activity));
        redTopRightIcon = (ImageView) floatView.findViewById(CommonUtil.getResourcesID("aiyoures_float_button_red_topright", "id", activity));
        redTopLeftIcon =  (ImageView)floatView.findViewById(CommonUtil.getResourcesID("aiyoures_float_button_red_topleft","id", activity));
        redCenterIcon = (ImageView) floatView.findViewById(CommonUtil.getResourcesID("aiyoures_float_button_red_center", "id", activity));

        floatView.setOnTouchListener(new FloatTouchListener());
        floatView.setOnClickListener(new FloatClickListener());

        // ⚠️要在这里初始化吗？会不会造成过多过早的内存占用？
        screenWidth = ScreenUtils.getScreenWidth(activity);
        screenHeight = ScreenUtils.getScreenHeight(activity);

        hideTipsView = LayoutInflater
                .from(activity)
                .inflate(
                        activity.getResources().getIdentifier("aiyoures_hidefloat_tipsview", "layout",
                                activity.getPackageName()), null);
        hideText =  (TextView) hideTipsView.findViewById(CommonUtil.getResourcesID("aiyoures_hideView_text","id", activity));
        hideCloseIcon =  (ImageView) hideTipsView.findViewById(CommonUtil.getResourcesID("aiyoures_hideView_close","id", activity));
    }

    /**
     * Drives the whole touch cycle and returns true, so the view consumes the gesture and click
     * handling comes from performClick on release.
     */
    class FloatTouchListener implements View.OnTouchListener {
        public boolean onTouch(View view, MotionEvent event) {
            // The drop zone is centred horizontally and 80 px above the bottom; for example, with
            // a 1080x1920 screen and a 200x40 label, left = 440, right = 640, top = 1820 and
            // bottom = 1860.
            int left = screenWidth / 2 - hideText.getWidth() / 2;
            int top = screenHeight - 80 - hideText.getHeight() / 2;
            int right = screenWidth / 2 + hideText.getWidth() / 2;
            int bottom = screenHeight - 80 + hideText.getHeight() / 2;

            // 获取相对屏幕的坐标，即以屏幕左上角为原点
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Vertically the zone is widened to 200 px above the label and 100 px below
                    // it; with the numbers above that is 1620 < rawY < 1960.
                    if (rawY > top - 200 && rawY < bottom + 100) {
                        hideCloseIcon.setImageResource(CommonUtil.getResourcesID("aiyoures_haidfloat_white_icon", "drawable", context));
                    }
                    redCenterIcon.setVisibility(View.GONE);
                    redTopRightIcon.setVisibility(View.GONE);
                    redTopLeftIcon.setVisibility(View.GONE);
                    hideTipsView.setVisibility(View.VISIBLE);
                    if (hideTimer != null) {
                        hideTimer.cancel();
                    }
                    downX = event.getX();
                    downY = event.getY();
                    rawX = event.getRawX();
                    rawY = event.getRawY();

                    downRawX = event.getRawX();
                    downRawY = event.getRawY();

                    // Brings the ball back from its half-hidden look as soon as it is touched.
                    updateHiddenState(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    rawX = event.getRawX();
                    rawY = event.getRawY();
                    // The close icon turns orange only while the finger is inside both bounds, and
                    // white otherwise.
                    if (rawX > left && rawX < right) {
                        if (rawY > top - 200 && rawY < bottom + 100) {
                            hideCloseIcon.setImageResource(CommonUtil.getResourcesID("aiyoures_haidfloat_orange_icon", "drawable", context));
                        } else {
                            hideCloseIcon.setImageResource(CommonUtil.getResourcesID("aiyoures_haidfloat_white_icon", "drawable", context));
                        }
                    } else {
                        hideCloseIcon.setImageResource(CommonUtil.getResourcesID("aiyoures_haidfloat_white_icon", "drawable", context));
                    }
                    // Subtracting the press offset keeps the point the user grabbed under the
                    // finger instead of jumping the ball's corner there.
                    moveFloat(rawX - downX, rawY - downY);
                    break;
                case MotionEvent.ACTION_UP:
                    hideTipsView.setVisibility(View.GONE);
                    // Release inside the zone asks for confirmation; the tap and snap logic below
                    // still runs.
                    if (rawX > left && rawX < right) {
                        if (rawY > top - 200 && rawY < bottom + 100) {
                            hintDialog.show();
                        }
                    }
                    // Movement under 12 px on both axes counts as a tap and opens the full window;
                    // any larger move is a drag.
                    if (isNearDownPoint(view)) {
                        floatView.performClick();
                    } else {
                        // Snaps to whichever edge is nearer: x = 0 on the left half, x =
                        // screenWidth on the right, keeping the current y.
                        if (isOnRightHalf()) {
                            rawX = screenWidth;
                        } else {
                            rawX = 0;
                        }
                        moveFloat(rawX, layoutParams.y);
                        if (hideTimer != null) {
                            hideTimer.start();
                        }
                    }
                    // Once released the ball is fully shown, so the dot is redrawn for its new
                    // side.
                    isHalfHidden = false;
                    updateTipView();
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * With true it shows the faded half-logo on the edge the ball sits on; with false it restores
     * the full button and logo.
     */
    private void updateHiddenState(boolean isWillHidden) {
        if (activity == null || floatView == null || windowManager == null || layoutParams == null) return;
        if (isWillHidden) {
            outButton.setVisibility(View.GONE);
            logoIcon.setVisibility(View.GONE);
            if (isOnRightHalf()) {
                logoLeftIcon.setVisibility(View.VISIBLE);
                logoRightIcon.setVisibility(View.GONE);
                // ImageView.setAlpha(int) uses a 0–255 scale, so 100 is about 39% opacity.
                logoLeftIcon.setAlpha(100);
            } else {
                logoLeftIcon.setVisibility(View.GONE);
                logoRightIcon.setVisibility(View.VISIBLE);
                logoRightIcon.setAlpha(100);
            }
            // A pending tip moves to the centre dot, since the corner dots do not fit the
            // half-hidden look.
            if (hasTip) {
                redCenterIcon.setVisibility(View.VISIBLE);
                redTopLeftIcon.setVisibility(View.GONE);
                redTopRightIcon.setVisibility(View.GONE);
            }
            try {
                windowManager.updateViewLayout(floatView, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Read by updateTipView to choose the centre dot.
            isHalfHidden = true;
        } else {
            outButton.setVisibility(View.VISIBLE);
            logoIcon.setVisibility(View.VISIBLE);
            logoLeftIcon.setVisibility(View.GONE);
            logoRightIcon.setVisibility(View.GONE);
        }
    }

    /**
     * A tap removes the ball and opens the full window activity that matches the current
     * orientation.
     */
    class FloatClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (view == floatView) {
                // Recorded before removal; the poll timer and sensor keep running while the window
                // activity is open.
                positionStore.onFloatBallClicked();
                removeFloatView();

                if (CommonUtil.isScreenLandscape(context)) {
                    activity.startActivity(
                            new Intent(activity, FloatWindowLandActivity.class));
                } else {
                    activity.startActivity(
                            new Intent(activity, FloatWindowPortActivity.class));
                }

            }
        }
    }

    private boolean isOnRightHalf() {
        return rawX > screenWidth / 2;
    }

    /**
     * When the countdown finishes, message 4 is posted after 100 ms, so the half-hide runs on the
     * handler's looper thread.
     */
    class HideTimer extends CountDownTimer {

        public HideTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            handler.sendEmptyMessageDelayed(4, 100);
        }

        @Override
        public void onTick(long arg0) {
        }
    }

    /**
     * If the message popup is still showing when the time is up, it restores the touch and click
     * listeners, closes the popup and starts the hide countdown.
     */
    class MessageTimer extends CountDownTimer {

        public MessageTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (activity != null && floatView != null && activity != null && messagePopup != null) {
                if (messagePopup.isShowing()) {
                    floatView.setOnTouchListener(new FloatTouchListener());
                    floatView.setOnClickListener(new FloatClickListener());
                    messagePopup.dismiss();
                    hideTimer.start();
                }
            }
        }

        @Override
        public void onTick(long arg0) {
        }
    }

    /**
     * Example: a press at x 500 and release at 510 differ by 10, a tap; release at 515 differs by
     * 15, a drag.
     */
    private boolean isNearDownPoint(View view) {
        return Math.abs(Math.abs(downRawX) - Math.abs(rawX)) < 12 && Math.abs(Math.abs(downRawY) - Math.abs(rawY)) < 12;
    }

    /**
     * Every call saves the new position, so the last drag point or snapped edge is where
     * showFloatView places the ball next time.
     */
    private void moveFloat(float x, float y) {
        if (windowManager == null || floatView == null || layoutParams == null) return;
        layoutParams.x = (int) x;
        layoutParams.y = (int) y;
        windowManager.updateViewLayout(floatView, layoutParams);
        positionStore.saveX(layoutParams.x);
        positionStore.saveY(layoutParams.y);
        // Decides which corner gets the red dot; with a 1080 px screen, x = 540 still counts as
        // left.
        isLeftSide = layoutParams.x <= (screenWidth / 2);
    }

    /**
     * Only a pending tip changes the icons: the centre dot when half-hidden, otherwise the
     * top-right dot on the left half and the top-left dot on the right half.
     */
    private void updateTipView() {
        if (tipState == 1) {
            hasTip = true;
            if (isHalfHidden) {
                redCenterIcon.setVisibility(View.VISIBLE);
                redTopRightIcon.setVisibility(View.GONE);
                redTopLeftIcon.setVisibility(View.GONE);
            } else {
                if (isLeftSide) {
                    redTopRightIcon.setVisibility(View.VISIBLE);
                    redTopLeftIcon.setVisibility(View.GONE);
                    redCenterIcon.setVisibility(View.GONE);
                } else {
                    redTopLeftIcon.setVisibility(View.VISIBLE);
                    redTopRightIcon.setVisibility(View.GONE);
                    redCenterIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    //---------------------- 摇一摇 start ------------------------
    private SensorEventListener shakeListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Readings less than 100 ms after the last accepted one are dropped without moving
            // lastSensorTime, so the gap keeps growing until one passes.
            long eventTime = System.currentTimeMillis();
            long lastTime = eventTime - lastSensorTime;
            if (lastTime < 100) {
                return;
            }
            lastSensorTime = eventTime;
            float accX = event.values[0];
            float accY = event.values[1];
            float accZ = event.values[2];
            float deltaX = accX - lastAccX;
            float deltaY = accY - lastAccY;
            float deltaZ = accZ - lastAccZ;
            lastAccX = accX;
            lastAccY = accY;
            lastAccZ = accZ;
            // Magnitude of change per millisecond, scaled by 10000; for example, a change of 30
            // m/s² over 200 ms gives 30 / 200 * 10000 = 1500, which reaches the threshold, while 5
            // over 200 ms gives 250.
            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / lastTime * 10000;
            if (speed >= shakeThreshold) {
                Log.i("传感器LOG", "达到速度阙值");
                onShake();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Dispatches UI work by message code: 0 and 1 show the message popup, 2 and 3 show the menu
     * with the right or left animation, and 4 half-hides the ball.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    messagePopup.showOnAnchor(floatView, 0, 1, false);
                    messagePopup.update();
                    break;
                case 1:
                    messagePopup.showOnAnchor(floatView, 0, 2, false);
                    messagePopup.update();
                    break;
                case 2:
                    menuPopup.setAnimationStyle(CommonUtil.getResourcesID("aiyoures_right_popwin_anim_style",
                            "style", activity));
                    menuPopup.showOnAnchor(floatView, 0, 1, false);
                    menuPopup.update();
                    break;
                case 3:
                    menuPopup.setAnimationStyle(CommonUtil.getResourcesID("aiyoures_left_popwin_anim_style",
                            "style", activity));
                    menuPopup.showOnAnchor(floatView, 0, 2, false);
                    menuPopup.update();
                    break;
                case 4:
                    updateHiddenState(true);
                    break;
                default:
                    break;
            }
        }
    };

    public void onShake() {
        System.out.println("是否打开悬浮窗:"+positionStore.isShowFloatBall());
        // The isOpen check stops a second shake from showing another ball while one is already
        // open.
        if(positionStore.isShowFloatBall() && !isOpen) {
            isOpen = true;
            showFloat();
        }
    }

    /**
     * Only acts after onShake has opened the ball; clearing the timer reference lets the next
     * showFloat start a new poll.
     */
    public void dismissFloat() {
        if (isOpen) {
            isOpen = false;
            removeFloatView();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (sensorRegistered) {
                sensorRegistered = false;
                sensorManager.unregisterListener(shakeListener);
            }
        }
    }
    //---------------------- 摇一摇 end ------------------------
}
