/*
 * List of points or sales entries, each with an amount, an income type, a status, a detail type, a
 * source, a remark and an update date as Strings.
 */
package com.galnevel.naliwan.data.been.response;

import java.util.List;

/**
 * 销售/玩币明细
 */
public class SalesListResponse {

	private List<SalesDate> list;

	public List<SalesDate> getList() {
		return list;
	}

	public static class SalesDate {

		private String integral;
		private String integral_InCome_Type; // 收入类型, 不可为空
		private String integral_Status;
		private String detailType; // 1 收入
		private String sourceUsed;
		private String remark;
		private String updateDate;

		public String getIntegral() {
			return integral;
		}

		public String getIntegral_InCome_Type() {
			return integral_InCome_Type;
		}

		public String getIntegral_Status() {
			return integral_Status;
		}

		/**
		 * detailType is text, so test it with equals("1").
		 */
		public String getDetailType() {
			return detailType;
		}

		public String getSourceUsed() {
			return sourceUsed;
		}

		public String getRemark() {
			return remark;
		}

		public String getUpdateDate() {
			return updateDate;
		}
	}
}
