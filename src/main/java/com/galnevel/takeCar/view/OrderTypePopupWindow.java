/*
 * Offers a single-choice popup over a list of strings by delegating to RankRecommendPopupWindow.
 * The constructor copies the list into an array for that window, and the other methods pass focus,
 * touch, selection and showing straight through. Selection callbacks are adapted from the wrapped
 * window's listener type to this class's own interface.
 */
package com.galnevel.takeCar.view;

import android.content.Context;
import android.view.View;

import com.galnevel.naliwan.view.RankRecommendPopupWindow;

import java.util.List;

/**
 * 用车单类型/服务对象单选(底部弹出): 点击一项回报下标并关闭, 选中项高亮.
 * 弹框本身交给 RankRecommendPopupWindow; 这里只提供调用者用到的方法.
 */
public class OrderTypePopupWindow {

	private final RankRecommendPopupWindow mPopup;

	public OrderTypePopupWindow(Context context, List<String> items) {
		// The list must not be null; its order becomes the index order reported to the listener.
		mPopup = new RankRecommendPopupWindow(context, items.toArray(new String[items.size()]));
	}

	public void setSelectedItemIndex(int position) {
		mPopup.setSelectedItemIndex(position);
	}

	public void setFocusable(boolean focusable) {
		mPopup.setFocusable(focusable);
	}

	public void setOutsideTouchable(boolean touchable) {
		mPopup.setOutsideTouchable(touchable);
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		mPopup.showAtLocation(parent, gravity, x, y);
	}

	public void setOnItemCheckedListener(final OnItemRecommendListener listener) {
		// The wrapper calls the given listener directly, so passing null here throws when an item
		// is later tapped.
		mPopup.setOnItemCheckedListener(new RankRecommendPopupWindow.OnItemRecommendListener() {
			@Override
			public void itemChecked(int position) {
				listener.itemChecked(position);
			}
		});
	}

	public interface OnItemRecommendListener {
		void itemChecked(int check);
	}
}
