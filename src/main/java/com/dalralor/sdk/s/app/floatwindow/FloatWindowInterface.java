/*
 * Declares two callbacks that hide the news and notice red-point markers.
 */
package com.dalralor.sdk.s.app.floatwindow;

public interface FloatWindowInterface {
	public void hideNewsRedPoint();

	public void hideNoitceRedPoint();

}
