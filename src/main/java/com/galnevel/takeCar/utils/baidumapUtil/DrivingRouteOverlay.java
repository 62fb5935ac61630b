/*
 * Route overlay for driving directions: setData stores the line, and the base class's addToMap and
 * zoomToSpan draw it and centre the map on it.
 */
package com.galnevel.takeCar.utils.baidumapUtil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/**
 * 在地图上显示一条驾车路线
 */
public class DrivingRouteOverlay extends OverlayManager {

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(DrivingRouteLine line) {
		// Only stores the line; nothing is drawn until addToMap is called.
		mRouteLine = line;
	}
}
