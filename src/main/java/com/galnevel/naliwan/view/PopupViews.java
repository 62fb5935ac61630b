package com.galnevel.naliwan.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 本包弹框共用的简单视图构建(白色面板、文字行、按钮)
 */
final class PopupViews {

	private PopupViews() {
	}

	static int dp(Context c, int dp) {
		return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 白底竖向面板 */
	static LinearLayout panel(Context c) {
		LinearLayout l = new LinearLayout(c);
		l.setOrientation(LinearLayout.VERTICAL);
		l.setBackgroundColor(Color.WHITE);
		int p = dp(c, 15);
		l.setPadding(p, p, p, p);
		return l;
	}

	/** 在 parent 末尾加一行文字 */
	static TextView text(ViewGroup parent, CharSequence s, int sp, boolean bold) {
		TextView t = new TextView(parent.getContext());
		t.setText(s == null ? "" : s);
		t.setTextSize(sp);
		t.setTextColor(Color.parseColor("#333333"));
		if (bold)
			t.getPaint().setFakeBoldText(true);
		int p = dp(parent.getContext(), 5);
		t.setPadding(0, p, 0, p);
		parent.addView(t);
		return t;
	}

	/** 左标签右数值的一行 */
	static TextView row(ViewGroup parent, CharSequence label, CharSequence value) {
		LinearLayout l = new LinearLayout(parent.getContext());
		parent.addView(l);
		TextView left = text(l, label, 14, false);
		left.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1));
		TextView right = text(l, value, 14, false);
		right.setGravity(Gravity.RIGHT);
		return right;
	}

	/** 可点击的按钮文字 */
	static TextView button(ViewGroup parent, CharSequence s, View.OnClickListener l) {
		TextView t = text(parent, s, 16, false);
		t.setGravity(Gravity.CENTER);
		t.setTextColor(Color.parseColor("#FF6600"));
		int p = dp(parent.getContext(), 10);
		t.setPadding(p, p, p, p);
		t.setOnClickListener(l);
		return t;
	}

	/** 竖向滚动容器,内容放入返回的面板 */
	static LinearLayout scroll(ViewGroup parent, int maxDp) {
		ScrollView sv = new ScrollView(parent.getContext());
		parent.addView(sv, new LinearLayout.LayoutParams(-1, maxDp > 0 ? dp(parent.getContext(), maxDp) : -2));
		LinearLayout in = new LinearLayout(parent.getContext());
		in.setOrientation(LinearLayout.VERTICAL);
		sv.addView(in);
		return in;
	}

	/** 弹框通用设置:内容居中于半透明背景,点击背景关闭 */
	static void setup(final PopupWindow w, View content, boolean fullScreen) {
		Context c = content.getContext();
		LinearLayout root = new LinearLayout(c);
		root.setGravity(fullScreen ? Gravity.CENTER : Gravity.BOTTOM);
		int m = fullScreen ? dp(c, 30) : 0;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
		lp.setMargins(m, 0, m, 0);
		root.addView(content, lp);
		content.setClickable(true);
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				w.dismiss();
			}
		});
		w.setContentView(root);
		w.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		w.setHeight(fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
		w.setBackgroundDrawable(new ColorDrawable(fullScreen ? 0x80000000 : 0x00000000));
	}
}
