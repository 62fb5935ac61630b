package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the Baidu map SDK's MapView: the renderer can't run here; a plain view group.
 * Like the real one it holds four children (map surface, logo, zoom controls, scale), so the
 * app's removeViewAt(1) followed by removeViewAt(2) works.
 */
public class MapView extends FrameLayout {

    private final BaiduMap mMap = new BaiduMap();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 4; i++) {
            addView(new View(context));
        }
        getChildAt(0).setBackgroundColor(0xFFE8E4DA);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
