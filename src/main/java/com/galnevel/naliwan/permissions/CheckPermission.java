/*
 * Checks whether any of a set of runtime permissions is still missing.
 */
package com.galnevel.naliwan.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 检查运行时权限
 */
public class CheckPermission {

	private final Context mContext;

	public CheckPermission(Context context) {
		// Keeps only the application context, so this object does not hold on to the caller's
		// activity.
		this.mContext = context.getApplicationContext();
	}

	/** 有任何一个权限未被允许时返回 true */
	public boolean permissionSet(String... permissions) {
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
				// Stops at the first missing permission; an empty list returns false.
				return true;
			}
		}
		return false;
	}
}
