/*
 * Extends the platform progress dialog with a switch for the current/max count text.
 */
package com.galnevel.naliwan.view.dialog;

import android.content.Context;

/**
 * 下载进度对话框: 系统 ProgressDialog, 可隐藏"已下载/总数"数字
 */
public class ProgressDialog extends android.app.ProgressDialog {

	public ProgressDialog(Context context) {
		super(context);
	}

	/** false 时不显示进度数字, 只留百分比 */
	public void setProgressNumberVisibility(boolean visible) {
		// A null format hides the count text; the format shows current and max as integers.
		setProgressNumberFormat(visible ? "%1d/%2d" : null);
	}
}
