package com.galnevel.takeCar.data.bean;

/**
 * 服务地点类型 (/sales/order/servicePlace): value is shown and sent as the service place.
 */
public class ServicesType {

	private String value;

	public String getValue() {
		return value;
	}

}
