/*
 * Collects one outbound flight booking for writing as JSON: contact, flight, cities, times, cabin,
 * aircraft type and points to deduct. Every field is a String with a matching getter, so each is
 * written exactly as the caller formatted it. userId is text here, unlike the int in the hotel
 * Order.
 */
package com.galnevel.naliwan.data.been;

/**
 * 机票去程订单: written to JSON by JsonUtils.serialize (flexjson reads the getters).
 */
public class TicketOrder {

	private String userId;
	private String linkMan; // 联系人
	private String linkPhone; // 联系电话
	private String seatClass; // 舱位
	private String flightNo; // 航班号
	private String beginCity; // 出发城市
	private String endCity; // 到达城市
	/**
	 * The date and the two times are kept apart and unparsed, so nothing here checks that the date
	 * is valid or that arrival follows departure.
	 */
	private String depDate; // 起飞日期
	private String depTime; // 起飞时间
	private String arrTime; // 到达时间
	/**
	 * Text, so a missing deduction is null or whatever string the caller sets, not 0.
	 */
	private String integralNum; // 抵扣积分
	private String planeModel; // 机型

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLinkMan() {
		return linkMan;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public String getLinkPhone() {
		return linkPhone;
	}

	public void setLinkPhone(String linkPhone) {
		this.linkPhone = linkPhone;
	}

	public String getSeatClass() {
		return seatClass;
	}

	public void setSeatClass(String seatClass) {
		this.seatClass = seatClass;
	}

	public String getFlightNo() {
		return flightNo;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public String getBeginCity() {
		return beginCity;
	}

	public void setBeginCity(String beginCity) {
		this.beginCity = beginCity;
	}

	public String getEndCity() {
		return endCity;
	}

	public void setEndCity(String endCity) {
		this.endCity = endCity;
	}

	public String getDepDate() {
		return depDate;
	}

	public void setDepDate(String depDate) {
		this.depDate = depDate;
	}

	public String getDepTime() {
		return depTime;
	}

	public void setDepTime(String depTime) {
		this.depTime = depTime;
	}

	public String getArrTime() {
		return arrTime;
	}

	public void setArrTime(String arrTime) {
		this.arrTime = arrTime;
	}

	public String getIntegralNum() {
		return integralNum;
	}

	public void setIntegralNum(String integralNum) {
		this.integralNum = integralNum;
	}

	public String getPlaneModel() {
		return planeModel;
	}

	public void setPlaneModel(String planeModel) {
		this.planeModel = planeModel;
	}

}
