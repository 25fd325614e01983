/*
 * Empty class with no fields or methods.
 */
package com.dalralor.sdk.m.utils;

public class MPermissionUtil {
}
