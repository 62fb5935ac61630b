/*
 * Paging parameters plus a user id, all kept as strings; the class applies no defaults, so unset
 * fields stay null until a caller sets them.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /region/dispachList.
 */
public class GetOrderRecordListRequest {
	private String pageIndex;
	private String pageSize;
	private String userId;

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

}
