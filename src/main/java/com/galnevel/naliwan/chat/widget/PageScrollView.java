/*
 * A HorizontalScrollView that owns one inner LinearLayout. Every addView overload, including those
 * used for children inflated from XML, puts the child into that container instead of the scroll
 * view. When a touch ends or is cancelled, it smooth-scrolls so the child whose left edge is
 * closest to the current scroll position lines up with the left side.
 */
package com.galnevel.naliwan.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 按页吸附的横向列表: addView 的视图依次排在内部容器里, 松手后滚动到最近的一项.
 */
public class PageScrollView extends HorizontalScrollView {

	private final LinearLayout mContainer;

	public PageScrollView(Context context) {
		this(context, null);
	}

	public PageScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mContainer = new LinearLayout(context);
		// Calls super.addView because the overridden addView would try to put the container inside
		// itself. The params are wrap-content width and match-parent height.
		super.addView(mContainer, -1, new LayoutParams(-2, -1));
	}

	/** 内部容器的排列方向, 0 横向 1 竖向 */
	public void setOrientation(int orientation) {
		// Takes LinearLayout.HORIZONTAL (0) or VERTICAL (1).
		mContainer.setOrientation(orientation);
	}

	@Override
	public void addView(View child) {
		// The child's params may be null; the four-argument overload handles that.
		addView(child, -1, child.getLayoutParams());
	}

	@Override
	public void addView(View child, int index) {
		addView(child, index, child.getLayoutParams());
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		addView(child, -1, params);
	}

	/** 子视图(含布局文件里写的)都放进内部容器 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// With null params, the container generates its own defaults.
		if (params == null)
			mContainer.addView(child, index);
		else
			mContainer.addView(child, index, params);
	}

	/** 第 position 项 */
	public View getItemView(int position) {
		return mContainer.getChildAt(position);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			// best starts at 0, the leftmost position. Example: with child lefts at 0, 300 and 600
			// and x = 420, the distances are 420, 120 and 180, so it snaps to 300. The strict <
			// keeps the earlier child on a tie.
			int x = getScrollX(), best = 0;
			for (int i = 0; i < mContainer.getChildCount(); i++)
				if (Math.abs(mContainer.getChildAt(i).getLeft() - x) < Math.abs(best - x))
					best = mContainer.getChildAt(i).getLeft();
			smoothScrollTo(best, 0);
		}
		return handled;
	}
}
