/*
 * Holds the search parameters for listing flights: outbound and return search strings, their start
 * times, a time key, a price key and timeQun. Every field starts as "", so an unset value reads as
 * an empty string, never null.
 */
package com.galnevel.naliwan.data.been.request;

public class GetTicketListRequest {

	/**
	 * 单程时，只传一个，
	 * 往返传两个，第一个是去，第二个是回
	 */
	private String goFlightSearchJson = "";
	/**
	 * Starts as "", so a one-way search can leave it unset and still read as an empty string.
	 */
	private String backFlightSearchJson = "";

	private String goStartTime = "";
	private String backStartTime = "";

	private String timeKey = "";
	private String priceKey = "";

	private String timeQun = "";

	public String getGoFlightSearchJson() {
		return goFlightSearchJson;
	}

	public void setGoFlightSearchJson(String goFlightSearchJson) {
		this.goFlightSearchJson = goFlightSearchJson;
	}

	public String getBackFlightSearchJson() {
		return backFlightSearchJson;
	}

	public void setBackFlightSearchJson(String backFlightSearchJson) {
		this.backFlightSearchJson = backFlightSearchJson;
	}

	public String getGoStartTime() {
		return goStartTime;
	}
	public void setGoStartTime(String goStartTime) {
		this.goStartTime = goStartTime;
	}
	public String getBackStartTime() {
		return backStartTime;
	}
	public void setBackStartTime(String backStartTime) {
		this.backStartTime = backStartTime;
	}
	public String getTimeKey() {
		return timeKey;
	}
	public void setTimeKey(String timeKey) {
		this.timeKey = timeKey;
	}
	public String getPriceKey() {
		return priceKey;
	}
	public void setPriceKey(String priceKey) {
		this.priceKey = priceKey;
	}
	public String getTimeQun() {
		return timeQun;
	}
	public void setTimeQun(String timeQun) {
		this.timeQun = timeQun;
	}

}
