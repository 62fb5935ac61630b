package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's Marker: a point overlay. The app moves markers from a worker
 * thread, so the position is volatile.
 */
public class Marker extends Overlay {

    private volatile LatLng position;
    final BitmapDescriptor icon;
    final String title;

    Marker(LatLng position, BitmapDescriptor icon, String title) {
        this.position = position;
        this.icon = icon;
        this.title = title;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }
}
