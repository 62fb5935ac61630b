package com.galnevel.takeCar.data.bean;

/**
 * 表单参数: a name and value that SyncHttp.httpPostFile sends as a text part.
 */
public class Parameter {

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

}
