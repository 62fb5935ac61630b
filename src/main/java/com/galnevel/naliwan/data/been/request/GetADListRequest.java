/*
 * Form body for one page of the ad list, filtered by type, businessType and user. Every field is a
 * String, so the page index and size must already be formatted as text, and a field never set
 * stays null.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /advertisement/getADList.
 */
public class GetADListRequest {
	private String pageIndex;
	private String pageSize;
	private String type;
	private String businessType;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
