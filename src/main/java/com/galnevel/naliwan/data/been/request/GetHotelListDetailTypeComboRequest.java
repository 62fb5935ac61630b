/*
 * Form body for a hotel's room types and packages over a stay; hotelId and both dates are text,
 * and their order and format are left to the caller.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /product/hotel/queryRoomTypeAndItemList.
 */
public class GetHotelListDetailTypeComboRequest {
	private String startTime;
	private String endTime;
	private String hotelId;

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

}
