/*
 * Two-level location tree: regionList holds RegionList entries, each with its own cityList of
 * CityList entries.
 */
package com.galnevel.naliwan.data.been.response;

import java.util.List;

/**
 * 区域城市
 */
public class RegionCityListResponse {

	private List<RegionList> regionList;

	public List<RegionList> getRegionList() {
		return regionList;
	}

	public static class RegionList {

		private String id;
		private String name;
		private List<CityList> cityList;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public List<CityList> getCityList() {
			return cityList;
		}
	}

	/**
	 * Each CityList instance is one city with an id, a name and an imgUrl; the list of cities is
	 * the List<CityList> inside RegionList.
	 */
	public static class CityList {

		private String id;
		private String name;
		private String imgUrl;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getImgUrl() {
			return imgUrl;
		}
	}
}
