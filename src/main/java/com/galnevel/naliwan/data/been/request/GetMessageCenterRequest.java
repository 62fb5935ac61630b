/*
 * Holds a user id plus page index and page size as strings for a paged list call; the paging
 * numbers are not parsed, defaulted or range-checked here.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /message/messSendRecordList.
 */
public class GetMessageCenterRequest {
	private String userId;
	private String pageIndex;
	private String pageSize;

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

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

}
