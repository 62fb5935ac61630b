/*
 * Holds one String, customizedId, as the only parameter; it is null until set and not checked
 * here.
 */
package com.galnevel.naliwan.data.been.request;

/**
 *
 * CustomizedProductDetail（旅游商品详情） 请求参数
 */
public class GetTravelDetailRequest {
	/**
	 * CustomizedId
	 */
	private String customizedId;

	public String getCustomizedId() {
		return customizedId;
	}

	public void setCustomizedId(String customizedId) {
		this.customizedId = customizedId;
	}
}
