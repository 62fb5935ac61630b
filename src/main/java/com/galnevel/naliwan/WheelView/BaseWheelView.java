/*
 * A vertical ScrollView wheel picker. setItems pads the data with mOffset null rows above and
 * below and builds one fixed-height TextView per row, and onMeasure makes the view exactly 2 *
 * offset + 1 rows tall, so the middle row sits between the two lines drawn in draw. Every scroll
 * change reposts mSettle, which waits until scrollY stops changing for 50 ms. Then, only if a
 * touch came first, it snaps to the nearest row and calls select, which recolours the rows and
 * reports through onItemSelected. setOffset has to come before setItems, because the padding rows
 * are built from the offset in force at that time.
 */
package com.galnevel.naliwan.WheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: 竖向滚动的文字列表, 用户滑动停止后对齐到中间一行并回报所选项(onItemSelected).
 * 上下各补 offset 个空行, 故回报的 selectedIndex 为"数据下标 + offset".
 */
public abstract class BaseWheelView<T> extends ScrollView {

	private final LinearLayout mContainer;
	private final List<T> mItems = new ArrayList<T>();
	private int mOffset = 1;
	private int mItemHeight;
	private int mSelectedIndex = 1;
	private boolean mTouched;
	private final Paint mLinePaint = new Paint();
	/**
	 * Polls every 50 ms until the scroll position stops moving. mLastY holds the last position
	 * seen, and -1 means none yet.
	 */
	private final Runnable mSettle = new Runnable() {
		private int mLastY = -1;

		@Override
		public void run() {
			int y = getScrollY();
			// The position is still changing, so record it and check again later instead of
			// snapping mid-fling.
			if (y != mLastY) {
				mLastY = y;
				postDelayed(this, 50);
				return;
			}
			// Reset, so the next scroll starts its own stability check.
			mLastY = -1;
			// Only scrolls that follow a touch are snapped and reported. A scroll started by
			// setSeletion leaves mTouched false, so it never calls onItemSelected.
			if (mItemHeight == 0 || !mTouched)
				return;
			mTouched = false;
			// Example with mItemHeight 120 and y 190: 190 / 120 = 1.58 rounds to 2, so it scrolls
			// to 240 and calls select(2 + offset). With offset 1 that is index 3, which is data
			// index 2.
			int index = Math.round(y / (float) mItemHeight);
			smoothScrollTo(0, index * mItemHeight);
			select(index + mOffset);
		}
	};

	public BaseWheelView(Context context) {
		this(context, null);
	}

	public BaseWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		mContainer = new LinearLayout(context);
		mContainer.setOrientation(LinearLayout.VERTICAL);
		addView(mContainer);
		mLinePaint.setColor(Color.parseColor("#83CDE6"));
		mLinePaint.setStrokeWidth(2);
		// Row height is 40 dp converted to pixels; onMeasure and every row layout depend on it.
		mItemHeight = (int) (40 * getResources().getDisplayMetrics().density);
	}

	/** 选中行上下各显示的行数 */
	public void setOffset(int offset) {
		mOffset = offset;
	}

	public void setItems(List<T> items) {
		mItems.clear();
		mContainer.removeAllViews();
		// Leading padding rows are stored as null and shown as empty text. This lets the first
		// data row reach the middle line.
		for (int i = 0; i < mOffset; i++)
			mItems.add(null);
		if (items != null)
			mItems.addAll(items);
		// Trailing padding, so the last data row can also scroll to the middle.
		for (int i = 0; i < mOffset; i++)
			mItems.add(null);
		for (T item : mItems) {
			TextView tv = new TextView(getContext());
			tv.setText(item == null ? "" : label(item));
			tv.setTextSize(18);
			tv.setGravity(Gravity.CENTER);
			mContainer.addView(tv, new LinearLayout.LayoutParams(-1, mItemHeight));
		}
		// Selection uses padded indexes, so the first data row is index mOffset.
		mSelectedIndex = mOffset;
		refreshColors();
	}

	/** 选中第 position 个数据(不回报) */
	public void setSeletion(final int position) {
		// position is a data index. Scrolling to position * itemHeight puts padded row position at
		// the top, which leaves row position + offset in the middle. The scroll is posted so it
		// runs later on the view's queue, after the new rows can be laid out.
		mSelectedIndex = position + mOffset;
		refreshColors();
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo(0, position * mItemHeight);
			}
		});
	}

	/** 一项显示的文字 */
	protected abstract String label(T item);

	/** 用户选定一项 */
	protected abstract void onItemSelected(int selectedIndex, T item);

	private void select(int index) {
		// Padding rows cannot be selected. The valid range is [mOffset, size - mOffset).
		if (index < mOffset || index >= mItems.size() - mOffset)
			return;
		mSelectedIndex = index;
		refreshColors();
		onItemSelected(index, mItems.get(index));
	}

	private void refreshColors() {
		// Child views match padded indexes one to one, so index i is compared directly with
		// mSelectedIndex.
		for (int i = 0; i < mContainer.getChildCount(); i++)
			((TextView) mContainer.getChildAt(i)).setTextColor(i == mSelectedIndex ? Color.parseColor("#0288CE") : Color.parseColor("#BBBBBB"));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is forced regardless of the parent. For example, offset 1 gives exactly 3
		// rows.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(mItemHeight * (mOffset * 2 + 1), MeasureSpec.EXACTLY));
	}

	@Override
	public boolean onTouchEvent(android.view.MotionEvent ev) {
		// Marks that the user touched, so the next settle both snaps and reports.
		mTouched = true;
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Removing before posting keeps at most one settle check pending during a scroll.
		removeCallbacks(mSettle);
		postDelayed(mSettle, 50);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// The canvas is in scrolled coordinates, so adding getScrollY keeps both lines fixed on
		// screen around the middle row.
		int top = getScrollY() + mItemHeight * mOffset;
		canvas.drawLine(0, top, getWidth(), top, mLinePaint);
		canvas.drawLine(0, top + mItemHeight, getWidth(), top + mItemHeight, mLinePaint);
	}
}
