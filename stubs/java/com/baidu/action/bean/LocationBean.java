package com.baidu.action.bean;

import java.io.Serializable;

/**
 * Stand-in for the Baidu location-share module's LocationBean: a point and its address, passed
 * to BaiduMapNativeActivity as the "Location" extra.
 */
public class LocationBean implements Serializable {

    private double lat;
    private double lng;
    private String address;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
