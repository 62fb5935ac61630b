/*
 * Holds the id of the liked item and the user liking it, both unchecked strings.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /activity/setSatisficing.
 */
public class PostPraiseRequest {
	private String id;
	private String userId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
