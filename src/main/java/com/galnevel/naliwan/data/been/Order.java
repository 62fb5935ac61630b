/*
 * Collects a hotel booking into one object that is turned into the order request body: contact,
 * hotel, room type, stay dates, room count and points to deduct. Every field has a getter, so a
 * getter-based writer emits all of them. The setters store values as given, with no checks. Ids
 * that may be missing use Integer, while sourceId, userId and num are int and read 0 when never
 * set.
 */
package com.galnevel.naliwan.data.been;

import java.util.Date;

/**
 * 酒店订单: written to JSON by JsonUtils.serialize (flexjson reads the getters) as the order body.
 */
public class Order {

	private int sourceId; // 来源
	private int userId;
	private String email;
	private String linkman; // 联系人
	private String mobile; // 联系电话
	private String typeKey; // 业务类型
	/**
	 * Boxed so a missing hotel stays null rather than being sent as 0, which a primitive int would
	 * force.
	 */
	private Integer productId; // 酒店ID, null when unknown
	private String productName; // 酒店名称
	private String phone; // 酒店电话
	private Integer identify; // 房型标识
	private String name; // 房型名称
	private String address; // 酒店地址
	/**
	 * Kept as text, so the caller supplies the points already formatted.
	 */
	private String integralNum; // 抵扣积分
	/**
	 * The setter keeps the caller's Date reference, so changing that Date later also changes this
	 * order; pass a separate Date for each order.
	 */
	private Date beginTime; // 入住日期
	private Date endTime; // 离店日期
	/**
	 * Left at 0 if never set; nothing here enforces at least one room.
	 */
	private int num; // 房间数
	private String idType; // 房间套餐ID
	private String remark; // 备注

	public int getSourceId() {
		return sourceId;
	}

	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getTypeKey() {
		return typeKey;
	}

	public void setTypeKey(String typeKey) {
		this.typeKey = typeKey;
	}

	public Integer getProductId() {
		return productId;
	}

	public void setProductId(Integer productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Integer getIdentify() {
		return identify;
	}

	public void setIdentify(Integer identify) {
		this.identify = identify;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIntegralNum() {
		return integralNum;
	}

	public void setIntegralNum(String integralNum) {
		this.integralNum = integralNum;
	}

	public Date getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
