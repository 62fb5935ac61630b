/*
 * Draws a dimmed overlay with a clear, centered window, square or round, and reports that window's
 * rectangle for cropping. onDraw and getClipRect use the same geometry, so the clear area is
 * exactly what the activity cuts out.
 */
package com.galnevel.naliwan.view.clipimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * 裁剪框遮罩: 中间留出正方形(或圆形)的取景区, 四周半透明黑色
 */
public class ClipView extends View {

	private final boolean mCircle;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();

	public ClipView(Context context, boolean circle) {
		super(context);
		mCircle = circle;
	}

	/** 取景区(控件坐标): 居中, 边长为宽度减去两侧各 1/8 */
	public RectF getClipRect() {
		// Side is three quarters of the shorter dimension; e.g. 1080x1600 gives side 810, left
		// 135, top 395.
		float side = Math.min(getWidth(), getHeight()) * 0.75f;
		float left = (getWidth() - side) / 2, top = (getHeight() - side) / 2;
		return new RectF(left, top, left + side, top + side);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		RectF r = getClipRect();
		mPath.reset();
		// Even-odd fill turns the inner shape into a hole in the full-view rectangle, so only the
		// border area is dimmed.
		mPath.setFillType(Path.FillType.EVEN_ODD);
		mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
		if (mCircle)
			mPath.addCircle(r.centerX(), r.centerY(), r.width() / 2, Path.Direction.CW);
		else
			mPath.addRect(r, Path.Direction.CW);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(0xAA000000);
		canvas.drawPath(mPath, mPaint);
		// The same paint is reused for the outline, so style and color are set again on every
		// draw.
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(2);
		if (mCircle)
			canvas.drawCircle(r.centerX(), r.centerY(), r.width() / 2, mPaint);
		else
			canvas.drawRect(r, mPaint);
	}
}
