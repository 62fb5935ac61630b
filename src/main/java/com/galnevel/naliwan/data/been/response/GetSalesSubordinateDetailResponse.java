/*
 * Holds four totals as Strings that callers parse; orderNum and collegeInterest share their names
 * with SalesStatisticsResponse.Statistics.
 */
package com.galnevel.naliwan.data.been.response;

/**
 * 下级销售详情
 */
public class GetSalesSubordinateDetailResponse {

	private String orderNum;
	private String totalPrice;
	private String collegeInterest;
	private String userCount;

	public String getOrderNum() {
		return orderNum;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getCollegeInterest() {
		return collegeInterest;
	}

	public String getUserCount() {
		return userCount;
	}
}
