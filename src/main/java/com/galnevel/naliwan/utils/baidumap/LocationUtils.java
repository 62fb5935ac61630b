/*
 * Holds fixed coordinates for Sanya and builds a Baidu LatLng from them, passing latitude first as
 * the LatLng constructor expects.
 */
package com.galnevel.naliwan.utils.baidumap;

import com.baidu.mapapi.model.LatLng;

/**
 * 这是获取定位相关的工具类
 */
public class LocationUtils {
    
    /* 预设的三亚市经度 */
    public static final double LONGITUDE_DEFAULT_SANYA = 110.2048317258;
    /* 预设的三亚市纬度 */
    public static final double LATITUDE_DEFAULT_SANYA = 20.0497739066;

    public static LatLng getSanyaDefaultLatLng() {
        return new LatLng(LocationUtils.LATITUDE_DEFAULT_SANYA, LocationUtils.LONGITUDE_DEFAULT_SANYA);
    }
}
