/*
 * Wraps a Baidu LocationClient that asks for a high-accuracy fix in bd09ll coordinates, with
 * address data, every 2000 ms and passes each result to one OnLocationListener. Each constructor
 * stores the context and mode, then initLocation creates the client, registers the inner
 * MyLocationListener and starts it. Results can therefore arrive before setOnLocationListener is
 * called, and they are dropped while mListener is null. MyLocationListener sorts each result into
 * success or error by its location type. In locate-once mode it stops the client after the first
 * result, and stop and start detach and reattach the inner listener around the client.
 */
package com.galnevel.naliwan.utils.baidumap;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 这是使用百度地图时定位的类
 */
public class BaiduLocation {

    /**
     * Set only by getInstance; objects built through the public constructors are separate from it.
     */
    private static BaiduLocation instance;

    private Context mContext;

    /**
     * When true, the first result of any type stops the client, so one callback reaches mListener
     * until start() is called again.
     */
    private boolean bLocOnce = false;

    /**
     * Continuous mode: the client keeps reporting every scan span until stop() is called.
     */
    public BaiduLocation(Context context) {
        mContext = context;
        bLocOnce = false;
        initLocation();
    }

    public BaiduLocation(Context context, boolean isLocateOnce) {
        mContext = context;
        bLocOnce = isLocateOnce;
        initLocation();
    }

    /**
     * The first caller's application context is the one kept; later calls return the same object whatever
     * context they pass. Building the instance starts locating at once.
     */
    public static BaiduLocation getInstance(Context context) {
        // The outer check skips the lock once the object exists; the inner check stops two threads
        // that both saw null from each building a client.
        if (instance == null) {
            synchronized (BaiduLocation.class) {
                if (instance == null) {
                    instance = new BaiduLocation(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private LocationClient mLocationClient;
    private MyLocationListener mMyListener;

    /**
     * Both constructors call this after the fields are set; bLocOnce must already hold its value
     * because the listener reads it on every result.
     */
    private void initLocation() {
        mLocationClient = new LocationClient(mContext);
        mMyListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyListener);

        LocationClientOption mOption = new LocationClientOption();
        // 设置定位模式
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 高精度定位模式：这种定位模式下，会同时使用网络定位和GPS定位，优先返回最高精度的定位结果；
        
        // 是否打开GPS
        mOption.setOpenGps(true);
        // 设置返回定位结果是百度经纬度坐标系
        mOption.setCoorType("bd09ll");
        
        // A new fix is requested every 2000 ms; with bLocOnce the listener stops the client after
        // the first one.
        mOption.setScanSpan(2000);
        // 返回的定位结果包含地址信息
        mOption.setIsNeedAddress(true);
        // 设置定位参数
        mLocationClient.setLocOption(mOption);
        // 启动定位
        mLocationClient.start();
    }


    /**
     * Inner (non-static) class so it can read mListener, bLocOnce and mLocationClient of the
     * owning object. GPS, offline and network fixes count as success; every other type goes to
     * error().
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            // 定位成功
            if (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation) {

                if (mListener != null) {
                    mListener.success(location);
                }
            } else {
                if (mListener != null) {
                    mListener.error();
                }

            }

            // Runs after either callback, so a locate-once client stops even when the result was
            // an error.
            if (bLocOnce) {
                mLocationClient.stop();
            }
        }
    }
    

    /**
     * This also unregisters the listener; start() registers it again, so results resume
     * reaching mListener after start().
     */
    public void stop() {
        mLocationClient.unRegisterLocationListener(mMyListener);
        mLocationClient.stop();
    }

    public void start() {
        // Removing the listener first means it ends up registered once here, whether or not stop()
        // ran before.
        mLocationClient.unRegisterLocationListener(mMyListener);
        mLocationClient.registerLocationListener(mMyListener);
        mLocationClient.start();
    }

    /**
     * Only one listener is held; a later setOnLocationListener replaces it, and passing null
     * silences the callbacks.
     */
    private OnLocationListener mListener;

    /**
     * 定位结果的回调接口
     */
    public interface OnLocationListener {

        void success(BDLocation bdLocation);

        /**
         * 定位失败
         */
        void error();
    }

    public void setOnLocationListener(OnLocationListener listener) {
        this.mListener = listener;
    }

}
