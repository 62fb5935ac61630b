package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu search SDK's RoutePlanSearch: there is no road data here, so each search
 * answers (on the main looper) with one route: the straight line from the given start to the
 * given end (see RouteLine). A node without a location finds nothing.
 */
public class RoutePlanSearch {

    private OnGetRoutePlanResultListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        mListener = listener;
    }

    public void drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        result.routeLines = plan(new DrivingRouteLine(), option.from, option.to, result);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetDrivingRouteResult(result);
                }
            }
        });
    }

    public void walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult();
        result.routeLines = plan(new WalkingRouteLine(), option.from, option.to, result);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetWalkingRouteResult(result);
                }
            }
        });
    }

    public void transitSearch(TransitRoutePlanOption option) {
        final TransitRouteResult result = new TransitRouteResult();
        result.routeLines = plan(new TransitRouteLine(), option.from, option.to, result);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetTransitRouteResult(result);
                }
            }
        });
    }

    /** Answers still on their way are dropped. */
    public void destroy() {
        mListener = null;
    }

    private static <L extends RouteLine> List<L> plan(L line, PlanNode from, PlanNode to, SearchResult result) {
        if (from == null || to == null || from.location == null || to.location == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return null;
        }
        LatLng a = from.location, b = to.location;
        line.starting = new RouteNode(a);
        line.terminal = new RouteNode(b);
        double p1 = Math.toRadians(a.latitude), p2 = Math.toRadians(b.latitude);
        double h = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2)
                * Math.pow(Math.sin(Math.toRadians(b.longitude - a.longitude) / 2), 2);
        // Haversine great-circle distance on a sphere of radius 6378137 m, where the real SDK
        // gives the road length from its server. For example, two points one degree of latitude
        // apart give about 111319 m.
        line.distance = (int) Math.round(2 * 6378137 * Math.asin(Math.min(1, Math.sqrt(h))));
        List<L> lines = new ArrayList<L>();
        lines.add(line);
        return lines;
    }
}
