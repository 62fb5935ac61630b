package com.galnevel.takeCar.data.bean;

import java.io.Serializable;

/**
 * 推送消息: the push's custom JSON (Gson) plus the shown title and text; handed on as the Serializable extra "pushMsg".
 */
public class PushMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String msgType; // 消息类型: NLW* for the app, 1/2/3 for takeCar
	private String title; // 标题
	private String message; // 内容
	private String useId; // 目标ID (酒店/商品/发现)
	private String url; // H5 链接
	private String userToken;
	private String orderNum; // 订单号

	public String getMsgType() {
		return msgType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUseId() {
		return useId;
	}

	public String getUrl() {
		return url;
	}

	public String getUserToken() {
		return userToken;
	}

	public String getOrderNum() {
		return orderNum;
	}

}
