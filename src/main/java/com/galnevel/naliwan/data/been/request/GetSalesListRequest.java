/*
 * Paged query parameters for a user's points list, plus a flag and a parent id. All five are
 * strings kept exactly as set, and any left unset stay null.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /userIntegral/getUserIntegralList.
 */
public class GetSalesListRequest {
	private String pageIndex;
	private String pageSize;
	private String userId;
	/**
	 * Free-form text: no allowed values are defined or checked in this class.
	 */
	private String flag;
	private String parentId;

	public String getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

}
