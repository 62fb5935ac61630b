/*
 * Holds the fields of one flight ticket order as plain mutable properties. Callers fill it through
 * setters and read it back through getters, and the class does no validation, conversion or
 * derivation of values. Apart from userId, the lists and the invoice, every value is kept as a
 * String, so dates, times, prices and status codes reach callers in whatever text form was stored.
 * The nested contact model implements Serializable, while the outer class does not.
 */
package com.galnevel.naliwan.data.been.response;

import com.galnevel.naliwan.data.been.Invoice;

import java.io.Serializable;
import java.util.List;

/**
 * 机票订单（机票订单列表更多/机票订单详情）
 */
public class TicketOrderDetailResponse {

	/**
	 * The getter and setter for eat sit above its field, which is declared further down with the
	 * flight fields; like every field here it starts null.
	 */
	public String getEat() {
		return eat;
	}

	public void setEat(String eat) {
		this.eat = eat;
	}

	/**
	 * The flight fields below are text only: depDate, depTime and arrTime are separate strings, so
	 * no date parsing, time zone handling or arithmetic happens in this class.
	 */
	private String ticketNos;
	private String createDate;
	private String flightNo;
	private String beginCity;

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	private String operator;
	private String stopCity;
	private String endCity;
	private String seatClass;
	private String depDate;
	private String depTime;
	private String arrTime;
	private String planeModel;
	private String seatDiscount;
	private String eat;

	/**
	 * orderTrackList stays null until set, and the getter returns the same list object the setter
	 * received, so changes made through either reference are seen by both.
	 */
	private List<OrderTrackModel> orderTrackList;

	public List<OrderTrackModel> getOrderTrackList() {
		return orderTrackList;
	}

	public void setOrderTrackList(List<OrderTrackModel> orderTrackList) {
		this.orderTrackList = orderTrackList;
	}

	private String itinNo;

	public String getItinNo() {
		return itinNo;
	}

	public void setItinNo(String itinNo) {
		this.itinNo = itinNo;
	}

	/**
	 * Passengers and children use the same nested model type but are kept in separate lists, each
	 * null until its own setter runs.
	 */
	public List<TicketContactDetailModel> getPassengers() {
		return passengers;
	}

	public void setPassengers(List<TicketContactDetailModel> passengers) {
		this.passengers = passengers;
	}

	public List<TicketContactDetailModel> getChildren() {
		return children;
	}

	public void setChildren(List<TicketContactDetailModel> children) {
		this.children = children;
	}

	private List<TicketContactDetailModel> passengers;
	private List<TicketContactDetailModel> children;

	public Invoice getInvoice() {
		return invoice;
	}

	public void setInvoice(Invoice invoice) {
		this.invoice = invoice;
	}

	private Invoice invoice;// 发票信息

	/**
	 * opList has a getter but no setter in this class, so code that builds the object only through
	 * setters leaves it null.
	 */
	public List<DiscountsModel> getOpList() {
		return opList;
	}

	private List<DiscountsModel> opList;// 优惠信息

	private String airlineCode;
	private String liantuoOrderNo;
	private String liantuoChildOrderNo;
	/**
	 * userId is a boxed Integer, so it can be null, and unboxing it to int while unset throws a
	 * NullPointerException.
	 */
	private Integer userId;
	private String linkMan;
	private String linkPhone;
	private String otherLinkMethod;
	private String isInvoice;
	/**
	 * price and commisionPoint are strings, so any arithmetic needs parsing first, and a null or
	 * non-numeric value fails at that parse rather than when it is stored here.
	 */
	private String price;
	private String notifiedUrl;
	private String policyId;
	private String remark;
	private String paymentReturnUrl;
	private String status;
	private String commisionPoint;

	private String nlPolicyId;//机票价格政策主键

	public String getAirlineCode() {
		return airlineCode;
	}

	public void setAirlineCode(String airlineCode) {
		this.airlineCode = airlineCode;
	}

	public String getLiantuoOrderNo() {
		return liantuoOrderNo;
	}

	public void setLiantuoOrderNo(String liantuoOrderNo) {
		this.liantuoOrderNo = liantuoOrderNo;
	}

	public String getLiantuoChildOrderNo() {
		return liantuoChildOrderNo;
	}

	public void setLiantuoChildOrderNo(String liantuoChildOrderNo) {
		this.liantuoChildOrderNo = liantuoChildOrderNo;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getLinkMan() {
		return linkMan;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public String getLinkPhone() {
		return linkPhone;
	}

	public void setLinkPhone(String linkPhone) {
		this.linkPhone = linkPhone;
	}

	public String getOtherLinkMethod() {
		return otherLinkMethod;
	}

	public void setOtherLinkMethod(String otherLinkMethod) {
		this.otherLinkMethod = otherLinkMethod;
	}

	public String getIsInvoice() {
		return isInvoice;
	}

	public void setIsInvoice(String isInvoice) {
		this.isInvoice = isInvoice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNotifiedUrl() {
		return notifiedUrl;
	}

	public void setNotifiedUrl(String notifiedUrl) {
		this.notifiedUrl = notifiedUrl;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getPolicyId() {
		return policyId;
	}

	public void setPolicyId(String policyId) {
		this.policyId = policyId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPaymentReturnUrl() {
		return paymentReturnUrl;
	}

	public void setPaymentReturnUrl(String paymentReturnUrl) {
		this.paymentReturnUrl = paymentReturnUrl;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCommisionPoint() {
		return commisionPoint;
	}

	public void setCommisionPoint(String commisionPoint) {
		this.commisionPoint = commisionPoint;
	}

	public String getTicketNos() {
		return ticketNos;
	}

	public void setTicketNos(String ticketNos) {
		this.ticketNos = ticketNos;
	}

	public String getFlightNo() {
		return flightNo;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public String getBeginCity() {
		return beginCity;
	}

	public void setBeginCity(String beginCity) {
		this.beginCity = beginCity;
	}

	public String getStopCity() {
		return stopCity;
	}

	public void setStopCity(String stopCity) {
		this.stopCity = stopCity;
	}

	public String getEndCity() {
		return endCity;
	}

	public void setEndCity(String endCity) {
		this.endCity = endCity;
	}

	public String getSeatClass() {
		return seatClass;
	}

	public void setSeatClass(String seatClass) {
		this.seatClass = seatClass;
	}

	public String getDepDate() {
		return depDate;
	}

	public void setDepDate(String depDate) {
		this.depDate = depDate;
	}

	public String getDepTime() {
		return depTime;
	}

	public void setDepTime(String depTime) {
		this.depTime = depTime;
	}

	public String getArrTime() {
		return arrTime;
	}

	public void setArrTime(String arrTime) {
		this.arrTime = arrTime;
	}

	public String getPlaneModel() {
		return planeModel;
	}

	public void setPlaneModel(String planeModel) {
		this.planeModel = planeModel;
	}

	public String getSeatDiscount() {
		return seatDiscount;
	}

	public void setSeatDiscount(String seatDiscount) {
		this.seatDiscount = seatDiscount;
	}

	public String getNlPolicyId() {
		return nlPolicyId;
	}

	public void setNlPolicyId(String nlPolicyId) {
		this.nlPolicyId = nlPolicyId;
	}

	/**
	 * toItinNo is stored beside itinNo as an independent value; nothing in this class links or
	 * checks the two.
	 */
	public String getToItinNo() {
		return toItinNo;
	}

	public void setToItinNo(String toItinNo) {
		this.toItinNo = toItinNo;
	}

	private String toItinNo;//改签

	/**
	 * A static nested class, so each instance holds no reference to an enclosing
	 * TicketOrderDetailResponse.
	 */
	public static class TicketContactDetailModel implements Serializable {
		/**
		 * All four contact fields are Strings that start null; no serialVersionUID is declared, so
		 * Java computes one from the class shape and changing the fields changes it.
		 */
		private String buyType;
		private String name;
		private String idType;
		private String idCard;

		public String getBuyType() {
			return buyType;
		}

		public void setBuyType(String buyType) {
			this.buyType = buyType;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getIdType() {
			return idType;
		}

		public void setIdType(String idType) {
			this.idType = idType;
		}

		public String getIdCard() {
			return idCard;
		}

		public void setIdCard(String idCard) {
			this.idCard = idCard;
		}
	}
}
