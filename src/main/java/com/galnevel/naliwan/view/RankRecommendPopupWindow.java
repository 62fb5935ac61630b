package com.galnevel.naliwan.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/**
 * @attribute RankRecommendPopupWindow(排序方式单选, 下拉)
 * 点击一项回报其下标并关闭; 选中项高亮
 */
public class RankRecommendPopupWindow extends PopupWindow {

	private final TextView[] mRows;
	private OnItemRecommendListener mListener;

	public RankRecommendPopupWindow(Context context, String[] list) {
		this(context, Arrays.asList(list));
	}

	RankRecommendPopupWindow(Context context, List<String> list) {
		super(context);
		LinearLayout panel = PopupViews.panel(context);
		LinearLayout body = PopupViews.scroll(panel, 0);
		mRows = new TextView[list.size()];
		for (int i = 0; i < list.size(); i++) {
			final int position = i;
			mRows[i] = PopupViews.text(body, list.get(i), 15, false);
			mRows[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setSelectedItemIndex(position);
					if (mListener != null)
						mListener.itemChecked(position);
					dismiss();
				}
			});
		}
		PopupViews.setup(this, panel, false);
	}

	/** 高亮第 position 项 */
	public void setSelectedItemIndex(int position) {
		for (int i = 0; i < mRows.length; i++)
			mRows[i].setTextColor(i == position ? Color.parseColor("#FF6600") : Color.parseColor("#333333"));
	}

	public void setOnItemCheckedListener(OnItemRecommendListener listener) {
		mListener = listener;
	}

	public interface OnItemRecommendListener {
		void itemChecked(int position);
	}
}
