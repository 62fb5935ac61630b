/*
 * A mutable holder for one product order with a getter and setter for each field. Fields never set
 * keep Java defaults: 0 for the ints and null for the strings.
 */
package com.galnevel.naliwan.data.been;

/**
 * 商品订单: written to JSON by JsonUtils.serialize (flexjson reads the getters) as the order body.
 */
public class CommodityOrder {

	private int sourceId; // 来源
	private int userId;
	private String linkman; // 联系人
	private String mobile; // 联系电话
	private String productId; // 商品ID
	private String identify; // 套餐标识
	/**
	 * Kept as text rather than a number, unlike num.
	 */
	private String integralNum; // 抵扣积分
	/**
	 * Quantity as an int, 0 until set.
	 */
	private int num; // 数量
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

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getIdentify() {
		return identify;
	}

	public void setIdentify(String identify) {
		this.identify = identify;
	}

	public String getIntegralNum() {
		return integralNum;
	}

	public void setIntegralNum(String integralNum) {
		this.integralNum = integralNum;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
