package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's BaiduMap: the renderer can't run here, so this keeps what it
 * is given (overlays, status, type, location settings). A status change is reported to the
 * OnMapStatusChangeListener afterwards on the main looper, as the renderer would.
 */
public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChangeStart(MapStatus mapStatus, int reason);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Everything added and not cleared, in order. */
    final List<Overlay> overlays = new ArrayList<Overlay>();
    /** The SDK starts at Beijing, zoom 12, until told otherwise. */
    private MapStatus mStatus = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
    private final UiSettings mUiSettings = new UiSettings();
    int mapType = MAP_TYPE_NORMAL;
    boolean myLocationEnabled;
    MyLocationConfiguration myLocationConfiguration;
    private OnMapStatusChangeListener mStatusListener;
    OnMarkerClickListener markerClickListener;

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        overlays.clear();
    }

    public MapStatus getMapStatus() {
        return mStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mStatus = update.applyTo(mStatus);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener l = mStatusListener;
                if (l != null) {
                    l.onMapStatusChangeStart(mStatus);
                    l.onMapStatusChange(mStatus);
                    l.onMapStatusChangeFinish(mStatus);
                }
            }
        });
    }

    /** There is no animation to show: the status is set at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusListener = listener;
    }

    /** The map counts as loaded at once; the callback runs on the main looper. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    /** Nobody taps the map here; the listener is only kept. */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }
}
