/*
 * Pairs a user id with a new status value, both strings; the class defines no allowed statuses and
 * checks none.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /userlogin/changeStatus.
 */
public class PostAlterStatusRequest {
	private String userId;
	private String status;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
