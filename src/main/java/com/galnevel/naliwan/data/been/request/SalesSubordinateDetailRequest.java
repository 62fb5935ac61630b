/*
 * Holds a parent id and a user id for a detail lookup; the field is spelled parentid, lowercase i,
 * unlike parentId in other requests, and its accessors follow that spelling.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /userIntegral/getDetailInfo.
 */
public class SalesSubordinateDetailRequest {
	private String parentid;
	private String userId;

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
