/*
 * Reuses WarningDialog's layout and confirm handling, but replaces the cancel button's listener so
 * that cancel also reports false. setDialogResult keeps the callback for the cancel path and wraps
 * it for the parent's confirm path.
 */
package com.galnevel.naliwan.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.galnevel.naliwan.R;

/**
 * 新版本提示: 与 WarningDialog 同一布局与设置方法, 但"取消"也回报结果(false).
 * 强制更新时调用者用 setCancelButtonVisible(false) 去掉取消按钮. 设置方法需在 show() 之后调用.
 */
public class CheckNewAppDialog extends WarningDialog {

	private OnCheckNewAppDialogResult mResult;

	public CheckNewAppDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after the parent's onCreate, so this listener replaces whatever the parent set on
		// btnCancel.
		findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mResult != null)
					mResult.finish(false);
				dismiss();
			}
		});
	}

	/** 更新回报 true, 取消回报 false; 之后对话框关闭 */
	public void setDialogResult(final OnCheckNewAppDialogResult result) {
		mResult = result;
		// The wrapper passes the parent's result through unchanged; the same callback also sits in
		// mResult for cancel.
		super.setDialogResult(new OnDialogResult() {
			@Override
			public void finish(boolean isConfirm) {
				result.finish(isConfirm);
			}
		});
	}

	public interface OnCheckNewAppDialogResult {
		void finish(boolean confirmed);
	}
}
