/*
 * Empty subclass of CommonUtil that adds no members of its own.
 */
package com.dalralor.sdk.m.utils;

import com.dalralor.sdk.framework.utils.CommonUtil;

public class MCommonUtil extends CommonUtil {
}
