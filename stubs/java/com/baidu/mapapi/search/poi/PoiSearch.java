package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;

import java.util.ArrayList;

/**
 * Stand-in for the Baidu search SDK's PoiSearch: there is no map data here, so a city search
 * answers (on the main looper) with one place named by the keyword, in the asked city, at
 * GeoCoder.here(); an empty keyword (or an unknown position) finds nothing.
 */
public class PoiSearch {

    private OnGetPoiSearchResultListener mListener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public void searchInCity(PoiCitySearchOption option) {
        final PoiResult result = new PoiResult();
        PoiInfo info = new PoiInfo();
        info.location = GeoCoder.here();
        if (TextUtils.isEmpty(option.keyword) || info.location == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            info.name = option.keyword;
            info.city = option.city;
            info.address = option.city;
            result.allPoi = new ArrayList<PoiInfo>();
            result.allPoi.add(info);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetPoiResult(result);
                }
            }
        });
    }

    public void destroy() {
        mListener = null;
    }
}
