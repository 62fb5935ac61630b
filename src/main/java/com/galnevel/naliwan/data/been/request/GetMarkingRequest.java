/*
 * Mutable set of seven string parameters for a paged, location-aware query: paging values, a share
 * type, coordinates, and user and product ids. Nothing is parsed or checked here; values go out
 * exactly as set, and unset ones stay null.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /advertisement/getMarking.
 */
public class GetMarkingRequest {
	private String pageIndex;
	private String shareType;
	/**
	 * Latitude and longitude are carried as text, so precision and format are whatever the caller
	 * put in, for example "31.23".
	 */
	private String lat1Str;
	private String lng1Str;
	private String userId;
	private String productId;
	private String pageSize;

	public String getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getShareType() {
		return shareType;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public String getLat1Str() {
		return lat1Str;
	}

	public void setLat1Str(String lat1Str) {
		this.lat1Str = lat1Str;
	}

	public String getLng1Str() {
		return lng1Str;
	}

	public void setLng1Str(String lng1Str) {
		this.lng1Str = lng1Str;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

}
