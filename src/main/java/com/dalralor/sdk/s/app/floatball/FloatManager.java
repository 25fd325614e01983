/*
 * Shows a draggable floating ball over an Activity. The ball is added through WindowManager, and
 * tapping, dragging or shaking the device opens or closes its menu popup, its message popup or a
 * full float-window Activity. show() gates on configuration and the isOpen flag, then
 * createFloat() builds the popups, inflates the views, places the window and starts three drivers:
 * a 3-second countdown that half-hides the ball, a daemon Timer that polls the tips service for a
 * red dot, and an accelerometer listener that calls show() on a shake. dismiss() tears these down.
 * The touch listener, the timers and the popup Handler share the position fields, the side flags
 * and the red-dot state.
 */
package com.dalralor.sdk.s.app.floatball;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.open.main.OpenImageUtils;
import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.view.common.RelativePopupWindow;
import com.dalralor.sdk.m.model.MConfigManager;
import com.dalralor.sdk.m.views.FloatHintDialog;
import com.dalralor.sdk.s.app.floatwindow.BaseFloatWindowActivity;
import com.dalralor.sdk.s.app.floatwindow.FloatWindowLandActivity;
import com.dalralor.sdk.s.app.floatwindow.FloatWindowPortActivity;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;
import com.dalralor.sdk.s.core.model.SdkConfigManager;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 悬浮框管理类
 */
public class FloatManager {
	
	/**
	 * Obtained in createFloat only when isStart is false; dismiss unregisters through it only when
	 * isStart is true, so it has been set whenever it is used there.
	 */
	private SensorManager mSensorManager;
	/**
	 * Default accelerometer; when the device has none, shake detection stays off and isStart stays
	 * false.
	 */
	Sensor accelerometer;

	
    /**
     * 更新间隔  0.1秒
     */
    private static final int UPTATE_INTERVAL_TIME = 100;
    /**
     * 最后更新时间
     */
    private long mLastUpdateTime;
    /**
     * 感应器
     */
    private Sensor mSensor;
	/**
     * 默认摇一摇的速度
     */
    public static final int DEFAULT_SHAKE_SPEED = 1500;

	
    /**
     * Single live instance; replaced and dismissed when getInstance receives a different Activity
     * object, compared by reference.
     */
    private static FloatManager instance = null;
    
    /**
     * Filled in initViews and zero until then, so a side check made earlier compares against 0.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
 
    /**
     * Created once and reused across createFloat calls.
     */
    private WindowManager wManager;
    /**
     * Rebuilt by each initFloatParams call; x and y are the window's pixel offset from the
     * top-left corner because gravity is LEFT|TOP.
     */
    private WindowManager.LayoutParams  wmParams;

	/**
	 * The inflated ball, replaced on every initViews call and removed from WindowManager by
	 * dismissFloat.
	 */
	private View FloatView; //小球悬浮窗

	/**
	 * Bottom hint bar, added to the Activity content rather than to WindowManager, so dismissFloat
	 * removes it from its parent.
	 */
	private View HideFloatView; //中间消失提示

	private Context mContext;

	/**
	 * Same object as mContext, cast once; every view and Intent is built from it.
	 */
	private Activity mainAtivity;
	
    /**
     * Last raw pointer position, or the snapped edge position after a drag; isRightFloat and the
     * drop-zone tests read it.
     */
    private float xInScreen;
    private float yInScreen;
    /**
     * Raw position of the press that started the gesture, compared with xInScreen/yInScreen by
     * isTouchClick.
     */
    private float xDownInScreen;
    private float yDownInScreen;
    /**
     * Touch offset inside the ball, subtracted during a move so the ball does not jump under the
     * finger.
     */
    private float xInView;
    private float yInView;
	
	/**
	 * Blocks show() from adding a second ball while one is open.
	 */
	private Boolean isOpen = false;
	/**
	 * Chooses between the centre red dot (half-hidden) and a corner dot in showRedPoint.
	 */
	private Boolean isHalfHidden = false;
	/**
	 * Set by updateViewPosition from the window x; decides which top corner shows the red dot.
	 */
	private Boolean isLeft = true;
	
	/**
	 * Created only while null and cancelled and cleared by dismiss, so repeated createFloat calls
	 * never stack pollers.
	 */
	private Timer redPointTimer; //红点请求刷新timer
	/**
	 * 1 means a red dot should show; set from the tips response callback and reset in createFloat
	 * when neither tips flag is set.
	 */
	private int sdk_tips=0; //红点状态
	

	
	private ImageView floatbutton_logo ;
	
	private ImageView logoLeftIcon;
	
	private ImageView floatbutton_logoright ;
	
	private ImageView floatbutton_out ;
	
	private ImageView floatbutton_toprightred; //悬浮小球右上角的红点
	
	private ImageView floatbutton_topleftred;//悬浮小球左上角的红点
	
	private ImageView redCenterIcon;  //半隐藏小球中间的红点
	
	private ImageView mHintTipsCloseView;
	
	/**
	 * Recreated in every createFloat; cancelled while the ball is touched or a popup is open, and
	 * restarted afterwards.
	 */
	private FloatButtonTimeCount hideTimer; //悬浮小球3秒计时器，用作自动半隐藏
	
	private TextView hideFloatTipsTextView; //下方提示拖动关闭悬浮球

	/**
	 * Holds the on/off switch, the last saved position and the touch flag that gates MessageView.
	 */
	private FloatConfig floatConfig;
 
	private FloatMenuView floatMenuView; 
	
	private FloatMessageView messageView;
    /**
     * Created lazily once and reused across createFloat calls; only their content and animation
     * change per opening.
     */
    private RelativePopupWindow floatPop, messagePop;
    
	/**
	 * Message codes for popupHandler; the MENU and MESSAGE pairs differ only in which side of the
	 * ball they open on.
	 */
	private static final int SHOWPOP_MESSAGE_RIGHT = 0;
	private static final int SHOWPOP_MESSAGE_LEFT = 1;
	private static final int SHOWPOP_MENU_RIGHT = 2;
	private static final int SHOWPOP_MENU_LEFT = 3;
	private static final int SHOWPOP_HALF = 4;
	
	/**
	 * Becomes true once sdk_tips is 1; setHalfHideStatus reads it to show the centre dot.
	 */
	private Boolean isShowRedPoint =false;
    /**
     * Compared with the shake speed computed in accelerometerListener.
     */
    private int mSpeedShreshold = DEFAULT_SHAKE_SPEED;
    
    private RequsetManager requestManager;
    private ResponseManager responseManager;
	/***弹窗显示及半隐藏处理*/
	private Handler popupHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			// Each popup case shows its window anchored to FloatView. A ball on the right passes 1
			// and a ball on the left passes 2, and update() is called straight after showing. The
			// senders post these messages with a delay so the ball's scale animation can run
			// first.
			switch (msg.what) {
			case SHOWPOP_MESSAGE_LEFT:
				messagePop.showOnAnchor(FloatView, 0, 2, false);
				messagePop.update();
				break;
			case SHOWPOP_MESSAGE_RIGHT:
				messagePop.showOnAnchor(FloatView, 0, 1, false);
				messagePop.update();
				break;
			case SHOWPOP_MENU_LEFT:
				floatPop.setAnimationStyle(CommonUtil.getResourcesID("aiyoures_left_popwin_anim_style", "style", mainAtivity));
				floatPop.showOnAnchor(FloatView, 0, 2, false);
				floatPop.update();
				break;
			case SHOWPOP_MENU_RIGHT:
				floatPop.setAnimationStyle(CommonUtil.getResourcesID("aiyoures_right_popwin_anim_style", "style", mainAtivity));
				floatPop.showOnAnchor(FloatView, 0, 1, false);
				floatPop.update();
				break;
			// Sent by FloatButtonTimeCount.onFinish, about 3.1 seconds after the countdown starts.
			case SHOWPOP_HALF:
				setHalfHideStatus(true);
				break;
			default:
				break;
			}
		}
	};

		
	/**
	 * True exactly while accelerometerListener is registered, so registration and unregistration
	 * stay paired.
	 */
	private boolean isStart = false;
	
	/**
	 * Singleton. Later calls with the same Activity return the same instance; a different
	 * Activity gets a new instance bound to it, and the old one is dismissed.
	 */
	public static FloatManager getInstance(Activity activity) {
        if (instance == null || instance.mainAtivity != activity) {
            if (instance != null) {
                instance.dismiss();
            }
            instance = new FloatManager(activity);
        }
        return instance;
    }
	
	/**
	 * Its confirm button closes the ball; cancel only closes the dialog.
	 */
	private final FloatHintDialog mFloatHintDialog; 
	
	/**
	 * Builds only the helpers, the config and the dialog; no window views exist until createFloat
	 * runs.
	 */
	private FloatManager(Context context){
		mContext = context;
		mainAtivity = (Activity) context;
		requestManager=new RequsetManager(mContext);
		responseManager=new ResponseManager(mContext);
		
        floatConfig = new FloatConfig(mainAtivity);
        
        int ti=CommonUtil.getResourcesID("aiyoures_autodialog_theme_main", "style", mContext);
        mFloatHintDialog=new FloatHintDialog(context,ti);
        initFloatHintWindow();
        
		if (context == null) {
			System.out.println("FloatManager Context为空");
		}
		
	}
		
	/**
	 * Confirm clears isOpen before removing the views, so a later show() can rebuild the ball. The
	 * polling timer and the shake listener are left running, so a shake calls show() again.
	 */
	private void initFloatHintWindow(){
		mFloatHintDialog.setOnClickFloatHintDialogListener(new FloatHintDialog.onClickFloatHintDialogListener() {
			
			@Override
			public void onClickConfirm() {
				isOpen = false;
				dismissFloat();
				mFloatHintDialog.dismiss();
			}
			
			@Override
			public void onClickCancel() {
				mFloatHintDialog.dismiss();
			}
		});
	}

	
	/**
	 * 显示悬浮小球
	 */
	public void show(){		
		// Does nothing when the switch is off or a ball is already open; otherwise it marks the
		// ball open before building it.
		System.out.println("是否打开悬浮窗:" + floatConfig.isShowFloatBall());
		if (floatConfig.isShowFloatBall() && !isOpen) { //判断悬浮开关是否开启
			isOpen = true;
			createFloat(); //打开悬浮球
		}else{
			return;
		}	
	}

	/**
	 * 隐藏悬浮球
	 */
	public void dismiss(){
        // Stops polling first. It then removes the views if the ball is open and unregisters the
        // sensor in either branch.
        if (redPointTimer != null) {
            redPointTimer.cancel();
            redPointTimer = null;
        }
        if (isOpen) {
        	isOpen = false;
        	dismissFloat();
            if(isStart) {
                isStart = false;
                mSensorManager.unregisterListener(accelerometerListener);
            }
		}else{
            if(isStart) {
                isStart = false;
                mSensorManager.unregisterListener(accelerometerListener);
            }
			return;
		}
	}
	
	
	/**
	 * The popups and menu are built before the views; initViews must run before initFloatParams,
	 * which adds FloatView and needs the screen size.
	 */
	public void createFloat(){
		isHalfHidden = false;
		initMessageView(mainAtivity);
		initMenu(mainAtivity);
        initViews(mainAtivity);
		initFloatParams();

		// 3000 ms total with 1000 ms ticks; only onFinish does anything, and it half-hides the
		// ball.
		hideTimer = new FloatButtonTimeCount(3000,1000);
		hideTimer.start();
		
		// The polling timer is a daemon thread that runs until dismiss, and its period comes from
		// configuration. A Timer rejects a TimerTask that was already scheduled, so each new timer
		// gets a fresh task that runs task.
		if(redPointTimer==null){
			redPointTimer=new Timer(true);
			redPointTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					task.run();
				}
			}, 0, MConfigManager.getSdkRedPointerTime(mContext)); //按配置的间隔轮询红点显示情况
		}
		
		//重力监测，摇一摇打开悬浮窗
		if (!isStart) {
			// Registers the shake listener once; later createFloat calls skip this while isStart
			// is true.
			mSensorManager=(SensorManager) mainAtivity.getSystemService(Context.SENSOR_SERVICE);
			 accelerometer=mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (accelerometer==null) {
				Log.i("传感器LOG", "老板，传感器不能用～");
				isStart=false;
			}else {
				isStart=true;
				mSensorManager.registerListener(accelerometerListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
			}
		}

		// A pending news or notice tip keeps the current sdk_tips; otherwise the red-dot state is
		// cleared before showRedPoint runs.
		if(BaseFloatWindowActivity.isNewsTips || BaseFloatWindowActivity.isNoticeTips){
		}else{
			sdk_tips = 0;
			isShowRedPoint = false;
		}
		
		showRedPoint();
	}
	
	/**
	 * Acts only when sdk_tips is 1; other values leave the dots as they are. For example, not
	 * half-hidden and isLeft true gives the top-right dot only.
	 */
	private void showRedPoint(){
		if(sdk_tips==1){
			isShowRedPoint = true;
			if(isHalfHidden){
				redCenterIcon.setVisibility(View.VISIBLE);
				floatbutton_toprightred.setVisibility(View.GONE);
				floatbutton_topleftred.setVisibility(View.GONE);
			}else{
				    if(isLeft){
				    	floatbutton_toprightred.setVisibility(View.VISIBLE);
				    	floatbutton_topleftred.setVisibility(View.GONE);
				    	redCenterIcon.setVisibility(View.GONE);
				    }else{
				    	floatbutton_topleftred.setVisibility(View.VISIBLE);
				    	floatbutton_toprightred.setVisibility(View.GONE);
				    	redCenterIcon.setVisibility(View.GONE);
				    }
			}
		}
	}
	
    /**
     * Returns early if the ball was never created; any exception from removing views is printed
     * and swallowed. It does not change isOpen.
     */
    private void dismissFloat(){
    	try {
			if (mainAtivity == null || wManager == null || FloatView == null) {
				return;
			}
			
			if (hideTimer != null) {
				hideTimer.cancel();
			}
			
			//关闭悬浮球相关view
			if(floatPop.isShowing()){
				floatPop.dismiss();
			}
			
			if(messagePop.isShowing()){
				messagePop.dismiss();
			}
			if (HideFloatView != null && HideFloatView.getParent() instanceof ViewGroup) {
				((ViewGroup) HideFloatView.getParent()).removeView(HideFloatView);
			}
			wManager.removeView(FloatView);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
    /**弹出窗口
     * 
     */
	@SuppressLint("NewApi")
	protected void showPopView(){
		
		// Toggles the menu popup and does nothing before the popups exist.
		if (mainAtivity == null || floatPop == null) {
			return;
		}
		
		if (messagePop != null || messagePop.isShowing()) { //防止出现两个弹窗
			messagePop.dismiss();
			msgViewTimeCount.cancel();
		}
		
		if (messagePop.isShowing()) {
			msgViewTimeCount.cancel();
			messagePop.dismiss();
		}

		// Opening shrinks the ball, stops auto-hide and detaches the drag listener so the ball
		// cannot move under the open menu. It then posts the side-specific show message 100 ms
		// later. Closing restarts auto-hide, grows the ball and restores dragging.
		if(!floatPop.isShowing()){
			AnimationScale_In();
			if (hideTimer != null) {
				hideTimer.cancel();
			}
			FloatView.setOnTouchListener(null);
			// setAttachedInDecor exists from API 22.
			if (Build.VERSION.SDK_INT >= 22) {
				floatPop.setAttachedInDecor(false);
			}
			floatPop.setContentView(floatMenuView.getPopWindow());
			if(isRightFloat()){
				popupHandler.sendEmptyMessageDelayed(SHOWPOP_MENU_RIGHT, 100);//动画
			}else{
				popupHandler.sendEmptyMessageDelayed(SHOWPOP_MENU_LEFT, 100); //动画
			}	
		}else{
			if(hideTimer!=null){
				hideTimer.start();
			}
			AnimationScale_Out();
			FloatView.setOnTouchListener(new FloatTouchListener());
			floatPop.dismiss();
		}
		
	
	}
	
	/**消息弹窗
	 * 
	 */
	@SuppressLint("NewApi")
	public void MessageView(){
		
		// Toggles the message popup, gated by the config touch flag. Content and animation are
		// rebuilt for the ball's current side, and the popup is shown after 500 ms.
		// msgViewTimeCount closes it again after 2 s.
		if (mainAtivity == null || messagePop == null) {
			return;
		}
		if (!floatConfig.getIsTouchFW()) {
			return; //禁止触发消息界面
		}	
		if (hideTimer != null) {
			hideTimer.cancel();	
		}
		if(!messagePop.isShowing()){
			msgViewTimeCount.start();
			FloatView.setOnTouchListener(null);
			if (Build.VERSION.SDK_INT >= 22) {
				messagePop.setAttachedInDecor(false);
			}
			if(isRightFloat()){
				messagePop.setAnimationStyle(CommonUtil.getResourcesID("aiyoures_right_popwin_anim_style", "style", mainAtivity)); 
				messagePop.setContentView(messageView.getPopWindow(FloatMessageView.Orientaion.RIGHT));
				popupHandler.sendEmptyMessageDelayed(SHOWPOP_MESSAGE_RIGHT, 500);//动画
			}else{
				messagePop.setAnimationStyle(CommonUtil.getResourcesID("aiyoures_left_popwin_anim_style", "style", mainAtivity));
				messagePop.setContentView(messageView.getPopWindow(FloatMessageView.Orientaion.LEFT));
				popupHandler.sendEmptyMessageDelayed(SHOWPOP_MESSAGE_LEFT, 500); //动画
			}
		}else {
			FloatView.setOnTouchListener(new FloatTouchListener());
			messagePop.dismiss();
		}
		
	}
	
	//半隐藏
	private void setHalfHideStatus(boolean isHide){
		
		// Does nothing until the window has been created and positioned.
		if (mainAtivity==null || FloatView==null || wManager==null || wmParams == null) {
			return;
		}
		
		// Hiding swaps the full ball for a side icon. setAlpha(100) on the 0–255 ImageView scale
		// gives about 39% opacity.
		if (isHide) {
			floatbutton_out.setVisibility(View.GONE);
			floatbutton_logo.setVisibility(View.GONE);
			if(isRightFloat()){
				logoLeftIcon.setVisibility(View.VISIBLE);
				floatbutton_logoright.setVisibility(View.GONE);
				logoLeftIcon.setAlpha(100);
			}else{
				floatbutton_logoright.setVisibility(View.GONE);
				floatbutton_logoright.setVisibility(View.VISIBLE);
				logoLeftIcon.setAlpha(100);
			}
			if(isShowRedPoint){
				redCenterIcon.setVisibility(View.VISIBLE);
				floatbutton_topleftred.setVisibility(View.GONE);
				floatbutton_toprightred.setVisibility(View.GONE);
			}
			// Re-lays out the wrap-content window after the visibility change so the window
			// shrinks to the side icon.
			try {
				wManager.updateViewLayout(FloatView, wmParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			isHalfHidden = true;
		}else{
			// Restores the full ball but leaves isHalfHidden for the caller; ACTION_UP resets it.
			floatbutton_out.setVisibility(View.VISIBLE);
			floatbutton_logo.setVisibility(View.VISIBLE);
			logoLeftIcon.setVisibility(View.GONE);
			floatbutton_logoright.setVisibility(View.GONE);
		}
	}
	
	/**
	 * A fresh FloatMenuView is built on every call, but floatPop keeps the view it was created
	 * with; showPopView sets the current menu view as content on each opening.
	 */
	private void initMenu(Context context){
		if (context != null) {
			floatMenuView = new FloatMenuView(context);
		}
        if (floatPop == null) {
            floatPop = new RelativePopupWindow(floatMenuView.getPopWindow(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            floatPop.setFocusable(false);
            floatPop.setOutsideTouchable(false);
        }
	}

	/**
	 * The message view is kept, while its 2-second close timer is recreated on each call. The
	 * popup's first orientation comes from the side at creation time; with xInScreen still 0 on
	 * the first call, that is the left side.
	 */
	private void initMessageView(Context context){
		if (messageView == null) {
			messageView = new FloatMessageView(context);
		}
		msgViewTimeCount = new MessageViewTimeCount(2000, 1000);
		
		if (messagePop == null) {
			if(isRightFloat()){
				messagePop = new RelativePopupWindow(messageView.getPopWindow(FloatMessageView.Orientaion.RIGHT), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
			}else{
				messagePop = new RelativePopupWindow(messageView.getPopWindow(FloatMessageView.Orientaion.LEFT), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
			}	
			messagePop.setFocusable(false);
			messagePop.setOutsideTouchable(false);
		}

	}
	
	/**
	 * Layouts and ids are looked up by resource name at runtime, so the host app must ship these
	 * names.
	 */
	private void initViews(Activity context) {
        if (wManager == null) {
            wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }

        LayoutInflater inflator = LayoutInflater.from(context);

        int ids = context.getResources().getIdentifier("aiyoures_float_button","layout",context.getPackageName());
		
        View buttonView = inflator.inflate(ids,null);
        
        floatbutton_out = (ImageView) buttonView.findViewById(CommonUtil.getResourcesID("aiyoures_floatbutton_out", "id", context));

        floatbutton_logo = (ImageView) buttonView.findViewById(CommonUtil.getResourcesID("aiyoures_floatbutton_logo", "id", context));
        logoLeftIcon = (ImageView) buttonView.findViewById(CommonUtil.getResourcesID("aiyoures_floatbutton_logoleft", "id", context));
		floatbutton_logoright = (ImageView) buttonView.findViewById(CommonUtil.getResourcesID("aiyoures_floatbutton_logoright", "id", context));
		
		floatbutton_toprightred = (ImageView) buttonView.findViewById(CommonUtil.getResourcesID("aiyoures_float_button_red_topright", "id", context));
		floatbutton_topleftred = (ImageView) buttonView.findViewById(CommonUtil.getResourcesID("aiyoures_float_button_red_topleft", "id", context));
		redCenterIcon = (ImageView) buttonView.findViewById(CommonUtil.getResourcesID("aiyoures_float_button_red_center", "id", context));

		// The touch listener consumes every event, so the click listener runs only through
		// performClick from ACTION_UP.
		buttonView.setOnTouchListener(new FloatTouchListener());
		buttonView.setOnClickListener(new FloatClickListener());
		FloatView = buttonView;
		//获取屏幕的宽和高
		screenWidth = FloatUtil.getWindowWidth(mainAtivity);
        screenHeight = FloatUtil.getWindowHeight(mainAtivity);

        
        //中间消失小球提示
        int hintId = context.getResources().getIdentifier("aiyoures_hidefloat_tipsview","layout",context.getPackageName());
        View hintFloatView = inflator.inflate(hintId,null);
        hideFloatTipsTextView = (TextView) hintFloatView.findViewById(CommonUtil.getResourcesID("aiyoures_hideView_text", "id", context));
        mHintTipsCloseView = (ImageView) hintFloatView.findViewById(CommonUtil.getResourcesID("aiyoures_hideView_close", "id", context));
        HideFloatView = hintFloatView;
        
	}

	/**
	 * NOT_TOUCH_MODAL lets touches outside the ball reach the Activity, and NOT_FOCUSABLE keeps
	 * key focus there.
	 */
	private void initFloatParams() {
		  // 更新悬浮球位置
        wmParams = new WindowManager.LayoutParams();
        wmParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
        // 以屏幕左上角为原点，设置x、y初始值
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION; // 设置window type
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
        		WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 设置Window flag

        // 设置悬浮窗口长宽数据
        wmParams.format = 1;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        int x = 0;
        int y = 0;
        // Positions 0–2 put the ball on the left edge at the top, middle or bottom, and 3–5 do the
        // same on the right edge; any other value keeps (0,0).
        int position = SdkConfigManager.getSdkFloatPosition(mainAtivity);
        switch (position) {
		case 0:
			x=0;
			y=0;
			break;
		case 1:
			x=0;
			y=screenHeight/2;
			break;
		case 2:
			x=0;
			y=(int) (screenHeight);
			break;
		case 3:
			x=screenWidth;
			y=0;
			break;
		case 4:
			x=screenWidth;
			y=screenHeight/2;
			break;
		case 5:
			x=screenWidth;
			y=screenHeight;
			break;
		default:
			break;
		}
        
        // A saved coordinate wins unless it is exactly 0, which counts as unset. For example,
        // saved x 0, saved y 500 and position 4 give (screenWidth, 500).
        xInScreen = floatConfig.getFloatLastX()==0?x:floatConfig.getFloatLastX();
        yInScreen = floatConfig.getFloatLastY()==0?y:floatConfig.getFloatLastY();
        wmParams.x = (int) xInScreen;
        wmParams.y = (int) yInScreen;
        // The ball window is added first; the hint bar then goes into the Activity content at full
        // width.
        wManager.addView(FloatView, wmParams);
        
        mainAtivity.addContentView(HideFloatView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
	}

    /**
     * Moves the window, saves the position on every call and updates the side flag. With
     * screenWidth 1080, x 600 is above 540, so isLeft becomes false.
     */
    private void updateViewPosition(float x , float y){
    	if (wManager == null || FloatView == null || wmParams == null) {
			return;
		}
		wmParams.x = (int) x;
		wmParams.y = (int) y;
        wManager.updateViewLayout(FloatView, wmParams);
        floatConfig.setFloatLastX(wmParams.x);
        floatConfig.setFloatLastY(wmParams.y);
        if (wmParams.x > screenWidth/2) {
            isLeft = false;
        }else{
        	isLeft = true;
        }
    }
    //点击判断：如果按下和松开的位置的差值在12以内，判定为是点击事件
    private boolean isTouchClick(View view){
        if(Math.abs(Math.abs(xDownInScreen) - Math.abs(xInScreen)) < 12
                && Math.abs(Math.abs(yDownInScreen) - Math.abs(yInScreen)) < 12){
        	return true;
        }else{
        	return false;
        }      
    }
    
    //判断悬浮小球在右侧还是左侧， 右侧为 true
    private boolean isRightFloat(){
    	if(xInScreen > (screenWidth/2)){
    		return true;
    	}else{
    		return false;
    	}
    }
	
	//打开球的动画
	public void AnimationScale_Out(){
		floatbutton_out.setVisibility(View.VISIBLE);
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f,1.0f , 0.8f , 1.0f , Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		scaleAnimation.setDuration(300);
		floatbutton_out.startAnimation(scaleAnimation);
	}

	//关闭球的动画
	public void AnimationScale_In() {
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,0.8f , 1.0f , 0.8f , Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		scaleAnimation.setDuration(300);
		floatbutton_out.startAnimation(scaleAnimation);
		scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				floatbutton_out.setVisibility(View.INVISIBLE);
			}
		});
	}

    /**
     * Parses the legacy string SDK field and returns 0 if it is not a number.
     */
    public static int getSDKVersionNumber() {
        int sdkVersion;
        try {
            sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        return sdkVersion;
    }
	
    private int statusBarHeight;
	/**
	 * Reads the status bar dimension id by reflection and caches the pixel size. A failure leaves
	 * 0, so the next call tries again.
	 */
	private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = mainAtivity.getResources().getDimensionPixelSize(x);

            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }
        
        return statusBarHeight;
    
	}
	
	/**
	 * Type 1 loads the main logo URL, 3 the left icon and 2 the right icon; any other type or an
	 * empty URL returns without loading. Failures are ignored and keep the current image.
	 */
	private void requestFWIconBitmap(final ImageView view,int type) {
		
		String url = null;
		if(type == 1){
			url =  SdkConfigManager.getSkinFloatLogo(mainAtivity);
		}else if(type ==3){
			url =  SdkConfigManager.getSkinFloatLogoLeft(mainAtivity);
		}else if(type ==2){
			url =  SdkConfigManager.getSkinFloatLogoRight(mainAtivity);
		}
		
		if(TextUtils.isEmpty(url)){
			return;
		}
		
		OpenImageUtils imageUtils = new OpenImageUtils(mainAtivity);
		imageUtils.loadBitmap(url, new OpenImageUtils.OpenImageCallback() {
			
			@Override
			public void onSuccess(Bitmap bitmap,String url) {
				if (bitmap != null) {
					view.setImageBitmap(bitmap);			
				}		
			}
			@Override
			public void onFail(String errorMsg) {
				
			}
		});	
	}
	
    //3秒自动半隐藏计时器
	class FloatButtonTimeCount extends CountDownTimer {  
        public FloatButtonTimeCount(long millisInFuture, long countDownInterval) {  
            super(millisInFuture, countDownInterval);
        }  
  
        @Override  
        public void onFinish() {
			// Half-hiding goes through the Handler so the views change on its thread after a
			// further 100 ms.
			popupHandler.sendEmptyMessageDelayed(SHOWPOP_HALF, 100);
        }

        @Override  
        public void onTick(long millisUntilFinished) {
        }
	}
	
	private MessageViewTimeCount msgViewTimeCount;
	class MessageViewTimeCount extends CountDownTimer {  
        public MessageViewTimeCount(long millisInFuture, long countDownInterval) {  
            super(millisInFuture, countDownInterval);
        }  
  
        @Override  
        public void onFinish() {
        	
        	// Acts only if the message popup is still open. It restores the drag and click
        	// listeners, closes the popup and restarts the 3-second auto-hide.
        	if(mainAtivity == null || FloatView == null){
        		return;
        	}
        	
        	if (mainAtivity == null || messagePop == null) {
    			return;
    		}
        	
        	if (messagePop.isShowing()) {
				FloatView.setOnTouchListener(new FloatTouchListener());
				FloatView.setOnClickListener(new FloatClickListener());
				messagePop.dismiss();
				hideTimer.start();
			}
        }

        @Override  
        public void onTick(long millisUntilFinished) {
        }
	}
	
	//悬浮球拖动监听
	class FloatTouchListener implements View.OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			// The drop zone is centred on the hint text near the bottom. With screenWidth 1080,
			// screenHeight 1920 and text 400×60, x must lie in 340–740. The y range is widened to
			// 1610–1970 from the text bounds of 1810–1870.
			final int hideLeft = screenWidth/2 - hideFloatTipsTextView.getWidth()/2;
			final int hideTop = screenHeight-80 - hideFloatTipsTextView.getHeight()/2;
			final int hideRight = screenWidth/2+hideFloatTipsTextView.getWidth()/2;
			final int hideBottom = screenHeight-80 + hideFloatTipsTextView.getHeight()/2;

			switch (event.getAction()) {
			
			// A press records the gesture start and the finger's offset in the ball, hides all red
			// dots, shows the hint bar, stops auto-hide and expands a half-hidden ball.
			case MotionEvent.ACTION_DOWN: //按下
				
				if (yInScreen > hideTop-200 && yInScreen < hideBottom+100) {
					mHintTipsCloseView.setImageResource(CommonUtil.getResourcesID("aiyoures_haidfloat_white_icon", "drawable", mContext));
				}
				
				redCenterIcon.setVisibility(View.GONE);
				floatbutton_toprightred.setVisibility(View.GONE);
				floatbutton_topleftred.setVisibility(View.GONE);
				HideFloatView.setVisibility(View.VISIBLE);
				if (hideTimer!=null) {
					hideTimer.cancel();
				}
				xInView = event.getX();
				yInView = event.getY();
				xInScreen = event.getRawX();
				yInScreen = event.getRawY();
				xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();
				setHalfHideStatus(false);
				
				break;

			// The close icon turns orange only while the pointer is inside the drop zone, giving
			// feedback before release.
			case MotionEvent.ACTION_MOVE: //移动
				xInScreen = event.getRawX();
				yInScreen = event.getRawY();

				if (xInScreen>hideLeft && xInScreen < hideRight) {
					if (yInScreen>hideTop-200 && yInScreen<hideBottom+100) {
						mHintTipsCloseView.setImageResource(CommonUtil.getResourcesID("aiyoures_haidfloat_orange_icon", "drawable", mContext));
					}else{
						mHintTipsCloseView.setImageResource(CommonUtil.getResourcesID("aiyoures_haidfloat_white_icon", "drawable", mContext));
					}
				}else{
					mHintTipsCloseView.setImageResource(CommonUtil.getResourcesID("aiyoures_haidfloat_white_icon", "drawable", mContext));
				}
				
				//减去按下时触点在小球内的偏移量
				updateViewPosition(xInScreen - xInView,
						           yInScreen - yInView );

				break;
				
			// Release hides the hint bar. A drop in the zone asks for confirmation through the
			// dialog. A tap fires the click; a drag snaps the ball to the nearer edge and restarts
			// auto-hide. The red dot is then redrawn for the full ball.
			case MotionEvent.ACTION_UP: //松开
				HideFloatView.setVisibility(View.GONE);
				
				if (xInScreen>hideLeft && xInScreen < hideRight && yInScreen>hideTop-200 && yInScreen<hideBottom+100) {
					mFloatHintDialog.show();
				}
				
                if (isTouchClick(v)) { 
                    FloatView.performClick();//触发悬浮球的点击事件
                } else {
                	
        			//根据当前位置判断，贴靠左方或右方
        			if (isRightFloat()) { 
        				xInScreen = screenWidth;
					} else {
						xInScreen = 0;
					}
        			updateViewPosition( xInScreen,  wmParams.y);
        			if (hideTimer != null) {
    					hideTimer.start();
    				}
                }
                isHalfHidden = false;
                showRedPoint();
				break;
			default:
				break;
			}

			// Consuming every event keeps the platform from generating its own clicks.
			return true;
		}

	}
	
	//悬浮球点击监听
	 class FloatClickListener implements View.OnClickListener{

	        /**
	         * Marks the ball as touched, removes its views and opens the float-window Activity
	         * that matches the orientation. isOpen stays true, so show() will not rebuild the ball
	         * until dismiss() runs.
	         */
	        @Override
	        public void onClick(View v) {
	        	
	            if(v == FloatView){
					floatConfig.setIsTouchFW();
					dismissFloat();
					if (CommonUtil.isScreenLandscape(mContext)) {
						mainAtivity.startActivity(new Intent(mainAtivity,FloatWindowLandActivity.class));
					}else{
						mainAtivity.startActivity(new Intent(mainAtivity,FloatWindowPortActivity.class));
					}
	            }
	        }

	}


    private SensorEventListener accelerometerListener= new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor arg0, int arg1) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            //现在检测时间
            long currentUpdateTime = System.currentTimeMillis();
            //两次检测的时间间隔
            long timeInterval = currentUpdateTime - mLastUpdateTime;
            //判断是否达到了检测时间间隔
            if (timeInterval < UPTATE_INTERVAL_TIME) return;
            //现在的时间变成last时间
            mLastUpdateTime = currentUpdateTime;

            //获得x,y,z
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            //获得x,y,z的变化值
            float deltaX = x - mLastX;
            float deltaY = y - mLastY;
            float deltaZ = z - mLastZ;

            //将现在的坐标变成last坐标
            mLastX = x;
            mLastY = y;
            mLastZ = z;

            // The speed is the change in acceleration per millisecond, scaled by 10000. A change
            // of (3,4,0) over 100 ms gives 5/100×10000 = 500, below 1500; a change of 15 over 100
            // ms reaches 1500 and triggers. The first event has a huge interval because
            // mLastUpdateTime starts at 0, so it never triggers.
            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
            //达到速度阀值，打开悬浮窗
            if (speed >= mSpeedShreshold) {
                Log.i("传感器LOG", "达到速度阙值");
                // Has no effect while the ball is already open or the switch is off.
                show();//打开悬浮窗
            }
        }
    };


    /**
     * Previous accelerometer reading, starting at zero; only differences between readings matter.
     */
    private float mLastX=0, mLastY=0, mLastZ=0;
	//定时请求红点状态
	private TimerTask task = new TimerTask() {
		
		@Override
		public void run() {
			
			// Runs on the Timer thread each period and requests the tips state. A sdk_tip value of
			// 1 lights a red dot; request or parse failures are ignored, and the next period tries
			// again.
			requestManager.requestUserTips(new HttpCallBack() {
				
				@Override
				public void onSuccess(String result) {				
					responseManager.handleUserTips(result, new ResultCallback2() {
						
						@Override
						public void onSuccess(Bundle model) {
							sdk_tips = model.getInt("sdk_tip");
							showRedPoint();
						}
						
						@Override
						public void onFail(String error) {
							
						}
					});
				}
				

				@Override
				public void onFail(int code, String error) {

				}
			});
		}
	};
	


}
