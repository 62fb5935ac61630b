/*
 * Form body for the combined check of count, price and policy, with the stay window, the item
 * identify, orderNum, typeKey, type and user. All eight fields are Strings stored as given, so the
 * caller formats dates and numbers.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /check/checkNumAndPriceAndPolicy.
 */
public class GetCheckProductPolicyRequest {
	private String endTime;
	private String startTime;
	private String identify;
	private String orderNum;
	private String typeKey;
	/**
	 * A String, not a boolean, so the caller chooses the exact text sent as this flag.
	 */
	private String isDetailPrice;
	private String type;
	private String userId;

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

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getTypeKey() {
		return typeKey;
	}

	public void setTypeKey(String typeKey) {
		this.typeKey = typeKey;
	}

	public String getIsDetailPrice() {
		return isDetailPrice;
	}

	public void setIsDetailPrice(String isDetailPrice) {
		this.isDetailPrice = isDetailPrice;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
