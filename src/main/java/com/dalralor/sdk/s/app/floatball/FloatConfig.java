/*
 * Keeps the floating ball's settings in one private SharedPreferences file: the last saved X and Y
 * position, a flag set once the ball has been touched, and one show/hide flag for the ball and for
 * each menu button. Each setter writes through the single Editor created in the constructor and
 * commits at once, so the value is on disk when the setter returns. Each getter reads the
 * SharedPreferences with its own default. Any code that opens the same file name and keys sees the
 * same values.
 */
package com.dalralor.sdk.s.app.floatball;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @function 处理浮窗的配置文件读取，方便相关操作读取配置文件
 */

public class FloatConfig {

    private Context mContext = null;

    /**
     * 读取软件配置文件
     */
    private SharedPreferences  config;
    /**
     * One Editor is reused for the object's whole life, and every setter commits it synchronously
     * right after its put.
     */
    private SharedPreferences.Editor editor;

    public FloatConfig(Context context){
        mContext = context;
        
        // The file name comes from the FloatConfig field below. Instance field initializers run
        // before the constructor body, so that field is already set here.
        config = context.getSharedPreferences(FloatConfig, Context.MODE_PRIVATE);
        editor = config.edit();
    }

    public void setFloatLastX(float x){
        editor.putFloat(FloatLastX, x);
        editor.commit();
    }
    public float getFloatLastX(){
    	// Returns 0 until setFloatLastX has committed a value, and likewise for Y below.
    	return config.getFloat(FloatLastX, 0);
    }
    public void setFloatLastY(float y){
        editor.putFloat(FloatLastY, y);
        editor.commit();
    }
    public float getFloatLastY(){
        return config.getFloat(FloatLastY, 0);
    }

    /**
     * Only ever stores true, and no method in this class writes false, so once set the flag stays
     * true until the file is cleared.
     */
    public void setIsTouchFW() {
         editor.putBoolean(IsTouch , true);

        editor.commit();
    }
    public Boolean getIsTouchFW(){
        return config.getBoolean(IsTouch, false);
    }
    /**
     * Every setter already commits, so this call writes only puts that were made on the editor
     * without their own commit.
     */
    public void EditorCommit() {
        editor.commit();

    }
    
 // 浮动按钮
    private final String FloatConfig = "aiyoures_float_config";
    private final String FloatBall = "aiyoures_float_ball";
    private final String FloatButtonUcenter = "aiyoures_float_ucenter";
    private final String FloatButtonMsg = "aiyoures_float_msg";
    private final String FloatButtonGift = "aiyoures_float_gift";
    private final String FloatButtonCService = "aiyoures_float_cs";
    private final String FloatButtonBBS = "aiyoures_float_bbs";
    private final String FloatButtonGame = "aiyoures_float_game";
    private String IsTouch = "is_touch";
    private String FloatLastX = "float_last_x";
    private String FloatLastY = "float_last_y";
    private final String FloatButtonExtra = "aiyoures_float_extra";
    
  //浮球 
    public void setShowFloatBall(boolean dvalue) {
        editor.putBoolean(FloatBall, dvalue);
        editor.commit();

    }
    public boolean isShowFloatBall() {
        // Defaults differ per key: the ball, user center, customer service and extra flags default
        // to shown, while message, gift, forum and game default to hidden.
        return config.getBoolean(FloatBall, true);

    }
    
    
    
    
   //用户中心 
    public void setShowFloatButtonUcenter(boolean dvalue) {
        editor.putBoolean(FloatButtonUcenter, dvalue);

        editor.commit();
    }
    public boolean isShowFloatButtonUcenter() {
        return config.getBoolean(FloatButtonUcenter, true);
    }
    
  //消息中心  
    public void setShowFloatButtonMsg(boolean dvalue) {
        editor.putBoolean(FloatButtonMsg, dvalue);

        editor.commit();
    }
    public boolean isShowFloatButtonMsg() {
        return config.getBoolean(FloatButtonMsg, false);
    }

    
    
  //礼包 
    public void setShowFloatButtonGift(boolean dvalue) {
        editor.putBoolean(FloatButtonGift, dvalue);

        editor.commit();
    }
    public boolean isShowFloatButtonGift() {
        return config.getBoolean(FloatButtonGift, false);
    }
    
    
   //客服 
    public void setShowFloatButtonCService(boolean dvalue) {
        editor.putBoolean(FloatButtonCService, dvalue);

        editor.commit();
    }
    public boolean isShowFloatButtonCService() {
        return config.getBoolean(FloatButtonCService, true);
    }
    
    
   //论坛 
    public void setShowFloatButtonBBS(boolean dvalue) {
        editor.putBoolean(FloatButtonBBS, dvalue);

        editor.commit();
    }
    public boolean isShowFloatButtonBBS() {
        return config.getBoolean(FloatButtonBBS, false);
    }
    
    
   //游戏中心 
    public void setShowFloatButtonGame(boolean dvalue) {
        editor.putBoolean(FloatButtonGame, dvalue);

        editor.commit();
    }
    public boolean isShowFloatButtonGame() {
        return config.getBoolean(FloatButtonGame, false);
    }
    
   //附加功能 
    public void setShowFloatButtonExtra(boolean dvalue) {
        editor.putBoolean(FloatButtonExtra, dvalue);

        editor.commit();
    }
    public boolean isShowFloatButtonExtra() {
        return config.getBoolean(FloatButtonExtra, true);
    }
}
