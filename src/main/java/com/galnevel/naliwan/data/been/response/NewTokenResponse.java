/*
 * Holds only a tokenId, the same field name that LoginResponse carries.
 */
package com.galnevel.naliwan.data.been.response;

/**
 * 新令牌
 */
public class NewTokenResponse {

	private String tokenId;

	public String getTokenId() {
		return tokenId;
	}
}
