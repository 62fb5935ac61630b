/*
 * Holds the integral amount and user id for a cash withdrawal request. Both are Strings, so the
 * amount is parsed, if at all, outside this class.
 */
package com.galnevel.naliwan.data.been.request;

public class GetGoWithdrawCashRequest {
	private String integralNum;

	private String userId;

	public String getIntegralNum() {
		return integralNum;
	}

	public void setIntegralNum(String integralNum) {
		this.integralNum = integralNum;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
