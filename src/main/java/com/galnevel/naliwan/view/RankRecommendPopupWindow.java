/*
 * Single-choice dropdown backed by a ListView of strings. mSelected holds the highlighted index,
 * and getView colors each row against it, so any change needs notifyDataSetChanged to show.
 * Tapping a row highlights it, reports its index to the listener if one is set, and dismisses the
 * window.
 */
package com.galnevel.naliwan.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnevel.naliwan.R;

import java.util.Arrays;
import java.util.List;

/**
 * @attribute RankRecommendPopupWindow(排序方式单选, 下拉; 列表 R.id.lvRankList)
 * 点击一项回报其下标并关闭; 选中项高亮
 */
public class RankRecommendPopupWindow extends PopupWindow {

	private final ArrayAdapter<String> mAdapter;
	/**
	 * -1 matches no row, so nothing is highlighted until a selection is made.
	 */
	private int mSelected = -1;
	private OnItemRecommendListener mListener;

	public RankRecommendPopupWindow(Context context, String[] list) {
		this(context, Arrays.asList(list));
	}

	/**
	 * Package-private so that same-package subclasses can pass a List directly; the public
	 * constructor wraps its array with Arrays.asList.
	 */
	RankRecommendPopupWindow(Context context, List<String> list) {
		super(context);
		LinearLayout panel = PopupViews.panel(context);
		ListView lv = new ListView(context);
		lv.setId(R.id.lvRankList);
		mAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, list) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The stock row TextView is reused and only its color is set, so recycled rows are
				// recolored on every bind.
				TextView t = (TextView) super.getView(position, convertView, parent);
				t.setTextColor(Color.parseColor(position == mSelected ? "#FF6600" : "#333333"));
				return t;
			}
		};
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setSelectedItemIndex(position);
				if (mListener != null)
					mListener.itemChecked(position);
				dismiss();
			}
		});
		panel.addView(lv, new LinearLayout.LayoutParams(-1, -2));
		PopupViews.setup(this, panel, false);
	}

	/** 高亮第 position 项 */
	public void setSelectedItemIndex(int position) {
		// Rebinds the visible rows so the old highlight clears and the new one appears.
		mSelected = position;
		mAdapter.notifyDataSetChanged();
	}

	public void setOnItemCheckedListener(OnItemRecommendListener listener) {
		mListener = listener;
	}

	public interface OnItemRecommendListener {
		void itemChecked(int position);
	}
}
