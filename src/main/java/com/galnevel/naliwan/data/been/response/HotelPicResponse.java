/*
 * Two image values for a hotel, cover and facade, each held as a String.
 */
package com.galnevel.naliwan.data.been.response;

/**
 * 酒店图片
 */
public class HotelPicResponse {

	private String cover;
	private String facade;

	public String getCover() {
		return cover;
	}

	public String getFacade() {
		return facade;
	}
}
