/*
 * Getter-only result holding three advertisement lists, one per placement, each made of ADObject
 * entries. There are no setters, so only reflection, as a JSON parser uses, can fill the fields,
 * and a list missing from the payload stays null.
 */
package com.galnevel.naliwan.data.been.response;

import java.util.List;

/**
 * 广告列表返回对象
 */
public class ADListResponse {

	private List<ADObject> list; // 首页/营销广告
	private List<ADObject> listActivity; // 活动广告
	private List<ADObject> listHotel; // 酒店详情广告

	public List<ADObject> getList() {
		return list;
	}

	public List<ADObject> getListActivity() {
		return listActivity;
	}

	public List<ADObject> getListHotel() {
		return listHotel;
	}

	/**
	 * 广告
	 */
	public class ADObject {

		/**
		 * ADObject is a non-static inner class, so each instance carries a hidden reference field
		 * to an enclosing ADListResponse; like its parent it has getters only.
		 */
		private String url; // 图片地址
		private String title;
		private String advertisementType; // 跳转类型: 2 酒店, 30 商品, 999 网页
		private String advertisementid; // 跳转对象编号
		private String advertisementname;
		private String redirecturl; // 网页地址
		private String shareUse; // 1 可分享
		private String shareType;
		private String nlwMoney; // 分享收益
		/**
		 * Kept as text, so a carousel must parse it, e.g. "3" into 3, and handle null or
		 * non-numeric values itself.
		 */
		private String timeInterval; // 轮播间隔(秒)
		private String grpId; // 2 酒店, 30 商品, 52 发现
		private String productId;
		private String image;

		public String getUrl() {
			return url;
		}

		public String getTitle() {
			return title;
		}

		public String getAdvertisementType() {
			return advertisementType;
		}

		public String getAdvertisementid() {
			return advertisementid;
		}

		public String getAdvertisementname() {
			return advertisementname;
		}

		public String getRedirecturl() {
			return redirecturl;
		}

		public String getShareUse() {
			return shareUse;
		}

		public String getShareType() {
			return shareType;
		}

		public String getNlwMoney() {
			return nlwMoney;
		}

		public String getTimeInterval() {
			return timeInterval;
		}

		public String getGrpId() {
			return grpId;
		}

		public String getProductId() {
			return productId;
		}

		public String getImage() {
			return image;
		}
	}
}
