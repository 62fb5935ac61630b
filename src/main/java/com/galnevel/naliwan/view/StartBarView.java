/*
 * Five-star rating drawn in code. setStarMark clamps the mark to 0–5, and stars whose index is
 * below it are filled. When touch is enabled, the x position becomes a whole-star mark from 1 to
 * 5, and the listener is told only when that mark changes.
 */
package com.galnevel.naliwan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * @attribute StartBarView(五星评分)
 * 点击/滑动按整星打分并回调 OnStarChangeListener; setClickAble(false) 时只显示
 */
public class StartBarView extends View {

	private static final int STAR_COUNT = 5;
	private float mStarMark;
	private boolean mClickAble = true;
	private OnStarChangeListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mStar = new Path();

	public StartBarView(Context context) {
		super(context);
	}

	public StartBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public float getStarMark() {
		return mStarMark;
	}

	public void setStarMark(float mark) {
		mStarMark = Math.max(0, Math.min(STAR_COUNT, mark));
		invalidate();
	}

	public void setClickAble(boolean clickAble) {
		mClickAble = clickAble;
	}

	public void setOnStarChangeListener(OnStarChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 24dp per star: at density 2 that is 240x48 px, unless the parent's specs limit
		// it.
		int size = (int) (24 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size * STAR_COUNT, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false while disabled leaves the touch to the parent; the width check guards
		// the division below.
		if (!mClickAble || getWidth() == 0)
			return false;
		// Each fifth of the width is one star: in a 500 px view, x = 230 gives ceil(2.3) = 3.
		float mark = (float) Math.ceil(event.getX() * STAR_COUNT / getWidth());
		// At least 1, so a touch at x 0 or left of the view still scores one star; at most 5 for
		// moves past the right edge.
		mark = Math.max(1, Math.min(STAR_COUNT, mark));
		if (mark != mStarMark) {
			setStarMark(mark);
			if (mListener != null)
				mListener.onStarChange(mark);
		}
		// Consuming the down event keeps the later MOVE events coming here, so dragging changes
		// the mark.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = getWidth() / (float) STAR_COUNT;
		// The outer radius is 45% of the smaller of cell width and height, which leaves a margin
		// around each star.
		float r = Math.min(cell, getHeight()) * 0.45f;
		for (int i = 0; i < STAR_COUNT; i++) {
			mStar.reset();
			float cx = cell * i + cell / 2, cy = getHeight() / 2f;
			// Ten points 36 degrees apart alternate between the outer radius and 0.4 of it,
			// starting straight up at -90 degrees.
			for (int k = 0; k < 10; k++) {
				double a = Math.PI / 5 * k - Math.PI / 2;
				float rr = k % 2 == 0 ? r : r * 0.4f;
				float x = cx + (float) (rr * Math.cos(a)), y = cy + (float) (rr * Math.sin(a));
				if (k == 0)
					mStar.moveTo(x, y);
				else
					mStar.lineTo(x, y);
			}
			mStar.close();
			// A fractional mark such as 2.5 also fills the star at index 2, since 2 < 2.5.
			mPaint.setColor(i < mStarMark ? Color.parseColor("#FDD42E") : Color.parseColor("#DDDDDD"));
			canvas.drawPath(mStar, mPaint);
		}
	}

	public interface OnStarChangeListener {
		void onStarChange(float mark);
	}
}
