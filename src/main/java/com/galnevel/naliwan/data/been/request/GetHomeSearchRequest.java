/*
 * Form body for one page of home search results by keywords and type, near a position. Every field
 * is a String set without checks, so the keywords go out as typed and the coordinates and page
 * numbers in whatever text form the caller produced.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /index/searchIndex.
 */
public class GetHomeSearchRequest {
	private String pageIndex;
	private String pageSize;
	private String type;
	private String keywords;
	private String latitude;
	private String longitude;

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

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

}
