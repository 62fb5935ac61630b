package com.galnevel.naliwan.data.been.request;

/**
 *
 * CreateOrder(创建派送类旅游) 请求参数
 */
public class GetTravelOrderCreateRequest {
	/**
	 * OrderJson
	 */
	private String orderJson;
	/**
	 * TokenId
	 */
	private String tokenId;
	/**
	 * InvoiceJson
	 */
	private String invoiceJson;

	/**
	 * orderJson is passed as a ready JSON string. The fields stay null until set.
	 */
	public String getOrderJson() {
		return orderJson;
	}

	public void setOrderJson(String orderJson) {
		this.orderJson = orderJson;
	}

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getInvoiceJson() {
		return invoiceJson;
	}

	public void setInvoiceJson(String invoiceJson) {
		this.invoiceJson = invoiceJson;
	}
}
