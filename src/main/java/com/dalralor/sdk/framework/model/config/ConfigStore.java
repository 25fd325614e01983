/*
 * Reads and writes boolean, int, long and string values through PrefUtils in one preference file
 * named by SPNAME. Each getter returns the caller's default when the key is absent.
 */
package com.dalralor.sdk.framework.model.config;

import android.content.Context;

import com.dalralor.sdk.framework.utils.PrefUtils;

public class ConfigStore {

	/**
	 * Every method passes this name, so all keys written here share one file and one namespace,
	 * and equal keys collide.
	 */
	public static final String SPNAME = "aiyoures_pref";

	/**
	 * Typed overloads of PrefUtils.get and PrefUtils.put are chosen by the Java type of defValue
	 * or value.
	 */
	public static boolean getBooleanData(Context ctx, String key,
			boolean defValue) {
		return PrefUtils.get(ctx, SPNAME, key, defValue);
	}

	public static int getIntData(Context ctx, String key, int defValue) {
		return PrefUtils.get(ctx, SPNAME, key, defValue);
	}

	public static long getLongData(Context ctx, String key, long defValue) {
		return PrefUtils.get(ctx, SPNAME, key, defValue);
	}

	public static String getStringData(Context ctx, String key, String defValue) {
		return PrefUtils.get(ctx, SPNAME, key, defValue);
		
	}

	public static void setBooleanData(Context ctx, String key, boolean value) {
		PrefUtils.put(ctx, SPNAME, key, value);
	}

	public static void setIntData(Context ctx, String key, int value) {
		PrefUtils.put(ctx, SPNAME, key, value);
	}

	public static void setLongData(Context ctx, String key, long value) {
		PrefUtils.put(ctx, SPNAME, key, value);
	}

	public static void setStringData(Context ctx, String key, String value) {
		PrefUtils.put(ctx, SPNAME, key, value);
	}
	 
}
