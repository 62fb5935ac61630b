/*
 * Holds four Strings for a withdrawal: message info, deduction number, integral number and user
 * id. The amounts are Strings, so any parsing or arithmetic happens outside this class, and each
 * field is null until set.
 */
package com.galnevel.naliwan.data.been.request;

public class GetWithdrawRequest {

	private String msgInfo; //	提现点信息
	/**
	 * Kept apart from integralNum; nothing here checks one amount against the other.
	 */
	private String deductionNum; //纳指抵扣数

	private String integralNum;
	private String userId;

	public String getDeductionNum() {
		return deductionNum;
	}

	public void setDeductionNum(String deductionNum) {
		this.deductionNum = deductionNum;
	}
	public String getMsgInfo() {
		return msgInfo;
	}

	public void setMsgInfo(String msgInfo) {
		this.msgInfo = msgInfo;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getIntegralNum() {
		return integralNum;
	}

	public void setIntegralNum(String integralNum) {
		this.integralNum = integralNum;
	}
}
