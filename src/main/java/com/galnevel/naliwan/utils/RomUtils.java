/*
 * Decides the ROM from Build.MANUFACTURER alone, comparing without regard to case.
 */
package com.galnevel.naliwan.utils;

import android.os.Build;

/**
 * 手机系统（ROM）判断
 */
public class RomUtils {

	/** 小米 MIUI */
	public static boolean isMiui() {
		return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
