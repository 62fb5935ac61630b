/*
 * Base for route overlays: a subclass sets mRouteLine and may override the two icon getters.
 * addToMap then adds one straight polyline from start to end, plus a marker at each end that has
 * an icon, and zoomToSpan pans the map to the midpoint. A missing route, endpoint or icon is
 * skipped without an error. It also acts as a marker-click listener that returns false for every
 * marker.
 */
package com.galnevel.takeCar.utils.baidumapUtil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.RouteLine;

import java.util.Arrays;

/**
 * 路线覆盖物的公共部分：画出路线（路线不分段，线从起点连到终点），在起点、终点放
 * getStartMarker()/getTerminalMarker() 给的图标（返回 null 的不画），zoomToSpan() 把地图移到起终点中间
 */
abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

	protected final BaiduMap mBaiduMap;
	protected RouteLine mRouteLine;

	OverlayManager(BaiduMap baiduMap) {
		this.mBaiduMap = baiduMap;
	}

	/**
	 * The default gives no icon, so the start marker is left out unless a subclass overrides this.
	 */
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
		// The start and end nodes, or their locations, can be null; each piece below is drawn only
		// if its points exist.
		LatLng start = mRouteLine.getStarting() == null ? null : mRouteLine.getStarting().getLocation();
		LatLng terminal = mRouteLine.getTerminal() == null ? null : mRouteLine.getTerminal().getLocation();
		if (start != null && terminal != null) {
			// Only the two endpoints are joined; the route's intermediate points are not used.
			mBaiduMap.addOverlay(new PolylineOptions().points(Arrays.asList(start, terminal)));
		}
		addMarker(start, getStartMarker());
		addMarker(terminal, getTerminalMarker());
	}

	private void addMarker(LatLng position, BitmapDescriptor icon) {
		// A marker needs both a position and an icon, so a getter that returns null skips that
		// end.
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
			// Only the centre moves and the zoom level stays; e.g. (30, 120) and (31, 121) centre
			// on (30.5, 120.5).
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(
					new LatLng((s.latitude + t.latitude) / 2, (s.longitude + t.longitude) / 2)));
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
