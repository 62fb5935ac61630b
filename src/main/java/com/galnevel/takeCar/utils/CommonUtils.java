/*
 * Reads this app's version name and its visible label from the PackageManager.
 */
package com.galnevel.takeCar.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用名称与版本
 */
public class CommonUtils {

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, an empty string is returned instead of throwing.
			return "";
		}
	}

	public static String getAppName(Context context) {
		// String.valueOf turns the CharSequence label into a String.
		return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
	}
}
