package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu search SDK's PoiInfo: one place in a POI or reverse-geocode answer.
 */
public class PoiInfo {

    public String name;
    public String address;
    public String city;
    public LatLng location;
}
