/*
 * Reuses one shared Toast so that a new message replaces the visible one instead of queuing behind
 * it. It is built on the application context. cancelToast hides it and drops it, so the next call
 * builds a new one.
 */
package com.galnevel.naliwan.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 共用一个 Toast：新文字替换正在显示的
 */
public class ToastHelperUtils {

	private static Toast sToast;

	public static void showToast(Context context, String text, int duration) {
		if (sToast == null) {
			sToast = Toast.makeText(context.getApplicationContext(), text, duration);
		} else {
			sToast.setText(text);
			sToast.setDuration(duration);
		}
		sToast.show();
	}

	public static void cancelToast() {
		if (sToast != null) {
			sToast.cancel();
			sToast = null;
		}
	}
}
