/*
 * Identifies a user, a product, one of its items and a product type for a per-item money lookup.
 * All four are strings stored and returned unchanged, so unset values remain null and no
 * combination is checked.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /product/getMeonyWithItem.
 */
public class GetProductCommissionRequest {
	private String userId;
	private String productId;
	private String itemId;
	private String productType;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

}
