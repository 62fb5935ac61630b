/*
 * Shrinks and fades ViewPager pages with distance from the centre. For example, position 0.5 gives
 * scale 0.925 and alpha 0.75, and from a distance of 1 onward the page stays at scale 0.85 and
 * alpha 0.5.
 */
package com.galnevel.naliwan.chat.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 视差翻页效果: 离开中心的页面缩小到 0.85 并变淡
 */
public class TestPageTransformer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View page, float position) {
		float f = Math.max(0.85f, 1 - Math.abs(position) * 0.15f);
		page.setScaleX(f);
		page.setScaleY(f);
		page.setAlpha(Math.max(0.5f, 1 - Math.abs(position) * 0.5f));
	}
}
