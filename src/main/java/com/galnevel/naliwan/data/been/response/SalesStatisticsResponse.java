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

	public static class Statistics {


	}
}
