/*
 * Holds the order number to cancel as a single unchecked string.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /order/cancelOrder.
 */
public class PostCancelOrderRequest {
	private String orderNo;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

}
