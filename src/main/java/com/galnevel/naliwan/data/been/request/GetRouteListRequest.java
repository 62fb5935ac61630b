/*
 * Holds three Strings for a route list request: a customized product string, a token id and a
 * player user id, each null until set.
 */
package com.galnevel.naliwan.data.been.request;

/**
 *
 * 请求参数
 */
public class GetRouteListRequest {

	/**
	 * The field name starts with a capital letter, unlike its getter and setter, so the setter
	 * assigns it without this.
	 */
	private String CustomizedProductJson;
	private String tokenId;
	private String playerUserId;


	public String getCustomizedProductJson() {
		return CustomizedProductJson;
	}

	public void setCustomizedProductJson(String customizedProductJson) {
		CustomizedProductJson = customizedProductJson;
	}

	public String getPlayerUserId() {
		return playerUserId;
	}

	public void setPlayerUserId(String playerUserId) {
		this.playerUserId = playerUserId;
	}

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}
}
