/*
 * Holds one discount amount as text; parse it before arithmetic.
 */
package com.galnevel.naliwan.data.been.response;

/**
 * 订单可抵扣金额
 */
public class OrderCheckDiscountResponse {

	private String discount;

	public String getDiscount() {
		return discount;
	}
}
