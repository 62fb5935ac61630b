/*
 * Order placement result: a status string and the itinNo it refers to.
 */
package com.galnevel.naliwan.data.been.response;

/**
 * 下单结果
 */
public class OrderDownloadSResponse {

	/**
	 * Compare the status with equals("1"), since it is held as a String.
	 */
	private String status; // 1 成功
	private String itinNo;

	public String getStatus() {
		return status;
	}

	public String getItinNo() {
		return itinNo;
	}
}
