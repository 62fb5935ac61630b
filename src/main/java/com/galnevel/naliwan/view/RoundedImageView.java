/*
 * Clips image drawing to a rounded rectangle that is rebuilt on every draw. A square view gets a
 * radius of half its width, which makes a circle; any other shape gets 6dp corners.
 */
package com.galnevel.naliwan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * @attribute RoundedImageView(圆角图片)
 * 宽高相等时画成圆形(头像), 否则四角 6dp 圆角(封面图)
 */
public class RoundedImageView extends ImageView {

	private final Path mPath = new Path();
	private final RectF mRect = new RectF();

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		// Example: a 120x120 px view gives r = 60, a full circle; a 200x100 view at density 2
		// gives r = 12 px.
		float r = w == h ? w / 2f : 6 * getResources().getDisplayMetrics().density;
		mRect.set(0, 0, w, h);
		mPath.reset();
		mPath.addRoundRect(mRect, r, r, Path.Direction.CW);
		// save/restore keep the clip from affecting later drawing on the same canvas.
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
