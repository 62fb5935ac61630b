/*
 * Adapts the generic wheel base to TimeBean items, showing each item's name as its label.
 * Selection changes from the base class are forwarded to an optional listener with the same index
 * and item.
 */
package com.galnevel.takeCar.view;

import android.content.Context;
import android.util.AttributeSet;

import com.galnevel.naliwan.WheelView.BaseWheelView;
import com.galnevel.takeCar.data.bean.TimeBean;

/**
 * 用车时间滚轮(日期/小时/分钟), 显示各项的 name
 */
public class WheelView extends BaseWheelView<TimeBean> {

	private OnWheelViewListener mListener;

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		mListener = listener;
	}

	@Override
	protected String label(TimeBean item) {
		// The name field is shown as is, so a null name gives a null label.
		return item.name;
	}

	@Override
	protected void onItemSelected(int selectedIndex, TimeBean item) {
		// Selections that happen before a listener is set are dropped.
		if (mListener != null)
			mListener.onSelected(selectedIndex, item);
	}

	public interface OnWheelViewListener {
		/** @param selectedIndex 数据下标 + offset */
		void onSelected(int selectedIndex, TimeBean item);
	}
}
