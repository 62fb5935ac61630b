/*
 * Static factories that build, show and return small dialogs in code. Each factory calls create
 * for a vertical panel of title, message and an empty button row, finds that row through buttons,
 * fills it with button, and ends with show, which attaches a dismiss listener and shows the
 * dialog. The helpers find views by child position, so the panel's child order is a rule every
 * factory depends on. Listeners are called without a null check, so callers must pass one.
 */
package com.galnevel.naliwan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevel.inter.MyDialogCallBack;
import com.galnevel.naliwan.R;

/**
 * 通用提示对话框. 每个方法建好对话框后立即显示并返回它;
 * 按钮先回调再关闭, 关闭(含返回键、点外部)时回调 onDismiss.
 */
public class MyCustomDialog {

	/** 输入框对话框建好后把标题与输入框交给它 */
	public static MyDialogCallBack dialogCallBack;

	/**
	 * In every interface, onDismiss is wired by show to the dialog's dismiss listener, so it fires
	 * on any close, including after a button callback.
	 */
	public interface OnOkListener {
		void onOk();

		void onDismiss();
	}

	public interface OnOkCancelListener {
		void onOk();

		void onCancel();

		void onDismiss();
	}

	public interface OnCloseListener {
		void onClose();

		void onDismiss();
	}

	public interface OnAgreeAndRefuseListener {
		void onAgree();

		void onRefuse();

		/** 勾选"我已阅读并同意"为 1, 取消勾选为 0 */
		void onIsAgree(int isAgree);

		void onDismiss();
	}

	public interface GetPasswordListener {
		/** 确定时交出输入内容, 对话框不自动关闭 */
		void onOk(String passWord);

		void onCancel();

		void onDismiss();
	}

	/** 单按钮对话框: 标题与内容为空时不显示, 按钮文字为空时用"确定" */
	public static Dialog CustomDialogOk(Context context, String title, String message, String okText,
			final OnOkListener listener) {
		// Empty titles or messages are hidden by text, so callers may pass null or empty strings.
		final Dialog dialog = create(context, title, message);
		LinearLayout buttons = buttons(dialog);
		button(buttons, TextUtils.isEmpty(okText) ? "确定" : okText, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback comes before dismiss, so onOk runs ahead of onDismiss.
				listener.onOk();
				dialog.dismiss();
			}
		});
		return show(dialog, new Runnable() {
			@Override
			public void run() {
				listener.onDismiss();
			}
		});
	}

	/** 双按钮对话框: 左为取消, 右为确定 */
	public static Dialog CustomDialogOkCancel(Context context, String title, String message, String okText,
			String cancelText, final OnOkCancelListener listener) {
		final Dialog dialog = create(context, title, message);
		LinearLayout buttons = buttons(dialog);
		// Cancel is added first, so it takes the left half.
		button(buttons, TextUtils.isEmpty(cancelText) ? "取消" : cancelText, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancel();
				dialog.dismiss();
			}
		});
		button(buttons, TextUtils.isEmpty(okText) ? "确定" : okText, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onOk();
				dialog.dismiss();
			}
		});
		return show(dialog, new Runnable() {
			@Override
			public void run() {
				listener.onDismiss();
			}
		});
	}

	/**
	 * 说明对话框, 底部"关闭".
	 * @param type 1 为说明文字(左对齐), 其它居中
	 */
	public static Dialog CustomDialogClose(Context context, String title, String message, int type,
			final OnCloseListener listener) {
		final Dialog dialog = create(context, title, message);
		// Child 1 is the message view in create's layout; left gravity suits explanatory text
		// running over several lines.
		if (type == 1)
			((TextView) panel(dialog).getChildAt(1)).setGravity(Gravity.LEFT);
		button(buttons(dialog), "关闭", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClose();
				dialog.dismiss();
			}
		});
		return show(dialog, new Runnable() {
			@Override
			public void run() {
				listener.onDismiss();
			}
		});
	}

	/** 条款对话框: "我已阅读并同意"勾选框(默认勾选), 拒绝与同意两个按钮 */
	public static Dialog CustomDialogAgreeAndRefuse(Context context, String title, String message,
			String refuseText, String agreeText, final OnAgreeAndRefuseListener listener) {
		final Dialog dialog = create(context, title, message);
		// The listener is attached after setChecked, so the initial checked state does not call
		// onIsAgree; only the user's changes do.
		CheckBox check = new CheckBox(context);
		check.setText("我已阅读并同意");
		check.setChecked(true);
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				listener.onIsAgree(isChecked ? 1 : 0);
			}
		});
		// Keeping the button row as the last child matters because buttons() looks it up there.
		panel(dialog).addView(check, panel(dialog).getChildCount() - 1); // above the button row
		LinearLayout buttons = buttons(dialog);
		// Unlike the other factories, the refuse and agree texts have no fallback.
		button(buttons, refuseText, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onRefuse();
				dialog.dismiss();
			}
		});
		button(buttons, agreeText, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onAgree();
				dialog.dismiss();
			}
		});
		return show(dialog, new Runnable() {
			@Override
			public void run() {
				listener.onDismiss();
			}
		});
	}

	/** 输入框对话框, text 为输入框初始内容 */
	public static Dialog CustomDialogPassword(Context context, String text, String cancelText, String okText,
			final GetPasswordListener listener) {
		// Title and message start empty and so are hidden; dialogCallBack can still fill the title
		// view at index 0.
		final Dialog dialog = create(context, "", "");
		LinearLayout panel = panel(dialog);
		final EditText edit = new EditText(context);
		edit.setSingleLine(true);
		edit.setText(text == null ? "" : text);
		// Places the cursor at the end of the initial text.
		edit.setSelection(edit.getText().length());
		// Index 2 puts the input after the title and message and before the button row.
		panel.addView(edit, 2);
		LinearLayout buttons = buttons(dialog);
		button(buttons, cancelText, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancel();
				dialog.dismiss();
			}
		});
		button(buttons, okText, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does not dismiss; closing is left to the caller.
				listener.onOk(edit.getText().toString());
			}
		});
		// When the static hook is set, it receives the title view and the input field of every
		// dialog built here.
		if (dialogCallBack != null)
			dialogCallBack.getCallBackControl((TextView) panel.getChildAt(0), edit);
		return show(dialog, new Runnable() {
			@Override
			public void run() {
				listener.onDismiss();
			}
		});
	}

	/** 面板: [0]标题 [1]内容 ... [末]按钮行 */
	private static Dialog create(Context context, String title, String message) {
		Dialog dialog = new Dialog(context, R.style.MyDialog);
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.WHITE);
		// Unit of 20 dp; density 3 gives 60 px padding, 30 px at the bottom, and an 840 px minimum
		// width.
		int p = (int) (context.getResources().getDisplayMetrics().density * 20);
		panel.setPadding(p, p, p, p / 2);
		panel.setMinimumWidth(p * 14);
		text(panel, title, 17).getPaint().setFakeBoldText(true);
		text(panel, message, 15);
		LinearLayout buttons = new LinearLayout(context);
		buttons.setPadding(0, p / 2, 0, 0);
		panel.addView(buttons);
		dialog.setContentView(panel);
		return dialog;
	}

	private static TextView text(LinearLayout panel, String s, int sp) {
		TextView t = new TextView(panel.getContext());
		t.setText(s);
		t.setTextSize(sp);
		t.setTextColor(Color.parseColor("#333333"));
		t.setGravity(Gravity.CENTER);
		t.setPadding(0, 8, 0, 8);
		// GONE hides empty text without taking space, while the view keeps its index in the panel.
		t.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
		panel.addView(t);
		return t;
	}

	private static LinearLayout panel(Dialog dialog) {
		// The panel is the first child of the window's content frame, placed there by
		// setContentView in create.
		return (LinearLayout) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static LinearLayout buttons(Dialog dialog) {
		LinearLayout panel = panel(dialog);
		// The button row is found as the last child, so anything added later must be inserted
		// before it.
		return (LinearLayout) panel.getChildAt(panel.getChildCount() - 1);
	}

	private static void button(LinearLayout row, String s, View.OnClickListener l) {
		TextView t = new TextView(row.getContext());
		t.setText(s);
		t.setTextSize(16);
		t.setTextColor(Color.parseColor("#FF6600"));
		t.setGravity(Gravity.CENTER);
		t.setPadding(0, 20, 0, 20);
		t.setOnClickListener(l);
		row.addView(t, new LinearLayout.LayoutParams(0, -2, 1));
	}

	/**
	 * The listener is set before show, so any close, including the back key or a touch outside,
	 * reaches the callback.
	 */
	private static Dialog show(Dialog dialog, final Runnable onDismiss) {
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				onDismiss.run();
			}
		});
		dialog.show();
		return dialog;
	}
}
