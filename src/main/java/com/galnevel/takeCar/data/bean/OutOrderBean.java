/*
 * Holds a dispatch order as public fields, each with a getter and setter that read or write it
 * directly. The nested EndCity and Build types implement Serializable, but OutOrderBean itself
 * does not. Most strings start empty, but outCarTime and the Build coordinates and address start
 * as null.
 */
package com.galnevel.takeCar.data.bean;

import java.io.Serializable;

public class OutOrderBean {

	public String requestId = "";// 订单请求id

	public String usedId = "";// 配优id

	public String id = "";// 派遣订单id
	public String salesMileage = "";// 当前车的营收里程
	/**
	 * This field has no initializer, so getOutCarTime returns null until setOutCarTime is called.
	 */
	public String outCarTime;// 出车时间
	public String customerTel = "";// 用户电话
	public String customerNum = "";// 计价人数
	public String orderMoney = "";// 当前订单金额
	public String startAddress = "";// 起步地址名
	public EndCity endCity;// 目的地
	public Build build;// 上车地地址

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getUsedId() {
		return usedId;
	}

	public void setUsedId(String usedId) {
		this.usedId = usedId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOutCarTime() {
		return outCarTime;
	}

	public void setOutCarTime(String outCarTime) {
		this.outCarTime = outCarTime;
	}

	public String getSalesMileage() {
		return salesMileage;
	}

	public void setSalesMileage(String salesMileage) {
		this.salesMileage = salesMileage;
	}

	public String getCustomerTel() {
		return customerTel;
	}

	public void setCustomerTel(String customerTel) {
		this.customerTel = customerTel;
	}

	public String getCustomerNum() {
		return customerNum;
	}

	public void setCustomerNum(String customerNum) {
		this.customerNum = customerNum;
	}

	public String getOrderMoney() {
		return orderMoney;
	}

	public void setOrderMoney(String orderMoney) {
		this.orderMoney = orderMoney;
	}

	public EndCity getEndCity() {
		return endCity;
	}

	public void setEndCity(EndCity endCity) {
		this.endCity = endCity;
	}

	public Build getBuild() {
		return build;
	}

	public void setBuild(Build build) {
		this.build = build;
	}

	public String getStartAddress() {
		return startAddress;
	}

	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	/**
	 * The numeric fields are ints that default to 0, unlike the string ids and prices in CityData.
	 */
	public static class EndCity implements Serializable {
		public int id;
		public String name = "";
		public int pid;
		public int sort;
		public int timePrice;
		public String createTime = "";

	}

	/**
	 * The lng, lat and address fields stay null until set, while name and createTime start empty.
	 */
	public static class Build implements Serializable {
		public String name = "";
		public String lng;
		public String lat;
		public String address;
		public String createTime = "";

	}

}
