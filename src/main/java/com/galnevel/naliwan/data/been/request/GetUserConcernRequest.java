/*
 * Same two fields as GetIsConcernRequest in the opposite order: the acting user and the friend id,
 * both unchecked strings.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /userfriendship/cancelFriendship, /userfriendship/concernFriendship.
 */
public class GetUserConcernRequest {
	private String userId;
	private String friendId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

}
