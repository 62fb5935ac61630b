package com.galnevel.naliwan.messageerror;

/**
 * 请求错误: a code (see ErrorCode, compare with equals) and the text to show.
 */
public class Error {
	private String errorCode;
	private String errorMsg;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

}
