/*
 * Carries three Strings for a hotel order request: order content, invoice content and a token id.
 * Nothing here serializes or checks them, and each stays null until its setter runs.
 */
package com.galnevel.naliwan.data.been.request;

public class GetHotelDetailOrderRequest {
	private String orderJson; //订单内容
	private String invoiceJson; //发票内容

	private String tokenId;

	public String getOrderJson() {
		return orderJson;
	}

	public void setOrderJson(String orderJson) {
		this.orderJson = orderJson;
	}

	public String getInvoiceJson() {
		return invoiceJson;
	}

	public void setInvoiceJson(String invoiceJson) {
		this.invoiceJson = invoiceJson;
	}

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}
}
