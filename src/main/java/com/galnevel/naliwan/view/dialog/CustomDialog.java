/*
 * Builds message dialogs in code. Builder collects the message, button texts and listeners; each
 * create method lays out the panel through body and then adds one or two buttons. The dialog is
 * returned unshown, and each button runs its listener, if any, before dismissing.
 */
package com.galnevel.naliwan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevel.naliwan.R;

/**
 * 提示对话框, 由 Builder 建成单按钮或双按钮(左取消右确定)形式.
 * 按钮先回调调用者的监听再关闭对话框.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Holds settings only; each create call builds a new dialog from the current values, so one
	 * Builder can create several dialogs.
	 */
	public static class Builder {
		private final Context context;
		private String message;
		private String singleText, positiveText, negativeText;
		private View.OnClickListener singleListener, positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setSingleButton(String text, View.OnClickListener listener) {
			singleText = text;
			singleListener = listener;
			return this;
		}

		public Builder setPositiveButton(String text, View.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, View.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		/**
		 * Uses only the single-button text and listener; the positive and negative settings play
		 * no part here.
		 */
		public CustomDialog createSingleButtonDialog() {
			CustomDialog dialog = new CustomDialog(context, R.style.MyDialog);
			button(dialog, body(dialog), singleText, singleListener);
			return dialog;
		}

		/**
		 * Order in the row sets position: negative is added first so it sits on the left, positive
		 * on the right. Single-button settings are not used.
		 */
		public CustomDialog createTwoButtonDialog() {
			CustomDialog dialog = new CustomDialog(context, R.style.MyDialog);
			LinearLayout row = body(dialog);
			button(dialog, row, negativeText, negativeListener);
			button(dialog, row, positiveText, positiveListener);
			return dialog;
		}

		/** 放入内容文字, 返回按钮行 */
		private LinearLayout body(CustomDialog dialog) {
			LinearLayout panel = new LinearLayout(context);
			panel.setOrientation(LinearLayout.VERTICAL);
			panel.setBackgroundColor(Color.WHITE);
			// Unit of 20 dp; e.g. density 2 gives 40 px padding, 20 px at the bottom, and a 560 px
			// minimum width.
			int p = (int) (context.getResources().getDisplayMetrics().density * 20);
			panel.setPadding(p, p, p, p / 2);
			panel.setMinimumWidth(p * 14);
			TextView msg = new TextView(context);
			msg.setText(message);
			msg.setTextSize(15);
			msg.setTextColor(Color.parseColor("#333333"));
			msg.setGravity(Gravity.CENTER);
			panel.addView(msg);
			LinearLayout row = new LinearLayout(context);
			row.setPadding(0, p, 0, 0);
			panel.addView(row);
			dialog.setContentView(panel);
			return row;
		}

		private void button(final CustomDialog dialog, LinearLayout row, String text, final View.OnClickListener l) {
			TextView t = new TextView(context);
			t.setText(text);
			t.setTextSize(16);
			t.setTextColor(Color.parseColor("#FF6600"));
			t.setGravity(Gravity.CENTER);
			t.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null listener just closes the dialog; the listener runs before dismiss,
					// while the dialog is still open.
					if (l != null)
						l.onClick(v);
					dialog.dismiss();
				}
			});
			// Zero width with weight 1 makes the buttons share the row equally.
			row.addView(t, new LinearLayout.LayoutParams(0, -2, 1));
		}
	}
}
