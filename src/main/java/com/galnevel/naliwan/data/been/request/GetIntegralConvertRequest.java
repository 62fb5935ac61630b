/*
 * Mutable bag of eleven string values for a points redemption: who redeems, with what token, which
 * product, how many, and where to deliver. Every setter stores its argument as is and every getter
 * returns it, so nothing here checks for null, blank or malformed values; callers fill it before
 * it is sent.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /order/redemption.
 */
public class GetIntegralConvertRequest {
	private String userId;
	private String tokenId;
	private String productId;
	private String mobileNo;
	private String name;
	private String address;
	private String district;
	private String remark;
	private String sourceId;
	private String postalcode;
	/**
	 * Quantity is kept as text, so a caller doing arithmetic on it must parse it and handle null
	 * or non-numeric input such as "two".
	 */
	private String num;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getPostalcode() {
		return postalcode;
	}

	public void setPostalcode(String postalcode) {
		this.postalcode = postalcode;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

}
