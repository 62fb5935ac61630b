/*
 * Holds only msgInfo, a String.
 */
package com.galnevel.naliwan.data.been.response;

/**
 * 验证码
 */
public class VeriCodeResponse {

	private String msgInfo;

	public String getMsgInfo() {
		return msgInfo;
	}
}
