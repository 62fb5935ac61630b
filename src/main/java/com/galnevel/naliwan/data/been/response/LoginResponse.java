/*
 * Login result: a user id, an IM identifier and signature pair, a token and a new-user flag, all
 * as text.
 */
package com.galnevel.naliwan.data.been.response;

/**
 * 登录返回对象
 */
public class LoginResponse {

	private String userId;
	private String identifier; // IM 帐号
	private String userSig; // IM 签名
	/**
	 * NewTokenResponse carries the same tokenId field name on its own.
	 */
	private String tokenId;
	private String is_new_user; // 1 新用户

	public String getUserId() {
		return userId;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getUserSig() {
		return userSig;
	}

	public String getTokenId() {
		return tokenId;
	}

	public String getIs_new_user() {
		return is_new_user;
	}
}
