/*
 * Per-partner statistics rows, each with a user id, nickname, mobile, order count and
 * collegeInterest, all as text.
 */
package com.galnevel.naliwan.data.been.response;

import java.util.List;

/**
 * 收益统计
 */
public class SalesStatisticsResponse {

	private List<Statistics> list;

	public List<Statistics> getList() {
		return list;
	}

	/** 一个伙伴（下级）：订单数与带来的收益 */
	public static class Statistics {

		private String userId;
		private String nickName;
		private String mobile;
		/**
		 * orderNum and collegeInterest share their names with GetSalesSubordinateDetailResponse,
		 * so a row here and that detail use the same keys.
		 */
		private String orderNum;
		private String collegeInterest;

		public String getUserId() {
			return userId;
		}

		public String getNickName() {
			return nickName;
		}

		public String getMobile() {
			return mobile;
		}

		public String getOrderNum() {
			return orderNum;
		}

		public String getCollegeInterest() {
			return collegeInterest;
		}
	}
}
