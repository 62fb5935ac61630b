/*
 * Carries only the isConcern flag as text, the same field name used in GetUserInfoResponse and
 * MyFriendsResponse.FriendAndFolowDetail.
 */
package com.galnevel.naliwan.data.been.response;

/**
 * 关注结果
 */
public class FollowResponse {

	private String isConcern;

	public String getIsConcern() {
		return isConcern;
	}
}
