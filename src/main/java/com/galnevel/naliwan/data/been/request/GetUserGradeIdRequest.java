/*
 * Carries one user id string for a grade lookup; stored without checks.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /user/findUserGradeId.
 */
public class GetUserGradeIdRequest {
	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
