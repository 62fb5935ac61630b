/*
 * Check-in state: today's flag, the streak length and a list of day-to-points pairs.
 */
package com.galnevel.naliwan.data.been.response;

import java.util.List;

/**
 * 签到信息
 */
public class SignInInfoResponse {

	private String todayCheckinFlag; // 0 今日未签到
	private String maxCout; // 连续签到天数
	private List<SignInModel> list;

	public String getTodayCheckinFlag() {
		return todayCheckinFlag;
	}

	public String getMaxCout() {
		return maxCout;
	}

	public List<SignInModel> getList() {
		return list;
	}

	public static class SignInModel {

		/**
		 * For an entry with key "3" and value "10", day 3 is worth 10 points; both come in as
		 * text.
		 */
		private String key; // 天数
		private String value; // 积分

		public String getKey() {
			return key;
		}

		public String getValue() {
			return value;
		}
	}
}
