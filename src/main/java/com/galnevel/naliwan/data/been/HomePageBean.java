/*
 * Section header item for a recommendation list: it holds a type code, a title and introduction,
 * and a hotel list and a commodity list for that section. getTitle and getIntroduce derive their
 * text from type, and getViewType always reports the section view type from IBaseRecommend.
 */
package com.galnevel.naliwan.data.been;

import com.galnevel.naliwan.data.been.response.CommodityListResponse;
import com.galnevel.naliwan.data.been.response.HotelListResponse;

import java.util.List;

public class HomePageBean  implements IBaseRecommend{
	/**
	 * Type 2 selects the hotel title and introduction and 30 selects the recommendation pair; any
	 * other value leaves whatever text was set.
	 */
	public static final int HOTEL_TYPE = 2;
	public static final int SNAP_TYPE = 30;
	public static final String HOTEL_TITLE = "特价酒店";
	public static final String SNAP_TITLE = "热门推荐";
	public static final String SNAP_INTRODUCE = "用心推荐，优质体验";
	public static final String HOTEL_INTRODUCE = "精品特价";

	private String title;
	private String introduce;
	private int type;
	private List<HotelListResponse.HotelModel> mHotelData;
	private List<CommodityListResponse.Commodity> mSnappingData;

	/**
	 * Overwrites title from type on every call, so with type 2 it returns HOTEL_TITLE even after
	 * setTitle("x"); the set value survives only for types other than 2 and 30, and is null if
	 * never set.
	 */
	public String getTitle() {
		if (type == HOTEL_TYPE){
			title = HOTEL_TITLE;
		}else if (type == SNAP_TYPE){
			title = SNAP_TITLE;
		}
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Same rule as getTitle: type 30 returns SNAP_INTRODUCE whatever setIntroduce stored, so call
	 * setType before reading.
	 */
	public String getIntroduce() {

		if (type == HOTEL_TYPE){
			introduce = HOTEL_INTRODUCE;
		}else if (type==SNAP_TYPE){
			introduce = SNAP_INTRODUCE;
		}
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Both lists can be filled at once; nothing here ties which list is used to the type value.
	 */
	public List<HotelListResponse.HotelModel> getHotelData() {
		return mHotelData;
	}

	public void setHotelData(List<HotelListResponse.HotelModel> hotelData) {
		mHotelData = hotelData;
	}

	public List<CommodityListResponse.Commodity> getSnappingData() {
		return mSnappingData;
	}

	public void setSnappingData(List<CommodityListResponse.Commodity> snappingData) {
		mSnappingData = snappingData;
	}

	/**
	 * Returns 1 for every instance, whatever type holds.
	 */
	@Override
	public int getViewType() {
		return VIEW_TYPE_SETCTION;
	}
}
