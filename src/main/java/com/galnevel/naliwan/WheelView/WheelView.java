/*
 * Binds the wheel to plain strings shown as they are, and forwards each user selection to an
 * optional OnWheelViewListener.
 */
package com.galnevel.naliwan.WheelView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 文字滚轮选择器
 */
public class WheelView extends BaseWheelView<String> {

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
	protected String label(String item) {
		return item;
	}

	@Override
	protected void onItemSelected(int selectedIndex, String item) {
		// With no listener set, a selection is dropped without effect.
		if (mListener != null)
			mListener.onSelected(selectedIndex, item);
	}

	public interface OnWheelViewListener {
		/** @param selectedIndex 数据下标 + offset */
		void onSelected(int selectedIndex, String item);
	}
}
