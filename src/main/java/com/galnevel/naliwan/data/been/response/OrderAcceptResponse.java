/*
 * One nested value read as getInfo().getTlsUser(); if info was never set, getInfo() returns null
 * and the chained call throws NullPointerException.
 */
package com.galnevel.naliwan.data.been.response;

/**
 * 接单结果
 */
public class OrderAcceptResponse {

	private Info info;

	public Info getInfo() {
		return info;
	}

	public static class Info {

		private String tlsUser;

		public String getTlsUser() {
			return tlsUser;
		}
	}
}
