/*
 * Generic horizontally scrolling selector. setItems copies the data and rebuilds the row, adding
 * dividers if asked; subclasses create item views and bind each item's data and selected state.
 * Clicking an item selects it, binds all items again, scrolls it toward the center, and then
 * notifies every listener. mCurrent is shared by setItems and selection and is clamped when the
 * data changes.
 */
package com.galnevel.naliwan.view.navbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动的导航栏: 每个数据项一个子视图(由子类建立与刷新), 点击某项时选中它并通知监听.
 */
public abstract class HorizontalNavigationBar<T> extends HorizontalScrollView {

	private final LinearLayout mContainer;
	private final List<OnHorizontalNavigationSelectListener> mListeners = new ArrayList<OnHorizontalNavigationSelectListener>();
	private final List<T> mItems = new ArrayList<T>();
	/**
	 * Must be set before setItems: dividers are added only while the row is built, and itemView
	 * doubles the index when this is true.
	 */
	private boolean mChannelSplit;
	private int mCurrent;

	public HorizontalNavigationBar(Context context) {
		this(context, null);
	}

	public HorizontalNavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mContainer = new LinearLayout(context);
		addView(mContainer);
	}

	/** 建立一项的视图 */
	protected abstract View createItemView(Context context);

	/** 把数据与选中状态显示到视图上 */
	protected abstract void bindItemView(View view, T item, boolean selected);

	/** true 时各项之间画竖分隔线 */
	public void setChannelSplit(boolean split) {
		mChannelSplit = split;
	}

	/** 换一组数据, 保留当前选中下标(超出时选最后一项) */
	public void setItems(List<T> items) {
		mItems.clear();
		if (items != null)
			mItems.addAll(items);
		mContainer.removeAllViews();
		for (int i = 0; i < mItems.size(); i++) {
			// A divider goes before every item except the first, so item i ends up as child 2*i.
			if (mChannelSplit && i > 0) {
				View line = new View(getContext());
				line.setBackgroundColor(Color.parseColor("#E5E5E5"));
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, -1);
				lp.setMargins(0, 16, 0, 16);
				mContainer.addView(line, lp);
			}
			final int position = i;
			View v = createItemView(getContext());
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Selection and scrolling happen before the listeners are told.
					setCurrentChannelItem(position);
					for (OnHorizontalNavigationSelectListener l : mListeners)
						l.select(position);
				}
			});
			mContainer.addView(v);
		}
		// Clamp: e.g. mCurrent 5 with 3 items becomes 2; with no items it becomes 0.
		mCurrent = Math.max(0, Math.min(mCurrent, mItems.size() - 1));
		refresh();
	}

	public void addOnHorizontalNavigationSelectListener(OnHorizontalNavigationSelectListener listener) {
		mListeners.add(listener);
	}

	/** 选中第 position 项并滚动到可见(不通知监听) */
	public void setCurrentChannelItem(int position) {
		// Position is not range-checked; an out-of-range value leaves no item marked selected, and
		// the scroll is skipped because itemView returns null.
		mCurrent = position;
		refresh();
		final View v = itemView(position);
		if (v != null)
			post(new Runnable() {
				@Override
				public void run() {
					// Centers the item: e.g. left 500, item width 100 and bar width 400 scroll to
					// 350.
					smoothScrollTo(v.getLeft() - (getWidth() - v.getWidth()) / 2, 0);
				}
			});
	}

	private View itemView(int position) {
		// With dividers, items and dividers alternate; e.g. item 3 is child 6.
		return mContainer.getChildAt(mChannelSplit ? position * 2 : position);
	}

	private void refresh() {
		for (int i = 0; i < mItems.size(); i++)
			bindItemView(itemView(i), mItems.get(i), i == mCurrent);
	}

	public interface OnHorizontalNavigationSelectListener {
		void select(int position);
	}
}
