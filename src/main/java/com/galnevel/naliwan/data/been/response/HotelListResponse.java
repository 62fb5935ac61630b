/*
 * List of hotel summaries; each HotelModel gives an id, a name, an introduction, two prices, an
 * image, a star value, a theme and a distance, all as Strings.
 */
package com.galnevel.naliwan.data.been.response;

import java.util.List;

/**
 * 酒店列表
 */
public class HotelListResponse {

	private List<HotelModel> list;

	public List<HotelModel> getList() {
		return list;
	}

	public static class HotelModel {

		private String hotelId;
		private String name;
		private String introduction;
		/**
		 * minPrice and origPrice are text; comparing them as strings misorders values, since
		 * "99".compareTo("100") is positive, so parse them first.
		 */
		private String minPrice;
		private String origPrice;
		private String productImage;
		private String star;
		private String theme;
		private String distance;

		public String getHotelId() {
			return hotelId;
		}

		public String getName() {
			return name;
		}

		public String getIntroduction() {
			return introduction;
		}

		public String getMinPrice() {
			return minPrice;
		}

		public String getOrigPrice() {
			return origPrice;
		}

		public String getProductImage() {
			return productImage;
		}

		public String getStar() {
			return star;
		}

		public String getTheme() {
			return theme;
		}

		public String getDistance() {
			return distance;
		}
	}
}
