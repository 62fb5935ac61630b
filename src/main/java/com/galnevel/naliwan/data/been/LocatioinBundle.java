package com.galnevel.naliwan.data.been;

import java.io.Serializable;

/**
 * 地点: a place shown on the map screen (Serializable extra "bundle_location").
 */
public class LocatioinBundle implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name; // 名称
	private String address; // 地址
	private double lat; // 百度纬度
	private double lng; // 百度经度
	private Double gaodeLat; // 高德纬度, null when unknown
	private Double gaodeLng; // 高德经度, null when unknown

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public Double getGaodeLat() {
		return gaodeLat;
	}

	public void setGaodeLat(Double gaodeLat) {
		this.gaodeLat = gaodeLat;
	}

	public Double getGaodeLng() {
		return gaodeLng;
	}

	public void setGaodeLng(Double gaodeLng) {
		this.gaodeLng = gaodeLng;
	}

}
