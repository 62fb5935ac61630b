/*
 * Holds one custom trip: name, notice, schedule, group size, price and validity dates. All fields
 * are Strings with getters and setters, so each goes into the JSON exactly as typed.
 */
package com.galnevel.naliwan.data.been;

/**
 * 定制行程: TravelAdd/TravelEditActivity fill it and send it as JSON (JsonUtils.serialize reads the getters).
 */
public class TravelBean {

	/**
	 * A String, so the new-trip value is the text "0", not a number.
	 */
	private String id; // 行程ID, 0 for a new one
	private String name; // 名称
	private String bookingNotice; // 预订须知
	private String introduction; // 行程安排
	private String num; // 人数
	private String price; // 价格
	/**
	 * No check keeps the begin date before the end date; both are free text.
	 */
	private String validBegDate; // 有效开始日期
	private String validEndDate; // 有效结束日期

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBookingNotice() {
		return bookingNotice;
	}

	public void setBookingNotice(String bookingNotice) {
		this.bookingNotice = bookingNotice;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getValidBegDate() {
		return validBegDate;
	}

	public void setValidBegDate(String validBegDate) {
		this.validBegDate = validBegDate;
	}

	public String getValidEndDate() {
		return validEndDate;
	}

	public void setValidEndDate(String validEndDate) {
		this.validEndDate = validEndDate;
	}

}
