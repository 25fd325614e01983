/*
 * Puts a TextView into a timed lockout through a CountDownTool. The constructor stores the current
 * label and hands the tool a feedback object. That object disables the view on start, writes each
 * tick as a number plus "s", and on end restores the label, sets the size to 10 and enables the
 * view. startCountDown and stopCountDown simply forward to the tool.
 */
package com.dalralor.sdk.framework.view.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.dalralor.sdk.framework.model.CountDownTool;

/**
 * 封装 按钮 倒计时扩展器
 */

public class CountDownViewHelper {
    /**
     * Assigned only in the constructor; every public method delegates to it.
     */
    private CountDownTool countDownUtil;
    public CountDownViewHelper(final TextView view, int countTime, final Activity activity) {
        // The label must be read before any tick replaces the text, because onEnd restores it.
        final String btnName = (String) view.getText();    // 先保存按钮默认名称
        this.countDownUtil = new CountDownTool(countTime); // 初始化倒计时工具类
        this.countDownUtil.setFeedBack(new CountDownTool.CountDownFeedBack() {
            // Turning off both enabled and clickable blocks further taps until onEnd runs.
            public void onStart() {
                view.setEnabled(false);
                view.setClickable(false);
            }
            // A tick value of 10 becomes "10s". The color is looked up by name each time.
            public void onTick(int i) {
                view.setText(i + "s");                                      // 设置正在倒计时的字样
                view.setTextColor(activity.getResources()                   // 设置正在倒计时的字体颜色
                        .getColor(getResourcesID(
                                "aiyoures_countdown_number",
                                "color",
                                activity)));
            }
            // Restores the pre-countdown label and state, so the view can start a new countdown.
            public void onEnd() {
                view.setText(btnName);                          // 设置按钮字样为初始化字样
                // Measured in sp by default and applied on every end.
                view.setTextSize(10);
                view.setTextColor(activity.getResources()       // 设置按钮的字体颜色为可点击字体颜色
                        .getColor(getResourcesID(
                                "aiyoures_countdown_number",
                                "color",
                                activity)));
                view.setEnabled(true);
                view.setClickable(true);
            }
        });
    }
    /**
     * Forwards to the tool. Which callbacks follow a stop is up to CountDownTool.
     */
    public void stopCountDown() {
        this.countDownUtil.stopCountDown();
    }
    public void startCountDown() {
        this.countDownUtil.startCountDown();
    }
    /*通过name获取资源id*/
    private int getResourcesID(String name, String type, Activity activity) {
        // Stays 0 if getIdentifier throws. getIdentifier also returns 0 for an unknown name.
        int id = 0;
        try {
            Context context = activity;
            // The lookup searches the calling app's package for a resource with this name and
            // type.
            id = context.getResources().getIdentifier(name, type, context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("CountDownView", "资源未找到：name=" + name + "_type=" + type);
        }
        return id;
    }
}
