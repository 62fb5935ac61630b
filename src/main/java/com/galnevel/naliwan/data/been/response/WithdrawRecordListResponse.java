/*
 * List of withdrawal records, each with an extracted amount, a nickname and a creation date as
 * text.
 */
package com.galnevel.naliwan.data.been.response;

import java.util.List;

/**
 * 提现记录
 */
public class WithdrawRecordListResponse {

	private List<WithdraModel> list;

	public List<WithdraModel> getList() {
		return list;
	}

	public static class WithdraModel {

		/**
		 * extractPrice is text, so totals over several records need parsing.
		 */
		private String extractPrice;
		private String nickName;
		private String createDate;

		public String getExtractPrice() {
			return extractPrice;
		}

		public String getNickName() {
			return nickName;
		}

		public String getCreateDate() {
			return createDate;
		}
	}
}
