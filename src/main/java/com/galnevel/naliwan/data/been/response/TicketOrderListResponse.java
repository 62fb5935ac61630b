/*
 * The outer class has no fields; only the nested TicketOrderDetail holds one itinNo.
 */
package com.galnevel.naliwan.data.been.response;

/**
 * 机票订单列表
 */
public class TicketOrderListResponse {

	public static class TicketOrderDetail {

		private String itinNo;

		public String getItinNo() {
			return itinNo;
		}
	}
}
