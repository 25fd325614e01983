/*
 * Runs a button-like TextView through a countdown driven by a CountDownTool. The constructor reads
 * the view's current label, then registers three callbacks on the tool: onStart locks the view,
 * onTick shows the tick value with a trailing "s", and onEnd restores the saved label and unlocks
 * the view. Callers then use startCountDown and stopCountDown, which pass straight through to the
 * tool.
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

public class CountDownView {
    /**
     * Created and wired once in the constructor, so both control methods rely on the constructor
     * having completed.
     */
    private CountDownTool countDownUtil;
    /**
     * 初始化倒计时器，同时设置好UI效果
     *
     * @param view      按钮
     * @param countTime 等待时间(秒)
     * @param activity  传入Activity
     */
    public CountDownView(final TextView view, int countTime, final Activity activity) {
        // 先保存按钮默认名称
        final String btnName = (String) view.getText();
        // 初始化倒计时工具类
        this.countDownUtil = new CountDownTool(countTime);
        // The callbacks capture btnName, the view and the activity, so onEnd can put back the
        // label that the ticks overwrote.
        this.countDownUtil.setFeedBack(new CountDownTool.CountDownFeedBack() {
            // For example, i = 5 shows "5s". The color is looked up by resource name again on
            // every tick.
            public void onTick(int i) {
                // 设置正在倒计时的字样
                view.setText(i + "s");
                // 设置正在倒计时的字体颜色
                view.setTextColor(activity.getResources()
                        .getColor(getResourcesID(
                                "aiyoures_countdown_number",
                                "color",
                                activity)));
            }

            // Disabling the view and making it unclickable means taps are ignored for the whole
            // run.
            public void onStart() {
                view.setEnabled(false);
                view.setClickable(false);
            }

            public void onEnd() {
                // 设置按钮字样为初始化字样
                view.setText(btnName);
                // setTextSize(float) uses sp units, so the label ends at 10sp whatever size it had
                // before.
                view.setTextSize(10);
                // 设置按钮的字体颜色为可点击字体颜色
                view.setTextColor(activity.getResources()
                        .getColor(getResourcesID(
                                "aiyoures_countdown_number",
                                "color",
                                activity)));
                // The view only becomes usable again here, when the tool reports the end.
                view.setEnabled(true);
                view.setClickable(true);
            }
        });

    }


    public void startCountDown() {
        this.countDownUtil.startCountDown();
    }

    public void stopCountDown() {
        this.countDownUtil.stopCountDown();
    }


    /**
     * 通过name获取资源id
     */
    private int getResourcesID(String name, String type, Activity activity) {
        // This 0 is returned if the lookup throws; getIdentifier also returns 0 when no resource
        // matches the name.
        int id = 0;
        try {
            Context context = activity;
            // The name is resolved in the application's own package, so the color must be defined
            // in the host app's resources.
            id = context.getResources().getIdentifier(name, type, context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("CountDownView", "资源未找到：name=" + name + "_type=" + type);
        }
        return id;
    }
}
