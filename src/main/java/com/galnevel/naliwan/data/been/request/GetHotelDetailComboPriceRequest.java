/*
 * Form body asking for one room package's prices over a stay; the package id and both dates are
 * text, and nothing here checks that startTime precedes endTime.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /product/hotel/queryRoomItemPrice.
 */
public class GetHotelDetailComboPriceRequest {
	private String roomItemId;
	private String startTime;
	private String endTime;

	public String getRoomItemId() {
		return roomItemId;
	}

	public void setRoomItemId(String roomItemId) {
		this.roomItemId = roomItemId;
	}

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

}
