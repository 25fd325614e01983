/*
 * Builds the floating ball's pop-up menu as a LinearLayout that inflates a named layout into
 * itself and finds seven RelativeLayout entries by resource name. Each entry's visibility comes
 * from its FloatConfig flag and from whether its RequestUrls address is non-empty. One shared
 * click listener routes taps: the user entry opens a landscape or portrait float window activity
 * and dismisses the float manager, four entries open their URL in a web activity, and the
 * change-user entry starts a user switch through the SDK core. The constructor must call
 * getPopWindow before initView, because initView looks up children in the inflated view.
 */
package com.dalralor.sdk.s.app.floatball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.s.app.QuickGameSdkCore;
import com.dalralor.sdk.s.app.floatwindow.FloatWindowLandActivity;
import com.dalralor.sdk.s.app.floatwindow.FloatWindowPortActivity;
import com.dalralor.sdk.s.core.QuickGameSdkManager;
import com.dalralor.sdk.s.core.http.RequestUrls;
import com.dalralor.sdk.s.core.model.SdkConfigManager;
import com.dalralor.sdk.s.core.utils.SdkUtil;

public class FloatMenuView extends LinearLayout{

    /**
     * Shared across callers, and replaced rather than reused when getInstance is given another
     * activity.
     */
    private static FloatMenuView instance = null;
    private Context mContext;
    private Activity mActivity;
    private View floatPopView;

    // 菜单
    private RelativeLayout aiyoures_float_user , aiyoures_float_msg, aiyoures_float_gift, aiyoures_float_cs, aiyoures_float_bbs, aiyoures_float_game, aiyoures_float_changeuser;

    private FloatConfig floatConfig;
    /**
     * The view is created on the first call and again whenever a different activity is passed, so
     * the returned view is always bound to the caller's activity.
     */
    public static FloatMenuView getInstance(Activity contextActivity){
        // Compares by reference, so the same Activity object gets back the view with the
        // visibility computed when it was built. A different activity triggers a fresh inflate and
        // fresh FloatConfig reads.
        if(instance == null || instance.mActivity != contextActivity){
            instance = new FloatMenuView(contextActivity);
        }
        return instance;
    }

    public FloatMenuView(Context context) {
        super(context);
        mContext = context;
        // The context must be an Activity, because any other Context fails this cast with a
        // ClassCastException.
        mActivity = (Activity)context;
        this.getPopWindow();
        this.initView();
    }

    public FloatMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        this.getPopWindow();
        this.initView();
    }


    public View getPopWindow(){
        // With a non-null root, LayoutInflater.inflate attaches the layout to this view and
        // returns the root, so floatPopView ends up being this view itself. The null check keeps a
        // second call from inflating a second copy.
        if (floatPopView == null) {
            LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            floatPopView = inflater.inflate(
                        getRid("aiyoures_float_popwindow", "layout", mContext),
                        this);
        }
        return  floatPopView;
    }

    private void initView() {
        floatConfig = new FloatConfig(mContext);
        aiyoures_float_user = (RelativeLayout) floatPopView.findViewById(getRid("aiyoures_float_user", "id", mContext));
        aiyoures_float_msg = (RelativeLayout) floatPopView.findViewById(getRid("aiyoures_float_msg", "id", mContext));
        aiyoures_float_gift = (RelativeLayout) floatPopView.findViewById(getRid("aiyoures_float_gift", "id", mContext));
        aiyoures_float_cs = (RelativeLayout) floatPopView.findViewById(getRid("aiyoures_float_cs", "id", mContext));
        aiyoures_float_bbs = (RelativeLayout) floatPopView.findViewById(getRid("aiyoures_float_bbs", "id", mContext));
        aiyoures_float_game = (RelativeLayout) floatPopView.findViewById(getRid("aiyoures_float_game", "id", mContext));
        aiyoures_float_changeuser = (RelativeLayout) floatPopView.findViewById(getRid("aiyoures_float_changeuser", "id", mContext));
        
        // The change-user entry depends only on the SDK float switch being exactly the string "1";
        // any other value, including null, hides it.
        if("1".equals(SdkConfigManager.getSdkFloatSwitch(mContext))){
        	aiyoures_float_changeuser.setVisibility(View.VISIBLE);
        }else{
        	aiyoures_float_changeuser.setVisibility(View.GONE);
        }
        // Each remaining entry needs both its stored flag and a non-empty URL. For example, with
        // the message flag at its default of false, the message entry stays hidden even when
        // WEB_SIDEBAR_MESSAGE is set.
        if(floatConfig.isShowFloatButtonUcenter() && !TextUtils.isEmpty(RequestUrls.WEB_SIDEBAR_USERCENTER)) {
            aiyoures_float_user.setVisibility(View.VISIBLE);
        } else {
            aiyoures_float_user.setVisibility(View.GONE);
        }
        if(floatConfig.isShowFloatButtonMsg() && !TextUtils.isEmpty(RequestUrls.WEB_SIDEBAR_MESSAGE)) {
            aiyoures_float_msg.setVisibility(View.VISIBLE);
        } else {
            aiyoures_float_msg.setVisibility(View.GONE);
        }
        if(floatConfig.isShowFloatButtonGift() && !TextUtils.isEmpty(RequestUrls.WEB_SIDEBAR_GAME_GIFT)) {
            aiyoures_float_gift.setVisibility(View.VISIBLE);
        } else {
            aiyoures_float_gift.setVisibility(View.GONE);
        }
        if(floatConfig.isShowFloatButtonCService() && !TextUtils.isEmpty(RequestUrls.WEB_SIDEBAR_KEFU)) {
            aiyoures_float_cs.setVisibility(View.VISIBLE);
        } else {
            aiyoures_float_cs.setVisibility(View.GONE);
        }
        if(floatConfig.isShowFloatButtonBBS() && !TextUtils.isEmpty(RequestUrls.WEB_SIDEBAR_BBS)) {
            aiyoures_float_bbs.setVisibility(View.VISIBLE);
        } else {
            aiyoures_float_bbs.setVisibility(View.GONE);
        }
        if(floatConfig.isShowFloatButtonGame() && !TextUtils.isEmpty(RequestUrls.WEB_SIDEBAR_GAME_CENTER)) {
            aiyoures_float_game.setVisibility(View.VISIBLE);
        } else {
            aiyoures_float_game.setVisibility(View.GONE);
        }

        // Listeners are attached to hidden entries too, but GONE views get no taps, so only the
        // visible ones can fire.
        aiyoures_float_user.setOnClickListener(ocl);
        aiyoures_float_msg.setOnClickListener(ocl);
        aiyoures_float_gift.setOnClickListener(ocl);
        aiyoures_float_cs.setOnClickListener(ocl);
        aiyoures_float_bbs.setOnClickListener(ocl);
        aiyoures_float_game.setOnClickListener(ocl);
        aiyoures_float_changeuser.setOnClickListener(ocl);
        floatConfig.EditorCommit();

    }

    // 调用设置点击事件
    OnClickListener ocl = new OnClickListener() {

        @Override
        public void onClick(View v) {

            // The separate ifs compare v by identity with each field, so at most one branch acts
            // per tap. URLs are checked again here because they may have changed since initView
            // set visibility.
            if (v == aiyoures_float_user) {
                // Tapping checks WEB_SIDEBAR_HOME, not the WEB_SIDEBAR_USERCENTER address that
                // decided this entry's visibility in initView.
                if (TextUtils.isEmpty(RequestUrls.WEB_SIDEBAR_HOME)) {
                    showToast(CommonUtil.getStringByName("aiyoures_tips_url_not_exit", mContext));
                } else {
                    // The window activity is chosen by the current screen orientation, and the
                    // float manager for this activity is dismissed only after that activity has
                    // been started.
                    if(CommonUtil.isScreenLandscape(mContext)) {
                        mActivity.startActivity(new Intent(mActivity, FloatWindowLandActivity.class));
                    } else {
                        mActivity.startActivity(new Intent(mActivity, FloatWindowPortActivity.class));
                    }
                    FloatManager.getInstance(mActivity).dismiss();
                }
            }
            if (v == aiyoures_float_msg) {
                if (TextUtils.isEmpty(RequestUrls.WEB_SIDEBAR_MESSAGE)) {
                    showToast(CommonUtil.getStringByName("aiyoures_tips_url_not_exit", mContext));
                }
                else {
                    SdkUtil.openWebActivity(
                            mContext,RequestUrls.WEB_SIDEBAR_MESSAGE);
                }
            }
            if (v == aiyoures_float_gift) {
                if (TextUtils.isEmpty(RequestUrls.WEB_SIDEBAR_GAME_GIFT)) {
                    showToast(CommonUtil.getStringByName("aiyoures_tips_url_not_exit", mContext));
                }
                else {
                    SdkUtil.openWebActivity(
                            mContext,RequestUrls.WEB_SIDEBAR_GAME_GIFT);
                }
            }
            if (v == aiyoures_float_cs) {
                if (TextUtils.isEmpty(RequestUrls.WEB_SIDEBAR_KEFU)) {
                    showToast(CommonUtil.getStringByName("aiyoures_tips_url_not_exit", mContext));
                }
                else {
                    SdkUtil.openWebActivity(
                            mContext,RequestUrls.WEB_SIDEBAR_KEFU);
                }
            }
            if (v ==aiyoures_float_bbs) {
                if (TextUtils.isEmpty(RequestUrls.WEB_SIDEBAR_BBS)) {
                    showToast(CommonUtil.getStringByName("aiyoures_tips_url_not_exit", mContext));
                }
                else {
                    SdkUtil.openWebActivity(
                            mContext,RequestUrls.WEB_SIDEBAR_BBS);
                }
            }
            if (v ==aiyoures_float_game) {
                if (TextUtils.isEmpty(RequestUrls.WEB_SIDEBAR_GAME_CENTER)) {
                    showToast(CommonUtil.getStringByName("aiyoures_tips_url_not_exit", mContext));
                }
                else {
                    SdkUtil.openWebActivity(
                            mContext,RequestUrls.WEB_SIDEBAR_GAME_CENTER);
                }
            }
            if (v == aiyoures_float_changeuser) {
            	// Both the switch callback and the SDK context must be set before a switch starts;
            	// if either is null, a tip is shown and the method returns without calling
            	// userSwitch.
            	if (QuickGameSdkManager.sdkUserSwitchCallback == null) {
					Toast.makeText(mContext,
							CommonUtil.getStringByName("aiyoures_tips_switch_no_callback", 
									mContext), Toast.LENGTH_SHORT).show();
					return;
				}
            	if (QuickGameSdkManager.sdkContext == null) {
					Toast.makeText(mContext,
							CommonUtil.getStringByName( "aiyoures_tips_need_context",
									mContext), Toast.LENGTH_SHORT).show();
					return;
				}
                QuickGameSdkCore.getInstance().userSwitch(mContext, QuickGameSdkManager.sdkUserSwitchCallback);
            }
        }
    };

    // 短时间显示提示
    private void showToast(String string) {
        // Shows a short toast on mContext; the URL branches above use it for the missing-address
        // tip.
        Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();
    }

    // 获取id
    private int getRid(String name, String defType, Context context) {
        // Resolves a resource id from its name and a type such as "layout" or "id", so the menu
        // finds its layout and children by name rather than through generated R constants.
        return CommonUtil.getResourcesID(name, defType, context);
    }

}
