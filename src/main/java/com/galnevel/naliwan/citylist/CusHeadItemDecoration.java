/*
 * Reserves headHeight above every row through getItemOffsets, and onDraw paints a group header in
 * that gap, titled from groupName by adapter position. onDrawOver paints a sticky header for the
 * first visible row on top of the list, sliding it up as that row's bottom approaches the top. It
 * calls InnerScrollPosition once each time the first visible position changes.
 */
package com.galnevel.naliwan.citylist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 右侧城市列表的分组标题：每个区域行上方画区域名，最上面一组的标题吸顶；
 * 顶部的组变化时回调 InnerScrollPosition
 */
public class CusHeadItemDecoration extends RecyclerView.ItemDecoration {

	public interface InnerScrollPosition {
		void scrollPosition(int position, String title);
	}

	private final int headHeight;
	private final int textPadding;
	private final Paint bgPaint = new Paint();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<String> groupName = new ArrayList<>();
	private InnerScrollPosition scrollPosition;
	/**
	 * Starts at -1, so the first draw always reports.
	 */
	private int lastTop = -1;

	public CusHeadItemDecoration(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		headHeight = (int) (32 * density);
		textPadding = (int) (10 * density);
		bgPaint.setColor(Color.parseColor("#F3F4F5"));
		textPaint.setColor(Color.parseColor("#333333"));
		// 14 sp, so the text follows the user's font scale.
		textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setGroupName(List<String> groupName) {
		this.groupName = groupName;
	}

	public void setScrollPosition(InnerScrollPosition scrollPosition) {
		this.scrollPosition = scrollPosition;
	}

	private String title(int position) {
		// An out-of-range position, including RecyclerView.NO_POSITION (-1), gives an empty title.
		return position >= 0 && position < groupName.size() ? groupName.get(position) : "";
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Every row gets header space, not only the first row of a group.
		outRect.top = headHeight;
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			// The header fills the reserved gap directly above the child.
			drawHead(c, parent, child.getTop() - headHeight, title(parent.getChildAdapterPosition(child)));
		}
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (parent.getChildCount() == 0) {
			return;
		}
		View first = parent.getChildAt(0);
		int position = parent.getChildAdapterPosition(first);
		if (position == RecyclerView.NO_POSITION) {
			return;
		}
		// 下一组的标题顶上来时把吸顶标题推上去
		int top = Math.min(0, first.getBottom() - headHeight);
		drawHead(c, parent, top, title(position));
		// Compares against the last reported position, so the callback fires once per change of
		// the first row, not on every frame.
		if (position != lastTop) {
			lastTop = position;
			if (scrollPosition != null) {
				scrollPosition.scrollPosition(position, title(position));
			}
		}
	}

	private void drawHead(Canvas c, RecyclerView parent, int top, String text) {
		c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + headHeight, bgPaint);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Centres the text vertically. Example with headHeight 96, fm.top -30 and fm.bottom 8: (96
		// - 8 + 30) / 2 = 59 below top.
		float baseline = top + (headHeight - fm.bottom - fm.top) / 2;
		c.drawText(text, parent.getPaddingLeft() + textPadding, baseline, textPaint);
	}
}
