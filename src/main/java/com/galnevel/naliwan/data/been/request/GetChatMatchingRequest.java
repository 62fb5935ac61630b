/*
 * Form body asking to match a user within a city and a region; the user, city and region ids are
 * all text and are not checked.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /region/playerMatching.
 */
public class GetChatMatchingRequest {
	private String userId;
	private String cityId;
	private String regionId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

}
