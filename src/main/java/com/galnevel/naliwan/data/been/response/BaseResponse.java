package com.galnevel.naliwan.data.been.response;

import com.google.gson.JsonObject;

/**
 * 接口返回的外层: errCode 为 "00000" 时成功; data 原样保留, NlwRequest 用 data.toString() 再解析成各自的返回对象
 */
public class BaseResponse {

	private String errCode; // 错误码
	private String errMsg; // 错误信息
	private JsonObject data; // 业务数据

	public String getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public JsonObject getData() {
		return data;
	}
}
