/*
 * Supplies transit, walking and driving route overlays for a BaiduMap. Each has a null start
 * marker, and its end marker is the map_icon_en image only while the shared static flag
 * bUseDefaultIcon is true. The three subclasses differ only in their base overlay class. Each
 * reads the flag whenever getTerminalMarker is called, so the value at that moment decides the
 * icon for all three kinds.
 */
package com.galnevel.naliwan.utils.baidumap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.galnevel.naliwan.R;
import com.galnevel.takeCar.utils.baidumapUtil.DrivingRouteOverlay;
import com.galnevel.takeCar.utils.baidumapUtil.TransitRouteOverlay;
import com.galnevel.takeCar.utils.baidumapUtil.WalkingRouteOverlay;

public class MyRouteOverlayUtils {

    /**
     * 用于显示公交换乘路线的覆盖物
     */
    public static class MyTransitRouteOverlay extends TransitRouteOverlay {

        /**
         * Only passes the map to the base overlay; marker choice is made by the overrides below.
         */
        public MyTransitRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            // The flag is static, so one change affects every overlay of every kind, not just this
            // instance.
            if (bUseDefaultIcon) {
                return BitmapDescriptorFactory.fromResource(R.mipmap.map_icon_en);
            }
            return null;
        }
    }

    /**
     * Walking-route version; its markers follow the same rules as the transit overlay above.
     */
    public static class MyWalkingRouteOverlay extends WalkingRouteOverlay {

        public MyWalkingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (bUseDefaultIcon) {
                return BitmapDescriptorFactory.fromResource(R.mipmap.map_icon_en);
            }
            return null;
        }
    }

    public static class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (bUseDefaultIcon) {
                return BitmapDescriptorFactory.fromResource(R.mipmap.map_icon_en);
            }
            return null;
        }
    }

    /**
     * 是否使用默认图标
     */
    public static boolean bUseDefaultIcon;
}
