/*
 * GridView measured with an AT_MOST height so large that every row is laid out, which gives its
 * full content height inside scrolling parents. isOnMeasure is set true when measuring starts and
 * false at layout.
 */
package com.galnevel.naliwan.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 按全部内容高度测量的 GridView(放在滚动容器里用).
 * isOnMeasure 在测量期间为 true, 适配器可据此跳过测量时的 getView 处理.
 */
public class MyGridView extends GridView {

	public boolean isOnMeasure;

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		isOnMeasure = true;
		// The value is shifted right by 2 so it fits in MeasureSpec's size bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		isOnMeasure = false;
		super.onLayout(changed, l, t, r, b);
	}
}
