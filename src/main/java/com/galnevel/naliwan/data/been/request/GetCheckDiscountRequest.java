/*
 * Form body for the discount check, combining the stay window, the item identify, order_num, the
 * user, key, type and the points to apply. All ten fields are Strings stored without checks, so
 * numbers and dates arrive already formatted by the caller.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /check/checkDiscount.
 */
public class GetCheckDiscountRequest {
	private String endTime;
	private String startTime;
	private String identify;
	/**
	 * Spelled with an underscore, while GetCheckProductPolicyRequest uses orderNum, so copying a
	 * value between the two needs the differently named getter.
	 */
	private String order_num;
	private String userId;
	private String key;
	/**
	 * Points to deduct, held as text.
	 */
	private String integralNum;
	private String type;
	private String preferentialType;
	private String id;

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getIdentify() {
		return identify;
	}

	public void setIdentify(String identify) {
		this.identify = identify;
	}

	public String getOrder_num() {
		return order_num;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getIntegralNum() {
		return integralNum;
	}

	public void setIntegralNum(String integralNum) {
		this.integralNum = integralNum;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPreferentialType() {
		return preferentialType;
	}

	public void setPreferentialType(String preferentialType) {
		this.preferentialType = preferentialType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
