/*
 * Draws a looping ripple: WAVES translucent yellow rings grow from a solid inner disc out to the
 * smaller half-dimension of the view and fade as they grow, with the text from setTextString
 * centred in the disc. The phase comes from the time elapsed since onAttachedToWindow. onDraw
 * schedules its own next frame 40 ms later while the view is VISIBLE, so no separate timer or
 * animator is kept.
 */
package com.galnevel.naliwan.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 匹配等待动画: 从中心不断向外扩散、渐隐的水波圆, 中心圆内显示 setTextString 的文字
 */
public class WaveView extends View {

	private static final long PERIOD = 2000;
	private static final int WAVES = 3;
	private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String mText = "";
	private long mStart;

	public WaveView(Context context) {
		this(context, null);
	}

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(22 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setTextString(String text) {
		mText = text == null ? "" : text;
		invalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mStart = System.currentTimeMillis();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// max is the largest radius that fits, and the inner disc takes a third of it; e.g. a
		// 300×600 view gives max 150 and inner 50.
		float cx = getWidth() / 2f, cy = getHeight() / 2f, max = Math.min(cx, cy), inner = max / 3;
		long t = System.currentTimeMillis() - mStart;
		for (int i = 0; i < WAVES; i++) {
			// Each ring is shifted by a third of the period; at t = 500, ring 1 gets f = (500 +
			// 666) % 2000 / 2000 ≈ 0.58.
			float f = ((t + i * PERIOD / WAVES) % PERIOD) / (float) PERIOD;
			// Alpha falls from 120 to 0 as the ring grows, so each ring fades out just as it
			// reaches max.
			mWavePaint.setColor(Color.argb((int) (120 * (1 - f)), 253, 212, 46));
			canvas.drawCircle(cx, cy, inner + (max - inner) * f, mWavePaint);
		}
		mWavePaint.setColor(Color.rgb(253, 212, 46));
		canvas.drawCircle(cx, cy, inner, mWavePaint);
		// Offsetting the baseline by half of ascent + descent centres the glyphs vertically on cy.
		canvas.drawText(mText, cx, cy - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
		// Once the view is hidden the loop stops, and it runs again only when something
		// invalidates the view, such as setTextString.
		if (getVisibility() == VISIBLE)
			postInvalidateDelayed(40);
	}
}
