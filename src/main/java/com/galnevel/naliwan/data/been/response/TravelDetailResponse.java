/*
 * Itinerary detail: id, name, price, num, days, a validity window and two text blocks, all as
 * Strings.
 */
package com.galnevel.naliwan.data.been.response;

/**
 * 行程详情
 */
public class TravelDetailResponse {

	private String id;
	private String name;
	private String price;
	private String num;
	private String days;
	/**
	 * validBegDate and validEndDate match the names in OrderListResponse.OrderDetail and the
	 * customizedValidBegDate/customizedValidEndDate pair in OrderDetailResponse.
	 */
	private String validBegDate;
	private String validEndDate;
	private String bookingNotice;
	private String introduction;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getNum() {
		return num;
	}

	public String getDays() {
		return days;
	}

	public String getValidBegDate() {
		return validBegDate;
	}

	public String getValidEndDate() {
		return validEndDate;
	}

	public String getBookingNotice() {
		return bookingNotice;
	}

	public String getIntroduction() {
		return introduction;
	}
}
