/*
 * Form body for one page of hotels, ordered by sortFlag and narrowed by position, distance and
 * ptype. All eight fields are Strings stored without checks, so page numbers, distance and
 * coordinates go out in whatever text form the caller produced.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /product/hotel/getHotelList.
 */
public class GetHotelListRequest {
	private String pageIndex;
	private String sortFlag;
	private String positionValue;
	private String distance;
	private String pageSize;
	private String ptype;
	/**
	 * Text coordinates, so the caller decides their precision; when never set they stay null.
	 */
	private String latitude;
	private String longitude;

	public String getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getSortFlag() {
		return sortFlag;
	}

	public void setSortFlag(String sortFlag) {
		this.sortFlag = sortFlag;
	}

	public String getPositionValue() {
		return positionValue;
	}

	public void setPositionValue(String positionValue) {
		this.positionValue = positionValue;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getPtype() {
		return ptype;
	}

	public void setPtype(String ptype) {
		this.ptype = ptype;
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
