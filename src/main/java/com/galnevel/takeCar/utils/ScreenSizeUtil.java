/*
 * Reads the display size in pixels from the context's DisplayMetrics, either as a ScreenSize
 * holding width and height or as the height alone.
 */
package com.galnevel.takeCar.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.galnevel.takeCar.data.bean.ScreenSize;

/**
 * 屏幕尺寸（px）
 */
public class ScreenSizeUtil {

	public static ScreenSize getScreenSize(Context context) {
		// These metrics can leave out system bars, so the values may be smaller than the physical
		// screen.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		ScreenSize size = new ScreenSize();
		size.screenW = dm.widthPixels;
		size.screenH = dm.heightPixels;
		return size;
	}

	public static int getScreenHeight(Activity activity) {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}
}
