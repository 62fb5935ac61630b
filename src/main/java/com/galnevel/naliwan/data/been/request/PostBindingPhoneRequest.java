/*
 * Carries a user id, the mobile number to bind and a message info string, all stored unchanged
 * with no format checks on the number.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /userlogin/userBuildMoblie.
 */
public class PostBindingPhoneRequest {
	private String userId;
	private String mobileNo;
	private String msgInfo;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getMsgInfo() {
		return msgInfo;
	}

	public void setMsgInfo(String msgInfo) {
		this.msgInfo = msgInfo;
	}

}
