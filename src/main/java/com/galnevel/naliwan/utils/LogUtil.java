package com.galnevel.naliwan.utils;

import android.util.Log;

/**
 * 日志：单参数的用 tag "naliwan"
 */
public class LogUtil {

	private static final String TAG = "naliwan";

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
