/*
 * Spinning progress dialogs can only be made through createDialog, which turns on indeterminate
 * mode and ignores taps outside the dialog.
 */
package com.galnevel.naliwan.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 转圈的进度对话框
 */
public class CustomProgressDialog extends ProgressDialog {

	private CustomProgressDialog(Context context) {
		super(context);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		dialog.setIndeterminate(true);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
