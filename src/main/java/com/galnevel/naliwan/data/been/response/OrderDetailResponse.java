/*
 * Full detail of one order held in 55 fields with one getter each and no setters; no field is
 * computed from another, and every getter returns its field as stored. Most fields are Strings;
 * the rest are an Invoice, lists of DiscountsModel, couponResponse, OrderTrackModel and
 * HotelDetailComboPriceResponse.HotelDetailComboPrice, and one
 * HotelListDetailResponse.HotelListDetailModel. Collections come back as the same list objects the
 * instance holds, and a field that was never filled reads as null.
 */
package com.galnevel.naliwan.data.been.response;

import com.galnevel.naliwan.data.been.Invoice;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailResponse {

	/**
	 * itinNo also appears in OrderDownloadSResponse, OrderListResponse.OrderDetail and
	 * OrderRecordsResponse.OrderRecordDate, so it is the value shared across these responses.
	 */
	private String itinNo; // 订单号
	private String typeKey; // 2 酒店, 30 商品, 32 定制行程
	private String status;
	private String productId;
	private String productName;
	private String name;
	private String imgUrl;
	private String num;
	/**
	 * origPrice, comboPrice, payPrice and payTotalPrice are all text; summing or ordering them
	 * needs parsing, since "99" sorts after "100" as strings.
	 */
	private String origPrice;
	private String comboPrice;
	private String payPrice;
	private String payTotalPrice;
	private String payMethod;
	private String linkman;
	private String mobile;
	private String address;
	/**
	 * Two coordinate pairs are kept, latitude/longitude and gdLatitude/gdLongitude, each half
	 * stored as its own string.
	 */
	private String latitude;
	private String longitude;
	private String gdLatitude;
	private String gdLongitude;
	private String businessTelephone;
	private String desc;
	private String content;
	private String remark;
	private String createDate;
	private String currentServiceDate;
	private String orderExistTime; // 剩余支付时间(毫秒)
	/**
	 * With orderExistTime in milliseconds, "90000" parses to 90 seconds; timeRemainingTime sits
	 * beside it as a separate string.
	 */
	private String timeRemainingTime;
	private String beginTime;
	private String endTime;
	private String day;
	private String days;
	private String integralFlag; // 1 可用玩币抵扣
	/**
	 * integralcountRAM sits next to integralFlag, and OrderListResponse.OrderDetail has a field of
	 * the same name.
	 */
	private String integralcountRAM;
	private String isShowSellPrice;
	private String isInvoice;
	private Invoice invoice;
	private List<DiscountsModel> opList;
	/**
	 * couponList is an ArrayList of couponResponse, whose couponStatus is a string code.
	 */
	private ArrayList<couponResponse> couponList;
	/**
	 * Each OrderTrackModel entry has a status, a remark and a createDate.
	 */
	private List<OrderTrackModel> orderTrackList;
	/**
	 * priceList reuses the element type nested in HotelDetailComboPriceResponse.
	 */
	private ArrayList<HotelDetailComboPriceResponse.HotelDetailComboPrice> priceList;
	/**
	 * Same type as HotelListDetailResponse's nested model, so hotel values such as gpoint are read
	 * through getModel().
	 */
	private HotelListDetailResponse.HotelListDetailModel model; // 酒店
	/**
	 * The first four customized-prefixed names also appear in OrderListResponse.OrderDetail, so
	 * list and detail can be matched field by field.
	 */
	private String customizedId;
	private String customizedName;
	private String customizedNum;
	private String customizedPrice;
	private String customizedCreateDate;
	private String customizedValidBegDate;
	private String customizedValidEndDate;
	private String customizedBookingNotice;
	private String customizedIntroduction;
	private String photo;
	private String attestationInfo;
	private String playCurryName;
	private String playerId;

	public String getItinNo() {
		return itinNo;
	}

	public String getTypeKey() {
		return typeKey;
	}

	public String getStatus() {
		return status;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getName() {
		return name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getNum() {
		return num;
	}

	public String getOrigPrice() {
		return origPrice;
	}

	public String getComboPrice() {
		return comboPrice;
	}

	public String getPayPrice() {
		return payPrice;
	}

	public String getPayTotalPrice() {
		return payTotalPrice;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public String getLinkman() {
		return linkman;
	}

	public String getMobile() {
		return mobile;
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

	public String getBusinessTelephone() {
		return businessTelephone;
	}

	public String getDesc() {
		return desc;
	}

	public String getContent() {
		return content;
	}

	public String getRemark() {
		return remark;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getCurrentServiceDate() {
		return currentServiceDate;
	}

	public String getOrderExistTime() {
		return orderExistTime;
	}

	public String getTimeRemainingTime() {
		return timeRemainingTime;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getDay() {
		return day;
	}

	public String getDays() {
		return days;
	}

	public String getIntegralFlag() {
		return integralFlag;
	}

	public String getIntegralcountRAM() {
		return integralcountRAM;
	}

	public String getIsShowSellPrice() {
		return isShowSellPrice;
	}

	public String getIsInvoice() {
		return isInvoice;
	}

	public Invoice getInvoice() {
		return invoice;
	}

	public List<DiscountsModel> getOpList() {
		return opList;
	}

	public ArrayList<couponResponse> getCouponList() {
		return couponList;
	}

	public List<OrderTrackModel> getOrderTrackList() {
		return orderTrackList;
	}

	public ArrayList<HotelDetailComboPriceResponse.HotelDetailComboPrice> getPriceList() {
		return priceList;
	}

	public HotelListDetailResponse.HotelListDetailModel getModel() {
		return model;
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

	public String getCustomizedCreateDate() {
		return customizedCreateDate;
	}

	public String getCustomizedValidBegDate() {
		return customizedValidBegDate;
	}

	public String getCustomizedValidEndDate() {
		return customizedValidEndDate;
	}

	public String getCustomizedBookingNotice() {
		return customizedBookingNotice;
	}

	public String getCustomizedIntroduction() {
		return customizedIntroduction;
	}

	public String getPhoto() {
		return photo;
	}

	public String getAttestationInfo() {
		return attestationInfo;
	}

	public String getPlayCurryName() {
		return playCurryName;
	}

	public String getPlayerId() {
		return playerId;
	}
}
