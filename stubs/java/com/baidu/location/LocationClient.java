package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient: the device can't be asked here. The
 * position is GeoCoder.here() (system properties baidu.location.lat / baidu.location.lng); a
 * value that is not a number makes the fix fail (TypeServerError). Fixes go to the registered
 * listeners on the main looper: one after start(), then one every scan span while started when
 * the span is 1000 ms or more.
 */
public class LocationClient {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mFix = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            if (mOption.scanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.scanSpan);
            }
            BDLocation location = locate(mOption.needAddress);
            for (BDLocationListener l : new ArrayList<BDLocationListener>(mListeners)) {
                l.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mFix);
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mFix);
    }

    private static BDLocation locate(boolean needAddress) {
        LatLng p = GeoCoder.here();
        if (p == null) {
            return new BDLocation(BDLocation.TypeServerError, 4.9E-324, 4.9E-324, null, null);
        }
        return new BDLocation(BDLocation.TypeNetWorkLocation, p.latitude, p.longitude,
                needAddress ? GeoCoder.city() : null, needAddress ? GeoCoder.address(p.latitude, p.longitude) : null);
    }
}
