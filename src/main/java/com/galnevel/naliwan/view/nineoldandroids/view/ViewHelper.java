/*
 * Static helpers that pass each call straight to the View setter of the same name.
 */
package com.galnevel.naliwan.view.nineoldandroids.view;

import android.view.View;

/**
 * 设置视图的缩放、平移、轴心与透明度(直接调用 View 的同名方法)
 */
public final class ViewHelper {

	/**
	 * Private constructor, so the class is used only through its static methods.
	 */
	private ViewHelper() {
	}

	public static void setScaleX(View view, float scaleX) {
		view.setScaleX(scaleX);
	}

	public static void setScaleY(View view, float scaleY) {
		view.setScaleY(scaleY);
	}

	public static void setTranslationX(View view, float translationX) {
		view.setTranslationX(translationX);
	}

	public static void setPivotX(View view, float pivotX) {
		view.setPivotX(pivotX);
	}

	public static void setAlpha(View view, float alpha) {
		view.setAlpha(alpha);
	}
}
