/*
 * Turns system broadcasts (boot, screen unlock, network change, package removal) into
 * server-driven notifications. Each trigger goes through push, which runs only when canrun's
 * SharedPreferences timestamp and config allow it. The request's JSON is checked for code 200,
 * then each "data" item is packed into a Bundle and handed to startPush. There, optional icon and
 * big-picture downloads report back through Handlers before a picture-style or text-style
 * notification is posted. onReceive stores the Context and the small-icon resource id in fields,
 * and every later notification step reads them, so onReceive must run first.
 */
package com.dalralor.sdk.m.receiver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.http.MReqManager;
import com.dalralor.sdk.m.interfaces.MsdkCallback;
import com.dalralor.sdk.m.model.MConfigManager;
import com.dalralor.sdk.m.utils.MLogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {

	/**
	 * Set on each onReceive and read by startPush, pushInPicture and pushInText, which may run
	 * later from download Handlers.
	 */
	private Context mContext;
	/**
	 * Drawable resource id used as every notification's small icon, looked up again on each
	 * broadcast.
	 */
	int push_icon_url_id;

	private void printLog(String msg){
		MLogUtil.w("PushReceiver",msg);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		String action = intent.getAction();
		push_icon_url_id =
				CommonUtil.getResourcesID("aiyoures_floatbutton_logo", "drawable", context);

		if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			printLog( "推送，触发了:ACTION_BOOT_COMPLETED");
			push(context);
		}
		else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			printLog( "推送，触发了:ACTION_BOOT_COMPLETED");
			push(context);
		}
		else if (action.equals(Intent.ACTION_USER_PRESENT)) {
			printLog( "推送，触发了:ACTION_USER_PRESENT");
			push(context);
		}
		else if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)|| action.equals(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION)){
			printLog( "推送，触发了:"+action);
			// getNetworkInfo(1) is ConnectivityManager.TYPE_WIFI and getNetworkInfo(0) is
			// TYPE_MOBILE, so both radios are checked.
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo.State state2g = null ;
			NetworkInfo wifiNetInfo = cm.getNetworkInfo(1) ;
			NetworkInfo.State stateWifi = null;
			NetworkInfo mobNetInfo = cm.getNetworkInfo(0);
			if(wifiNetInfo != null){
				stateWifi = wifiNetInfo.getState();
			}
			if(mobNetInfo != null){
				state2g = mobNetInfo.getState();
			}
			// An unknown state also counts as a chance to push
			if(stateWifi == null || state2g == null
					|| NetworkInfo.State.CONNECTED == stateWifi || NetworkInfo.State.CONNECTED == state2g){
				printLog( "推送，触发了:CONNECTIVITY_ACTION");
				push(context);
			}
		}
		else if (action.equals(Intent.CATEGORY_LAUNCHER)) {
			printLog( "推送，触发了:android.intent.category.LAUNCHER");
			push(context);
		}
		else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
			printLog( "推送，触发了:android.intent.action.PACKAGE_REMOVED");
			push(context);
		}

	}

	/**
	 * Every error in the chain is logged and reported through postSdkErrorAction with the tag
	 * "error_push". A successful pass ends in startPush calls.
	 */
	private void push(Context context) {
		printLog("调用push");
		// canrun both checks and advances the stored push time, so it is called once per attempt,
		// before the request.
		if(canrun(context)==false){
			printLog("推送时间未到");
			return;
		}
		printLog("发起Push 请求");
		final MReqManager requestManager = new MReqManager(context);
		requestManager.requestPush(false, new HttpCallBack() {

			@Override
			public void onSuccess(String response) {

					handleRepContent(response, new HttpCallBack() {

						@Override
						public void onSuccess(String response) {

							handlePushSuccess(response, new MsdkCallback() {

								@Override
								public void onSuccess(Bundle bundle) {

								}

								@Override
								public void onFail(String error) {
									printLog("推送数据失败:"+error);
									requestManager.postSdkErrorAction("error_push", "推送数据失败:"+error);
								}
							});
						}

						@Override
						public void onFail(int errorCode, String msg) {
							printLog("推送状态失败:"+msg);
							requestManager.postSdkErrorAction("error_push", "推送状态失败:"+msg);
						}
					});
			}

			@Override
			public void onFail(int errorCode, String msg) {
				printLog( "推送请求失败:"+msg);
				requestManager.postSdkErrorAction("error_push", "推送请求失败:"+msg);
			}
		});
	}

	/**
	 * Reads "code" and "msg"; only code 200 passes the whole raw response on. A missing "msg",
	 * missing "code" or invalid JSON lands in the catch and reports errorCode -1.
	 */
	public void handleRepContent(String response, HttpCallBack callback) {

		try {
			JSONObject jsonObj = new JSONObject(response);
			int state = jsonObj.getInt("code");
			String msg = jsonObj.getString("msg");
			if (state == 200) {
				callback.onSuccess(response);
			} else {
				callback.onFail(state, msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.onFail(-1, "推送数据解析错误");
		}
	}

	@SuppressWarnings("deprecation")
	public void handlePushSuccess(String response, MsdkCallback callback) {
		try {
			JSONObject jsonObj = new JSONObject(response);
			JSONArray data = jsonObj.getJSONArray("data");
			if (data.length()<1) {
				return;
			}

			for (int i = 0; i < data.length(); i++) {
				JSONObject object = data.getJSONObject(i);
				
				// A missing "id" becomes 0, so such entries all share notification id 0 and
				// replace one another.
				int push_id = getJsonInt(object, "id");
				String push_title = getJsonStr(object, "push_title");
				String push_desc = getJsonStr(object, "push_desc");
				// push_type comes as a string field and is parsed to an int; it selects the
				// notification style path in showPushNotice.
				int push_type = Integer.parseInt(getJsonStr(object, "push_type"));
				String dst_url = getJsonStr(object, "dst_url");
				String icon_url = getJsonStr(object, "icon_url");
				String img_url = getJsonStr(object, "img_url");
				String package_name = getJsonStr(object, "package_name");

				Bundle result = new Bundle();
				result.putInt("push_id", push_id);
				result.putString("push_title", push_title);
				result.putString("push_desc", push_desc);
				result.putInt("push_type", push_type);
				result.putString("dst_url", dst_url);
				result.putString("icon_url", icon_url);
				result.putString("img_url", img_url);
				result.putString("package_name", package_name);
				
				startPush(result);
				
			}

		} catch (Exception e) {
			e.printStackTrace();
			callback.onFail("解析推送数据时发生错误.");
		}
	}
	
	@SuppressLint("NewApi") private void startPush(Bundle bundle) {
		
		MLogUtil.d("PushReceiver", "start push:"+bundle.toString());
		
		final int push_id = bundle.getInt("push_id");
		final String push_title = bundle.getString("push_title");
		final String push_desc = bundle.getString("push_desc");
		final int push_type = bundle.getInt("push_type");
		String dst_url = bundle.getString("dst_url");
		String icon_url = bundle.getString("icon_url");
		String img_url = bundle.getString("img_url");
		final String pckName = bundle.getString("package_name");
		
		// The app's launcher icon, cast to BitmapDrawable, is the large-icon fallback for both a
		// blank icon_url and a failed download.
		final Bitmap defaultIcon = ((BitmapDrawable)CommonUtil.getAppIcon(mContext)).getBitmap();
		
		if(icon_url == null || "".equals(icon_url)){
			
			// Without an icon URL, the default app icon is used.
			showPushNotice(push_id, push_type, defaultIcon, push_title, push_desc, dst_url, pckName, img_url);
			
		}else{
		
			// Copies into final locals so the anonymous Handler can capture them.
			final String dstUrl = dst_url;
			final String imgUrl = img_url;
			// downLoadBitmap reports back here: what 1 carries the Bitmap in obj, and what -1
			// falls back to defaultIcon. Any other value shows nothing.
			Handler iHandler = new Handler(){

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// 1: icon downloaded, -1: download failed
					switch (msg.what) {
					case 1:
						Bitmap iconBitmap = (Bitmap)msg.obj;
						showPushNotice(push_id, push_type, iconBitmap, push_title, push_desc, dstUrl, pckName, imgUrl);
						break;
					case -1:
						showPushNotice(push_id, push_type, defaultIcon, push_title, push_desc, dstUrl, pckName, imgUrl);
						break;
					}
				
				}
			};
			CommonUtil.downLoadBitmap(icon_url, iHandler);
		}
	}

    public void showPushNotice(final int pushId, final int type, final Bitmap lagerIcon, final String title,
			   final String text, final String url, final String pName, final String picUrl){

		// Type 1 keeps the package name so tapping can open an installed app. Type 2 passes null
		// so tapping only follows the URL. Any other type posts no notification.
		switch (type) {
		case 1:	
			showPushNotice(pushId,lagerIcon,title,text,url,pName,picUrl);
			break;
		case 2:
			showPushNotice(pushId,lagerIcon,title,text,url,null,picUrl);
			break;
		}
	}

	/**
	 * With a big-picture URL, the notification waits for that download. It becomes picture style
	 * on success (what 1) and falls back to text style on failure (what -1). Without such a URL it
	 * is text style right away.
	 */
	public void showPushNotice(final int pushId, final Bitmap lagerIcon, final String title, final String text, final String url, final String pName, final String bigPicUrl) {

		if(bigPicUrl != null && !"".equals(bigPicUrl)){

			Handler iHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// 1: picture downloaded, -1: download failed
					switch (msg.what) {
						case 1:
							Bitmap bigPic = (Bitmap)msg.obj;
							pushInPicture(pushId, title, text, bigPic,lagerIcon,url,pName);
							break;
						case -1:
							pushInText(pushId, title, text, lagerIcon, url, pName);
							break;
					}

				}
			};
			CommonUtil.downLoadBitmap(bigPicUrl, iHandler);
		}else{
			pushInText(pushId, title, text, lagerIcon, url, pName);

		}

	}
	/**
	 * Posts a BigPictureStyle notification; notify with pushId replaces any notification already
	 * shown under the same id.
	 */
	@SuppressWarnings("deprecation") @SuppressLint("NewApi") private void pushInPicture(int pushId, String title, String msg, Bitmap bigPic, Bitmap icon, String url, String pName) {
		NotificationManager manager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.BigPictureStyle pictureStyle = new Notification.BigPictureStyle();
		pictureStyle.setBigContentTitle(title)
				.setSummaryText(msg)
				.bigPicture(bigPic);
		Notification.Builder builder = new Notification.Builder(mContext);
		builder.setLargeIcon(icon);
		builder.setSmallIcon(push_icon_url_id);
		builder.setTicker(title);
		builder.setContentTitle(title);
		builder.setContentText(msg);
		builder.setContentInfo("");
		builder.setStyle(pictureStyle);
		builder.setAutoCancel(true);
		builder.setDefaults(Notification.DEFAULT_ALL);
		// Tap target order: the launch intent of pName if that package is installed, otherwise an
		// ACTION_VIEW of url. With neither, no content intent is set, and the notification only
		// dismisses on tap.
		if(pName != null && !"".equals(pName) && CommonUtil.checkPackInstalled(mContext,pName)){
			Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(pName);
			PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(pendingIntent);
		}else if(url != null && !"".equals(url)){
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(pendingIntent);
		}
		Notification notification = builder.build();
		manager.notify(pushId,notification);

	}

	/**
	 * Same builder setup as pushInPicture, but with BigTextStyle, so the full message expands
	 * instead of an image.
	 */
	@SuppressWarnings("deprecation") @SuppressLint("NewApi") private void pushInText(int pushId, String title, String msg, Bitmap icon, String url, String pName) {
		NotificationManager manager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.BigTextStyle textStyle = new Notification.BigTextStyle();
		textStyle.setBigContentTitle(title)
				.bigText(msg);
		Notification.Builder builder = new Notification.Builder(mContext);
		builder.setLargeIcon(icon);
		builder.setSmallIcon(push_icon_url_id);
		builder.setTicker(title);
		builder.setContentTitle(title);
		builder.setContentText(msg);
		builder.setContentInfo("");
		builder.setStyle(textStyle);
		builder.setAutoCancel(true);
		builder.setDefaults(Notification.DEFAULT_ALL);
		// The same tap-target order as in pushInPicture applies here.
		if(pName != null && !"".equals(pName) && CommonUtil.checkPackInstalled(mContext,pName)){
			Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(pName);
			PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(pendingIntent);
		}else if(url != null && !"".equals(url)){
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(pendingIntent);
		}
		Notification notification = builder.build();
		manager.notify(pushId,notification);
	}

    /**
     * Takes the last six digits of the current epoch milliseconds. For example, a millisecond
     * string ending in 654321 yields 654321, always in 0..999999. The 100 fallback applies only if
     * the string has six or fewer characters.
     */
    public static int getIdByTime(){
      String time = System.currentTimeMillis() +"";
      if(!TextUtils.isEmpty(time) && time.length()>6)
          return  Integer.parseInt(time.substring(time.length()-6));
        return 100;
    }

    /**
     * commit writes synchronously, so the new time is stored before canrun returns.
     */
    public static void setPushTime(Context context){
        SharedPreferences sp = context.getSharedPreferences("pref_push_time", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("push_time", System.currentTimeMillis());
        editor.commit();
    }

    public static long  getPushTime(Context context){
        SharedPreferences sp = context.getSharedPreferences("pref_push_time", Activity.MODE_PRIVATE);
        // Defaults to 0 when no push has been recorded. The elapsed time is then the whole epoch,
        // which exceeds any delay below that value.
        return sp.getLong("push_time", 0);
    }

    /**
     * The stored time advances only when the delay has passed. Example: with delay 3600000 ms and
     * the last push 1000000 ms ago, 1000000 is not greater than 3600000. The result is then the
     * inverse of getIsPushDelay, so with delay enforcement off it still returns true without
     * resetting the timer.
     */
    public static boolean canrun(Context context){
        long time = System.currentTimeMillis() -getPushTime(context);
        long delayTime = MConfigManager.getPushDelayTime(context);
        if(time>delayTime){
            setPushTime(context);
            return true;
        }else{
            return !MConfigManager.getIsPushDelay(context);
        }
    }

	/**
	 * Returns null for a null object or an absent key. getString throws for a present JSON null,
	 * which the caller's catch handles.
	 */
	private String getJsonStr(JSONObject object,String str) throws JSONException{
		if(object ==null || !object.has(str))
			return null;
		else
			return object.getString(str);
	}

	/**
	 * Absent keys give 0 rather than an exception. A present but non-numeric value still throws
	 * from getInt.
	 */
	private int getJsonInt(JSONObject object,String str) throws JSONException{
		if(object ==null || !object.has(str))
			return 0;
		else
			return object.getInt(str);
	}

}
