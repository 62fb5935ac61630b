/*
 * Getter-only page of products with a server time string. Each Commodity holds its own price,
 * stock, sales, distance and coordinate strings and a nested District for the area name; the
 * nested classes are static and have no setters, so fields come only from reflective parsing and
 * stay null when absent.
 */
package com.galnevel.naliwan.data.been.response;

import java.util.List;

/**
 * 商品列表
 */
public class CommodityListResponse {

	/**
	 * Stays text; comparing it with a product's beginDate or endDate needs parsing first.
	 */
	private String serviceDate; // 服务器时间
	private List<Commodity> list;

	public String getServiceDate() {
		return serviceDate;
	}

	public List<Commodity> getList() {
		return list;
	}

	public static class Commodity {

		private String id;
		private String name;
		private String imgUrl;
		private String sellPrice;
		private String origPrice;
		private String beginDate;
		private String endDate;
		private String num;
		private String numbind;
		private String numed;
		private String sellQuantity; // 销量
		private String distance;
		private String latitude;
		private String longitude;
		/**
		 * A nested object rather than a string, so reading the name is district.getDistName() and
		 * needs a null check on district first.
		 */
		private District district;
		private String integral;
		private String isShowSellPrice;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public String getSellPrice() {
			return sellPrice;
		}

		public String getOrigPrice() {
			return origPrice;
		}

		public String getBeginDate() {
			return beginDate;
		}

		public String getEndDate() {
			return endDate;
		}

		public String getNum() {
			return num;
		}

		public String getNumbind() {
			return numbind;
		}

		public String getNumed() {
			return numed;
		}

		public String getSellQuantity() {
			return sellQuantity;
		}

		public String getDistance() {
			return distance;
		}

		public String getLatitude() {
			return latitude;
		}

		public String getLongitude() {
			return longitude;
		}

		public District getDistrict() {
			return district;
		}

		public String getIntegral() {
			return integral;
		}

		public String getIsShowSellPrice() {
			return isShowSellPrice;
		}
	}

	/**
	 * 所在区县
	 */
	public static class District {

		private String distName;

		public String getDistName() {
			return distName;
		}
	}
}
