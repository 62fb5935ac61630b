/*
 * Hotel detail carried entirely by the nested HotelListDetailModel; the outer class has no fields
 * of its own, and OrderDetailResponse reuses the model for its model field. The nested class holds
 * seventeen String fields, each exposed through a getter and none through a setter.
 */
package com.galnevel.naliwan.data.been.response;

/**
 * 酒店详情
 */
public class HotelListDetailResponse {

	public static class HotelListDetailModel {

		private String id;
		private String name;
		private String introduction;
		private String address;
		/**
		 * latitude and longitude are separate strings, while gpoint packs a pair into one string;
		 * per its note longitude comes first, so splitting "lng,lat" on the comma gives longitude
		 * at index 0 and latitude at index 1.
		 */
		private String latitude;
		private String longitude;
		private String gpoint; // 高德坐标 "lng,lat"
		private String imageSize;
		private String productImage;
		private String productDetail;
		private String facility;
		private String serviceItem;
		private String bookingNotice;
		private String hotelEarning;
		private String phone;
		private String mobile;
		private String status; // 3 已上架

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getIntroduction() {
			return introduction;
		}

		public String getAddress() {
			return address;
		}

		public String getLatitude() {
			return latitude;
		}

		public String getLongitude() {
			return longitude;
		}

		public String getGpoint() {
			return gpoint;
		}

		public String getImageSize() {
			return imageSize;
		}

		public String getProductImage() {
			return productImage;
		}

		public String getProductDetail() {
			return productDetail;
		}

		public String getFacility() {
			return facility;
		}

		public String getServiceItem() {
			return serviceItem;
		}

		public String getBookingNotice() {
			return bookingNotice;
		}

		public String getHotelEarning() {
			return hotelEarning;
		}

		public String getPhone() {
			return phone;
		}

		public String getMobile() {
			return mobile;
		}

		/**
		 * status is text, so the on-sale check is equals("3"), not a numeric comparison.
		 */
		public String getStatus() {
			return status;
		}
	}
}
