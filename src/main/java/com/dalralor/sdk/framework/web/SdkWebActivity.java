/*
 * Hosts a web page in a full-screen SdkWebDialog for the URL passed as the "url" extra. onCreate
 * builds and shows the dialog, and dismissing the dialog finishes the activity. onDestroy and the
 * activity-result calls are forwarded to the dialog.
 */
package com.dalralor.sdk.framework.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 中转activity
 */

public class SdkWebActivity extends Activity {

	private Context mContext;
	private String url;
	private SdkWebDialog webDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// getExtras() is used without a null check, so the launching intent must carry extras;
		// SdkWebManager.showWebActivity puts "url" whenever it starts this activity.
		url = getIntent().getExtras().getString("url");
		System.out.println("Web页加载url:" + url);

		// An empty URL finishes the activity before any dialog is created, so webDialog stays
		// null.
		if (TextUtils.isEmpty(url)) {
			finish();
			return;
		}

		webDialog = new SdkWebDialog(mContext);
		webDialog.setTransparent(true);
		webDialog.setCanBackClose(true);
		webDialog.setUrl(url);
		webDialog.setCancelable(false);
		webDialog.setCanceledOnTouchOutside(false);
		webDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface paramDialogInterface) {
				// Whatever closes the dialog also ends this activity, so no empty screen is left
				// behind.
				finish();
			}
		});
		webDialog.setJsInterface(null);
		webDialog.show();
	}

	@Override
	protected void onDestroy() {
		// url为空时未创建webDialog
		if (webDialog != null) {
			webDialog.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		webDialog.onActivityResult(requestCode, resultCode, intent);
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@TargetApi(21)
	public void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
		webDialog.onActivityResultAboveL(requestCode, resultCode, intent);
	}
}
