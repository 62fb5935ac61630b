/*
 * A ListView whose height can be capped. The cap comes from the XML attribute read by the
 * two-argument constructor or from setListViewHeight. onMeasure replaces the parent's height spec
 * with an AT_MOST limit when the cap is positive, and otherwise passes the spec through unchanged.
 */
package com.galnevel.naliwan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.galnevel.naliwan.R;

public class MaxHeightListView extends ListView {
	/**
	 * The height cap in pixels; 0 means no cap.
	 */
	private int listViewHeight = 0;

	public int getListViewHeight() {
		return listViewHeight;
	}

	/**
	 * Takes effect at the next measure pass; this setter does not request a new layout.
	 */
	public void setListViewHeight(int listViewHeight) {
		this.listViewHeight = listViewHeight;
	}

	public MaxHeightListView(Context context) {
		super(context);
	}

	public MaxHeightListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only this constructor reads the styleable. It takes index 0 as a dimension converted to
	 * pixels and truncates it to an int; a missing attribute gives 0. The other constructors leave
	 * the cap at 0.
	 */
	public MaxHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.MaxHeightListView);
		listViewHeight = (int) typedArray.getDimension(0, 0);
		typedArray.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec;
		// Any value above 0 becomes an AT_MOST limit, e.g. 300 keeps the list at most 300 px
		// tall. A value of 0 or less keeps the parent's spec.
		if (listViewHeight > 0) {
			expandSpec = MeasureSpec.makeMeasureSpec(listViewHeight,
					MeasureSpec.AT_MOST);
		} else {
			expandSpec = heightMeasureSpec;
		}
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
