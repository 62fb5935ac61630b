/*
 * Carries a flight order request: invoice content, outbound and return flight strings, a token id
 * and a custom contact string. invoiceJson starts as null while the other four start as "".
 */
package com.galnevel.naliwan.data.been.request;

public class GetTicketCreateOrderRequest {
	
	/**
	 * The only field with no "" default, so it reads as null until setInvoiceJson runs.
	 */
	private String invoiceJson;
	
	//两个Key，nodeName:联系人，naliwanTel：联系人电话
	private String custom = "";
	
	public String getInvoiceJson() {
		return invoiceJson;
	}

	public void setInvoiceJson(String invoiceJson) {
		this.invoiceJson = invoiceJson;
	}

	public String getFlightOrderJson() {
		return flightOrderJson;
	}

	public void setFlightOrderJson(String flightOrderJson) {
		this.flightOrderJson = flightOrderJson;
	}

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public String getReturnFlightJson() {
		return returnFlightJson;
	}

	public void setReturnFlightJson(String returnFlightJson) {
		this.returnFlightJson = returnFlightJson;
	}

	private String flightOrderJson = "";

	private String returnFlightJson = "";

	private String tokenId = "";

}
