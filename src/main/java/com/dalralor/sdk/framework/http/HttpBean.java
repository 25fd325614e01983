/*
 * Describes one HTTP request for the request managers: its URL, its form parameters, and whether a
 * loading dialog should show while it runs, with what text.
 */
package com.dalralor.sdk.framework.http;

import java.util.HashMap;

public class HttpBean {
	/**
	 * 请求地址
	 */
	private String reqUrl;

	/**
	 * 请求数据
	 */
	private  HashMap<String, String> params;
	/**
	 * 是否显示等待
	 */
	private  boolean loading;

	/**
	 * 显示的文字
	 */
	private  String loadingText;
	
	/**
	 * Keeps the map by reference. The managers call params.toString() before sending, so it must
	 * be non-null.
	 */
	public void setParams(HashMap<String, String> params) {
		this.params = params;
	}
	
	public void setReqUrl(String reqUrl) {
		this.reqUrl = reqUrl;
	}
	public String getReqUrl() {
		return reqUrl;
	}
	public boolean isLoading() {
		return loading;
	}
	public void setLoading(boolean loading) {
		this.loading = loading;
	}
	public HashMap<String, String> getParams() {
		return params;
	}

	public String getLoadingText() {
		return loadingText;
	}
	public void setLoadingText(String loadingText) {
		this.loadingText = loadingText;
	}
}
