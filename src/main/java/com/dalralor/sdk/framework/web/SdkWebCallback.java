package com.dalralor.sdk.framework.web;

/**
 * 用于web回调
 */
public interface SdkWebCallback {
	
	/**
	 * 加载开始
	 * @param url
	 */
	void loadStart(String url);
	
	/**
	 * 加载进度
	 * @param presetn
	 */
	void loading(int presetn);

	/**
	 * 加载完成
	 */
	void loadFinish();
	
	/**
	 * 加载错误
	 */
	void loadError(String message);
}
