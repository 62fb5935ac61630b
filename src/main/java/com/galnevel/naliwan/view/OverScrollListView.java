/*
 * A ListView that measures itself at the full height of all its rows rather than a scrolling
 * window, so it can sit inside another scrolling container.
 */
package com.galnevel.naliwan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * @attribute OverScrollListView(按全部内容高度测量的ListView)
 */
public class OverScrollListView extends ListView {
	public OverScrollListView(Context context) {
		super(context);
	}

	public OverScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits the 30-bit size field of a
		// MeasureSpec; with AT_MOST, ListView measures every row and reports their summed height.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
