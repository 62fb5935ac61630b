/*
 * Links a map Marker to the id it shows and to boxed coordinates.
 */
package com.galnevel.takeCar.data.bean;

import com.baidu.mapapi.map.Marker;

public class MarkerBean {
	public Marker marker;
	public String targetId = "";// userId/carId
	public Double latitude = 0.0;// 纬度
	public Double longitude = 0.0;// 经度

	public MarkerBean() {
	}

	/**
	 * Leaves latitude and longitude at 0.0, so a caller that needs the position uses the
	 * four-argument constructor.
	 */
	public MarkerBean(Marker marker, String targetId) {
		this.marker = marker;
		this.targetId = targetId;
	}

	public MarkerBean(Marker marker, String targetId, Double latitude,
			Double longitude) {
		this.marker = marker;
		this.targetId = targetId;
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
