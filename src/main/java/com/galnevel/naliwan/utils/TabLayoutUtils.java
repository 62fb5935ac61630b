/*
 * Narrows a TabLayout's indicator by giving every tab view equal weight plus the given left and
 * right margins in dp, which shrinks each tab and its underline. It treats the TabLayout's first
 * child as the strip holding the tabs and returns without changes if that child is missing or is
 * not a ViewGroup.
 */
package com.galnevel.naliwan.utils;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * TabLayout 指示条宽度：给每个 tab 左右留出外边距（dp）
 */
public class TabLayoutUtils {

	public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
		View strip = tabs.getChildCount() > 0 ? tabs.getChildAt(0) : null;
		if (!(strip instanceof ViewGroup)) {
			return;
		}
		float density = tabs.getResources().getDisplayMetrics().density;
		// Converts dp to px with rounding: 10 dp at density 3 gives (int) 30.5 = 30.
		int left = (int) (leftDip * density + 0.5f);
		int right = (int) (rightDip * density + 0.5f);
		ViewGroup group = (ViewGroup) strip;
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			child.setPadding(0, 0, 0, 0);
			// Width 0 with weight 1 splits the strip's width evenly among the tabs, and the
			// margins come out of each equal share.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			params.leftMargin = left;
			params.rightMargin = right;
			child.setLayoutParams(params);
			child.invalidate();
		}
	}
}
