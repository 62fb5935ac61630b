/*
 * Reads the installed app's version name and compares dotted version strings part by part as
 * numbers.
 */
package com.galnevel.naliwan.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用版本
 */
public class AppUtils {

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package gives an empty string rather than an exception.
			return "";
		}
	}

	/**
	 * 比较点分版本号（如 "1.2.10" 与 "1.2.9"）：v1 高返回 1，相同返回 0，低返回 -1
	 */
	public static int VersionComparison(String v1, String v2) {
		String[] a = (v1 == null ? "" : v1).split("\\.");
		String[] b = (v2 == null ? "" : v2).split("\\.");
		// Missing parts count as 0, so "1.2" equals "1.2.0"; parts compare as numbers, so "1.2.10"
		// is higher than "1.2.9".
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? toInt(a[i]) : 0;
			int y = i < b.length ? toInt(b[i]) : 0;
			if (x != y) {
				return x > y ? 1 : -1;
			}
		}
		return 0;
	}

	private static int toInt(String s) {
		try {
			// Non-digits are stripped before parsing, so "3beta" reads as 3; an empty or too-long
			// part gives 0 through the caught exception.
			return Integer.parseInt(s.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
