/*
 * Multi-select dropdown of commodity types. Each row toggles its index, kept as a decimal string,
 * in mChecked, and refresh then recolors every row to show whether it is checked. Index "0"
 * excludes all others, and new indices are inserted so the list stays in ascending numeric order.
 * The confirm button passes a copy of the selection to the listener, if one is set, and then
 * dismisses the window.
 */
package com.galnevel.naliwan.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * @attribute RankCommodityTypePopupWindow(商品类型多选, 下拉)
 * 下标以字符串记; "0"(全部)与其它项互斥; "确定"回报已选下标(升序)并关闭
 */
public class RankCommodityTypePopupWindow extends PopupWindow {

	/**
	 * One row per list entry; row i stands for the key String.valueOf(i), which is what toggle and
	 * refresh compare against.
	 */
	private final TextView[] mRows;
	private final ArrayList<String> mChecked = new ArrayList<String>();
	private OnItemItemCheckListener mListener;

	public RankCommodityTypePopupWindow(Context context, ArrayList<String> list) {
		super(context);
		LinearLayout panel = PopupViews.panel(context);
		LinearLayout body = PopupViews.scroll(panel, 300);
		mRows = new TextView[list.size()];
		for (int i = 0; i < list.size(); i++) {
			final String key = String.valueOf(i);
			mRows[i] = PopupViews.text(body, list.get(i), 15, false);
			mRows[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggle(key);
				}
			});
		}
		PopupViews.button(panel, "确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener gets a copy, so later toggles don't change the list it holds.
				if (mListener != null)
					mListener.itemChecked(new ArrayList<String>(mChecked));
				dismiss();
			}
		});
		PopupViews.setup(this, panel, false);
	}

	/**
	 * A checked key is unchecked and nothing else changes. An unchecked "0" clears the list, and
	 * any other unchecked key drops "0". The key then goes before the first larger index, so with
	 * ["2","7"] clicking row 5 gives ["2","5","7"].
	 */
	private void toggle(String key) {
		if (mChecked.remove(key)) {
			refresh();
			return;
		}
		if ("0".equals(key))
			mChecked.clear();
		else
			mChecked.remove("0");
		int at = 0;
		while (at < mChecked.size() && Integer.parseInt(mChecked.get(at)) < Integer.parseInt(key))
			at++;
		mChecked.add(at, key);
		refresh();
	}

	private void refresh() {
		for (int i = 0; i < mRows.length; i++)
			mRows[i].setTextColor(mChecked.contains(String.valueOf(i)) ? Color.parseColor("#FF6600") : Color.parseColor("#333333"));
	}

	/** 预选下标(字符串形式) */
	public void setSelectedItemIndex(ArrayList<String> positions) {
		// The positions are taken as given: no sorting and no "0" exclusion is applied here.
		mChecked.clear();
		if (positions != null)
			mChecked.addAll(positions);
		refresh();
	}

	public void setOnItemCheckedListener(OnItemItemCheckListener listener) {
		mListener = listener;
	}

	public interface OnItemItemCheckListener {
		void itemChecked(ArrayList<String> positionList);
	}
}
