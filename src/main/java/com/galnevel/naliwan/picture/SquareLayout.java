/*
 * A RelativeLayout that forces its height to equal its measured width.
 */
package com.galnevel.naliwan.picture;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 用于显示方形图片的RelativeLayout容器
 * 
 */
public class SquareLayout extends RelativeLayout {

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int w = getMeasuredWidth(), h = getMeasuredHeight();
		// After the normal pass, a non-square result is measured again with an exact height equal
		// to the width, so children lay out in a square, e.g. 300 wide and 120 tall becomes 300 by
		// 300.
		if (h != w) {
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY));
		}
	}
}
