/*
 * One discount entry: its type code and amount, both strings that callers parse before arithmetic.
 */
package com.galnevel.naliwan.data.been.response;

/**
 * 订单优惠
 */
public class DiscountsModel {

	private String preferentialType; // 2 积分抵扣
	private String preferentialPrice; // 优惠金额

	public String getPreferentialType() {
		return preferentialType;
	}

	public String getPreferentialPrice() {
		return preferentialPrice;
	}
}
