package com.baidu.action.ui;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.action.bean.LocationBean;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu location-share module's map screen: shows the "Location" extra's point
 * on a (stand-in) map, with its address as the title.
 */
public class BaiduMapNativeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MapView mapView = new MapView(this);
        setContentView(mapView);
        LocationBean bean = (LocationBean) getIntent().getSerializableExtra("Location");
        if (bean != null) {
            setTitle(bean.getAddress());
            LatLng point = new LatLng(bean.getLat(), bean.getLng());
            BaiduMap map = mapView.getMap();
            map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 17));
            map.addOverlay(new MarkerOptions().position(point));
        }
    }
}
