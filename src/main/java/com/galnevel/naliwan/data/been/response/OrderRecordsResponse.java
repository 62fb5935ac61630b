/*
 * List of order records, each with an itinNo, a userId, an int status, a remaining time and a
 * creation date.
 */
package com.galnevel.naliwan.data.been.response;

import java.util.List;

/**
 * 接单记录
 */
public class OrderRecordsResponse {

	private List<OrderRecordDate> list;

	public List<OrderRecordDate> getList() {
		return list;
	}

	public static class OrderRecordDate {

		private String itinNo;
		private String userId;
		/**
		 * status is an int, unlike the String status fields elsewhere, so compare it with ==; an
		 * unset value reads 0, which matches none of the codes noted.
		 */
		private int status; // 1 等待接单, 2, 3
		private String timeRemaining;
		private String createDate;

		public String getItinNo() {
			return itinNo;
		}

		public String getUserId() {
			return userId;
		}

		public int getStatus() {
			return status;
		}

		public String getTimeRemaining() {
			return timeRemaining;
		}

		public String getCreateDate() {
			return createDate;
		}
	}
}
