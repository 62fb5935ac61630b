/*
 * Plain holder for one date entry: a day string and a week string, read by the date bar's item
 * binding.
 */
package com.galnevel.naliwan.view.navbar;

/**
 * 日期导航栏的一项: 日期(如"05-01")与星期(如"周三")
 */
public class DateFormatBean {
	private String day;
	private String week;

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}
}
