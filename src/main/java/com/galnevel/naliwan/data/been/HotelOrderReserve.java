/*
 * Carries a chosen hotel, its room package and the payment style as one Java-serialized object.
 * Every field is a String except the package, which travels as a ComboModel. Each field has a
 * plain getter and setter with no checks, so nulls and empty text pass straight through.
 */
package com.galnevel.naliwan.data.been;

import java.io.Serializable;

/**
 * 酒店预订: what the room list hands to the order screen (Serializable extra "reserve").
 */
public class HotelOrderReserve implements Serializable {

	/**
	 * Fixed at 1 so a reserve still deserializes after fields are added or removed; changing a
	 * field's type would still make reading fail.
	 */
	private static final long serialVersionUID = 1L;

	private String hotelId; // 酒店ID
	private String hotelName; // 酒店名称
	private String phone; // 酒店电话
	private String address; // 酒店地址
	private String roomName; // 房型-套餐名称
	private String roomItemId; // 房间套餐ID
	private String identify; // 套餐标识
	private String itemType; // 套餐类型 (number as text)
	private String clearingForm; // 结算方式, e.g. 到店付
	/**
	 * Serialized along with this object, so when it is non-null ComboModel must be Serializable or
	 * writing the extra throws NotSerializableException.
	 */
	private ComboModel comModel; // 套餐

	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getRoomItemId() {
		return roomItemId;
	}

	public void setRoomItemId(String roomItemId) {
		this.roomItemId = roomItemId;
	}

	public String getIdentify() {
		return identify;
	}

	public void setIdentify(String identify) {
		this.identify = identify;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getClearingForm() {
		return clearingForm;
	}

	public void setClearingForm(String clearingForm) {
		this.clearingForm = clearingForm;
	}

	public ComboModel getComModel() {
		return comModel;
	}

	public void setComModel(ComboModel comModel) {
		this.comModel = comModel;
	}

}
