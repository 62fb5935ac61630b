/*
 * Date bar built on the generic navigation bar: each item is a vertical pair of text views, filled
 * with a DateFormatBean's day and week and colored by selection.
 */
package com.galnevel.naliwan.view.navbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 机票日期导航栏: 每项两行显示日期与星期, 选中项为主题色
 */
public class MyHorizontalNavigationBar extends HorizontalNavigationBar<DateFormatBean> {

	public MyHorizontalNavigationBar(Context context) {
		super(context);
	}

	public MyHorizontalNavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View createItemView(Context context) {
		LinearLayout item = new LinearLayout(context);
		item.setOrientation(LinearLayout.VERTICAL);
		item.setGravity(Gravity.CENTER);
		// 16 dp at the sides and a third of that above and below; density 3 gives 48 and 16 px.
		int p = (int) (16 * context.getResources().getDisplayMetrics().density);
		item.setPadding(p, p / 3, p, p / 3);
		// Child 0 holds the day and child 1 the week; bindItemView reads them by these indexes.
		item.addView(new TextView(context));
		item.addView(new TextView(context));
		return item;
	}

	@Override
	protected void bindItemView(View view, DateFormatBean item, boolean selected) {
		LinearLayout l = (LinearLayout) view;
		int color = selected ? Color.parseColor("#FF6600") : Color.parseColor("#333333");
		TextView day = (TextView) l.getChildAt(0), week = (TextView) l.getChildAt(1);
		day.setText(item.getDay());
		week.setText(item.getWeek());
		day.setTextColor(color);
		week.setTextColor(color);
	}
}
