/*
 * Form body for one page of products, narrowed by position, distance, business type, city and
 * activity type, with a sort flag. All ten fields are Strings set without checks. Coordinates,
 * distance and page numbers therefore reach the server in whatever text form the caller produced,
 * and a field never set stays null.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /product/productPage.
 */
public class GetCommodityListRequest {
	private String pageIndex;
	private String pageSize;
	/**
	 * Latitude and longitude are text, so the caller chooses their precision when converting from
	 * a number.
	 */
	private String latitude;
	private String longitude;
	private String distance;
	private String businessType;
	private String cityCode;
	/**
	 * A String code; this class does not restrict its values.
	 */
	private String sortFlag;
	private String activityType;
	private String positionValue;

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

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getBusinessType() {
		return businessType;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getSortFlag() {
		return sortFlag;
	}

	public void setSortFlag(String sortFlag) {
		this.sortFlag = sortFlag;
	}

	public String getActivityType() {
		return activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public String getPositionValue() {
		return positionValue;
	}

	public void setPositionValue(String positionValue) {
		this.positionValue = positionValue;
	}

}
