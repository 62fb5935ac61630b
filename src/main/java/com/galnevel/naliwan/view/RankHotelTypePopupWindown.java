/*
 * Single-select dropdown of hotel types that reuses RankRecommendPopupWindow and only adapts the
 * listener type.
 */
package com.galnevel.naliwan.view;

import android.content.Context;

import java.util.ArrayList;

/**
 * @attribute RankHotelTypePopupWindown(酒店类型单选, 下拉; 0 为"全部")
 */
public class RankHotelTypePopupWindown extends RankRecommendPopupWindow {

	public RankHotelTypePopupWindown(Context context, ArrayList<String> list) {
		super(context, list);
	}

	/**
	 * This overloads the parent's setter by parameter type and installs a parent listener that
	 * forwards each picked position unchanged.
	 */
	public void setOnItemCheckedListener(final OnItemItemCheckListener listener) {
		setOnItemCheckedListener(new OnItemRecommendListener() {
			@Override
			public void itemChecked(int position) {
				listener.itemChecked(position);
			}
		});
	}

	public interface OnItemItemCheckListener {
		void itemChecked(int position);
	}
}
