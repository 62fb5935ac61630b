/*
 * Form body asking for one hotel's details for a user; both ids are plain text and are not
 * checked.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /product/hotel/getHotelById.
 */
public class GetHotelListDetailRequest {
	private String hotelId;
	private String userId;

	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
