/*
 * Links a user to a parent id for a recommendation binding; both strings are stored without
 * checks.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /product/recommendBinding.
 */
public class RecommendRequest {
	private String userId;
	private String parentId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

}
