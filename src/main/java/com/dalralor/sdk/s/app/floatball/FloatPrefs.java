package com.dalralor.sdk.s.app.floatball;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the same preferences file and key names as FloatConfig, so values stored by
 * either class are seen by the other.
 */
public class FloatPrefs {

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	// 浮动球
	private String touchKey = "is_touch";
	private String lastXKey = "float_last_x";
	private String lastYKey = "float_last_y";

	// 浮动按钮 config name
	private final String FloatConfig = "aiyoures_float_config";
	private final String FLOAT_BALL = "aiyoures_float_ball";
	private final String FLOAT_UCENTER = "aiyoures_float_ucenter";
	private final String FLOAT_MSG = "aiyoures_float_msg";
	private final String FLOAT_GIFT = "aiyoures_float_gift";
	private final String FLOAT_CS = "aiyoures_float_cs";
	private final String FLOAT_BBS = "aiyoures_float_bbs";
	private final String FLOAT_GAME = "aiyoures_float_game";

	public FloatPrefs(Context context) {
		// The FloatConfig field is assigned by its initializer before this body runs, so it
		// already holds the file name.
		prefs = context.getSharedPreferences(FloatConfig,
				Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	/**
	 * 
	 * Set X LastPostion
	 * 
	 * @param x
	 */
	public void setFloatLastX(float x) {
		editor.putFloat(lastXKey, x);
		editor.commit();
	}

	/**
	 * 
	 * Get X LastPostion
	 * 
	 * @return
	 */
	public float getFloatLastX() {
		// Returns 0 when no X position has been stored.
		return prefs.getFloat(lastXKey, 0);
	}

	/**
	 * 
	 * Set Y LastPostion
	 * 
	 * @param y
	 */
	public void setFloatLastY(float y) {
		editor.putFloat(lastYKey, y);
		editor.commit();
	}

	/**
	 * 
	 * Get Y Last Postion
	 * 
	 * @return
	 */
	public float getFloatLastY() {
		return prefs.getFloat(lastYKey, 0);
	}

	/**
	 * Only ever stores true.
	 */
	public void setIsTouchFW() {
		editor.putBoolean(touchKey, true);

		editor.commit();
	}

	/**
	 * Commits any edits still pending on the shared editor.
	 */
	public void commit() {
		editor.commit();
	}

	/**
	 * 
	 * 是否显示浮球
	 * 
	 * @param z
	 *            true 显示 false 不显示
	 */
	public void setShowFloatBall(boolean z) {
		editor.putBoolean(FLOAT_BALL, z);
		editor.commit();
	}

	/**
	 * 
	 * 判断浮球是否显示
	 * 
	 * @return true显示 ，false不显示
	 */
	public boolean isShowFloatBall() {
		// With nothing stored, the ball, user center and customer service default to shown. The
		// other buttons default to hidden.
		return prefs.getBoolean(FLOAT_BALL, true);
	}

	/**
	 * 
	 * 判断用户中心是否显示
	 * 
	 * @return true显示 ，false不显示
	 */
	public boolean isShowFloatButtonUcenter() {
		return prefs.getBoolean(FLOAT_UCENTER, true);
	}

	/**
	 * 
	 * 判断是否显示消息中心
	 * 
	 * @return true显示 ，false不显示
	 */
	public boolean isShowFloatButtonMsg() {
		return prefs.getBoolean(FLOAT_MSG, false);
	}

	/**
	 * 
	 * 判断礼包按钮是否显示
	 * 
	 * @return true显示 ，false不显示
	 */
	public boolean isShowFloatButtonGift() {
		return prefs.getBoolean(FLOAT_GIFT, false);
	}

	/**
	 * 
	 * 是否显示客服
	 * 
	 * @return true显示 ，false不显示
	 */
	public boolean isShowFloatButtonCService() {
		return prefs.getBoolean(FLOAT_CS, true);
	}

	/**
	 * 
	 * 判断是否显示论坛
	 * 
	 * @return true显示 ，false不显示
	 */
	public boolean isShowFloatButtonBBS() {
		return prefs.getBoolean(FLOAT_BBS, false);
	}

	/**
	 * 
	 * 是否显示游戏中心
	 * 
	 * @return true显示 ，false不显示
	 */
	public boolean isShowFloatButtonGame() {
		return prefs.getBoolean(FLOAT_GAME, false);
	}

}
