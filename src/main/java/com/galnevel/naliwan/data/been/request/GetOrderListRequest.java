/*
 * Mutable parameters for a paged order listing: user id, page index, a status filter and a type,
 * all strings stored unchanged.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /order/showCustomizedOrderList, /order/showOrderList.
 */
public class GetOrderListRequest {
	private String userId;
	/**
	 * Unlike the other paged requests in this package, this one has no page size field, only a
	 * page index.
	 */
	private String pageIndex;
	private String orderStruts;
	private String type;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getOrderStruts() {
		return orderStruts;
	}

	public void setOrderStruts(String orderStruts) {
		this.orderStruts = orderStruts;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
