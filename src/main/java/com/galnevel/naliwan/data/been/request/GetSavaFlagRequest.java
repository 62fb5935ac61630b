/*
 * Pairs a user id with a message flag value for a flag update call; both strings are stored and
 * returned without checks.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /user/updateCerShowFlag.
 */
public class GetSavaFlagRequest {
	private String userId;
	private String messageFlag;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMessageFlag() {
		return messageFlag;
	}

	public void setMessageFlag(String messageFlag) {
		this.messageFlag = messageFlag;
	}

}
