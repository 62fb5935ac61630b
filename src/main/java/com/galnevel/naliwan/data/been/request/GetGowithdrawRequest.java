/*
 * Form body that carries a user's openId and nickName, with msgInfo alongside. All four fields are
 * text stored as given, so nothing here checks that the openId is present before the call.
 */
package com.galnevel.naliwan.data.been.request;

/**
 * 请求参数 (form fields) for /userlogin/modefyOpenId.
 */
public class GetGowithdrawRequest {
	private String msgInfo;
	private String openId;
	private String nickName;
	private String userId;

	public String getMsgInfo() {
		return msgInfo;
	}

	public void setMsgInfo(String msgInfo) {
		this.msgInfo = msgInfo;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
