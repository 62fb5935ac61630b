/*
 * Holds one integral amount as text.
 */
package com.galnevel.naliwan.data.been.response;

/**
 * 分享得积分
 */
public class ShareIntegralResponse {

	private String integral;

	public String getIntegral() {
		return integral;
	}
}
