/*
 * Extends ListView with a text header that grows as the user drags down from the top and a
 * clickable text footer for loading more. Touch events resize the header and, on release past the
 * trigger distance, start a refresh; reaching the last row while idle, or tapping the footer,
 * starts a load. The flags mRefreshing and mLoading block a second start until stopRefresh or
 * stopLoadMore is called. The list registers itself as its own scroll listener and forwards every
 * scroll event to the listener the caller sets.
 */
package com.galnevel.takeCar.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表.
 * 下拉头部超过 60dp 松手触发 onRefresh, 滚到底部(或点底部)触发 onLoadMore;
 * 数据回来后调用 stopRefresh/stopLoadMore 复原.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private final TextView mHeader, mFooter;
	/**
	 * Sixty density-independent pixels in pixels, used both as the release threshold and as the
	 * header height shown while refreshing.
	 */
	private final int mTrigger;
	/**
	 * Mirrors the height last given to the header so touch handling can grow it by increments.
	 */
	private int mHeaderHeight;
	private boolean mPullRefresh = true, mPullLoad = true, mRefreshing, mLoading;
	/**
	 * -1 means no previous touch position is known.
	 */
	private float mLastY = -1;
	private IXListViewListener mListener;
	private OnScrollListener mScrollListener;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTrigger = (int) (60 * getResources().getDisplayMetrics().density);
		mHeader = label(context);
		// The header starts collapsed to zero height.
		setHeaderHeight(0);
		// Header and footer are added as non-selectable rows.
		addHeaderView(mHeader, null, false);
		mFooter = label(context);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooter, null, false);
		// Loading more stays off, with an empty footer, until the caller enables it.
		setPullLoadEnable(false);
		// Registered on the superclass because the overridden setter below only stores the
		// caller's listener.
		super.setOnScrollListener(this);
	}

	private static TextView label(Context context) {
		TextView t = new TextView(context);
		t.setGravity(Gravity.CENTER);
		t.setTextColor(Color.GRAY);
		return t;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefresh = enable;
	}

	/** 有更多数据时打开, 底部显示"查看更多" */
	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
		mFooter.setText(enable ? "查看更多" : "");
		// A quarter of the trigger, about 15dp, of padding above and below the footer text when
		// enabled.
		int p = enable ? mTrigger / 4 : 0;
		mFooter.setPadding(0, p, 0, p);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	private void setHeaderHeight(int height) {
		mHeaderHeight = height;
		mHeader.setHeight(height);
	}

	public void stopRefresh() {
		mRefreshing = false;
		setHeaderHeight(0);
		mHeader.setText("");
	}

	public void stopLoadMore() {
		mLoading = false;
		// When loading is disabled, the footer text is left as it is.
		if (mPullLoad)
			mFooter.setText("查看更多");
	}

	private void startLoadMore() {
		// Only one load may run at a time, and none while a refresh is in progress.
		if (!mPullLoad || mLoading || mRefreshing)
			return;
		mLoading = true;
		mFooter.setText("正在加载...");
		if (mListener != null)
			mListener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Covers a move that arrives without an earlier down event, so the first step has zero
			// distance.
			if (mLastY == -1)
				mLastY = ev.getRawY();
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mPullRefresh && !mRefreshing && getFirstVisiblePosition() == 0 && (mHeaderHeight > 0 || dy > 0)) {
				// The header grows by half the finger movement and never goes below zero; a 200px
				// drag adds 100px.
				int h = Math.max(0, mHeaderHeight + (int) (dy / 2));
				setHeaderHeight(h);
				mHeader.setText(h > mTrigger ? "松开刷新数据" : "下拉刷新");
				if (mScrollListener instanceof OnXScrollListener)
					((OnXScrollListener) mScrollListener).onXScrolling(this);
				// Returning here consumes the move, so the list itself does not scroll while the
				// header is being pulled.
				return true;
			}
			break;
		// Any other action, such as up or cancel, ends the gesture and resets the stored position.
		default:
			mLastY = -1;
			if (!mRefreshing && mHeaderHeight > 0) {
				// Released past the trigger starts a refresh, with the header held at the trigger
				// height; otherwise it collapses back to zero.
				if (mPullRefresh && mHeaderHeight > mTrigger) {
					mRefreshing = true;
					setHeaderHeight(mTrigger);
					mHeader.setText("正在加载...");
					if (mListener != null)
						mListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The last position includes the footer row, so this fires when the footer comes fully
		// into the list's last slot.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1)
			startLoadMore();
		if (mScrollListener != null)
			mScrollListener.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Scroll events are only forwarded; this class adds nothing here.
		if (mScrollListener != null)
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	/** 列表事件: 下拉刷新与加载更多 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 滚动监听, 下拉头部时另外回调 onXScrolling */
	public interface OnXScrollListener extends OnScrollListener {
		void onXScrolling(View view);
	}
}
