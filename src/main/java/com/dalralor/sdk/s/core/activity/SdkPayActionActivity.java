/*
 * Reads a payment type and a payment data string from the launching intent and schedules a handler
 * message chosen by that type. When a payment screen returns, it reads the outcome and reports it
 * to the static pay callback on PlayWebDialog. Every report finishes this activity before the
 * callback runs. Results are read from different extras depending on the type chosen in onCreate,
 * so payType must keep its value until onActivityResult runs.
 */
package com.dalralor.sdk.s.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalralor.sdk.framework.play.PlayWebDialog;
import com.dalralor.sdk.s.core.utils.SLogUtil;

/**
 * [支付流程Activity]
 */
public class SdkPayActionActivity extends Activity {

	private Bundle payBundle;
	private String payType;
	private String payDataString;
	final int PLUGIN_NOT_INSTALLED = -1;
	final int PLUGIN_NEED_UPGRADE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no extras, callbackFail finishes the activity and payType stays null, so none of
		// the branches below match.
		payBundle = this.getIntent().getExtras();

		// 获取支付信息
		if (payBundle != null) {
			payType = payBundle.getString("pay_type");
			payDataString = payBundle.getString("pay_data_string");
			printLog("payType=" + payType + "\n" + "payDataString="
					+ payDataString);
		} else {
			// 回调失败
			callbackFail("支付失败，获取支付信息失败");
		}
		//如果是银联支付
		if ("pay_upomp".equals(payType)) {
			// Message 1 is the only code the handler acts on; it starts the payment 200 ms after
			// creation.
			payHandler.sendEmptyMessageDelayed(1, 200);
		}
		//如果是微信支付
		else if ("pay_wx_wft".equals(payType)){
			payHandler.sendEmptyMessageDelayed(2, 200);
		}
		//如果是支付宝支付
		else if ("pay_alipay_wft".equals(payType)){
			payHandler.sendEmptyMessageDelayed(3, 200);
		}
	}

	Handler payHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				payUmpop(payDataString);
			} 
		}
	};

	/**
	 * 支付函数(银联直接支付)，当前为空实现
	 */
	private void payUmpop(String tn) {
	}

	/*
	 * 处理支付流程返回的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    System.out.println("onActivityResult-->requestCode:"+requestCode
	    		+"--->resultCode:"+resultCode+"--->data"+data);
		printLog("onActivityResult-->requestCode:"+requestCode
				+"--->resultCode:"+resultCode+"--->data"+data);
		// A result without data returns early, so no callback fires and super.onActivityResult is
		// skipped.
		if (null == data) {
			return;
		}
		Bundle bundle = data.getExtras();
		printLog(String.valueOf(bundle));
	    if (null != bundle) {
	    	if ("pay_upomp".equals(payType)){
	    		// Only "success", "fail" and "cancel" (case-insensitive) lead to a callback; any
	    		// other value or a missing one leaves the activity open.
	    		String payResult = bundle.getString("pay_result");
	    		if ("success".equalsIgnoreCase(payResult)) {
	    			callbackSuccess();
				} else if ("fail".equalsIgnoreCase(payResult)) {
					finish();
					callbackFail("支付失败");
				} else if ("cancel".equalsIgnoreCase(payResult)) {
					callbackFail("支付取消");
				}
	    	}else {
	    		// For every other type, a missing, empty or non-"success" resultCode is reported
	    		// as "支付失败".
	    		String respCode = bundle.getString("resultCode");
				if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success") ) {
					callbackSuccess();
				}else{
					callbackFail("支付失败");
				}
	    	}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Finishes first, then notifies the static callback if set; with none set the failure is only
	 * logged.
	 */
	private void callbackFail(String message) {
		finish();
		if (PlayWebDialog.sdkPayCallBack !=null) {
			PlayWebDialog.sdkPayCallBack.onFail(message);
		}else{
			printLog("PlayWebDialog.payCallBack is null");
		}
	}
	
	private void callbackSuccess() {
		finish();
		if (PlayWebDialog.sdkPayCallBack !=null) {
			// Success passes an empty Bundle, so the listener gets no payment details.
			PlayWebDialog.sdkPayCallBack.onSuccess(new Bundle());
		}else{
			printLog("PlayWebDialog.payCallBack is null");
		}
	}
	private void printLog(String msg){
		SLogUtil.w("--->PayActivity:\n"+msg);
	}
}
