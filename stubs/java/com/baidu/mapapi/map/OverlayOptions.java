package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's OverlayOptions: describes an overlay; BaiduMap.addOverlay
 * builds the overlay from it.
 */
public abstract class OverlayOptions {

    abstract Overlay create();
}
