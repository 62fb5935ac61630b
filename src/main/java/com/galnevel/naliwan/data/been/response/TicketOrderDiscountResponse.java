/*
 * Carries the result of a ticket order discount calculation as three text fields, the discount,
 * the discounted total price and an error message, with plain getters and setters and no check
 * between them.
 */
package com.galnevel.naliwan.data.been.response;

/**
 * 机票订单优惠计算接口-返回对象
 */
public class TicketOrderDiscountResponse {

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public String getDiscTotalprice() {
		return discTotalprice;
	}

	public void setDiscTotalprice(String discTotalprice) {
		this.discTotalprice = discTotalprice;
	}

	private String discount;
	private String errMsg;
	private String discTotalprice;
}
