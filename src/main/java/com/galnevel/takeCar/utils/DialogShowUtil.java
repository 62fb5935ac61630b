/*
 * Wraps an indeterminate ProgressDialog with the message fixed at construction; dialogShow and
 * dialogDismiss can each be called more than once.
 */
package com.galnevel.takeCar.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 提交中的等待对话框，显示构造时给的文字
 */
public class DialogShowUtil {

	private final Context mContext;
	private final ProgressDialog mDialog;

	public DialogShowUtil(Context context, String message) {
		this.mContext = context;
		mDialog = new ProgressDialog(context);
		mDialog.setMessage(message);
		mDialog.setIndeterminate(true);
		// Touches outside don't close it, though the back key still can, since the dialog stays
		// cancelable.
		mDialog.setCanceledOnTouchOutside(false);
	}

	public void dialogShow() {
		// Showing a dialog for an activity that is finishing can throw, so it is skipped; a
		// non-Activity context is shown without this check.
		if (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing()) {
			mDialog.show();
		}
	}

	public void dialogDismiss() {
		// Dismisses only while showing, so a second call, or a call without a show, does nothing.
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
