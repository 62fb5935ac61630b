/*
 * Grid that lets the user long-press an item and drop it on another to reorder, and that measures
 * itself to its full content height. The long-click listener asks onDown whether the item may
 * move, records its position and dims its view; onTouchEvent then swallows moves and, on release
 * over a different item that onDown also allows, reports onChange(from, to). isOnMeasure is true
 * from onMeasure until onLayout, so an adapter can skip binding data during measurement.
 */
package com.galnevel.naliwan.picture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 可长按拖动换位的 GridView，高度随内容展开（可放在 ScrollView 里）。
 * 长按一项（OnChanageListener.onDown 允许时）后拖到另一项上松手，回调 onChange(from, to)。
 */
public class DragGridView extends GridView {

	/** 正在 onMeasure：适配器此时可以不绑定数据 */
	public boolean isOnMeasure;
	private OnChanageListener onChanageListener;
	/**
	 * INVALID_POSITION means no drag is in progress; the long-click listener sets it, and the UP
	 * or CANCEL handling resets it.
	 */
	private int dragPosition = AdapterView.INVALID_POSITION;
	private View dragView;

	public interface OnChanageListener {
		/** 把 from 位置的项移到 to */
		void onChange(int from, int to);

		/** 长按 position 时询问能否拖动 */
		boolean onDown(int position);
	}

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (onChanageListener != null && onChanageListener.onDown(position)) {
					dragPosition = position;
					dragView = view;
					view.setAlpha(0.5f);
					return true;
				}
				return false;
			}
		});
	}

	public void setOnChangeListener(OnChanageListener listener) {
		this.onChanageListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition != AdapterView.INVALID_POSITION) {
			if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				return true;
			}
			if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				// The drop target is the item under the finger; a point between items gives
				// INVALID_POSITION and the drop is ignored.
				int to = pointToPosition((int) ev.getX(), (int) ev.getY());
				int from = dragPosition;
				// Drag state is cleared and full opacity restored on both UP and CANCEL, but only
				// UP can lead to onChange.
				dragPosition = AdapterView.INVALID_POSITION;
				dragView.setAlpha(1f);
				if (ev.getAction() == MotionEvent.ACTION_UP && to != AdapterView.INVALID_POSITION && to != from
						&& onChanageListener.onDown(to)) {
					onChanageListener.onChange(from, to);
				}
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		isOnMeasure = true;
		// A very large AT_MOST height lets GridView lay out every row, so the view is as tall as
		// its content instead of scrolling inside a parent ScrollView; shifting right by 2 keeps
		// the size within the bits a MeasureSpec can hold.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		isOnMeasure = false;
		super.onLayout(changed, l, t, r, b);
	}
}
