/*
 * Serializable record of a chosen return flight: origin and destination city, departure and
 * arrival time, flight number, cabin, returnFModel and ticket price, all Strings. It holds only
 * getters and setters, with no validation or formatting, and every field stays null until set.
 */
package com.galnevel.naliwan.data.been;

import java.io.Serializable;

public class TicketReturnOrder implements Serializable{
	/**
	 * An explicit serialVersionUID keeps earlier serialized copies readable after compatible field
	 * changes; changing this number makes them fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 968581339996588174L;
	private String returnScity;
	private String returnEcity;
	private String returnDepartTime;
	private String returnArriveTime;
	private String returnFlightNo;
	private String returnCabin;
	private String returnFModel;
	/**
	 * Price kept as a String, so no rounding happens here; any sum with other prices needs parsing
	 * by the caller.
	 */
	private String returnTickerPrice;
	
	public String getReturnScity() {
		return returnScity;
	}
	public void setReturnScity(String returnScity) {
		this.returnScity = returnScity;
	}
	public String getReturnEcity() {
		return returnEcity;
	}
	public void setReturnEcity(String returnEcity) {
		this.returnEcity = returnEcity;
	}
	
	public String getReturnDepartTime() {
		return returnDepartTime;
	}
	public void setReturnDepartTime(String returnDepartTime) {
		this.returnDepartTime = returnDepartTime;
	}
	public String getReturnArriveTime() {
		return returnArriveTime;
	}
	public void setReturnArriveTime(String returnArriveTime) {
		this.returnArriveTime = returnArriveTime;
	}
	public String getReturnFlightNo() {
		return returnFlightNo;
	}
	public void setReturnFlightNo(String returnFlightNo) {
		this.returnFlightNo = returnFlightNo;
	}
	public String getReturnCabin() {
		return returnCabin;
	}
	public void setReturnCabin(String returnCabin) {
		this.returnCabin = returnCabin;
	}
	public String getReturnFModel() {
		return returnFModel;
	}
	public void setReturnFModel(String returnFModel) {
		this.returnFModel = returnFModel;
	}
	public String getReturnTickerPrice() {
		return returnTickerPrice;
	}
	public void setReturnTickerPrice(String returnTickerPrice) {
		this.returnTickerPrice = returnTickerPrice;
	}
	
	

}
