/*
 * Result of a withdrawal request: a monthly-limit flag, a maximum amount, a real name and a
 * deduction fee, all as text.
 */
package com.galnevel.naliwan.data.been.response;

/**
 * 提现结果
 */
public class GoWithdrawCashResponse {

	private String isMaxFlag; // 1 已达本月上限
	private String maxMoney;
	private String realName;
	private String nowDeductionPrice; // 扣点费用

	/**
	 * The flag is a String, so test it with equals("1"); == would compare object identity, not
	 * content.
	 */
	public String getIsMaxFlag() {
		return isMaxFlag;
	}

	public String getMaxMoney() {
		return maxMoney;
	}

	public String getRealName() {
		return realName;
	}

	public String getNowDeductionPrice() {
		return nowDeductionPrice;
	}
}
