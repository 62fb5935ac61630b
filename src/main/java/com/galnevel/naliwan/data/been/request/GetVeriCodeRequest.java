/*
 * Holds the mobile number and remark text for a verification code request, both null until set;
 * the number's format is not checked here.
 */
package com.galnevel.naliwan.data.been.request;

public class GetVeriCodeRequest {
	private String mobileNo;
	private String remarkInfo;

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getRemarkInfo() {
		return remarkInfo;
	}

	public void setRemarkInfo(String remarkInfo) {
		this.remarkInfo = remarkInfo;
	}

}
