/*
 * Holds one orderNo string, while the other order responses in this package use itinNo.
 */
package com.galnevel.naliwan.data.been.response;

/**
 * 下单结果
 */
public class OrderNoResponse {

	private String orderNo;

	public String getOrderNo() {
		return orderNo;
	}
}
