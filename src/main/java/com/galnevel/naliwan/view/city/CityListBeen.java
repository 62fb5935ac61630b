/*
 * Serializable city record that is passed back in result intents. Fields start as empty strings,
 * so getters return non-null unless a setter was given null.
 */
package com.galnevel.naliwan.view.city;

import java.io.Serializable;

/**
 * 机票城市: 名称、拼音、简拼、城市代码与机场名(无机场时为空串)
 */
public class CityListBeen implements Serializable {
	/**
	 * A fixed value keeps the serialized form matching across edits to the class.
	 */
	private static final long serialVersionUID = 1L;
	private String name = "";
	private String pinyi = "";
	private String shorthand = "";
	private String code = "";
	private String airport = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyi() {
		return pinyi;
	}

	public void setPinyi(String pinyi) {
		this.pinyi = pinyi;
	}

	public String getShorthand() {
		return shorthand;
	}

	public void setShorthand(String shorthand) {
		this.shorthand = shorthand;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getAirport() {
		return airport;
	}

	public void setAirport(String airport) {
		this.airport = airport;
	}
}
