package com.galnevel.naliwan.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * @attribute FlowView(流式标签, 如搜索历史)
 * 标签按行排开, 放不下时换行; 点击标签回调其文字
 */
public class FlowView extends ViewGroup {

	private OnTagClickListener mListener;

	public FlowView(Context context) {
		super(context);
	}

	public FlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 把 list 中每项追加为一个标签 */
	public void setListData(List<String> list) {
		if (list == null)
			return;
		float d = getResources().getDisplayMetrics().density;
		for (final String text : list) {
			TextView tag = new TextView(getContext());
			tag.setText(text);
			tag.setTextColor(Color.parseColor("#666666"));
			tag.setPadding((int) (12 * d), (int) (5 * d), (int) (12 * d), (int) (5 * d));
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(Color.parseColor("#F2F2F2"));
			bg.setCornerRadius(14 * d);
			tag.setBackground(bg);
			tag.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null)
						mListener.TagClick(text);
				}
			});
			addView(tag);
		}
	}

	/** 清除全部标签 */
	public void cleanTag() {
		removeAllViews();
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		mListener = listener;
	}

	private int gap() {
		return (int) (8 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int gap = gap(), x = 0, y = 0, lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			measureChild(c, widthMeasureSpec, heightMeasureSpec);
			if (x > 0 && x + c.getMeasuredWidth() > maxWidth) {
				x = 0;
				y += lineHeight + gap;
				lineHeight = 0;
			}
			x += c.getMeasuredWidth() + gap;
			lineHeight = Math.max(lineHeight, c.getMeasuredHeight());
		}
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int gap = gap(), x = 0, y = 0, lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			if (x > 0 && x + c.getMeasuredWidth() > maxWidth) {
				x = 0;
				y += lineHeight + gap;
				lineHeight = 0;
			}
			c.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + c.getMeasuredWidth(),
					getPaddingTop() + y + c.getMeasuredHeight());
			x += c.getMeasuredWidth() + gap;
			lineHeight = Math.max(lineHeight, c.getMeasuredHeight());
		}
	}

	public interface OnTagClickListener {
		void TagClick(String text);
	}
}
