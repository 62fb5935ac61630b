/*
 * Holds one commission amount as a String, so callers parse it before any arithmetic.
 */
package com.galnevel.naliwan.data.been.response;

/**
 * 商品佣金
 */
public class GetProductCommissionResponse {

	private String money;

	public String getMoney() {
		return money;
	}
}
