/*
 * Adapts the image loader's OpenImageCallback to ImageUtil.ImageCallback by passing each failure
 * message, and each success's bitmap and string, unchanged to the wrapped callback.
 */
package com.dalralor.sdk.framework.utils;

import android.graphics.Bitmap;

import com.dalralor.open.main.OpenImageUtils;

class ImageCallbackForwarder implements OpenImageUtils.OpenImageCallback {

	final ImageUtil.ImageCallback callback;

	ImageCallbackForwarder(ImageUtil imageUtil, ImageUtil.ImageCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onFail(String paramString) {
		this.callback.onFail(paramString);
	}

	@Override
	public void onSuccess(Bitmap paramBitmap, String paramString) {
		this.callback.onSuccess(paramBitmap,paramString);
	}

}
