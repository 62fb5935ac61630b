/*
 * Carries a city list as an event payload, keeping the given list reference unchanged.
 */
package com.galnevel.naliwan.eventbus;

import com.galnevel.naliwan.data.been.City;

import java.util.List;

public class CityEvent {
    public List<City> mCityList;

    public CityEvent(List<City> cityList) {
        this.mCityList = cityList;
    }
}
