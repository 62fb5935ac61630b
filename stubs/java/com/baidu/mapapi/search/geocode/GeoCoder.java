package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Stand-in for the Baidu search SDK's GeoCoder: there is no map data here, so a reverse geocode
 * answers (on the main looper) with one place at the given coordinate, named by
 * {@link #address}. The city is the system property baidu.location.city (default 海口市).
 */
public class GeoCoder {

    private OnGetGeoCoderResultListener mListener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        LatLng p = option.location;
        if (p == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            PoiInfo info = new PoiInfo();
            info.name = info.address = address(p.latitude, p.longitude);
            info.city = city();
            info.location = p;
            result.poiList = new ArrayList<PoiInfo>();
            result.poiList.add(info);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetReverseGeoCodeResult(result);
                }
            }
        });
    }

    public void destroy() {
        mListener = null;
    }

    /**
     * Stand-in helper: where the device is, from the system properties baidu.location.lat /
     * baidu.location.lng (default the app's map centre in Haikou, 20.025669, 110.355167); null
     * when either is not a number.
     */
    public static LatLng here() {
        try {
            return new LatLng(Double.parseDouble(System.getProperty("baidu.location.lat", "20.025669")),
                    Double.parseDouble(System.getProperty("baidu.location.lng", "110.355167")));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Stand-in helper: the city every coordinate lies in here. */
    public static String city() {
        return System.getProperty("baidu.location.city", "海口市");
    }

    /** Stand-in helper: the address text of a coordinate, e.g. "海口市(20.02567, 110.35517)". */
    public static String address(double lat, double lng) {
        return String.format(Locale.US, "%s(%.5f, %.5f)", city(), lat, lng);
    }
}
