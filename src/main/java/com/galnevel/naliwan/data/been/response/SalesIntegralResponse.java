/*
 * Earnings and points summary: twelve String totals, plus a nested user nickname and a MessageFlag
 * pair. All totals are text, so callers parse them before any arithmetic. Nothing here is derived;
 * each getter returns what was stored.
 */
package com.galnevel.naliwan.data.been.response;

/**
 * 玩币/积分汇总
 */
public class SalesIntegralResponse {

	private String consumeTotalIntegral; // 可用玩币
	private String exchangeTotalIntegral; // 可兑换积分
	private String unauditeInterest; // 可提现
	private String userdIntegral; // 已用
	private String orderNum;
	private String userCount;
	private String totalPrice;
	private String orderIncome;
	private String collegeIncome;
	private String monthNewIncome;
	private String monthUserCount;
	/**
	 * Shares its extract-price wording with WithdrawRecordListResponse.WithdraModel.extractPrice.
	 */
	private String sumOfMonthExtractPrice; // 本月已提现
	private UserInfoModel user;
	private MessageFlag messageFlag;

	public String getConsumeTotalIntegral() {
		return consumeTotalIntegral;
	}

	public String getExchangeTotalIntegral() {
		return exchangeTotalIntegral;
	}

	public String getUnauditeInterest() {
		return unauditeInterest;
	}

	public String getUserdIntegral() {
		return userdIntegral;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public String getUserCount() {
		return userCount;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getOrderIncome() {
		return orderIncome;
	}

	public String getCollegeIncome() {
		return collegeIncome;
	}

	public String getMonthNewIncome() {
		return monthNewIncome;
	}

	public String getMonthUserCount() {
		return monthUserCount;
	}

	public String getSumOfMonthExtractPrice() {
		return sumOfMonthExtractPrice;
	}

	public UserInfoModel getUser() {
		return user;
	}

	/**
	 * The outer getMessageFlag() returns the MessageFlag object, while
	 * MessageFlag.getMessageFlag() returns its String, so getMessageFlag().getMessageFlag() reads
	 * the flag itself.
	 */
	public MessageFlag getMessageFlag() {
		return messageFlag;
	}

	/**
	 * UserInfoModel is a non-static inner class, so each instance needs an enclosing
	 * SalesIntegralResponse and is created as outer.new UserInfoModel(); the static MessageFlag
	 * has no such tie.
	 */
	public class UserInfoModel {

		private String nickName;

		public String getNickName() {
			return nickName;
		}
	}

	public static class MessageFlag {

		private String certificationStatus; // 实名认证状态
		private String messageFlag; // "1": 实名认证提示不再显示

		public String getCertificationStatus() {
			return certificationStatus;
		}

		public String getMessageFlag() {
			return messageFlag;
		}
	}
}
