/*
 * Request data for an add operation: owner user id, buy type, name, ID type and number, sex,
 * birthday, mobile and remark, all Strings that default to null. Nothing here checks that any
 * field is set or well formed, and only ctUserId carries a ParamAlias annotation.
 */
package com.galnevel.naliwan.data.been.request;

import com.galnevel.naliwan.utils.ParamAlias;

public class GetAddCustomBeenRequest {

	public String getCtUserId() {
		return ctUserId;
	}
	public void setCtUserId(String ctUserId) {
		this.ctUserId = ctUserId;
	}
	public String getCtBuyType() {
		return ctBuyType;
	}
	public void setCtBuyType(String ctBuyType) {
		this.ctBuyType = ctBuyType;
	}
	public String getCtName() {
		return ctName;
	}
	public void setCtName(String ctName) {
		this.ctName = ctName;
	}
	public String getCtIDType() {
		return ctIDType;
	}
	public void setCtIDType(String ctIDType) {
		this.ctIDType = ctIDType;
	}
	public String getCtIDCard() {
		return ctIDCard;
	}
	public void setCtIDCard(String ctIDCard) {
		this.ctIDCard = ctIDCard;
	}
	public String getCtSex() {
		return ctSex;
	}
	public void setCtSex(String ctSex) {
		this.ctSex = ctSex;
	}
	public String getCtBirthDay() {
		return ctBirthDay;
	}
	public void setCtBirthDay(String ctBirthDay) {
		this.ctBirthDay = ctBirthDay;
	}
	public String getCtMobile() {
		return ctMobile;
	}
	public void setCtMobile(String ctMobile) {
		this.ctMobile = ctMobile;
	}
	
	public String getCtRemark() {
		return ctRemark;
	}
	public void setCtRemark(String ctRemark) {
		this.ctRemark = ctRemark;
	}

	/**
	 * The only annotated field; renaming it leaves the "cUserId" alias as it is.
	 */
	@ParamAlias("cUserId")
	private String ctUserId;

	private String ctBuyType;

	private String ctName;

	private String ctIDType;

	private String ctIDCard;

	private String ctSex;

	private String ctBirthDay;

	private String ctMobile;
	
	private String ctRemark;
	

}
