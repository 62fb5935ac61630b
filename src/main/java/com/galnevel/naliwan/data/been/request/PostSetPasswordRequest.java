/*
 * Carries a user id and the new password as plain strings; nothing here hashes, masks or validates
 * the password.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /userpwd/setUserPwd.
 */
public class PostSetPasswordRequest {
	private String userId;
	private String password;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
