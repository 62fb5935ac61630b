package com.galnevel.naliwan.data.been.request;

/**
 * 地区城市列表请求: no fields (CityListMainActivity builds one but sends null params).
 */
public class GetRegionCityListRequest {

}
