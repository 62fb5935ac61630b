/*
 * Builds a small popup listing three clock-in choices as a vertical column of centered labels on a
 * white panel. Each label reports its 1-based type to the listener when tapped, and the popup
 * stays open until the caller dismisses it. The panel is measured once in the constructor, so the
 * popup's width and height already fit the content before it is shown.
 */
package com.galnevel.takeCar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 打卡类型选择: 1 出发打卡, 2 途经打卡, 3 整车打卡. 点击回报类型, 由调用者决定何时关闭.
 * 宽高在建立时按内容算好, 调用者可在显示前用 getWidth/getHeight 定位.
 */
public class ClockInTypePopupwindow extends PopupWindow {

	private ClockInTypeListener mListener;

	public ClockInTypePopupwindow(Context context) {
		super(context);
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.WHITE);
		String[] types = { "出发打卡", "途经打卡", "整车打卡" };
		// Twelve density-independent pixels converted to pixels; at density 2 this is 24px, giving
		// 48px side padding and 24px top and bottom padding.
		int p = (int) (12 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < types.length; i++) {
			// Captured per iteration so the first label reports 1, the second 2 and the third 3.
			final int type = i + 1;
			TextView t = new TextView(context);
			t.setText(types[i]);
			t.setTextSize(15);
			t.setTextColor(Color.parseColor("#333333"));
			t.setGravity(Gravity.CENTER);
			t.setPadding(p * 2, p, p * 2, p);
			t.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps made before a listener is set are ignored.
					if (mListener != null)
						mListener.itemChecked(type);
				}
			});
			panel.addView(t);
		}
		// Measuring with no limits yields the natural content size, which is read back just below
		// to size the popup.
		panel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		setContentView(panel);
		setWidth(panel.getMeasuredWidth());
		setHeight(panel.getMeasuredHeight());
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void setOnItemCheckedListener(ClockInTypeListener listener) {
		mListener = listener;
	}

	public interface ClockInTypeListener {
		void itemChecked(int check);
	}
}
