/*
 * Room types, their combos and combo prices, nested three deep: the list holds
 * HotelListDetailTypeModel, each with roomItems of HotelListDetailTypeRoomItemsModel, each with
 * roomItemPrices of HotelListDetailTypeRoomItemsPriceModel. A room type also carries
 * roomTypeTrends with room counts. Reaching a price therefore means getList(), then
 * getRoomItems(), then getRoomItemPrices(), and any level can be null if it was never filled.
 */
package com.galnevel.naliwan.data.been.response;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店房型套餐
 */
public class HotelListDetailTypeComboResponse {

	private ArrayList<HotelListDetailTypeModel> list;

	public ArrayList<HotelListDetailTypeModel> getList() {
		return list;
	}

	/**
	 * 房型
	 */
	public static class HotelListDetailTypeModel {

		private String identify;
		private String name;
		/**
		 * referencePrice is text while sellPrice further down is a float, so the two need
		 * different handling before they can be compared.
		 */
		private String referencePrice;
		private List<String> pictures;
		/**
		 * roomItems is declared as a concrete ArrayList, while pictures and roomTypeTrends are
		 * plain Lists.
		 */
		private ArrayList<HotelListDetailTypeRoomItemsModel> roomItems;
		private List<HotelListDetailroomTypeTrends> roomTypeTrends;

		public String getIdentify() {
			return identify;
		}

		public String getName() {
			return name;
		}

		public String getReferencePrice() {
			return referencePrice;
		}

		public List<String> getPictures() {
			return pictures;
		}

		public ArrayList<HotelListDetailTypeRoomItemsModel> getRoomItems() {
			return roomItems;
		}

		public List<HotelListDetailroomTypeTrends> getRoomTypeTrends() {
			return roomTypeTrends;
		}
	}

	/**
	 * 套餐
	 */
	public static class HotelListDetailTypeRoomItemsModel {

		private String name;
		private String roomName;
		private String description;
		private String itemType;
		private String clearingForm; // 结算类型
		private List<HotelListDetailTypeRoomItemsPriceModel> roomItemPrices;

		public String getName() {
			return name;
		}

		public String getRoomName() {
			return roomName;
		}

		public String getDescription() {
			return description;
		}

		public String getItemType() {
			return itemType;
		}

		public String getClearingForm() {
			return clearingForm;
		}

		public List<HotelListDetailTypeRoomItemsPriceModel> getRoomItemPrices() {
			return roomItemPrices;
		}
	}

	/**
	 * 套餐价格
	 */
	public static class HotelListDetailTypeRoomItemsPriceModel {

		private String roomItemId;
		/**
		 * sellPrice is one of only three primitive fields here, so an unassigned value reads as 0
		 * rather than null; being a float, it also rounds, e.g. 0.1f is not exactly 0.1.
		 */
		private float sellPrice;
		private String onOff; // 0 关房

		public String getRoomItemId() {
			return roomItemId;
		}

		public float getSellPrice() {
			return sellPrice;
		}

		/**
		 * onOff is text, so the closed-room check is equals("0").
		 */
		public String getOnOff() {
			return onOff;
		}
	}

	/**
	 * 房量
	 */
	public static class HotelListDetailroomTypeTrends {

		/**
		 * availableNum and bookedNum are ints; when never assigned, each reads as 0.
		 */
		private int availableNum;
		private int bookedNum;

		public int getAvailableNum() {
			return availableNum;
		}

		public int getBookedNum() {
			return bookedNum;
		}
	}
}
