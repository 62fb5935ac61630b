/*
 * Shows a hotel's position on a Baidu map, draws a driving route from the device's current
 * location to it, and opens an installed navigation app to get there. onCreate reads the
 * destination from the launching intent, then builds the map and marker, lists the installed
 * navigation apps, and starts location in that order. The first location fix is stored in
 * mMyPosLatLng and starts a route search whose result arrives in mRoutePlanListener and is drawn
 * as an overlay. The navigation button shows a popup built from mMapList, and each choice hands
 * the stored coordinates to IntentMapUtils. MapView, location and route search are released in
 * onDestroy.
 */
package com.galnevel.naliwan.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseActivity;
import com.galnevel.naliwan.data.been.LocatioinBundle;
import com.galnevel.naliwan.utils.IntentMapUtils;
import com.galnevel.naliwan.utils.baidumap.BaiduLocation;
import com.galnevel.naliwan.utils.baidumap.LocationUtils;
import com.galnevel.naliwan.utils.baidumap.MyRouteOverlayUtils;
import com.galnevel.naliwan.view.CheckMapPopupWindow;
import com.galnevel.takeCar.utils.baidumapUtil.DrivingRouteOverlay;
import com.galnevel.takeCar.utils.baidumapUtil.TransitRouteOverlay;
import com.galnevel.takeCar.utils.baidumapUtil.WalkingRouteOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店地图
 */
public class AdressMapActivity extends BaseActivity {

    /**
     * The map view's resume, pause and destroy calls are forwarded from this activity's lifecycle
     * methods.
     */
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Created in startLocation and replaced on every retry; onDestroy stops whichever instance the
     * field holds at that point.
     */
    private BaiduLocation mBaiduLocation;
    //---------------------
    private TextView mTvHotelName;
    private TextView mTvAdress;
    // 导航
    private TextView mTNavigation;
    //透明层
    private View mTransparentLayer;
    //定位
    private LatLng mMyPosLatLng;
    //酒店
    private LocatioinBundle mEndLocation;
    /**
     * Built once in onCreate from the intent extra; it is both the marker position and the end
     * node of every route search.
     */
    private LatLng mEndPosLatLng;
    //-------------------开始规划路线----------------------
    private String ROUTE_DRIVE = "drive";//驾车路线
    /**
     * Selects a branch in routePlanning; the only caller in this activity passes ROUTE_DRIVE, so
     * the walk and transit branches are never reached from here.
     */
    private String ROUTE_WALK = "walk";//步行路线
    private String ROUTE_TRANSIT = "transit";//公交路线
    //路径规划、结果
    private RoutePlanSearch mRoutePlanSearch = null;
    //--------------导航地图---
    private static final String[] map = {"com.baidu.BaiduMap", "com.autonavi.minimap", "com.tencent.map", "com.google.android.apps.maps"};
    /**
     * Display labels, in the same order as the package array, for the apps that getMapList finds
     * installed; a popup position is used directly as an index into this list.
     */
    private List<String> mMapList = new ArrayList<String>();//用来存储已经安装的地图软件

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupLayout looks up its views.
        setContentView(R.layout.adress_map_activity);
        //初始化数据
        mEndLocation = (LocatioinBundle) getIntent().getSerializableExtra("bundle_location");
        // The activity cannot start without the "bundle_location" extra: with no extra the cast
        // yields null and getLat throws a NullPointerException. setupLayout needs both destination
        // fields, so this must run before it.
        mEndPosLatLng = new LatLng(mEndLocation.getLat(), mEndLocation.getLng());
        //初始化布局
        setupLayout();
        //获取本地已经安装的做地图
        getMapList();
        //开始定位
        startLocation();
    }

    /**
     * 初始化布局
     */
    private void setupLayout() {
        // ------------------- start 初始化地图 -------------------
        mMapView = (MapView) findViewById(R.id.bmapView);
        // Only the built-in zoom buttons are hidden; gestures are left as they are.
        mMapView.showZoomControls(false);//设置缩放控件显示状态
        mBaiduMap = mMapView.getMap();
        //地图移动到三亚
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(LocationUtils.getSanyaDefaultLatLng());
        // A first view on a default location; the newLatLngZoom animation at the end of this
        // method recentres on the hotel.
        mBaiduMap.animateMapStatus(msu);
        //设置定位地图类型
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null));
        // ------------------- end 初始化地图 -------------------     
        // ------------------- start 酒店信息 -------------------   
        mTvHotelName = (TextView) findViewById(R.id.tvHotelName);
        // Name and address come straight from the intent bundle, with no fallback when they are
        // missing.
        mTvHotelName.setText(mEndLocation.getName());
        mTvAdress = (TextView) findViewById(R.id.tvAdress);
        mTvAdress.setText(mEndLocation.getAddress());
        mTransparentLayer = findViewById(R.id.transparentLayer);
        // The dimming layer stays hidden until the navigation popup opens and is hidden again when
        // the popup is dismissed.
        mTransparentLayer.setVisibility(View.GONE);

        //导航
        mTNavigation = (TextView) findViewById(R.id.tvNavigation);
        // mMapList is filled before any click can happen, so an empty list means none of the four
        // packages is installed and only a toast is shown.
        mTNavigation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //判断是否安装了地图软件
                if (mMapList != null && mMapList.size() > 0) {
                    //弹出选择地图软件框
                    checkMapPopupWindow();
                } else {
                    ToastMsg(mContext, "导航功能目前仅支持百度、高德、腾讯、谷歌地图，赶快安装一个吧^_^");
                }
            }
        });
        // ------------------- end 酒店信息 -------------------  

        // ------------------- start 覆盖地图标识 ------------------- 
        //构建Marker图标  
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_mark_icon);
        //构建MarkerOption，用于在地图上添加Marker  
        MarkerOptions option = new MarkerOptions().position(mEndPosLatLng).icon(bitmap).zIndex(9).draggable(true);
        // The route handlers draw route overlays on the same map. A successful driving result
        // calls mBaiduMap.clear() before drawing, which also removes this marker.
        mBaiduMap.addOverlay(option);
        //定位地图到指定的位置  
        LatLng center = new LatLng(mEndPosLatLng.latitude, mEndPosLatLng.longitude);
        // Zoom level 13 centres the camera on the hotel; the route's zoomToSpan later reframes it.
        MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLngZoom(center, 13);
        mBaiduMap.animateMapStatus(mapStatus);
        // ------------------- end 覆盖地图标识 -------------------    
    }

    /**
     * 弹出选择地图框
     */
    private void checkMapPopupWindow() {
        mTransparentLayer.setVisibility(View.VISIBLE);
        //popWindow
        final CheckMapPopupWindow popup = new CheckMapPopupWindow(mContext, mMapList);
        // The popup is centred on the window's decor view, over the dimming layer made visible
        // just above.
        popup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);  //设置layout在PopupWindow中显示的位置  
        popup.setOnItemCheckedListener(new CheckMapPopupWindow.OnItemCheckListener() {

            @Override
            public void itemChecked(int position) {
                // Dispatch uses the label text and not the position, so the labels here must match
                // the strings added in getMapList exactly.
                String string = mMapList.get(position);
                switch (string) {
                    case "百度地图":
                        // Navigation from the current position needs a location fix. Until the
                        // success callback has run, this branch only shows a toast.
                        if (mMyPosLatLng == null) {
                            ToastMsg(mContext, "正在定位，请稍后再试");
                            break;
                        }
                        LocatioinBundle myPoint = new LocatioinBundle();
                        myPoint.setLat(mMyPosLatLng.latitude);
                        myPoint.setLng(mMyPosLatLng.longitude);
                        // The start point is passed as a bundle with a fixed label in place of a
                        // real address.
                        myPoint.setAddress("我的位置");
                        IntentMapUtils.baiduMap(mContext, myPoint, mEndLocation);
                        break;
                    case "高德地图":
                        // The three remaining branches all require getGaodeLat and getGaodeLng to
                        // be non-null before they launch their app, and show a toast otherwise.
                        if (mEndLocation.getGaodeLat() != null && mEndLocation.getGaodeLng() != null) {
                            IntentMapUtils.gaodeMap(mContext, mEndLocation);
                        } else {
                            ToastMsg(mContext, "该商家尚未录入高德地图坐标，请提醒客服人员进行录入^_^");
                        }
                        break;
                    case "腾讯地图":
                        if (mEndLocation.getGaodeLat() != null && mEndLocation.getGaodeLng() != null) {
                            IntentMapUtils.tencentMap(mContext, mEndLocation);
                        } else {
                            ToastMsg(mContext, "该商家尚未录入腾讯地图坐标，请提醒客服人员进行录入^_^");
                        }
                        break;
                    case "谷歌地图":
                        if (mEndLocation.getGaodeLat() != null && mEndLocation.getGaodeLng() != null) {
                            IntentMapUtils.googleMap(mContext, mEndLocation);
                        } else {
                            ToastMsg(mContext, "该商家尚未录入谷歌地图坐标，请提醒客服人员进行录入^_^");
                        }
                        break;
                }
            }
        });
        // Dismissing the popup by any means, whether back, an outside touch or a selection that
        // closes it, hides the dimming layer.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                //隐藏透明层
                mTransparentLayer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 获取地图列表
     */
    private void getMapList() {
        // Array index i selects the label, so the package array and this switch must stay aligned.
        // For example, if only packages 1 and 3 are installed, mMapList becomes their two labels,
        // and popup position 1 then refers to the label for package 3.
        for (int i = 0; i < map.length; i++) {
            //判断是否安装了该地图客户端  
            if (isAvilible(mContext, map[i])) {
                switch (i) {
                    case 0:
                        mMapList.add("百度地图");
                        break;
                    case 1:
                        mMapList.add("高德地图");
                        break;
                    case 2:
                        mMapList.add("腾讯地图");
                        break;
                    case 3:
                        mMapList.add("谷歌地图");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 判断是否有应用程序
     */
    private static boolean isAvilible(Context context, String packagename) {
        //获取packagemanager  
        final PackageManager packageManager = context.getPackageManager();
        //获取指定包名的包信息  
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed. The
            // exception is swallowed, packageInfo stays null, and the method returns false.
            packageInfo = packageManager.getPackageInfo(packagename, 0);
        } catch (Exception e) {
        }
        return packageInfo != null;
    }

    //--------------------------------定位---------------------------------------
    private void startLocation() {
        //初始化定位
        mBaiduLocation = new BaiduLocation(this, true);
        //开始定位--并监听定位结果
        mBaiduLocation.setOnLocationListener(new BaiduLocation.OnLocationListener() {

            @Override
            public void success(BDLocation bDLocation) {
                // This fix is the start node of the route search and the start point for
                // navigation in Baidu's own app.
                mMyPosLatLng = new LatLng(bDLocation.getLatitude(), bDLocation.getLongitude());
                //当前定位成功，开始查询路线
                routePlanning(ROUTE_DRIVE);
            }

            @Override
            public void error() {
                // Retries by re-entering startLocation with a new locator. There is no retry limit
                // and no delay between attempts.
                startLocation();
            }
        });
    }

    /**
     * 路径规划
     */
    private void routePlanning(String routeType) {
        // Every call destroys the previous RoutePlanSearch and creates a new one in the field.
        if (mRoutePlanSearch != null) {
            mRoutePlanSearch.destroy();
        }
        // The listener must be attached before a search starts, because results arrive only
        // through this callback. A routeType that matches no branch leaves a new instance that
        // never searches.
        mRoutePlanSearch = RoutePlanSearch.newInstance();
        //创建路线的搜索监听  
        mRoutePlanSearch.setOnGetRoutePlanResultListener(mRoutePlanListener);
        //设置起点，终点  
        PlanNode stNode = PlanNode.withLocation(mMyPosLatLng);
        PlanNode enNode = PlanNode.withLocation(mEndPosLatLng);
        //来个驾车路线规划  
        if (routeType.equals(ROUTE_DRIVE)) {
            //驾车线路搜索的option  
            DrivingRoutePlanOption dOption = new DrivingRoutePlanOption();
            dOption.from(stNode);
            dOption.to(enNode);
            //开始搜索  
            mRoutePlanSearch.drivingSearch(dOption);
        } else if (routeType.equals(ROUTE_WALK)) {
            WalkingRoutePlanOption wOption = new WalkingRoutePlanOption();
            wOption.from(stNode);
            wOption.to(enNode);
            mRoutePlanSearch.walkingSearch(wOption);
        } else if (routeType.equals(ROUTE_TRANSIT)) {
            TransitRoutePlanOption tOption = new TransitRoutePlanOption();
            tOption.from(stNode);
            tOption.to(enNode);
            mRoutePlanSearch.transitSearch(tOption);
        }
    }

    /**
     * 路线结果回调
     */
    private OnGetRoutePlanResultListener mRoutePlanListener = new OnGetRoutePlanResultListener() {

        //步行回调方法
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
            // Three separate checks. Any failure, including null, shows a toast. Null or an
            // ambiguous address then returns, and that null guard keeps the last check from
            // dereferencing null. Only NO_ERROR draws. Any other error code shows the toast and
            // draws nothing.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(getApplicationContext(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            }
            if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有岐义
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                // Unlike the driving handler, this one does not clear the map, so earlier overlays
                // remain under the new route.
                WalkingRouteOverlay overlay = new MyRouteOverlayUtils.MyWalkingRouteOverlay(mBaiduMap);
                // Replaces any marker-click listener installed by an earlier route overlay.
                mBaiduMap.setOnMarkerClickListener(overlay);
                // Only the first of the returned route lines is drawn.
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();
            }
        }

        //公交换乘回调方法
        @Override
        public void onGetTransitRouteResult(TransitRouteResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(getApplicationContext(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            }
            if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有岐义
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                // Like the walking handler, the map is not cleared and only the first route line
                // is shown.
                TransitRouteOverlay overlay = new MyRouteOverlayUtils.MyTransitRouteOverlay(mBaiduMap);
                mBaiduMap.setOnMarkerClickListener(overlay);
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();
            }
        }

        //大容量路线回调方法
        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult arg0) {
        }

        //骑行回调方法
        @Override
        public void onGetBikingRouteResult(BikingRouteResult arg0) {
        }

        //车行回调方法
        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            // Same three checks as the walking handler, with the same null guard and the same
            // single draw path.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(getApplicationContext(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            }
            if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有岐义
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                //删除原有的路线  
                mBaiduMap.clear();
                //定义一个覆盖物，用来覆盖在地图上  
                DrivingRouteOverlay overlay = new MyRouteOverlayUtils.MyDrivingRouteOverlay(mBaiduMap);
                mBaiduMap.setOnMarkerClickListener(overlay);
                // Only the first of the returned route lines is drawn, and zoomToSpan then fits
                // the camera to it.
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();
            }
        }

        //室内路线回调方法
        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult arg0) {
        }
    };

    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时必须调用MapView. onResume()  
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity暂停时必须调用MapView. onPause()
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        //销毁地图并停止定位
        if (mMapView != null) {
            // Clearing the field after destroy lets the null check skip a second destroy of the
            // same view.
            mMapView.onDestroy();
            mMapView = null;
        }
        // Stops the locator most recently assigned by startLocation; it was set in onCreate, so it
        // is non-null here.
        mBaiduLocation.stop();
        if (mRoutePlanSearch != null) {
            // Releases the last search instance, since routePlanning destroys only the previous
            // one when it creates a new one.
            mRoutePlanSearch.destroy();
            mRoutePlanSearch = null;
        }
        super.onDestroy();
    }
}
