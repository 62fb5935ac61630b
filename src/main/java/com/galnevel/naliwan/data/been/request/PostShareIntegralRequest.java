/*
 * Records a share for points: the sharing user, a share type, a type key and a product id. Each is
 * a string stored unchanged; which combinations are meaningful is not encoded in this class.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /userIntegral/shareIntegral.
 */
public class PostShareIntegralRequest {
	private String userId;
	private String shareType;
	private String typeKey;
	private String productId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getShareType() {
		return shareType;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public String getTypeKey() {
		return typeKey;
	}

	public void setTypeKey(String typeKey) {
		this.typeKey = typeKey;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

}
