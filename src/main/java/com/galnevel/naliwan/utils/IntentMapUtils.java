/*
 * Starts driving navigation in a chosen map app. Each method builds that app's URI scheme and
 * sends an ACTION_VIEW intent limited to the app's package. Only the Baidu method takes a start
 * point and reads getLat/getLng. The others take only the destination and use its getGaode
 * coordinates.
 */
package com.galnevel.naliwan.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galnevel.naliwan.data.been.LocatioinBundle;

/**
 * 调起手机上的地图应用导航到终点
 */
public class IntentMapUtils {

	private static void open(Context context, String uri, String pkg) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		if (pkg != null) {
			intent.setPackage(pkg);
		}
		// NEW_TASK lets this start from any context, including a non-activity one.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// If no installed app in that package handles the URI, startActivity throws
		// ActivityNotFoundException, which reaches the caller.
		context.startActivity(intent);
	}

	public static void baiduMap(Context context, LocatioinBundle start, LocatioinBundle end) {
		// The place name is URI-encoded so that spaces or characters such as | and & in it do not
		// break the query.
		open(context, "baidumap://map/direction?origin=latlng:" + start.getLat() + "," + start.getLng()
				+ "|name:我的位置&destination=latlng:" + end.getLat() + "," + end.getLng() + "|name:" + Uri.encode(end.getName())
				+ "&mode=driving", "com.baidu.BaiduMap");
	}

	public static void gaodeMap(Context context, LocatioinBundle end) {
		open(context, "androidamap://route?sourceApplication=naliwan&dlat=" + end.getGaodeLat() + "&dlon=" + end.getGaodeLng()
				+ "&dname=" + Uri.encode(end.getName()) + "&dev=0&t=0", "com.autonavi.minimap");
	}

	public static void tencentMap(Context context, LocatioinBundle end) {
		open(context, "qqmap://map/routeplan?type=drive&to=" + Uri.encode(end.getName()) + "&tocoord=" + end.getGaodeLat() + ","
				+ end.getGaodeLng(), "com.tencent.map");
	}

	public static void googleMap(Context context, LocatioinBundle end) {
		open(context, "google.navigation:q=" + end.getGaodeLat() + "," + end.getGaodeLng(), "com.google.android.apps.maps");
	}
}
