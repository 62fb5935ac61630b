package com.galnevel.naliwan.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * @attribute ExplainTypePopupWindow(说明弹框: 标题与说明文字)
 */
public class ExplainTypePopupWindow extends PopupWindow {

	public ExplainTypePopupWindow(Context context, String title, String explain) {
		super(context);
		LinearLayout panel = PopupViews.panel(context);
		PopupViews.text(panel, title, 16, true);
		PopupViews.text(PopupViews.scroll(panel, 0), explain, 14, false);
		PopupViews.button(panel, "我知道了", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		PopupViews.setup(this, panel, true);
	}
}
