/*
 * Single-field form body; status is sent as text and stays null when never set.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /system/appBottomMenus.
 */
public class BottomMenuRequest {
	private String status;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
