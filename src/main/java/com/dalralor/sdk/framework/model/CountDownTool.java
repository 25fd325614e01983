/*
 * Counts down a whole number of seconds with Android's CountDownTimer and reports start, each
 * one-second tick, and the end to one CountDownFeedBack. setFeedBack must be called before
 * startCountDown for onStart to be seen.
 */
package com.dalralor.sdk.framework.model;

import android.os.CountDownTimer;

/**
 * 计时器
 */
public class CountDownTool {

	private int showTime;//显示共多少秒;
	private CountDownFeedBack feedback;
	private MyCountDownTimer timer;

	public CountDownTool(int showTime){
		this.showTime = showTime;
	}
	
	/**
	 * 开始计时
	 */
	public void startCountDown(){

		if(feedback!=null){
			feedback.onStart();
		}
		// Example: showTime 5 gives a 5000 ms timer that ticks every 1000 ms. Each call builds a
		// new timer into the field.
		timer = new MyCountDownTimer(showTime*1000, 1000);
		timer.start();

	}

	/**
	 * 停止计时
	 */
	public void stopCountDown(){
		if(timer != null){

			timer.cancel();
		}
		// onEnd fires here even if no timer was ever started. Because cancel stops the timer, its
		// onFinish does not fire as well.
		if(feedback!=null){
			feedback.onEnd();
		}
	}

	class MyCountDownTimer extends CountDownTimer{

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public void onFinish() {

			if(feedback != null){
				feedback.onEnd();
			}
		}

		public void onTick(long millisUntilFinished) {

			if(feedback != null){
				// The cast happens before the division, so whole seconds are truncated: 4999 ms
				// left reports 4.
				feedback.onTick((int)millisUntilFinished/1000);
			}

		}

	}
	
	class FeedbackCountDownTimer extends CountDownTimer{

		public FeedbackCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		public void onFinish() {
			if(feedback!=null){
				feedback.onEnd();
			}
		}

		public void onTick(long millisUntilFinished) {
			if(feedback!=null){
				feedback.onTick((int)millisUntilFinished/1000);
			}
		}

	}

	public void setFeedBack(CountDownFeedBack feed){
		this.feedback = feed;
	}


	public interface CountDownFeedBack{

		public void onStart();

		public void onEnd();

		public void onTick(int time);

	}

}
