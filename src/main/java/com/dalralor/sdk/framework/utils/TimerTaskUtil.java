/*
 * Runs periodic server checks on one lazily created single-thread scheduled executor. The
 * anti-addiction task reports play time and sends Handler messages. The game and channel offline
 * tasks, when the server reports disable, show a dialog that cannot be cancelled and kill the
 * process on the button press or after a 5 second countdown. Each create method first calls its
 * matching close method so only one future per kind stays pending, then schedules with no initial
 * delay and a 5 minute fixed delay. closeAppTask uses the same executor to kill the process after
 * a delay.
 */
package com.dalralor.sdk.framework.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.view.dialog.MaterialDialog;
import com.dalralor.sdk.m.http.MRepManager;
import com.dalralor.sdk.m.http.MReqManager;
import com.dalralor.sdk.m.interfaces.MsdkCallback;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;

import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TimerTaskUtil {

	private Context mContext;
	/**
	 * Shared by all tasks and created by whichever schedule call comes first; its single thread
	 * runs the tasks' run methods one at a time.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * These TimerTasks are used only as Runnables for the executor; calling cancel on them just
	 * marks them, while the futures below are what stop further runs.
	 */
	private TimerTask antiAddictionTimerTask;
	private TimerTask gameOfflineTimerTask;
	private TimerTask channelOfflineTimerTask;
	private ScheduledFuture<?> antiAddictionFuture;
	private ScheduledFuture<?> gameOfflineFuture;
	private ScheduledFuture<?> channelOfflineFuture;
	/**
	 * Shared by both offline tasks; the most recent countdown replaces the reference.
	 */
	private CountDownTimer mCountDownTimer;
	
	private RequsetManager requestManager;
	private ResponseManager responseManager;
	private MRepManager mRepManager;
	private MReqManager mRequestManager;
	
	/**
	 * The four request and response managers are built once here and reused by every scheduled
	 * run.
	 */
	public TimerTaskUtil(final Context context){
		this.mContext = context;
		requestManager = new RequsetManager(context);
		responseManager = new ResponseManager(context);
		mRepManager = new MRepManager(context);
		mRequestManager = new MReqManager(context);
		
	}

	
	/**
	 * Sends what=1 when the server answer has isExit true, and what=0 when the request or its
	 * parsing fails; nothing is sent when isExit is false.
	 */
	public void createAntiAddictionTask(final Handler handler){
		// Cancels any earlier schedule first, so repeated calls do not stack duplicate reports.
		closeAntiAddictionTask();
		antiAddictionTimerTask = new TimerTask() {
			@Override
			public void run() {
				requestManager.requestAntiAddiction(ConfigManager.getUserName(mContext), new HttpCallBack() {
					@Override
					public void onSuccess(String content) {
						responseManager.handleAntiAddiction(content, new ResultCallback2() {
							@Override
							public void onSuccess(Bundle bundle) {
								// Bundle.getBoolean returns false for a missing key, so an answer
								// without isExit sends nothing.
								Boolean isExit = bundle.getBoolean("isExit");
								if(isExit){
									Message message = Message.obtain();
									message.what = 1;
									handler.sendMessage(message);
								}
							}
							@Override
							public void onFail(String errorMsg) {
								LogUtil.d(errorMsg);
								Message message = Message.obtain();
								message.what = 0;
								handler.sendMessage(message);
							}
						});
					}

					@Override
					public void onFail(int code, String errorMsg) {
						LogUtil.d("上报时长失败了，"+errorMsg);
						Message message = Message.obtain();
						message.what = 0;
						handler.sendMessage(message);
					}
				});
			}
		};
		if(scheduledExecutorService == null){
			scheduledExecutorService = Executors.newScheduledThreadPool(1);
		}
		// 5 * 60 * 1000 ms is 300000 ms, or 5 minutes; the 0 initial delay makes the first report
		// run immediately.
		antiAddictionFuture = scheduledExecutorService.scheduleWithFixedDelay(antiAddictionTimerTask, 0, 5 * 60 * 1000, TimeUnit.MILLISECONDS);
		
	}


	public void closeAntiAddictionTask(){
		if(antiAddictionTimerTask!=null){
			antiAddictionTimerTask.cancel();
			antiAddictionTimerTask =null;
		}
		if(antiAddictionFuture!=null){
			// cancel(false) lets a run already in progress finish but prevents any later run.
			antiAddictionFuture.cancel(false);
			antiAddictionFuture =null;
		}
	}

	public void createGameOfflineTask(){
		closeGameOfflineTask();
		gameOfflineTimerTask =  new TimerTask() {
			@Override
			public void run() {
				requestManager.requestOffline(new HttpCallBack() {
					@Override
					public void onSuccess(String content) {
						responseManager.handleGameOffline(content, new ResultCallback2() {
							@Override
							public void onSuccess(Bundle bundle) {
								boolean disable = bundle.getBoolean("disable");
								if (disable) {
									final String reason = bundle.getString("reason");
									// The dialog cannot be closed by touching outside or pressing
									// back, so the only ways out are the button or the countdown's
									// end.
									final MaterialDialog mMaterialDialog = new MaterialDialog(mContext);
									mMaterialDialog.setTitle("退出游戏").setMessage(reason)
											.setCanceledOnTouchOutside(false)
											.setCancelable(false).setPositiveButton("确定",new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											android.os.Process.killProcess(android.os.Process.myPid());
										}
									});
									mMaterialDialog.show();
									// Ticks about once a second, and onTick shows the remaining
									// whole seconds, so 4999 ms shows (4); onFinish then kills the
									// process.
									mCountDownTimer = new CountDownTimer(5000,1000) {
										@Override
										public void onTick(long millisUntilFinished) {
											mMaterialDialog.setMessage(reason+" ("+(millisUntilFinished/1000)+")");
										}

										@Override
										public void onFinish() {
											android.os.Process.killProcess(android.os.Process.myPid());
										}
									};
									mCountDownTimer.start();
								}
							}
							@Override
							public void onFail(String errorMsg) {
								LogUtil.e(errorMsg);
							}
						});
					}
					@Override
					public void onFail(int code, String errorMsg) {
						LogUtil.e(errorMsg);
					}
				});
			}
		};
		if(scheduledExecutorService == null){
			scheduledExecutorService =  Executors.newScheduledThreadPool(1);
		}
		//5分钟的定时
		gameOfflineFuture = scheduledExecutorService.scheduleWithFixedDelay(gameOfflineTimerTask, 0, 5*60, TimeUnit.SECONDS);
	}
	
	public void createChannelOfflineTask(){
		closeChannelOfflineTask();
		channelOfflineTimerTask =  new TimerTask() {
			@Override
			public void run() {
				mRequestManager.requestPlatformOffline(new HttpCallBack() {
					@Override
					public void onSuccess(String content) {
						// The raw response goes through handleRepContent first, and only the
						// content it passes on is checked for disable.
						mRepManager.handleRepContent(content, new HttpCallBack() {
							@Override
							public void onSuccess(String content) {
								//当前游戏下线
								mRepManager.handleGameOffline(content, new MsdkCallback() {
									@Override
									public void onSuccess(Bundle bundle) {
										boolean disable = bundle.getBoolean("disable");
										if (disable) {
											final String reason = bundle.getString("reason");
											final MaterialDialog mMaterialDialog = new MaterialDialog(mContext);
											mMaterialDialog.setTitle("退出游戏").setMessage(reason)
													.setCanceledOnTouchOutside(false)
													.setCancelable(false).setPositiveButton("确定",new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													android.os.Process.killProcess(android.os.Process.myPid());
												}
											});
											mMaterialDialog.show();
											mCountDownTimer = new CountDownTimer(5000,1000) {
												@Override
												public void onTick(long millisUntilFinished) {
													mMaterialDialog.setMessage(reason+" ("+(millisUntilFinished/1000)+")");
												}

												@Override
												public void onFinish() {
													android.os.Process.killProcess(android.os.Process.myPid());
												}
											};
											mCountDownTimer.start();
										}
									}

									@Override
									public void onFail(String errorMsg) {
										LogUtil.e(errorMsg);
									}
								});
							}
							@Override
							public void onFail(int code, String errorMsg) {
								LogUtil.e(errorMsg);
							}
						});
					}

					@Override
					public void onFail(int code, String errorMsg) {
						LogUtil.e(errorMsg);
					}
				},false);
			}
		};
		if(scheduledExecutorService == null){
			scheduledExecutorService =  Executors.newScheduledThreadPool(1);
		}
		//5分钟的定时
		channelOfflineFuture = scheduledExecutorService.scheduleWithFixedDelay(channelOfflineTimerTask, 0, 5*60, TimeUnit.SECONDS);
	}
	
	public void closeGameOfflineTask(){
		if(gameOfflineTimerTask!=null){
			gameOfflineTimerTask.cancel();
			gameOfflineTimerTask =null;
		}
		if(gameOfflineFuture!=null){
			gameOfflineFuture.cancel(false);
			gameOfflineFuture =null;
		}
	}
	
	/**
	 * Safe to call when nothing is scheduled; both checks skip nulls.
	 */
	public void closeChannelOfflineTask(){
		if(channelOfflineTimerTask!=null){
			channelOfflineTimerTask.cancel();
			channelOfflineTimerTask =null;
		}
		if(channelOfflineFuture!=null){
			channelOfflineFuture.cancel(false);
			channelOfflineFuture =null;
		}
	}
	
	/** 延迟 delay 秒后结束进程 */
	public void closeAppTask(long delay){
		// Creates the executor here if no periodic task has been scheduled yet.
		if(scheduledExecutorService == null){
			scheduledExecutorService = Executors.newScheduledThreadPool(1);
		}
		// delay serves as both the initial delay and the period, so the process is killed delay
		// seconds after this call; with 3, that is after 3 seconds.
		scheduledExecutorService.scheduleWithFixedDelay(new TimerTask() {
			@Override
			public void run() {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}, delay, delay, TimeUnit.SECONDS);
		
	}
	
}
