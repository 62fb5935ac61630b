/*
 * A dialog built in code that shows one fixed message in a padded white text view; tapping the
 * text dismisses it.
 */
package com.galnevel.naliwan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 转发选择聊天已满 9 个时的提示, 点击关闭
 */
public class SelectChatDialog extends Dialog {

	public SelectChatDialog(Context context, int theme) {
		super(context, theme);
		TextView text = new TextView(context);
		// 20 dp padding, e.g. 60 px at density 3.
		int p = (int) (context.getResources().getDisplayMetrics().density * 20);
		text.setPadding(p, p, p, p);
		text.setBackgroundColor(Color.WHITE);
		text.setTextColor(Color.parseColor("#333333"));
		text.setGravity(Gravity.CENTER);
		text.setText("最多只能选择9个聊天");
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(text);
	}
}
