/*
 * Form body asking for one product's details for a user; both ids are text and neither is checked
 * for null.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /product/productInfo.
 */
public class GetCommodityDetailRequest {
	private String productId;
	private String userId;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
