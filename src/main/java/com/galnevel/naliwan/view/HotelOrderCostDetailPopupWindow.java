package com.galnevel.naliwan.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galnevel.naliwan.data.been.response.HotelDetailComboPriceResponse;
import com.galnevel.naliwan.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @attribute HotelOrderCostDetailPopupWindow(酒店订单费用明细)
 * 每晚房价 x 间数、玩币抵扣与合计; payTotalPrice 为空时由房价算出合计
 */
public class HotelOrderCostDetailPopupWindow extends PopupWindow {

	public HotelOrderCostDetailPopupWindow(Context context, HotelDetailComboPriceResponse response, int type,
			String payTotalPrice, String integral, String payTempPrice) {
		super(context);
		LinearLayout panel = PopupViews.panel(context);
		PopupViews.text(panel, "费用明细", 16, true);
		float sum = 0;
		int rooms = response == null ? 0 : Math.max(response.getOrdeNum(), 1);
		if (response != null && response.getPriceList() != null) {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			for (HotelDetailComboPriceResponse.HotelDetailComboPrice p : response.getPriceList()) {
				float price = CommodityOrderCostDetailPopupWindow.parse(p.getSellPrice());
				sum += price * rooms;
				PopupViews.row(panel, f.format(new Date(p.getBookingDate())), "¥" + p.getSellPrice() + " x " + rooms + "间");
			}
		}
		float off = CommodityOrderCostDetailPopupWindow.parse(integral);
		PopupViews.row(panel, "玩币抵扣", "-¥" + CommonUtil.getDecimalFormat(off + "", "0.00"));
		String total = TextUtils.isEmpty(payTotalPrice)
				? CommonUtil.getDecimalFormat(Math.max(sum - off, 0) + "", "0.00") : payTotalPrice;
		PopupViews.row(panel, "合计", "¥" + total);
		PopupViews.button(panel, "关闭", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		PopupViews.setup(this, panel, true);
	}
}
