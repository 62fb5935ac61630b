/*
 * Wraps a location TIMMessage for the chat list. It builds one from a LocationBean's coordinates
 * and address, and renders it as an address line over a Baidu map preview with a marker. Tapping
 * the preview opens BaiduMapNativeActivity with the location, but only when both location
 * permissions are granted. Every render rebuilds the bean from the message element, so a received
 * message also has a bean once it has been shown. Saving does nothing.
 */
package com.tencent.qcloud.timchat.model;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.action.bean.LocationBean;
import com.baidu.action.ui.BaiduMapNativeActivity;
import com.baidu.action.utils.CommonUtils;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.tencent.imsdk.TIMLocationElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.timchat.MyApplication;
import com.tencent.qcloud.timchat.R;
import com.tencent.qcloud.timchat.adapters.ChatAdapter;

/**
 * 位置消息
 */

public class LocationMessage extends Message {
    /**
     * Location passed to the map screen on tap. The sending constructor sets it, and each
     * showMessage call replaces it.
     */
    private LocationBean mLocationBean = null;

    private GeoCoder mSearch;

    public LocationMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Only the bean's latitude, longitude and address go into the location element.
     */
    public LocationMessage(LocationBean mLocationBean, String name) {
        this.mLocationBean = mLocationBean;
        message = new TIMMessage();
        TIMLocationElem elem = new TIMLocationElem();
        elem.setLatitude(mLocationBean.getLat());
        elem.setLongitude(mLocationBean.getLng());
        elem.setDesc(mLocationBean.getAddress());
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, final Context context) {
        clearView(viewHolder);
        if (checkRevoke(viewHolder)) return;
        // A new layout and holder are built on every call; the holder is local and only groups the
        // looked-up views.
        View view = LayoutInflater.from(context).inflate(R.layout.location_item, null);
        LocationHolder moreHolder = new LocationHolder();
        moreHolder.tvAddress = (TextView) view.findViewById(R.id.tvAddress);
        moreHolder.ivLocation = (ImageView) view.findViewById(R.id.ivLocation);
        moreHolder.bmapView = (MapView) view.findViewById(R.id.bmapView);
        moreHolder.vMapEnvent = view.findViewById(R.id.vMapEnvent);

        // Element 0 must be a TIMLocationElem; its coordinates and description drive both the
        // label and the map.
        final TIMLocationElem elem = (TIMLocationElem) message.getElement(0);
        moreHolder.tvAddress.setText(elem.getDesc());

        LocationBean mLocationBean = new LocationBean();
        mLocationBean.setLat(elem.getLatitude());
        mLocationBean.setLng(elem.getLongitude());
        mLocationBean.setAddress(elem.getDesc());
        // Overwrites the field so that the click handler opens the location of the message just
        // shown, including received messages.
        this.mLocationBean = mLocationBean;
        moreHolder.vMapEnvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LocationMessage.this.mLocationBean == null) {
                    CommonUtils.showToastShort(context, com.baidu.action.R.string.permission_need);
                    return;
                }
                // Both coarse and fine location must be granted; otherwise a toast is shown and no
                // activity starts.
                if (!checkPermission()) {
                    CommonUtils.showToastShort(context, com.baidu.action.R.string.permission_error);
                    return;
                }
                // The bean is passed under the key "Location", which the map activity must read
                // with the same key.
                Intent map = new Intent(MyApplication.getContext(), BaiduMapNativeActivity.class);
                map.putExtra("Location", LocationMessage.this.mLocationBean);
                context.startActivity(map);

            }
        });
        // Hides the scale and zoom controls so the preview works as a small static map; taps are
        // handled by the overlay view set up above.
        moreHolder.bmapView.getMap().setMapType(BaiduMap.MAP_TYPE_NORMAL);
        moreHolder.bmapView.setPadding(10, 0, 0, 10);
        moreHolder.bmapView.showScaleControl(false);
        moreHolder.bmapView.showZoomControls(false);
        LatLng point = new LatLng(elem.getLatitude(), elem.getLongitude());
        // Centres the map on the message's point at zoom level 20.
        MapStatusUpdate mapStatus = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(point)
                .zoom(20).build());
        moreHolder.bmapView.getMap().setMapStatus(mapStatus);
        moreHolder.bmapView.getMap().setMyLocationEnabled(false);
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_marka);
//构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap)
                .zIndex(4)
                .draggable(true);
//在地图上添加Marker，并显示
        moreHolder.bmapView.getMap().addOverlay(option);
        // The finished view is added to the bubble before the send status is shown.
        getBubbleView(viewHolder).addView(view);

        showStatus(viewHolder);
    }


    @Override
    public String getSummary() {
        String revokeSummary = getRevokeSummary();
        if (revokeSummary != null) return revokeSummary;
        return MyApplication.getContext().getString(R.string.summary_location);
    }

    /**
     * Saving a location does nothing.
     */
    @Override
    public void save() {

    }

    /**
     * Groups the views found in location_item for one render. It is an inner, non-static class, so
     * each instance is tied to its LocationMessage.
     */
    public class LocationHolder {
        public TextView tvAddress;
        public ImageView ivLocation;
        public MapView bmapView;
        public View vMapEnvent;
    }

    /**
     * Returns true only when both ACCESS_COARSE_LOCATION and ACCESS_FINE_LOCATION are granted to
     * the application context; if either is missing it returns false.
     */
    private boolean checkPermission() {
        // Check if we are in a state where we have the permission we need
        int checkPermissionCoarseLocation = ActivityCompat.checkSelfPermission(MyApplication.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
        int checkPermissionFineLocation = ActivityCompat.checkSelfPermission(MyApplication.getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (checkPermissionCoarseLocation == PackageManager.PERMISSION_GRANTED && checkPermissionFineLocation == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

}
