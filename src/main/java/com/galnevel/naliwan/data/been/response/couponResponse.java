/*
 * One coupon code with a description, a status and a validity window, all Strings;
 * OrderDetailResponse keeps these in couponList.
 */
package com.galnevel.naliwan.data.been.response;

/**
 * 券码
 */
public class couponResponse {

	private String couponNo;
	private String couponDesc;
	private String couponStatus; // 0-4
	private String couponStartTime;
	private String couponEndTime;

	public String getCouponNo() {
		return couponNo;
	}

	public String getCouponDesc() {
		return couponDesc;
	}

	/**
	 * The status is text, so compare it with equals, e.g. "0"; an out-of-range value is not
	 * rejected here.
	 */
	public String getCouponStatus() {
		return couponStatus;
	}

	public String getCouponStartTime() {
		return couponStartTime;
	}

	public String getCouponEndTime() {
		return couponEndTime;
	}
}
