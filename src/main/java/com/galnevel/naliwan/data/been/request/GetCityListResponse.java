package com.galnevel.naliwan.data.been.request;

import com.galnevel.naliwan.data.been.City;

import java.util.List;

/**
 * 区域列表 (/common/queryArea): the cities with their regions.
 */
public class GetCityListResponse {
	private List<City> list;

	public List<City> getList() {
		return list;
	}

}
