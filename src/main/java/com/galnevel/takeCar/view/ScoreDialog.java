/*
 * Creates a themed dialog whose content is the given layout, and can pin its window to the bottom
 * of the screen at full width.
 */
package com.galnevel.takeCar.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 以给定布局为内容的对话框(拍照/相册、性别等选择), 调用者用 findViewById 取按钮
 */
public class ScoreDialog extends Dialog {

	public ScoreDialog(Context context, int layoutId, int theme) {
		super(context, theme);
		setContentView(layoutId);
	}

	/** 贴底显示, 宽度占满屏幕 */
	public void setParamsBotton() {
		Window window = getWindow();
		// The window can be missing, in which case the layout is left unchanged.
		if (window == null)
			return;
		window.setGravity(Gravity.BOTTOM);
		// The attributes are edited and then set back, since changing the returned object alone
		// does not apply the new width.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
	}
}
