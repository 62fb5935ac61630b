/*
 * Holds one combo package for display: its pictures, price, name, description, buy type and
 * whether a selection control is shown. It is Serializable, so every field must stay serializable;
 * the list field is typed by interface, so the list passed to setListRoomPic decides whether that
 * holds.
 */
package com.galnevel.naliwan.data.been;

import java.io.Serializable;
import java.util.List;

public class ComboModel implements Serializable{

	/**
	 * Fixed at 1L, so serialized instances keep this version however the fields change;
	 * incompatible field changes then surface only when older data is read back.
	 */
	private static final long serialVersionUID = 1L;

	/** 套餐照片*/
	private  List<String> listRoomPic;
	/** 套餐价格*/
	private String comboPrice;
	/** 套餐名称*/
	private String comboName;
	/** 描述*/
	private String description;
	/** 是否显示单选框*/
	private boolean isShowCommit = true;
	/** 套餐类型*/
	private String buyType;

	public List<String> getListRoomPic() {
		return listRoomPic;
	}
	public void setListRoomPic(List<String> listRoomPic) {
		this.listRoomPic = listRoomPic;
	}
	public String getComboName() {
		return comboName;
	}
	public void setComboName(String comboName) {
		this.comboName = comboName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The field starts as true, so a new instance shows the control until setShowCommit(false) is
	 * called.
	 */
	public boolean isShowCommit() {
		return isShowCommit;
	}
	public void setShowCommit(boolean isShowCommit) {
		this.isShowCommit = isShowCommit;
	}
	public String getComboPrice() {
		return comboPrice;
	}
	public void setComboPrice(String comboPrice) {
		this.comboPrice = comboPrice;
	}
	public String getBuyType() {
		return buyType;
	}
	public void setBuyType(String buyType) {
		this.buyType = buyType;
	}
	/**
	 * Static accessor that only returns the constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}


}
