/*
 * Holds one nearby vehicle's plate, type, seats and string coordinates; its nested serializable
 * CityBean is reused by HousesBean.
 */
package com.galnevel.takeCar.data.bean;

import java.io.Serializable;

public class AroundDriverBean {
	public String id = "";
	public String numberPlate = "";
	public String carType = "";
	public String seatNum = "";
	public String lat = "";// 纬度
	public String lng = "";// 经度
	public CityBean city;
	public String driverBaseId = "";

	public static class CityBean implements Serializable {
		public String id = "";
		public String name = "";
	}

}
