/*
 * Getter-only product detail with its package combos, made Serializable so the whole object can be
 * serialized. Data fields are filled reflectively from the response; tokenId alone can be replaced
 * afterwards. Counts, prices and coordinates are all strings, so callers doing arithmetic must
 * parse them and deal with null.
 */
package com.galnevel.naliwan.data.been.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品详情(可经 Intent 传递)
 */
public class CommodityDetailResponse implements Serializable {

	private String id;
	private String name;
	private String imgUrl; // 逗号分隔的图片
	private String sellPrice;
	private String origPrice;
	/**
	 * The three stock counts are separate strings and no remaining-stock value is derived here;
	 * any such figure is the caller's to compute after parsing each.
	 */
	private String num; // 总数
	private String numbind; // 已锁定数
	private String numed; // 已售数
	private String numMax; // 每单最多
	private String status; // 3 未结束
	private String beginDate;
	private String endDate;
	private String address;
	private String latitude;
	private String longitude;
	/**
	 * Two coordinate pairs sit side by side; code reading a position has to pick the pair that
	 * matches the map it draws on.
	 */
	private String gdLatitude; // 高德纬度
	private String gdLongitude;
	private String remark;
	private String content; // 图文详情
	private String integral; // 兑换所需积分
	private String isDispatch; // 1 实物
	private String isShowSellPrice;
	private String isInvoice; // 1 可开发票
	private String snappingIntegral; // 分享得积分
	private String snappingEarning; // 分享收益
	private String tokenId; // 下单令牌
	/**
	 * Declared as ArrayList, a Serializable type, so the combo list goes along when the detail
	 * object is serialized.
	 */
	private ArrayList<CommodityCombo> itemList; // 套餐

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

	public String getNum() {
		return num;
	}

	public String getNumbind() {
		return numbind;
	}

	public String getNumed() {
		return numed;
	}

	public String getNumMax() {
		return numMax;
	}

	public String getStatus() {
		return status;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public String getEndDate() {
		return endDate;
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

	public String getGdLatitude() {
		return gdLatitude;
	}

	public String getGdLongitude() {
		return gdLongitude;
	}

	public String getRemark() {
		return remark;
	}

	public String getContent() {
		return content;
	}

	public String getIntegral() {
		return integral;
	}

	public String getIsDispatch() {
		return isDispatch;
	}

	public String getIsShowSellPrice() {
		return isShowSellPrice;
	}

	public String getIsInvoice() {
		return isInvoice;
	}

	public String getSnappingIntegral() {
		return snappingIntegral;
	}

	public String getSnappingEarning() {
		return snappingEarning;
	}

	public String getTokenId() {
		return tokenId;
	}

	/**
	 * The only setter in the class, letting the token be swapped after parsing without rebuilding
	 * the rest.
	 */
	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public ArrayList<CommodityCombo> getItemList() {
		return itemList;
	}

	/**
	 * 商品套餐
	 */
	public class CommodityCombo implements Serializable {

		/**
		 * CommodityCombo is a non-static inner class, so each combo carries a hidden reference to
		 * its enclosing CommodityDetailResponse, which Java serialization writes too; that works
		 * because the outer class is Serializable as well.
		 */
		private String id;
		private String itemName;
		private String imgUrl;
		private String sellPrice;
		private String origPrice;
		private String num;
		private String numbind;
		private String numed;
		private String bookingNotice;
		private String introduction;

		public String getId() {
			return id;
		}

		public String getItemName() {
			return itemName;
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

		public String getNum() {
			return num;
		}

		public String getNumbind() {
			return numbind;
		}

		public String getNumed() {
			return numed;
		}

		public String getBookingNotice() {
			return bookingNotice;
		}

		public String getIntroduction() {
			return introduction;
		}
	}
}
