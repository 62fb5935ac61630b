/*
 * Detects the soft keyboard opening and closing by checking the window's visible height on every
 * global layout. A drop of more than MIN_CHANGE px reports keyBoardShow with the drop, and a rise
 * of more than MIN_CHANGE px reports keyBoardHide with the rise. setListener attaches this to the
 * activity's decor view.
 */
package com.galnevel.naliwan.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘弹出与收起：比较窗口可见区域高度的变化
 */
public class SoftKeyBoardListener {

	/** 可见高度变化超过这么多像素才算键盘弹出/收起 */
	private static final int MIN_CHANGE = 200;

	public interface OnSoftKeyBoardChangeListener {
		void keyBoardShow(int height);

		void keyBoardHide(int height);
	}

	private int mVisibleHeight;

	private SoftKeyBoardListener(Activity activity, final OnSoftKeyBoardChangeListener listener) {
		final View root = activity.getWindow().getDecorView();
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				root.getWindowVisibleDisplayFrame(r);
				int visible = r.height();
				// The first layout only records the baseline height and reports nothing.
				if (mVisibleHeight == 0) {
					mVisibleHeight = visible;
					return;
				}
				if (mVisibleHeight - visible > MIN_CHANGE) {
					listener.keyBoardShow(mVisibleHeight - visible);
					// The baseline moves only when a change is reported, so small shifts do not
					// add up. Starting from 1800 px, a layout at 1000 reports show(800) and makes
					// 1000 the new baseline.
					mVisibleHeight = visible;
				} else if (visible - mVisibleHeight > MIN_CHANGE) {
					listener.keyBoardHide(visible - mVisibleHeight);
					mVisibleHeight = visible;
				}
			}
		});
	}

	public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
		// The layout listener keeps the instance reachable, so the caller does not need to hold
		// it.
		new SoftKeyBoardListener(activity, listener);
	}
}
