/*
 * Form body with two user ids held as text, parentId and userId; nothing here checks that they are
 * set or that they differ.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /recommend/directorBinding.
 */
public class DirectorBindingRequest {
	private String parentId;
	private String userId;

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
