package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu search SDK's PoiCitySearchOption: a keyword search in a city. Paging
 * is accepted but has nothing to split: a search finds one place.
 */
public class PoiCitySearchOption {

    String city;
    String keyword;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiCitySearchOption pageCapacity(int pageCapacity) {
        return this;
    }

    public PoiCitySearchOption pageNum(int pageNum) {
        return this;
    }
}
