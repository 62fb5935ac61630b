package com.galnevel.naliwan.data.been;

/**
 * 行程消息: sent as the Gson JSON payload of a custom IM message (desc "travelMessage"); TransformDialog reads it back.
 */
public class TravelChatBean {

	private String id; // 行程单号
	private String customizedId; // 定制ID
	private String name; // 名称
	private String num; // 人数
	private String price; // 价格
	private String validBegDate; // 有效开始日期
	private String validEndDate; // 有效结束日期
	private String abilityType; // 消息类型, 10001 行程

	public void setId(String id) {
		this.id = id;
	}

	public void setCustomizedId(String customizedId) {
		this.customizedId = customizedId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setValidBegDate(String validBegDate) {
		this.validBegDate = validBegDate;
	}

	public void setValidEndDate(String validEndDate) {
		this.validEndDate = validEndDate;
	}

	public void setAbilityType(String abilityType) {
		this.abilityType = abilityType;
	}

}
