package com.galnevel.takeCar.data.bean;

import java.io.Serializable;

/**
 * This class is Serializable. Coordinates, time and mileage are strings that default to empty.
 */
public class RouteBean implements Serializable {
	public String startLat = "";// 上车纬度
	public String startLng = "";// 上车经度
	public String startAddress = "";// 始发地
	public String endLat = "";// 目的地纬度
	public String endLng = "";// 目的地经度
	public String endAddress = "";// 目的地
	public String bookingTime = "";//预定时间
	public String driverMileage = "";//行驶里程
	public String cityName = "";//城市名

}
