package com.galnevel.takeCar.data.bean;

/**
 * 出车类型 (/car/outCarType): key is sent as seeStatus, value is shown.
 */
public class OutCarType {

	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

}
