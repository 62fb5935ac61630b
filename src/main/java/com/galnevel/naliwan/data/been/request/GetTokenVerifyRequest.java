/*
 * Pairs a token with the user it belongs to so both go out together; neither is validated locally.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /userlogin/checkToken.
 */
public class GetTokenVerifyRequest {
	private String tokenId;
	private String userId;

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
