package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK's Polyline: a line overlay through its points, in order.
 */
public class Polyline extends Overlay {

    final List<LatLng> points;

    Polyline(List<LatLng> points) {
        this.points = points;
    }
}
