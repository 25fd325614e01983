/*
 * Declares a utility class with no fields or methods.
 */
package com.dalralor.sdk.framework.view.common;

public class StatusBarUtils {
}
