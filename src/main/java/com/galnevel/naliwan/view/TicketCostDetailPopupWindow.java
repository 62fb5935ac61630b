/*
 * Popup of flight cost details. It shows a title, then four rows per entry (ticket price ×
 * passengers, airport and fuel fees × passengers, deduction, total), or a placeholder line when
 * the list is null or empty, and a button that dismisses it. The type argument is not read.
 */
package com.galnevel.naliwan.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galnevel.naliwan.data.been.TicketCostDetailBeen;

import java.util.List;

/**
 * @attribute TicketCostDetailPopupWindow(机票费用明细)
 * 每段: 机票价与基建燃油 x 人数、玩币抵扣、合计
 */
public class TicketCostDetailPopupWindow extends PopupWindow {

	public TicketCostDetailPopupWindow(Context context, List<TicketCostDetailBeen> costList, int type) {
		super(context);
		LinearLayout panel = PopupViews.panel(context);
		PopupViews.text(panel, "费用明细", 16, true);
		if (costList == null || costList.isEmpty()) {
			PopupViews.text(panel, "暂无费用明细", 14, false);
		} else {
			for (TicketCostDetailBeen b : costList) {
				PopupViews.row(panel, "机票", "¥" + b.getTicketPrice() + " x " + b.getNum() + "人");
				PopupViews.row(panel, "基建燃油", "¥" + b.getFees() + " x " + b.getNum() + "人");
				PopupViews.row(panel, "玩币抵扣", "-¥" + b.getJifeng());
				// Total = (price + fees) × count − deduction: price 800, fees 50, 2 people and a
				// deduction of 30 give 1670.
				PopupViews.row(panel, "合计", "¥" + ((b.getTicketPrice() + b.getFees()) * b.getNum() - b.getJifeng()));
			}
		}
		PopupViews.button(panel, "关闭", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		PopupViews.setup(this, panel, true);
	}
}
