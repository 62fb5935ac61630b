package com.galnevel.naliwan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * @attribute CustomVideoView(铺满父布局的 VideoView)
 * 不按视频宽高比缩放, 直接占满给定的大小, 用作背景视频
 */
public class CustomVideoView extends VideoView {

	public CustomVideoView(Context context) {
		super(context);
	}

	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}
}
