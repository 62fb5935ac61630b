/*
 * Carries the parameters of a flight list search: departure and arrival city, date, search type,
 * cabin filter, policy flag and supplier id. It also holds the chosen outbound flight's number,
 * cabin and times, plus the return date, which the field comment ties to searching after the
 * return leg is picked. Every field starts as "" rather than null, so a getter returns an empty
 * string for anything never set.
 */
package com.galnevel.naliwan.data.been;

public class GetTicketListBackRequestbeen {

	/**
	 * Accessors come first and the field declarations sit at the end of the class; each getter
	 * returns its field unchanged.
	 */
	public String getScity() {
		return scity;
	}
	public void setScity(String scity) {
		this.scity = scity;
	}
	public String getEcity() {
		return ecity;
	}
	public void setEcity(String ecity) {
		this.ecity = ecity;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getSearchType() {
		return searchType;
	}
	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}
	/**
	 * The value passes through unchecked; nothing here limits it to the codes listed at the field.
	 */
	public String getCabin() {
		return cabin;
	}
	public void setCabin(String cabin) {
		this.cabin = cabin;
	}
	/* 搜索请求数据是否显示policy数据 */
	public String getIsShowSpecial() {
		return isShowSpecial;
	}
	public void setIsShowSpecial(String isShowSpecial) {
		this.isShowSpecial = isShowSpecial;
	}
	/* 供应商ID */
	public String getSystemID() {
		return systemID;
	}
	public void setSystemID(String systemID) {
		this.systemID = systemID;
	}
	/* 往返程查询类型：0单程 1往程 2返程 */
	public String getRoundTripRequestType() {
		return roundTripRequestType;
	}
	public void setRoundTripRequestType(String roundTripRequestType) {
		this.roundTripRequestType = roundTripRequestType;
	}
	/* 往程班号 */
	public String getOnwardFlightNo() {
		return onwardFlightNo;
	}
	public void setOnwardFlightNo(String onwardFlightNo) {
		this.onwardFlightNo = onwardFlightNo;
	}
	/* 往程舱位 */
	public String getOnwardCabin() {
		return onwardCabin;
	}
	public void setOnwardCabin(String onwardCabin) {
		this.onwardCabin = onwardCabin;
	}
	/* 往程起飞时间(yyyy-MM-dd HH:mm:ss) */
	public String getOnwardSTime() {
		return onwardSTime;
	}
	public void setOnwardSTime(String onwardSTime) {
		this.onwardSTime = onwardSTime;
	}
	/* 往程到达时间(yyyy-MM-dd HH:mm:ss) */
	public String getOnwardArriveTime() {
		return onwardArriveTime;
	}
	public void setOnwardArriveTime(String onwardArriveTime) {
		this.onwardArriveTime = onwardArriveTime;
	}
	/* 返程起飞时间(yyyy-MM-dd) */
	public String getReturnSDate() {
		return returnSDate;
	}
	public void setReturnSDate(String returnSDate) {
		this.returnSDate = returnSDate;
	}
	/* 出发城市 */
	private String scity = "";
	/* 到达城市 */
	private String ecity = "";
	/* 出发日期 yyyy-MM-dd*/
	private String date = "";
	/* 搜索类型 */
	private String searchType = "";
	/* 舱位折扣查询：Y大于9.5折舱位,E全价舱,C所有仓 */
	private String cabin = "";
	/*此数据对应 搜索请求数据,搜索请求数据中已有的,Y：显示团队政策,N：不显示团队政策 */
	private String isShowSpecial = "";
	/*此数据对应 搜索请求数据,搜索请求数据中已有的*/
	private String systemID = "";
	/**
	 * Defaults to "" rather than "0", so an instance that is never set carries none of the three
	 * codes.
	 */
	private String roundTripRequestType = "";//往返程查询类型：0单程 1往程 2返程
	/* 选完返程的时候需要 */
	private String onwardFlightNo = "";// 往程班号
	private String onwardCabin = "";// 往程舱位
	private String onwardSTime = "";// 往程起飞时间(yyyy-MM-dd HH:mm:ss)
	private String onwardArriveTime = "";// 往程到达时间(yyyy-MM-dd HH:mm:ss)
	private String returnSDate = "";// "返程起飞时间(yyyy-MM-dd)"

}
