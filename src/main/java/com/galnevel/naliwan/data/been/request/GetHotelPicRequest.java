/*
 * Mutable holder for a single hotel identifier string, stored and returned unchanged by its
 * accessors.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /product/hotel/getHotelImageById.
 */
public class GetHotelPicRequest {
	private String hotelId;

	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

}
