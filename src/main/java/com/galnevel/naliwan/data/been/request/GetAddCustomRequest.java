/*
 * Holds one String, cusomJson, for an add request; nothing here builds or checks its contents.
 */
package com.galnevel.naliwan.data.been.request;

public class GetAddCustomRequest {

	private String cusomJson;

	public String getCusomJson() {
		return cusomJson;
	}

	public void setCusomJson(String cusomJson) {
		this.cusomJson = cusomJson;
	}
	

}
