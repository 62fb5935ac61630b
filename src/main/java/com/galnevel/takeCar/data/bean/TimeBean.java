package com.galnevel.takeCar.data.bean;

/**
 * Holds a single name that starts empty.
 */
public class TimeBean {
	public String name = "";

}
