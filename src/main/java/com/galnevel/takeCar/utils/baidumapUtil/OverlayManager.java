package com.galnevel.takeCar.utils.baidumapUtil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.RouteLine;

/**
 * 路线覆盖物的公共部分：在起点、终点放 getStartMarker()/getTerminalMarker() 给的图标
 * （返回 null 的不画），zoomToSpan() 把地图移到起终点中间
 */
abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

	protected final BaiduMap mBaiduMap;
	protected RouteLine mRouteLine;

	OverlayManager(BaiduMap baiduMap) {
		this.mBaiduMap = baiduMap;
	}

	public BitmapDescriptor getStartMarker() {
		return null;
	}

	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	public void addToMap() {
		if (mRouteLine == null) {
			return;
		}
		addMarker(mRouteLine.getStarting() == null ? null : mRouteLine.getStarting().getLocation(), getStartMarker());
		addMarker(mRouteLine.getTerminal() == null ? null : mRouteLine.getTerminal().getLocation(), getTerminalMarker());
	}

	private void addMarker(LatLng position, BitmapDescriptor icon) {
		if (position != null && icon != null) {
			mBaiduMap.addOverlay(new MarkerOptions().position(position).icon(icon));
		}
	}

	public void zoomToSpan() {
		if (mRouteLine == null || mRouteLine.getStarting() == null || mRouteLine.getTerminal() == null) {
			return;
		}
		LatLng s = mRouteLine.getStarting().getLocation();
		LatLng t = mRouteLine.getTerminal().getLocation();
		if (s != null && t != null) {
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(
					new LatLng((s.latitude + t.latitude) / 2, (s.longitude + t.longitude) / 2)));
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
