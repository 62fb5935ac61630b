/*
 * Holds a user id and the abnormal logout time, both Strings that stay null until set.
 */
package com.galnevel.naliwan.data.been.request;

public class GetUserLogoutRequest {
	/**
	 * A time kept as a String; nothing here fixes or checks its format.
	 */
	private String imnormalLogout; //异常登出时间

	private String userId;

	public String getImnormalLogout() {
		return imnormalLogout;
	}

	public void setImnormalLogout(String imnormalLogout) {
		this.imnormalLogout = imnormalLogout;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
