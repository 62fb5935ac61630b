package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /system/lastVersion.
 */
public class GetUpdateResultRequest {
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
