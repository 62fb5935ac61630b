package com.galnevel.naliwan.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.galnevel.naliwan.utils.CommonUtil;

/**
 * @attribute CommodityOrderCostDetailPopupWindow(商品订单费用明细, 底部弹出)
 * 商品总额、玩币抵扣与实付金额
 */
public class CommodityOrderCostDetailPopupWindow extends PopupWindow {

	/**
	 * @param price  商品总额(元)
	 * @param jifeng 玩币抵扣(元), 空按 0
	 */
	public CommodityOrderCostDetailPopupWindow(Context context, String price, String jifeng) {
		super(context);
		float total = parse(price), off = parse(jifeng);
		LinearLayout panel = PopupViews.panel(context);
		PopupViews.text(panel, "费用明细", 16, true);
		PopupViews.row(panel, "商品总额", "¥" + CommonUtil.getDecimalFormat(total + "", "0.00"));
		PopupViews.row(panel, "玩币抵扣", "-¥" + CommonUtil.getDecimalFormat(off + "", "0.00"));
		PopupViews.row(panel, "实付金额", "¥" + CommonUtil.getDecimalFormat(Math.max(total - off, 0) + "", "0.00"));
		PopupViews.setup(this, panel, false);
	}

	static float parse(String s) {
		try {
			return Float.parseFloat(s);
		} catch (Exception e) {
			return 0;
		}
	}
}
