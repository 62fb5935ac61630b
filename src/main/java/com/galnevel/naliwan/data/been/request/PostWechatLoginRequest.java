/*
 * Login parameters from a WeChat sign-in: nickname, parent id, the jiGuangAlias value, union id
 * and channel id. All five are strings kept exactly as set, so any left unset stay null, and none
 * is checked for format or presence here.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /userlogin/wechatLogin.
 */
public class PostWechatLoginRequest {
	private String nickName;
	private String parentId;
	private String jiGuangAlias;
	private String unionId;
	private String channelID;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getJiGuangAlias() {
		return jiGuangAlias;
	}

	public void setJiGuangAlias(String jiGuangAlias) {
		this.jiGuangAlias = jiGuangAlias;
	}

	public String getUnionId() {
		return unionId;
	}

	public void setUnionId(String unionId) {
		this.unionId = unionId;
	}

	public String getChannelID() {
		return channelID;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

}
