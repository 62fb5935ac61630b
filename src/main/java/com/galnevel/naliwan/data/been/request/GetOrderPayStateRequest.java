/*
 * Holds one order number string used to query payment state; stored without checks.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /buyPay/orderCheck.
 */
public class GetOrderPayStateRequest {
	private String orderNo;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

}
