/*
 * Builds, without showing it, a dark translucent panel with a progress bar above a message; the
 * two public methods differ only in the bar's style.
 */
package com.galnevel.naliwan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnevel.naliwan.R;

/**
 * 网络请求/上传时的等待对话框: 转圈与提示文字. 返回的对话框尚未显示.
 */
public class RequestProgressDialog {

	public Dialog createLoadingDialog(Context context, String msg) {
		// The default ProgressBar style is the indeterminate spinner.
		return create(context, msg, new ProgressBar(context));
	}

	/** 上传等待: 横向不定进度条 */
	public Dialog createUpLoadingDialog(Context context, String msg) {
		ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		bar.setIndeterminate(true);
		return create(context, msg, bar);
	}

	private Dialog create(Context context, String msg, ProgressBar bar) {
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setGravity(Gravity.CENTER);
		panel.setBackgroundColor(0xCC000000);
		// Unit of 16 dp; density 2 gives 32 px padding, a 224 px minimum width, and the message 16
		// px below the bar.
		int p = (int) (context.getResources().getDisplayMetrics().density * 16);
		panel.setPadding(p, p, p, p);
		panel.setMinimumWidth(p * 7);
		panel.addView(bar);
		TextView text = new TextView(context);
		text.setText(msg);
		text.setTextColor(Color.WHITE);
		text.setPadding(0, p / 2, 0, 0);
		panel.addView(text);
		Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(panel);
		return dialog;
	}
}
