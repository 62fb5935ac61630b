/*
 * Shared products; each Popularize gives an id, a name, two image strings, a typeKey, a pay price
 * and earnings.
 */
package com.galnevel.naliwan.data.been.response;

import java.util.List;

/**
 * 推广列表
 */
public class PopularizeListResponse {

	/**
	 * The field and getter are named shareList, not list as in the other list responses here.
	 */
	private List<Popularize> shareList;

	public List<Popularize> getShareList() {
		return shareList;
	}

	public static class Popularize {

		private String productId;
		private String productName;
		private String productImage;
		private String image;
		private String typeKey; // 2 酒店, 30 商品, 40
		/**
		 * payPrice and earnings are both text; parse them before comparing or combining.
		 */
		private String payPrice;
		private String earnings;

		public String getProductId() {
			return productId;
		}

		public String getProductName() {
			return productName;
		}

		public String getProductImage() {
			return productImage;
		}

		public String getImage() {
			return image;
		}

		public String getTypeKey() {
			return typeKey;
		}

		public String getPayPrice() {
			return payPrice;
		}

		public String getEarnings() {
			return earnings;
		}
	}
}
