/*
 * Wraps a list of RecommendResponse entries, each giving one display string and a creation date,
 * both as text.
 */
package com.galnevel.naliwan.data.been.response;

import java.util.List;

/**
 * 邀请记录
 */
public class GetRecommendListResponse {

	private List<RecommendResponse> list;

	/**
	 * Returns the field itself, so it is null when the list was never filled.
	 */
	public List<RecommendResponse> getList() {
		return list;
	}

	public static class RecommendResponse {

		private String mobileOrName;
		private String createDate;

		public String getMobileOrName() {
			return mobileOrName;
		}

		public String getCreateDate() {
			return createDate;
		}
	}
}
