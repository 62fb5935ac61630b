/*
 * Writes and reads the private preferences file nlw_config. The typed editor or getter is chosen
 * from the runtime class of the value or default, so a key must be read with the same type it was
 * written with. Reading it as another type makes SharedPreferences throw ClassCastException.
 */
package com.galnevel.naliwan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按默认值的类型存取 SharedPreferences（文件 "nlw_config"）
 */
public class SharedPreferencesUtils {

	private static final String FILE = "nlw_config";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	/** 支持 String、Boolean、Integer、Long、Float */
	public static void putSharedPreferenceKey(Context context, String key, Object value) {
		SharedPreferences.Editor editor = sp(context).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			// Any other type, such as Double, is stored as its toString text and must be read back
			// with a String default. Passing null removes the key.
			editor.putString(key, value == null ? null : value.toString());
		}
		// apply commits in memory at once and writes to disk in the background, so the call does
		// not wait for the disk.
		editor.apply();
	}

	/** 返回值类型与 defaultValue 相同 */
	public static Object getSharedPreferenceValue(Context context, String key, Object defaultValue) {
		SharedPreferences sp = sp(context);
		if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Integer) {
			return sp.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Long) {
			return sp.getLong(key, (Long) defaultValue);
		} else if (defaultValue instanceof Float) {
			return sp.getFloat(key, (Float) defaultValue);
		}
		// Reaching this line needs a String or null default; a default of any other type fails
		// this cast with ClassCastException.
		return sp.getString(key, (String) defaultValue);
	}
}
