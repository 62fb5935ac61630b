/*
 * Form body for one page of a user's withdrawal records, filtered by status and type. All four
 * fields are text set without checks, so the caller formats the page index, and filters never set
 * stay null.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /withdrawCash/withdrawRecordList.
 */
public class GetGowithdrawRecordRequest {
	private String userId;
	private String pageIndex;
	private String status;
	private String type;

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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
