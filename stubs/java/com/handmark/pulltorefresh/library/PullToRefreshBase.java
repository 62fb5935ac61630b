// Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library.PullToRefreshBase).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical LinearLayout holding the refreshable view. There is no pull gesture: a refresh starts
 * with setRefreshing(), which calls the listener for the current mode and shows the refreshing
 * label until onRefreshComplete(). Children given in XML go into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private final TextView mStart, mEnd;
	private Mode mMode = Mode.PULL_FROM_START;
	private boolean mRefreshing;
	private OnRefreshListener<T> mListener;
	private OnRefreshListener2<T> mListener2;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mStart = newLabel(context);
		mEnd = newLabel(context);
		mRefreshableView = createRefreshableView(context);
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addLabels(mStart, mEnd);
	}

	private static TextView newLabel(Context context) {
		TextView t = new TextView(context);
		t.setGravity(Gravity.CENTER);
		t.setPadding(0, 20, 0, 20);
		t.setText("Loading...");
		t.setVisibility(GONE);
		return t;
	}

	protected abstract T createRefreshableView(Context context);

	/** Puts the header and footer labels around the refreshable view. */
	protected void addLabels(View header, View footer) {
		super.addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (mRefreshableView instanceof ViewGroup && !(mRefreshableView instanceof AdapterView)) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mListener = listener;
		mListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener2 = listener;
		mListener = null;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return getLoadingLayoutProxy(true, true);
	}

	/** Labels of the header (start), the footer (end) or both. */
	public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		// Only the refreshing label is shown: pull and release labels belong to the gesture this
		// stand-in lacks.
		return new ILoadingLayout() {
			public void setPullLabel(CharSequence pullLabel) {
			}

			public void setRefreshingLabel(CharSequence label) {
				if (includeStart) mStart.setText(label);
				if (includeEnd) mEnd.setText(label);
			}

			public void setReleaseLabel(CharSequence releaseLabel) {
			}
		};
	}

	/**
	 * Starts a refresh for the current mode: PULL_FROM_START and BOTH pull down (onRefresh or
	 * onPullDownToRefresh), PULL_FROM_END pulls up (onRefresh or onPullUpToRefresh).
	 */
	public final void setRefreshing() {
		if (mRefreshing) return;
		mRefreshing = true;
		boolean down = mMode != Mode.PULL_FROM_END;
		(down ? mStart : mEnd).setVisibility(VISIBLE);
		if (mListener != null) {
			mListener.onRefresh(this);
		} else if (mListener2 != null) {
			if (down) mListener2.onPullDownToRefresh(this);
			else mListener2.onPullUpToRefresh(this);
		}
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		mStart.setVisibility(GONE);
		mEnd.setVisibility(GONE);
	}
}
