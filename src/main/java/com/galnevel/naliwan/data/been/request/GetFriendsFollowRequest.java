/*
 * Form body for one page of a user's friend and idol list, with a flag; all three fields are text,
 * and nothing here limits the flag's values.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /userfriendship/findFriendsAndIdolList.
 */
public class GetFriendsFollowRequest {
	private String userId;
	private String pageIndex;
	private String flag;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

}
