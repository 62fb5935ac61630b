/*
 * Identifies an itinerary and the user acting on it; the same object serves both accepting and
 * rejecting, since nothing here records which.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /region/RejectOrder, /region/acceptOrder.
 */
public class OrderAcceptRequest {
	private String itinNo;
	private String userId;

	public String getItinNo() {
		return itinNo;
	}

	public void setItinNo(String itinNo) {
		this.itinNo = itinNo;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
