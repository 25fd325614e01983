/*
 * Wraps an OpenImageUtils loader built from the given Context and relays its load results to the
 * caller's ImageCallback. It also converts dip values to pixels using the display density of that
 * same Context.
 */
package com.dalralor.sdk.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalralor.open.main.OpenImageUtils;

/**
 * 图片加载工具类
 */

public class ImageUtil {
	private OpenImageUtils imageLoader;
	private Context mContext;

	public ImageUtil(Context context) {
		printLog("初始化");
		imageLoader = new OpenImageUtils(context);
		mContext = context;
	}

	/** 根据地址加载图片 */
	public void loadBitmap(String url, final ImageCallback callback) {
		printLog("加载图片");
			// The anonymous callback forwards bitmap and url unchanged, so the caller sees exactly
			// what the loader reports.
			imageLoader.loadBitmap(url, new OpenImageUtils.OpenImageCallback() {

				@Override
				public void onSuccess(Bitmap paramBitmap,String url) {
					callback.onSuccess(paramBitmap,url);				}

				@Override
				public void onFail(String paramString) {
					callback.onFail(paramString);				}
			});
	}

	public interface ImageCallback {
		void onSuccess(Bitmap bitmap,String url);

		void onFail(String fail);
	}

	/**
	 * Writes to standard output with a fixed prefix rather than through LogUtil.
	 */
	public void printLog(String log) {
		System.out.println("framework-->ImageUtils-->"+log);
	}


	/** 根据手机的分辨率从 dip 的单位 转成为 px(像素) */
	public int dip2px(int dipValue) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds halves up for positive input: density 1.5 and 3
		// dip give 4.5 + 0.5 = 5.0, so the result is 5.
		return (int) (dipValue * scale + 0.5f);
	}


}
