/*
 * Request data for a modify operation, with the same fields as the add request plus ctId, which
 * names the record to change. All are Strings that default to null, and nothing here checks that
 * ctId or any other field is set. Only ctUserId carries a ParamAlias annotation.
 */
package com.galnevel.naliwan.data.been.request;

import com.galnevel.naliwan.utils.ParamAlias;

public class GetModifyCustomBeenRequest {

	public String getCtId() {
		return ctId;
	}

	public void setCtId(String ctId) {
		this.ctId = ctId;
	}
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
	 * Only this field is annotated; ctId and the rest carry no alias, and renaming this field
	 * leaves "cUserId" unchanged.
	 */
	@ParamAlias("cUserId")
	private String ctUserId;

	/**
	 * Null until setCtId runs; no check here stops a request from going out without it.
	 */
	private String ctId;

	private String ctBuyType;

	private String ctName;

	private String ctIDType;

	private String ctIDCard;

	private String ctSex;

	private String ctBirthDay;

	private String ctMobile;
	
	private String ctRemark;
	

}
