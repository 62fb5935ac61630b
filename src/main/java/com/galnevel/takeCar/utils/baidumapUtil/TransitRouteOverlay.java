/*
 * Wraps a transit route for the map overlay base class built on a BaiduMap; setData stores the
 * line in the inherited mRouteLine field.
 */
package com.galnevel.takeCar.utils.baidumapUtil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;

/**
 * 在地图上显示一条公交路线
 */
public class TransitRouteOverlay extends OverlayManager {

	public TransitRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(TransitRouteLine line) {
		mRouteLine = line;
	}
}
