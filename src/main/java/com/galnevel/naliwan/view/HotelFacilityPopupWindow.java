package com.galnevel.naliwan.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * @attribute HotelFacilityPopupWindow(酒店服务与设施)
 */
public class HotelFacilityPopupWindow extends PopupWindow {

	public HotelFacilityPopupWindow(Context context, String[] serveList, String[] facilityList) {
		super(context);
		LinearLayout panel = PopupViews.panel(context);
		LinearLayout body = PopupViews.scroll(panel, 0);
		add(body, "酒店服务", serveList);
		add(body, "酒店设施", facilityList);
		PopupViews.button(panel, "关闭", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		PopupViews.setup(this, panel, false);
	}

	private static void add(LinearLayout body, String title, String[] items) {
		if (items == null || items.length == 0)
			return;
		PopupViews.text(body, title, 15, true);
		for (String s : items)
			PopupViews.text(body, "· " + s, 14, false);
	}
}
