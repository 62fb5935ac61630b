/*
 * One tracking step of an order, with status, remark and createDate as text; OrderDetailResponse
 * holds a list of them.
 */
package com.galnevel.naliwan.data.been.response;

/**
 * 订单跟踪
 */
public class OrderTrackModel {

	private String status;
	private String remark;
	private String createDate;

	public String getStatus() {
		return status;
	}

	public String getRemark() {
		return remark;
	}

	public String getCreateDate() {
		return createDate;
	}
}
