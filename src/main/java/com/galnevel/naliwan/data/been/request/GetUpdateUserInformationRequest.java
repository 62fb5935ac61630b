/*
 * Carries a user id and a JSON payload held as one string; the string is stored as is, never built
 * or parsed here.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /user/updateUserInformation.
 */
public class GetUpdateUserInformationRequest {
	private String json;
	private String userId;

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
