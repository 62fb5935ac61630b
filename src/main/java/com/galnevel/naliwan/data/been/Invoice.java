/*
 * Holds one invoice request: who it is for, the title and tax or ID number, and where to mail it.
 * The last four fields have setters but no getters. They are still written by Gson, which reads
 * fields directly, and by Java serialization, but a reader that goes through getters never sees
 * them.
 */
package com.galnevel.naliwan.data.been;

import java.io.Serializable;

/**
 * 发票: passed between screens as a Serializable extra and sent as Gson JSON.
 */
public class Invoice implements Serializable {

	/**
	 * Kept at 1 so passed instances still deserialize after fields are added or removed.
	 */
	private static final long serialVersionUID = 1L;

	private int userId; // 0 until an invoice is filled in
	private String invoicePrice; // 开票金额
	/**
	 * An int, so a form that never sets it sends 0, which is neither the personal nor the company
	 * type.
	 */
	private int invoiceType; // 发票类型(1个人，2公司)
	private String title; // 抬头/姓名
	/**
	 * Takes either kind of number; nothing here ties it to invoiceType.
	 */
	private String taxCheckNo; // 纳税识别号/身份证号
	private String receiver; // 收件人
	private String mobile; // 联系电话
	private String address; // 邮寄地址
	private String postalcode; // 邮编
	private String remark; // 备注
	/**
	 * An int defaulting to 0 until set; only the value 2 is named here.
	 */
	private int mailingType; // 邮寄方式 (2 邮寄)
	private String status; // 1 启用
	private String invoiceNumber;
	private int projectType; // 开票项目

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getInvoicePrice() {
		return invoicePrice;
	}

	public void setInvoicePrice(String invoicePrice) {
		this.invoicePrice = invoicePrice;
	}

	public int getInvoiceType() {
		return invoiceType;
	}

	public void setInvoiceType(int invoiceType) {
		this.invoiceType = invoiceType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTaxCheckNo() {
		return taxCheckNo;
	}

	public void setTaxCheckNo(String taxCheckNo) {
		this.taxCheckNo = taxCheckNo;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostalcode() {
		return postalcode;
	}

	public void setPostalcode(String postalcode) {
		this.postalcode = postalcode;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setMailingType(int mailingType) {
		this.mailingType = mailingType;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public void setProjectType(int projectType) {
		this.projectType = projectType;
	}

}
