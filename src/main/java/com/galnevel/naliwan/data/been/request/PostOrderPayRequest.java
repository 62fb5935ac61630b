/*
 * Parameters for starting payment of one order: the order number, a bank code, a request platform
 * type and a type. All four are strings kept exactly as set, so unset ones stay null and no
 * combination is validated here.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /buyPay/topay.
 */
public class PostOrderPayRequest {
	private String orderNo;
	private String payBankcode;
	private String reqPlatType;
	private String type;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getPayBankcode() {
		return payBankcode;
	}

	public void setPayBankcode(String payBankcode) {
		this.payBankcode = payBankcode;
	}

	public String getReqPlatType() {
		return reqPlatType;
	}

	public void setReqPlatType(String reqPlatType) {
		this.reqPlatType = reqPlatType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
