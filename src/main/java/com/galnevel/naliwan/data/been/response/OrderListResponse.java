/*
 * Order summaries, each OrderDetail holding 22 String fields with getters only. It is a narrower
 * view than OrderDetailResponse: itinNo, typeKey, status, the names, the pay prices,
 * integralcountRAM, remark, the dates and the first four customized fields share names with that
 * class. otherStartTime, otherEndTime, validBegDate, validEndDate and payPriceDiffPolicyRAM do not
 * appear in OrderDetailResponse. Nothing here is computed; values are returned exactly as stored.
 */
package com.galnevel.naliwan.data.been.response;

import java.util.List;

/**
 * 订单列表
 */
public class OrderListResponse {

	private List<OrderDetail> list;

	/**
	 * Returns the field itself, so a null result means the list was never filled.
	 */
	public List<OrderDetail> getList() {
		return list;
	}

	public static class OrderDetail {

		private String itinNo;
		private String typeKey;
		private String status;
		private String productName;
		private String name;
		private String num;
		private String payPrice;
		private String payTotalPrice;
		/**
		 * payPriceDiffPolicyRAM and integralcountRAM are kept as text like the prices beside them,
		 * so any sum with payPrice needs parsing first.
		 */
		private String payPriceDiffPolicyRAM;
		private String integralcountRAM;
		private String remark;
		private String createDate;
		private String beginTime;
		private String otherStartTime;
		private String otherEndTime;
		/**
		 * validBegDate and validEndDate share their names with the pair in TravelDetailResponse.
		 */
		private String validBegDate;
		private String validEndDate;
		private String days;
		private String customizedId;
		private String customizedName;
		private String customizedNum;
		private String customizedPrice;

		public String getItinNo() {
			return itinNo;
		}

		public String getTypeKey() {
			return typeKey;
		}

		public String getStatus() {
			return status;
		}

		public String getProductName() {
			return productName;
		}

		public String getName() {
			return name;
		}

		public String getNum() {
			return num;
		}

		public String getPayPrice() {
			return payPrice;
		}

		public String getPayTotalPrice() {
			return payTotalPrice;
		}

		public String getPayPriceDiffPolicyRAM() {
			return payPriceDiffPolicyRAM;
		}

		public String getIntegralcountRAM() {
			return integralcountRAM;
		}

		public String getRemark() {
			return remark;
		}

		public String getCreateDate() {
			return createDate;
		}

		public String getBeginTime() {
			return beginTime;
		}

		public String getOtherStartTime() {
			return otherStartTime;
		}

		public String getOtherEndTime() {
			return otherEndTime;
		}

		public String getValidBegDate() {
			return validBegDate;
		}

		public String getValidEndDate() {
			return validEndDate;
		}

		public String getDays() {
			return days;
		}

		public String getCustomizedId() {
			return customizedId;
		}

		public String getCustomizedName() {
			return customizedName;
		}

		public String getCustomizedNum() {
			return customizedNum;
		}

		public String getCustomizedPrice() {
			return customizedPrice;
		}
	}
}
