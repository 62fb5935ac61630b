/*
 * Form body for one page of activities, optionally narrowed by titleName; page index, page size
 * and title are all text, so the caller formats the numbers.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /activity/getActivityList.
 */
public class GetDiscoverListRequest {
	private String pageIndex;
	private String pageSize;
	private String titleName;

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

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

}
