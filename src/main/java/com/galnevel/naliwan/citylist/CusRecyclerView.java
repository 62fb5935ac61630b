/*
 * Tracks with touchScrool whether scrolling comes from the user's finger. The flag is set true on
 * each ACTION_DOWN. setTouchScrool(false) lets a caller mark a scroll made in code, and the flag
 * then stays false until the next ACTION_DOWN. isTouchScrool reads it.
 */
package com.galnevel.naliwan.citylist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 记下滚动是不是用户手指拖动引起的：按下时置为 true，代码滚动前由调用方置为 false
 */
public class CusRecyclerView extends RecyclerView {

	/**
	 * Starts true, so scrolling counts as user-driven until a caller clears it.
	 */
	private boolean touchScrool = true;

	public CusRecyclerView(Context context) {
		super(context);
	}

	public CusRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CusRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			// Usually reached only when no child consumed the down event; onInterceptTouchEvent
			// covers the other case.
			touchScrool = true;
		}
		return super.onTouchEvent(e);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			// Also set here because a down event over a child that handles it reaches
			// onInterceptTouchEvent but not this view's onTouchEvent.
			touchScrool = true;
		}
		return super.onInterceptTouchEvent(e);
	}

	public boolean isTouchScrool() {
		return touchScrool;
	}

	public void setTouchScrool(boolean touchScrool) {
		this.touchScrool = touchScrool;
	}
}
