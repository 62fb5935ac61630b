package com.galnevel.naliwan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * @attribute CustomListView(按全部内容高度测量的 ListView, 放在 ScrollView 中显示全部行)
 */
public class CustomListView extends ListView {

	public CustomListView(Context context) {
		super(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
