/*
 * Zoomable image for use inside pagers. The matrix is reset to fit-center whenever the size or
 * drawable changes. Pinch gestures scale about the focus point within 1x–4x of that fit, and
 * one-finger drags pan only while zoomed. After each change, fixBounds re-centers or clamps the
 * image. The parent is asked not to intercept touches while the image is zoomed or more than one
 * finger is down.
 */
package com.galnevel.naliwan.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * @attribute TouchImageView(可双指缩放、拖动的大图)
 * 图片先居中适配控件, 缩放范围 1~4 倍; 未放大时不拦截滑动, 便于 ViewPager 翻页
 */
public class TouchImageView extends ImageView {

	private static final float MAX_SCALE = 4f;
	private final Matrix mMatrix = new Matrix();
	/**
	 * Zoom relative to the fitted image, where 1 means fit; fitCenter resets it.
	 */
	private float mScale = 1f;
	private float mLastX, mLastY;
	private final ScaleGestureDetector mScaleDetector;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The step is clamped so the running product stays within range: at mScale 3, a
				// factor of 1.5 becomes 4/3 and the zoom ends at exactly 4.
				float factor = Math.max(1f / mScale, Math.min(MAX_SCALE / mScale, detector.getScaleFactor()));
				mScale *= factor;
				mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				fixBounds();
				return true;
			}
		});
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitCenter();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitCenter();
	}

	/** 图片居中并整体放进控件 */
	private void fitCenter() {
		Drawable d = getDrawable();
		// Returns while the view has no size yet; onSizeChanged calls this again once it does.
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0)
			return;
		mMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		mScale = 1f;
		setImageMatrix(mMatrix);
	}

	/** 图片比控件小时居中, 比控件大时不留空边 */
	private void fixBounds() {
		Drawable d = getDrawable();
		if (d == null)
			return;
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mMatrix.mapRect(r);
		// On each axis, an image no larger than the view is centered, and a larger one is shifted
		// to close any gap at an edge. Example: a 1000 px wide image in an 800 px view with left
		// at 50 gets dx = -50.
		float dx = r.width() <= getWidth() ? getWidth() / 2f - r.centerX() : r.left > 0 ? -r.left : r.right < getWidth() ? getWidth() - r.right : 0;
		float dy = r.height() <= getHeight() ? getHeight() / 2f - r.centerY() : r.top > 0 ? -r.top : r.bottom < getHeight() ? getHeight() - r.bottom : 0;
		mMatrix.postTranslate(dx, dy);
		setImageMatrix(mMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first, so isInProgress below reflects this event.
		mScaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Panning needs one finger, no pinch in progress and zoom above 1, so an unzoomed
			// image never moves.
			if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1 && mScale > 1f) {
				mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
				fixBounds();
			}
			// Always updated, so the next move's delta starts from here even when no pan happened.
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		}
		if (getParent() != null)
			getParent().requestDisallowInterceptTouchEvent(mScale > 1f || event.getPointerCount() > 1);
		// Returning true keeps the rest of the gesture's events coming to this view.
		return true;
	}
}
