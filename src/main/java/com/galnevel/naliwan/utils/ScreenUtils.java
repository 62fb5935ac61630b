/*
 * Reads screen size and navigation-bar facts from display metrics and from framework resources
 * looked up by name.
 */
package com.galnevel.naliwan.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 屏幕尺寸与底部导航栏
 */
public class ScreenUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		// Reads the system Resources' display metrics, so no context is needed.
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}

	/** 系统是否显示底部虚拟导航栏 */
	public static boolean checkDeviceHasNavigationBar(Context context) {
		Resources res = context.getResources();
		// The framework flag is found by name. If this system build lacks it, getIdentifier
		// returns 0 and the answer is false.
		int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
		return id > 0 && res.getBoolean(id);
	}

	/** 底部导航栏高度（px），取不到为 0 */
	public static int getDaoHangHeight(Context context) {
		Resources res = context.getResources();
		int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
		// The height is found the same way and comes back as 0 when the framework has no such
		// dimension.
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}
}
