// Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library.PullToRefreshScrollView).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView with refresh labels; children given in XML go into the ScrollView. Its scrolling is
 * reported to the ScrollViewListener.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public interface ScrollViewListener {
		void onScrollChanged(int left, int top, int oldLeft, int oldTop);
	}

	private ScrollViewListener mScrollViewListener;

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context) {
		return new ScrollView(context) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				if (mScrollViewListener != null) {
					mScrollViewListener.onScrollChanged(l, t, oldl, oldt);
				}
			}
		};
	}

	public void setScrollViewListener(ScrollViewListener listener) {
		mScrollViewListener = listener;
	}
}
