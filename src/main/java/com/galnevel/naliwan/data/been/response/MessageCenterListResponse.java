/*
 * List of messages; each MessageModel has a title plus type, url, useType and useId strings.
 */
package com.galnevel.naliwan.data.been.response;

import java.util.List;

/**
 * 消息中心
 */
public class MessageCenterListResponse {

	private List<MessageModel> list;

	public List<MessageModel> getList() {
		return list;
	}

	public static class MessageModel {

		private String title;
		private String type; // 0 网页, 1 积分商城, 2
		private String url;
		/**
		 * useType shares codes 2 and 30 with typeKey in OrderDetailResponse and
		 * PopularizeListResponse.Popularize, per their notes.
		 */
		private String useType; // 2 酒店, 30 商品, 52 发现
		private String useId;

		public String getTitle() {
			return title;
		}

		public String getType() {
			return type;
		}

		public String getUrl() {
			return url;
		}

		public String getUseType() {
			return useType;
		}

		public String getUseId() {
			return useId;
		}
	}
}
