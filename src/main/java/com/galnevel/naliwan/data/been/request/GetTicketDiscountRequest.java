/*
 * Asks for a discount given a user, a points amount and a total price. Both amounts are strings,
 * so values like "100" or "58.50" pass through unparsed.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /flight/getDiscount.
 */
public class GetTicketDiscountRequest {
	private String userId;
	private String integralNum;
	private String totalprice;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getIntegralNum() {
		return integralNum;
	}

	public void setIntegralNum(String integralNum) {
		this.integralNum = integralNum;
	}

	public String getTotalprice() {
		return totalprice;
	}

	public void setTotalprice(String totalprice) {
		this.totalprice = totalprice;
	}

}
