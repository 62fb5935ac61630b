/*
 * Shows one ride order on a map screen and keeps it current while the screen is in front. onResume
 * fetches the order through JsonUtils, and the static Handler subclasses receive each reply as an
 * Object[] with the payload at 0, a status string at 1 and a message at 2. "201" is handled as
 * success and "-1" as a network failure. A successful detail reply runs setContent, which fills
 * the labels, asks for a driving route and, through orderInfo, starts car-location polling.
 * CountdownAutoRefreshHandler repeats the detail fetch every 20 s (message 101) and the
 * car-location fetch every 15 s (message 100). Clock-in runs popup, then an optional review, then
 * device location, then JsonUtils.signIn; onPause stops the polls and onDestroy clears every
 * handler.
 */
package com.galnevel.takeCar.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.permissions.CheckPermission;
import com.galnevel.naliwan.permissions.PermissionsActivity;
import com.galnevel.naliwan.utils.baidumap.BaiduLocation;
import com.galnevel.naliwan.view.dialog.RequestProgressDialog;
import com.galnevel.takeCar.base.BaseActivity;
import com.galnevel.takeCar.data.bean.LeisureCar;
import com.galnevel.takeCar.data.bean.MarkerBean;
import com.galnevel.takeCar.data.bean.OrderBean;
import com.galnevel.takeCar.data.bean.UserBean;
import com.galnevel.takeCar.utils.BitmapManager;
import com.galnevel.takeCar.utils.DialogShowUtil;
import com.galnevel.takeCar.utils.JsonUtils;
import com.galnevel.takeCar.utils.NetworkCheckUtil;
import com.galnevel.takeCar.utils.SysPrintUtil;
import com.tencent.qcloud.timchat.utils.ToastUtil;
import com.galnevel.takeCar.utils.UiUtils;
import com.galnevel.takeCar.utils.UserInfoUtil;
import com.galnevel.takeCar.utils.baidumapUtil.DrivingRouteOverlay;
import com.galnevel.takeCar.view.ClockInTypePopupwindow;
import com.galnevel.naliwan.view.dialog.WarningDialog;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情界面
 */
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used as the request code when opening PermissionsActivity and, in onActivityResult, also as
     * the result code that closes this screen.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * Checked on every onResume through checkPermission.permissionSet; when that call returns
     * true, the permission screen is opened with this same list.
     */
    static final String[] PERMISSION = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.GET_TASKS,
            Manifest.permission.BROADCAST_STICKY,
            Manifest.permission.READ_PHONE_STATE};
    private CheckPermission checkPermission;

    private RelativeLayout driverInfoRela;//司机信息
    private ImageView driverHeadImg;//头像
    private TextView driverName;//姓名
    private TextView driverPhoneNum;//手机号
    private RatingBar driverLevel;//等级
    /**
     * Filled from mOrderDetail.car.numberPlate in orderInfo, and the same plate is the key for the
     * car-location request in getCarLocation.
     */
    private TextView driverOrderNum;//车牌号
    /**
     * Translucent mask shown while the clock-in popup is open; the popup's dismiss listener hides
     * it again, including when it closes by an outside touch.
     */
    private View mTranslucence;

    private ImageView driverPhoneImg;//拨打电话
    private ImageView locImg;//定位我的位置
    /**
     * Order labels filled by setContent; distanceText and distanceText2 always receive the same
     * value, first the stored mileage and then the planned route distance.
     */
    private TextView startTimeText;
    private TextView startText;
    private TextView endText;
    private TextView distanceText;
    private TextView mTvServiceTo;
    private TextView distanceText2;
    private TextView releaseText;
    /**
     * Row and label for the car-to-start distance, written only by routePlanCountListener.
     */
    private LinearLayout mLLVehicleDistance;
    private TextView mTvVehicleDistance;
    /**
     * btn_top and btn_dwon toggle these two containers in opposite directions, so after either tap
     * exactly one of them is visible.
     */
    private LinearLayout mLlinearx;
    private RelativeLayout mRlDistance;
    /**
     * Both purpose labels get the same getOutCarType text, and only when it is non-empty.
     */
    private TextView mTvPurpose;
    private TextView mtvPurpose_2;
    private ImageView mBtnSignIn;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Created by the first successful route result only; later route replies leave the drawn line
     * as it is and just refresh the distance labels.
     */
    private DrivingRouteOverlay mDrivingRouteOverlay;

    /**
     * One MarkerBean per targetId, holding the map marker and the last coordinates it was moved
     * to, so the next update can animate from there.
     */
    private List<MarkerBean> markerList = new ArrayList<>();//点集合
    /**
     * Order start point parsed in setContent and used by the locate button to recentre; it stays
     * 0.0, 0.0 until an order has been shown.
     */
    private Double latitude = 0.0;
    private Double longitude = 0.0;
    private String targetId = "";
    /**
     * Driving distance in metres from the car to the order start. The starting value of 2000 is
     * above the 1000 m gate in AchieveCarLocationHandler, so the first car position always
     * triggers a route request. A later result of 1000 or less stops further recentring and route
     * requests.
     */
    private int mVehicleDistance = 2000;//默认2000米

    private UserBean userBean;
    private OrderBean mOrderDetail;
    private String mOrderId = "";
    /**
     * Sent with the detail request; when it is "2", empty or failed replies keep polling silently
     * every 20 s instead of showing a toast.
     */
    private String mOrderIdType = "1";//获取订单传递的type
    /**
     * Clock-in type picked in the popup and sent to signIn as a string. Type 3 must pass the
     * review check first, and a successful reply for it closes the screen in DefaultHandler.
     */
    private int mClockInCheck = 2;//打卡类型
    /**
     * Both progress dialogs are created on first use and reused afterwards.
     */
    private Dialog mRequestOrderDialog;
    private Dialog mLocationDialog;
    /**
     * Built on the first startLocation call; later calls restart it with start() rather than
     * building another.
     */
    private BaiduLocation mBaiduLocation;
    /**
     * Lets orderInfo start the 15 s car polling chain only once per resume. setContent runs on
     * every 20 s detail refresh, and without this flag each refresh would start another chain.
     * getCarLocation clears it and onResume sets it again.
     */
    private boolean carLocationFlag = true;
    /**
     * Taken from the intent; when true, a finished order without a review is shown here instead of
     * redirecting to CommentActivity.
     */
    private boolean orderOver = false;//确定打卡评价入口
    private CancelOrderHandler cancelOrderHandler = new CancelOrderHandler(this);
    private DefaultHandler defaultHandler = new DefaultHandler(this);
    /**
     * Replaced by every getOrderDetail call and set to null in onPause and onDestroy; the reply
     * handler compares itself with this field to decide whether its reply still counts.
     */
    AchieveOrderDetailHandler achieveOrderDetailHandler;
    /**
     * Progress dialog for an order cancellation; CancelOrderHandler dismisses it when the reply
     * arrives.
     */
    private DialogShowUtil dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_car_order_details_activity);
        checkPermission = new CheckPermission(this);
        userBean = UserInfoUtil.getUserInfo(context);
        // The order id must come in the intent, because every detail request sends it.
        mOrderId = getIntent().getStringExtra("orderId");
        orderOver = getIntent().getBooleanExtra("orderOver", false);
        // The default type "1" is kept unless the intent carries a non-empty idType.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("idType"))) {
            mOrderIdType = getIntent().getStringExtra("idType");
        }
        // An order passed in the intent lets onResume draw the screen at once, before the server
        // reply arrives.
        if (getIntent().getSerializableExtra("orderBean") != null) {
            mOrderDetail = (OrderBean) getIntent().getSerializableExtra("orderBean");
        }
        init();
        initView();
    }

    /**
     * Binds views and wires all click handling to onClick; it only prepares the map and leaves the
     * order content to setContent.
     */
    private void initView() {
        // The header's right button stays hidden until setContent finds a status that may be
        // cancelled.
        headRight.setVisibility(View.GONE);
        mTranslucence = findViewById(R.id.viewTranslucence);
        mTranslucence.setVisibility(View.GONE);
        driverInfoRela = (RelativeLayout) findViewById(R.id.order_details_activity_driver_info);
        driverHeadImg = (ImageView) findViewById(R.id.order_details_activity_head_img);
        driverName = (TextView) findViewById(R.id.order_details_activity_name);
        driverPhoneNum = (TextView) findViewById(R.id.order_details_activity_phoneNum);
        driverLevel = (RatingBar) findViewById(R.id.order_details_activity_ratingbar);
        driverOrderNum = (TextView) findViewById(R.id.order_details_activity_orderNum);

        driverPhoneImg = (ImageView) findViewById(R.id.order_details_activity_phone);
        locImg = (ImageView) findViewById(R.id.order_details_activity_loc_img);
        startTimeText = (TextView) findViewById(R.id.order_details_activity_time);
        startText = (TextView) findViewById(R.id.order_details_activity_start_text);
        endText = (TextView) findViewById(R.id.order_details_activity_end_text);
        mTvServiceTo = (TextView) findViewById(R.id.tvServiceTo);
        distanceText = (TextView) findViewById(R.id.order_details_activity_distance_text);
        distanceText2 = (TextView) findViewById(R.id.order_details_activity_distance_text_2);
        releaseText = (TextView) findViewById(R.id.order_details_activity_release_order);
        mLLVehicleDistance = (LinearLayout) findViewById(R.id.ll_vehicle_distance);
        mTvVehicleDistance = (TextView) findViewById(R.id.tv_vehicle_distance);

        mLlinearx = (LinearLayout) findViewById(R.id.linearx);
        mRlDistance = (RelativeLayout) findViewById(R.id.rl_distance);
        findViewById(R.id.btn_dwon).setOnClickListener(this);
        findViewById(R.id.btn_top).setOnClickListener(this);

        mTvPurpose = (TextView) findViewById(R.id.tv_vehicle_user_purpose);
        mtvPurpose_2 = (TextView) findViewById(R.id.tv_vehicle_user_purpose_2);
        mBtnSignIn = (ImageView) findViewById(R.id.btn_singin);
        // The sign-in button appears only for "drivering" orders, or for "over" orders that have a
        // driver.
        mBtnSignIn.setVisibility(View.GONE);
        mBtnSignIn.setOnClickListener(this);

        mMapView = (MapView) findViewById(R.id.bmapView);
        // The second call runs on the already shortened child list. After index 1 is removed, the
        // child that was at index 3 moves to index 2, so the two calls remove original children 1
        // and 3.
        mMapView.removeViewAt(1);
        mMapView.removeViewAt(2);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        //设置地图类型
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        // Fixed first centre at zoom 16, shown until the first route result calls zoomToSpan.
        LatLng Latlng = new LatLng(20.025669, 110.355167);
        //定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder().target(Latlng).zoom(16f).build();//zoom(16f)默认级别
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        mBaiduMap.setMapStatus(mMapStatusUpdate);
        // Rotation and tilt gestures are switched off, so the map keeps its default north-up flat
        // view.
        UiSettings mUiSettings = mBaiduMap.getUiSettings();
        //设置手势是否可以通过旋转修改地图的方向
        mUiSettings.setRotateGesturesEnabled(false);
        //设置俯视手势是否可以倾斜地图
        mUiSettings.setOverlookingGesturesEnabled(false);

        // Header buttons, the locate icon, the release label and the phone row all share this
        // activity's onClick switch.
        headLeft.setOnClickListener(this);
        headRight.setOnClickListener(this);
        locImg.setOnClickListener(this);
        releaseText.setOnClickListener(this);
        findViewById(R.id.ll_phone).setOnClickListener(this);
    }


    /**
     * 展示界面内容
     */
    private void setContent() {
        // Does nothing until an order exists. It runs both from onResume with a cached order and
        // after every successful detail reply.
        if (mOrderDetail != null) {
            // startLat and startLng are strings parsed with Double.valueOf, so they must hold
            // numbers; the same holds for the end coordinates below.
            latitude = Double.valueOf(mOrderDetail.startLat);
            longitude = Double.valueOf(mOrderDetail.startLng);
            // The actual start time is preferred and the booking time is the fallback when it is
            // empty.
            if (!TextUtils.isEmpty(mOrderDetail.startTime)) {
                startTimeText.setText(mOrderDetail.startTime);
            } else {
                startTimeText.setText(mOrderDetail.bookingTime);
            }
            if (!TextUtils.isEmpty(mOrderDetail.getOutCarType())) {
                mtvPurpose_2.setText(mOrderDetail.getOutCarType());
                mTvPurpose.setText(mOrderDetail.getOutCarType());
            }

            // The route request is asynchronous. The mileage labels set just below are overwritten
            // by the route distance in kilometres when routePlanListener receives a result.
            requestRoute(new LatLng(Double.valueOf(mOrderDetail.startLat),
                            Double.valueOf(mOrderDetail.startLng)),
                    new LatLng(Double.valueOf(mOrderDetail.endLat),
                            Double.valueOf(mOrderDetail.endLng)), routePlanListener);//请求路径规划
            startText.setText(mOrderDetail.startAddress);
            endText.setText(mOrderDetail.endAddress);
            mTvServiceTo.setText(mOrderDetail.servicePlace);
            distanceText.setText(mOrderDetail.salesMileage);
            distanceText2.setText(mOrderDetail.salesMileage);

            // "ordered", "drivering" and "over" show the driver panel through orderInfo. A null
            // status or any other key shows the waiting title, hides the driver and sign-in
            // controls, and turns the header's right button into a cancel button.
            if (mOrderDetail.orderStatus != null) {//订单状态不为空
                if ("ordered".equals(mOrderDetail.orderStatus.key)) {//待服务
                    headTitle.setText(getResources().getString(R.string.xc_wait));
                    orderInfo();
                } else if ("drivering".equals(mOrderDetail.orderStatus.key)) {//服务中
                    headTitle.setText(getResources().getString(R.string.xc_start));
                    mBtnSignIn.setVisibility(View.VISIBLE);
                    orderInfo();
                } else if ("over".equals(mOrderDetail.orderStatus.key)) {//已完成
                    headTitle.setText(getResources().getString(R.string.order_complete));
                    // A finished order gets the clock-in button only if a driver was assigned.
                    if (mOrderDetail.driver != null) {
                        mBtnSignIn.setVisibility(View.VISIBLE);
                    } else {
                        mBtnSignIn.setVisibility(View.GONE);
                    }
                    orderInfo();
                } else {
                    headTitle.setText(getResources().getString(R.string.wait_get_order));
                    driverInfoRela.setVisibility(View.GONE);
                    mBtnSignIn.setVisibility(View.GONE);
                    headRight.setVisibility(View.VISIBLE);
                    headRightText.setText(getResources().getString(R.string.cancel));
                }
            } else {
                headTitle.setText(getResources().getString(R.string.wait_get_order));
                driverInfoRela.setVisibility(View.GONE);
                mBtnSignIn.setVisibility(View.GONE);
                headRight.setVisibility(View.VISIBLE);
                headRightText.setText(getResources().getString(R.string.cancel));
            }
        }
    }


    /**
     * 司机信息
     */
    private void orderInfo() {
        // An order without a driver leaves the driver panel as it was.
        if (mOrderDetail.driver == null)
            return;
        driverInfoRela.setVisibility(View.VISIBLE);
        targetId = mOrderDetail.driver.baseId;
        // The head image loads from driver.headPortrait, and the default head drawable covers it
        // while loading or when it is absent.
        BitmapManager.INSTANCE.loadBitmap(mOrderDetail.driver.headPortrait,
                driverHeadImg, R.drawable.take_car_default_head_img, true);
        driverName.setText(mOrderDetail.driver.realName);
        // The driver level is a string parsed as a float for the rating bar.
        driverLevel.setRating(Float.valueOf(mOrderDetail.driver.level));
        driverOrderNum.setText(mOrderDetail.car.numberPlate);
        driverPhoneNum.setText(mOrderDetail.driverPhone);
        //拨打司机电话
        driverPhoneImg.setOnClickListener(view -> {
            if (mOrderDetail.driver != null) {
                Uri uri = Uri.parse("tel:" + mOrderDetail.driverPhone);
                startActivity(new Intent(Intent.ACTION_DIAL, uri));
            }
        });
        //订单未结束,定位司机
        if (!"over".equals(mOrderDetail.orderStatus.key)) {
            if (carLocationFlag) {
                getCarLocation();
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;
            // Needs a loaded order, because dialogs reads its status at once.
            case R.id.head_right:
                if (mOrderDetail != null) {
                    dialogs();
                }
                break;
            // Collapses the panel and sets all of the sign-in button's margins to zero.
            case R.id.btn_dwon:
                mLlinearx.setVisibility(View.GONE);
                mRlDistance.setVisibility(View.VISIBLE);
                UiUtils.setMargins(mBtnSignIn, 0, 0, 0, 0);
                break;
            // Expands the panel and passes -40 dp, converted to pixels, as the last margin
            // argument of the sign-in button.
            case R.id.btn_top:
                mLlinearx.setVisibility(View.VISIBLE);
                mRlDistance.setVisibility(View.GONE);
                UiUtils.setMargins(mBtnSignIn, 0, 0, 0, UiUtils.dip2px(this, -40.0F));
                break;
            // The mask goes up before the popup; the popup's dismiss listener is what removes it.
            case R.id.btn_singin:
                mTranslucence.setVisibility(View.VISIBLE);
                showClockInPopupWindow();
                break;
            // Same dial action as the phone icon, guarded here against a missing order or driver.
            case R.id.ll_phone:
                if (mOrderDetail != null && mOrderDetail.driver != null) {
                    Uri uri = Uri.parse("tel:" + mOrderDetail.driverPhone);
                    startActivity(new Intent(Intent.ACTION_DIAL, uri));
                }
                break;
            // Recentres on the order start at zoom 16; before any order is shown this is the point
            // 0, 0.
            case R.id.order_details_activity_loc_img:
                LatLng latLng = new LatLng(latitude, longitude);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 16.0f));
                break;
            case R.id.order_details_activity_release_order:
                // "come" orders close the screen. Other types only relabel the button; before the
                // order has come, a tap does nothing.
                if (mOrderDetail == null) {
                    break;
                }
                if ("come".equals(mOrderDetail.orderType.key)) {
                    finish();
                } else {
                    releaseText.setText("收车");
                }
                break;
        }
    }

    /**
     * 路线规划
     */
    private void requestRoute(LatLng startLan, LatLng endLan, OnGetRoutePlanResultListener listener) {
        // Each call makes a new search object. The listener passed in decides the outcome:
        // routePlanListener draws the order route, and routePlanCountListener only measures the
        // car's distance to the start.
        RoutePlanSearch mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(listener);
        PlanNode stNode = PlanNode.withLocation(startLan);
        PlanNode enNode = PlanNode.withLocation(endLan);
        mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));
    }


    /**
     * Description 路线回调监听
     */
    OnGetRoutePlanResultListener routePlanListener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
            // Only NO_ERROR results go past this point; a null result or any error code returns
            // without touching the map or labels.
            if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            }
            if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有岐义
                return;
            }
            if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                SysPrintUtil.pt("路线规划-------", "");
                // Only the first proposed route line is drawn and measured.
                DrivingRouteLine route = drivingRouteResult.getRouteLines().get(0);
                // Every detail refresh requests the route again, but the overlay is built, drawn
                // and zoomed to fit only once.
                if (mDrivingRouteOverlay == null) {
                    mDrivingRouteOverlay = new DrivingRouteOverlay(mBaiduMap);
                    mDrivingRouteOverlay.setData(route);
                    mDrivingRouteOverlay.addToMap();
                    mDrivingRouteOverlay.zoomToSpan();
                }

                /*更新距离信息*/
                float distance = drivingRouteResult.getRouteLines().get(0).getDistance(); //单位：米
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                distanceText.setText(String.valueOf(decimalFormat.format(distance / 1000.0F)));
                distanceText2.setText(String.valueOf(decimalFormat.format(distance / 1000.0F)));

            }
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
        }
    };

    /**
     * 路线回调监听,计算距离
     */
    OnGetRoutePlanResultListener routePlanCountListener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
            // Only NO_ERROR results are used, and the distance is taken from the first route line.
            if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            }
            if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有岐义
                return;
            }
            if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {

                // The stored distance also gates the next request: AchieveCarLocationHandler asks
                // for a route only while this value is above 1000.
                mVehicleDistance = drivingRouteResult.getRouteLines().get(0).getDistance(); //单位：米
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                // Example: 2500 m shows "2.50公里", and 800 m shows "小于1公里". Exactly 1000 m shows
                // "1.00公里", and because it is not above 1000, polling stops requesting routes
                // after that.
                if (mVehicleDistance >= 1000) {
                    float distance = mVehicleDistance / 1000.0F;
                    mTvVehicleDistance.setText(decimalFormat.format(distance) + "公里");
                    SysPrintUtil.pt("路径规划，计算距离-------", distance + "公里");
                } else {
                    mTvVehicleDistance.setText("小于1公里");
                    SysPrintUtil.pt("路径规划，计算距离-------", mVehicleDistance + "米");
                }
            }
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
        }
    };

    /**
     * 获取订单详情
     */
    private void getOrderDetail(boolean isShowDialog) {
        // Only the onResume call shows the blocking dialog; the 20 s polling calls pass false and
        // refresh silently.
        if (isShowDialog) {
            if (mRequestOrderDialog == null) {
                mRequestOrderDialog = new RequestProgressDialog().createLoadingDialog(this, "请稍等...");
                mRequestOrderDialog.setCancelable(false);
                mRequestOrderDialog.setCanceledOnTouchOutside(false);
                mRequestOrderDialog.show();
            } else {
                mRequestOrderDialog.show();
            }
        }
        // A new handler for every request makes replies to earlier requests fail the identity
        // check in AchieveOrderDetailHandler.
        achieveOrderDetailHandler = new AchieveOrderDetailHandler(this, isShowDialog);
        JsonUtils.getOrderDetail(this, userBean.token, mOrderId, mOrderIdType, achieveOrderDetailHandler);
    }


    /**
     * Called by the header's right button once an order is loaded.
     */
    @Override
    protected void dialogs() {
        // A null status, or any status other than "ordered", "drivering" and "over", opens the
        // cancel dialog, and "drivering" offers the delay prompt.
        if (mOrderDetail.getOrderStatus() != null) {
            if (mOrderDetail.getOrderStatus().key.equals("drivering")) {//服务中:提示延时订单
                delayFinishOrderDialog();
            } else if (!"ordered".equals(mOrderDetail.getOrderStatus().key)
                    && !"over".equals(mOrderDetail.getOrderStatus().key)) {
                cancelOrderDialog();
            }
        } else {
            cancelOrderDialog();
        }
    }


    /**
     * 是否取消订单
     */
    private void cancelOrderDialog() {
        // Confirming shows a progress dialog, stored in the field, and sends the cancellation.
        // Declining only closes the prompt.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.cancel_ts));
        builder.setTitle(context.getResources().getString(R.string.ts));
        builder.setPositiveButton(context.getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                OrderDetailsActivity.this.dialog = new DialogShowUtil(context, "取消中,请稍后");
                OrderDetailsActivity.this.dialog.dialogShow();
                // An order without a status is cancelled by outCarId with true, and one with a
                // status by its id with false; both replies go to CancelOrderHandler.
                if (mOrderDetail.getOrderStatus() == null) {
                    JsonUtils.cancelTaxiOrder(context, userBean.token, mOrderDetail.outCarId, cancelOrderHandler, true);
                } else {
                    JsonUtils.cancelTaxiOrder(context, userBean.token, mOrderDetail.id, cancelOrderHandler, false);
                }
            }
        });
        builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 延迟订单
     */
    private void delayFinishOrderDialog() {
        // Offered while the order is "drivering"; the message says the order ends automatically 15
        // minutes after reaching the destination area.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("若您已进入目的地范围\n15分钟后将自动结束订单，是否要延时？");
        // The positive slot carries "否" and only closes the prompt.
        builder.setPositiveButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        // The negative slot carries "是" and sends postFinishOrder. Its reply goes to
        // DefaultHandler, which also closes the screen if the last clock-in type chosen was 3.
        builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                JsonUtils.postFinishOrder(context, userBean.token, mOrderDetail.id, defaultHandler);
            }
        });
        builder.create().show();
    }

    /**
     * 弹出打卡类型
     */
    private void showClockInPopupWindow() {
        final ClockInTypePopupwindow popupwindow = new ClockInTypePopupwindow(context);
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        popupwindow.setAnimationStyle(R.style.AnimScaleIn);
        // The popup is placed so that its bottom-right corner sits a quarter of the button's width
        // and height inside the button's top-left corner. For example, a button at (800, 1500)
        // sized 120x120 and a popup of 300x200 give (800+30-300, 1500+30-200) = (530, 1330).
        int x = popupwindow.getWidth();
        int y = popupwindow.getHeight();
        int[] loc = new int[2];
        mBtnSignIn.getLocationOnScreen(loc);
        popupwindow.showAtLocation(mBtnSignIn, Gravity.NO_GRAVITY, loc[0] + mBtnSignIn.getWidth() / 4 - x,
                loc[1] + mBtnSignIn.getHeight() / 4 - y);
        popupwindow.setOnItemCheckedListener(new ClockInTypePopupwindow.ClockInTypeListener() {
            @Override
            public void itemChecked(int check) {
                // The choice is kept for the signIn call made after location succeeds.
                mClockInCheck = check;//获取打卡类型
                // Type 3 needs a review first. Without managerReviews, a warning offers
                // CommentActivity under request code 10 with "clock" set, and onActivityResult
                // continues the clock-in when it returns 11. Choosing not to clock in does nothing
                // here.
                if (mClockInCheck == 3) {//整车打卡,判定是否评价
                    if (mOrderDetail.managerReviews == null) {//后台评价不存在,判定用户评价
                        final WarningDialog dialog = new WarningDialog(OrderDetailsActivity.this);
                        dialog.show();
                        dialog.setTitleVisible(true);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelButtonVisible(true);
                        dialog.setTitle("打卡提示");
                        dialog.setCancelText("暂不打卡");
                        dialog.setConfirmText("前往评价");
                        dialog.setWarning("请先完成订单评价，才能操作打卡成功");
                        dialog.setDialogResult(new WarningDialog.OnDialogResult() {
                            @Override
                            public void finish(boolean result) {
                                if (result) {//前往评价
                                    Intent intent = new Intent(OrderDetailsActivity.this, CommentActivity.class);
                                    intent.putExtra("orderDataBean", mOrderDetail);
                                    intent.putExtra("clock", true);
                                    startActivityForResult(intent, 10);
                                    popupwindow.dismiss();
                                }
                            }
                        });
                    } else {//评价存在
                        // With a review already present, type 3 goes straight to location.
                        startLocation();
                        popupwindow.dismiss();
                    }
                } else {
                    // Any other type locates and signs in without the review check.
                    startLocation();
                    popupwindow.dismiss();
                }
            }
        });
        // 弹出聚焦处理
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTranslucence.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 增加Marker
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @param rotate    方向
     * @param stime     开始时间
     * @param carNum    车牌号
     * @param phoneNum  手机号
     * @param targetId  目标ID
     * @param type      类型
     */
    private void addMarkList(Double latitude, Double longitude, float rotate, String stime, String carNum, String phoneNum, String targetId, int type) {
        // Moves the marker for targetId if one exists, otherwise creates it. Here rotate, stime,
        // carNum and phoneNum only pass through to addOtherMarker.
        SysPrintUtil.pt("添加的Marker已存在--------", "" + latitude + "===" + longitude + "====" + markerList.size() + "==" + targetId);
        // An empty list, or a targetId not yet in it, goes to addOtherMarker.
        if (markerList.size() > 0) {//存在
            if (isContains(markerList, targetId)) {//包含
                for (int i = 0; i < markerList.size(); i++) {
                    //MarkerBean循环
                    MarkerBean markerBean = markerList.get(i);
                    if (markerBean.targetId.equals(targetId)) {
                        LatLng latLng = new LatLng(latitude, longitude);
                        SysPrintUtil.pt("添加的Marker已存在====", markerBean.targetId + "=====" + targetId);
                        // The marker jumps to the new point here, but the animation thread first
                        // resets it to the stored old point and then walks it to the new one.
                        markerBean.marker.setPosition(latLng);
                        //设置marker运行轨迹
                        LatLng latLng1 = new LatLng(markerBean.latitude, markerBean.longitude);
                        LatLng latLng2 = new LatLng(latitude, longitude);
                        List<LatLng> latLngs = new ArrayList<>();
                        latLngs.add(latLng1);
                        latLngs.add(latLng2);
                        setMarkerMove(latLngs, markerBean.marker);
                        // The new point is stored last, so the next update animates from here.
                        markerBean.latitude = latitude;
                        markerBean.longitude = longitude;
                    }
                }
            } else {//不包含
                addOtherMarker(latitude, longitude, rotate, stime, carNum, phoneNum, targetId, type);
            }
        } else {//不存在
            addOtherMarker(latitude, longitude, rotate, stime, carNum, phoneNum, targetId, type);
        }
    }

    /**
     * Linear scan comparing each stored targetId with equals; returns false for an empty list.
     */
    private boolean isContains(List<MarkerBean> maps, String targetId) {
        for (int i = 0; i < maps.size(); i++) {
            MarkerBean bean = maps.get(i);
            if (bean.targetId.equals(targetId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 添加Marker
     */
    private void addOtherMarker(Double latitude, Double longitude, float rotate, String stime, String carNum, String phoneNum, String targetId, int type) {
        SysPrintUtil.pt("Marker不存在", "" + targetId);
        LatLng latLng = new LatLng(latitude, longitude);
        //添加Marker
        MarkerOptions options = new MarkerOptions()
                .position(latLng)
                .zIndex(9)
                .draggable(false);
        // Type 0 gets the own-position icon titled "I". Every other type, including the 2 used for
        // car updates, gets the car icon titled "Other".
        if (type == 0) {
            options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.take_car_mark_img1)));
            options.title("I");
        } else {
            options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.take_car_car_icon)));
            options.title("Other");
        }
        // The added overlay is cast to Marker and stored with its start coordinates, which become
        // the origin of the next animated move.
        Marker marker = (Marker) mBaiduMap.addOverlay(options);
        markerList.add(new MarkerBean(marker, targetId, latitude, longitude));
    }

    /**
     * 设置marker平滑移动
     *
     * @param lineList 需要平滑移动的点集合
     * @param marker   需要平滑移动的marker
     */
    private void setMarkerMove(final List<LatLng> lineList, final Marker marker) {
        // Runs on its own thread and moves the marker along each straight segment between
        // consecutive points, pausing 100 ms per step. Example with two points: one segment is
        // walked from the old position to the new one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < lineList.size() - 1; i++) {
                    LatLng startPoint = lineList.get(i);
                    LatLng endPoint = lineList.get(i + 1);
                    //设置marker初始位置
                    marker.setPosition(startPoint);
                    //获取marker斜率
                    double markSlope = getSlope(startPoint, endPoint);
                    //判定是往下方走还是向上方走
                    boolean isYAdd = (startPoint.latitude > endPoint.latitude);
                    //获取直线截距
                    double middleIntersection = getInterception(markSlope, startPoint);
                    //每一步在纬度上的移动跨度
                    double xMoveDistance = isYAdd ? getXMoveDistance(markSlope) : -1 * getXMoveDistance(markSlope);
                    //沿纬度逐步移动marker,直到越过终点
                    for (double j = startPoint.latitude; (j > endPoint.latitude) == isYAdd; j = j - xMoveDistance) {
                        // The segment is treated as latitude = slope × longitude + intercept, so
                        // each step solves for longitude. The Double.MAX_VALUE slope marks a
                        // north-south line, where the longitude stays fixed.
                        LatLng latLng;
                        if (markSlope != Double.MAX_VALUE) {
                            latLng = new LatLng(j, (j - middleIntersection) / markSlope);
                        } else {
                            latLng = new LatLng(j, startPoint.longitude);
                        }
                        marker.setPosition(latLng);
                        // An interrupt only prints the trace, and the walk continues with the next
                        // step.
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Message 100 fetches the car position and 101 refreshes the order without a dialog. The weak
     * reference lets the activity be collected while delayed messages are queued, and onPause
     * removes both message kinds.
     */
    private static class CountdownAutoRefreshHandler extends Handler {
        private WeakReference<OrderDetailsActivity> mActivity;

        private CountdownAutoRefreshHandler(OrderDetailsActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OrderDetailsActivity activity = mActivity.get();
            switch (msg.what) {
                case 100:
                    activity.getCarLocation();
                    break;
                case 101:
                    activity.getOrderDetail(false);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * The next poll is scheduled before the request, so polling continues every 15 s even when a
     * reply fails. Clearing the flag stops orderInfo from starting a second chain.
     */
    private void getCarLocation() {
        carLocationFlag = false;
        countdownAutoRefreshHandler.sendEmptyMessageDelayed(100, 15000);
        JsonUtils.getCarLocal(this, mOrderDetail.car.numberPlate, achieveCarLocationHandler);
    }

    /**
     * Created with the activity, before onCreate; each handler holds it only through a
     * WeakReference.
     */
    CountdownAutoRefreshHandler countdownAutoRefreshHandler = new CountdownAutoRefreshHandler(this);
    private AchieveCarLocationHandler achieveCarLocationHandler = new AchieveCarLocationHandler(this);

    /**
     * Receives car-location replies; on success, obj[0] is a list of LeisureCar, and only the
     * first entry is used.
     */
    private static class AchieveCarLocationHandler extends Handler {
        private WeakReference<OrderDetailsActivity> mActivity;

        private AchieveCarLocationHandler(OrderDetailsActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OrderDetailsActivity activity = mActivity.get();
            Object[] obj = (Object[]) msg.obj;
            String status = (String) obj[1];
            if (status.equals("201")) {
                List<LeisureCar> markerBeanList = (List<LeisureCar>) obj[0];
                if (markerBeanList != null && markerBeanList.size() > 0) {
                    LeisureCar markerBean = markerBeanList.get(0);
                    // The car's id is the marker key, so repeated polls move the same marker
                    // instead of adding new ones.
                    activity.addMarkList(Double.valueOf(markerBean.latitude),
                            Double.valueOf(markerBean.longitude), 0.5f, "", markerBean.numberPlate,
                            "", markerBean.id, 2);
                    LatLng latLng = new LatLng(Double.valueOf(markerBean.latitude),
                            Double.valueOf(markerBean.longitude));
                    //距离小于1公里，则不计算
                    if (activity.mVehicleDistance > 1000) {
                        activity.mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 16.0f));
                        activity.requestRoute(latLng,
                                new LatLng(Double.valueOf(activity.mOrderDetail.startLat),
                                        Double.valueOf(activity.mOrderDetail.startLng)), activity.routePlanCountListener);//请求路径规划
                    }
                }
            } else if (status.equals("-1")) {
                // "-1" is handled as a network failure; any other status shows the server message
                // from obj[2].
                activity.netError();
            } else {
                ToastUtil.showToast(activity.context, (String) obj[2], 0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result equal to REQUEST_CODE from the permission screen closes this screen.
        if (requestCode == REQUEST_CODE && resultCode == REQUEST_CODE) {
            finish();
        }
        // The review screen, opened from the clock-in flow, returns 11 with data, and only then
        // does the clock-in continue with location; without data nothing happens.
        if (requestCode == 10 && resultCode == 11) {
            if (data != null) {
                startLocation();
            }
        }
    }


    /**
     * 开始定位
     */
    private void startLocation() {
        // The dialog is made once and shown only when not already showing, so repeated calls do
        // not stack dialogs.
        if (mLocationDialog == null) {
            mLocationDialog = new RequestProgressDialog().createLoadingDialog(this, "定位中...");
            mLocationDialog.setCanceledOnTouchOutside(false);
            mLocationDialog.setCancelable(false);
        }
        if (!mLocationDialog.isShowing()) {
            mLocationDialog.show();
        }
        if (mBaiduLocation == null) {
            mBaiduLocation = new BaiduLocation(this, true);
        } else {
            mBaiduLocation.start();
        }
        // The listener is set again on each call, so the latest call's callback handles the next
        // result.
        mBaiduLocation.setOnLocationListener(new BaiduLocation.OnLocationListener() {

            @Override
            public void success(BDLocation location) {
                // Both outcomes dismiss the dialog before anything else.
                mLocationDialog.dismiss();
                if (location != null) {
                    SysPrintUtil.pt("定位的经纬度为", location.getLatitude() + "==" + location.getLongitude());
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    // A fix without an address aborts with a toast and sends no signIn, since the
                    // address is part of the sign-in request.
                    if (TextUtils.isEmpty(location.getAddrStr())) {
                        ToastUtil.showToast(getApplicationContext(), "获取位置信息失败，请重试", 0);
                        return;
                    }

                    // Sends the order id, coordinates, address and clock-in type as text, for
                    // example "3". DefaultHandler handles the reply, and for type 3 it closes the
                    // screen.
                    JsonUtils.signIn(context, userBean.token, mOrderDetail.id, location.getLatitude(),
                            location.getLongitude(), location.getAddrStr(), mClockInCheck + "", defaultHandler);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 16.0f));
                } else {
                    ToastUtil.showToast(context, "定位失败", 0);
                }
            }


            @Override
            public void error() {
                mLocationDialog.dismiss();
                ToastUtil.showToast(getApplicationContext(), "定位失败", 0);
            }
        });
    }

    /**
     * Handles the cancellation reply. The progress dialog is dismissed first, then "201" closes
     * the screen, "-1" reports a network error and anything else shows obj[2].
     */
    private static class CancelOrderHandler extends Handler {
        private WeakReference<OrderDetailsActivity> mActivity;

        private CancelOrderHandler(OrderDetailsActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OrderDetailsActivity activity = mActivity.get();
            if (mActivity.get().dialog != null) {
                activity.dialog.dialogDismiss();
            }
            Object result[] = (Object[]) msg.obj;
            String status = (String) result[1];
            if (status.equals("201")) {
                ToastUtil.showToast(activity.context, "操作成功", 0);
                activity.finish();
            } else if (status.equals("-1")) {//服务器或网络原因
                activity.netError();
            } else {
                ToastUtil.showToast(activity.context, (String) result[2], 0);
            }
        }
    }


    /**
     * Shared by the signIn and postFinishOrder replies. A success shows obj[0] as a centred long
     * toast, and it closes the screen only when the current clock-in type is 3.
     */
    private static class DefaultHandler extends Handler {
        private WeakReference<OrderDetailsActivity> mActivity;

        private DefaultHandler(OrderDetailsActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OrderDetailsActivity activity = mActivity.get();
            Object result[] = (Object[]) msg.obj;
            String status = (String) result[1];
            if (status.equals("201")) {//操作成功
                Toast toast = Toast.makeText(activity.getApplicationContext(), String.valueOf(result[0]),
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                if (activity.mClockInCheck == 3)
                    activity.finish();

            } else if (status.equals("-1")) {//服务器或网络原因
                // A "-1" reply is reported only when the device has no network; otherwise it
                // passes silently.
                if (!NetworkCheckUtil.isNetworkConnected(activity.context)) {
                    Toast toast = Toast.makeText(activity.getApplicationContext(),
                            activity.getResources().getString(R.string.network_error), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } else {
                Toast toast = Toast.makeText(activity.getApplicationContext(), (String) result[2], Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }


    /**
     * Description 获取订单详情回调
     */
    private static class AchieveOrderDetailHandler extends Handler {
        /**
         * isShowDialog tells the reply whether its request opened the blocking dialog, so only
         * those replies dismiss it.
         */
        private WeakReference<OrderDetailsActivity> mActivity;
        private boolean isShowDialog;

        private AchieveOrderDetailHandler(OrderDetailsActivity activity, boolean isShowDialog) {
            mActivity = new WeakReference<>(activity);
            this.isShowDialog = isShowDialog;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OrderDetailsActivity activity = mActivity.get();
            // Responses to a superseded request, or arriving after onPause or onDestroy, are ignored.
            if (activity == null || activity.achieveOrderDetailHandler != this) {
                return;
            }
            if (isShowDialog) {
                if (activity.mRequestOrderDialog.isShowing()) {
                    activity.mRequestOrderDialog.dismiss();
                }
            }
            Object[] obj = (Object[]) msg.obj;
            String status = (String) obj[1];
            if (status.equals("201")) {
                // Only the first order in the list is used and replaces the cached order.
                List<OrderBean> orderBeanList = (List<OrderBean>) obj[0];
                if (orderBeanList != null && orderBeanList.size() > 0) {
                    activity.mOrderDetail = orderBeanList.get(0);
                    if (activity.mOrderDetail.orderStatus != null && activity.mOrderDetail.orderStatus.key != null) {
                        // A cancelled order closes the screen at once and stops polling, because
                        // nothing schedules the next refresh.
                        if ("cancel".equals(activity.mOrderDetail.orderStatus.key)) {//订单已取消
                            ToastUtil.showToast(activity.getApplicationContext(), "订单已取消！", 0);
                            activity.finish();
                            return;
                        }
                    }
                    //订单已结束且未评价,跳转评价
                    if (!activity.orderOver) {
                        if (activity.mOrderDetail.orderStatus != null && "over".equals(activity.mOrderDetail.orderStatus.key)) {
                            if (activity.mOrderDetail.driver != null && activity.mOrderDetail.managerReviews == null) {
                                Intent intent = new Intent(activity.context, CommentActivity.class);
                                intent.putExtra("orderDataBean", activity.mOrderDetail);
                                activity.context.startActivity(intent);
                                activity.finish();
                                return;
                            }
                        }
                    }
                    activity.setContent();//设置订单详细
                    // Polling continues for any order not yet "over", including one with a null
                    // status. A finished order stops the 20 s refresh.
                    if (activity.mOrderDetail.orderStatus == null
                            || !"over".equals(activity.mOrderDetail.orderStatus.key)) {
                        activity.countdownAutoRefreshHandler.sendEmptyMessageDelayed(101, 20000);
                    }
                } else {
                    // For an empty list, type "2" keeps polling silently. Other types show one
                    // toast and stop polling until the next resume.
                    if (!activity.mOrderIdType.equals("2")) {
                        ToastUtil.showToast(activity.getApplicationContext(), "获取订单信息异常", 0);
                    } else {
                        activity.countdownAutoRefreshHandler.sendEmptyMessageDelayed(101, 20000);
                    }
                }
            } else if (status.equals("-1")) {
                // Network failures always retry after 20 s.
                activity.netError();
                activity.countdownAutoRefreshHandler.sendEmptyMessageDelayed(101, 20000);
            } else {
                // Server errors follow the same rule as an empty list: type "2" keeps retrying,
                // and others show obj[2] and stop.
                if (!activity.mOrderIdType.equals("2")) {
                    ToastUtil.showToast(activity.context, (String) obj[2], 0);
                } else {
                    activity.countdownAutoRefreshHandler.sendEmptyMessageDelayed(101, 20000);
                }
            }

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The permission screen is opened when permissionSet returns true; the map and order
        // loading below continue either way.
        if (checkPermission.permissionSet(PERMISSION)) {
            startPermissionActivity();
        }
        mMapView.onResume();
        // Re-armed because onPause removed the pending poll, so the first detail reply can start
        // car polling again.
        carLocationFlag = true;
        // Draws the cached order at once, before the fresh request sent just below returns.
        if (mOrderDetail != null) {
            setContent();
        }
        getOrderDetail(true);
    }


    @Override
    protected void onDestroy() {
        // Every handler's queued messages are removed and its field set to null, so delayed polls
        // and late replies stop reaching this activity.
        mMapView.onDestroy();
        if (countdownAutoRefreshHandler != null) {
            countdownAutoRefreshHandler.removeCallbacksAndMessages(null);
            countdownAutoRefreshHandler = null;
        }
        if (achieveCarLocationHandler != null) {
            achieveCarLocationHandler.removeCallbacksAndMessages(null);
            achieveCarLocationHandler = null;
        }
        if (cancelOrderHandler != null) {
            cancelOrderHandler.removeCallbacksAndMessages(null);
            cancelOrderHandler = null;
        }
        if (defaultHandler != null) {
            defaultHandler.removeCallbacksAndMessages(null);
            defaultHandler = null;
        }
        if (achieveOrderDetailHandler != null) {
            achieveOrderDetailHandler.removeCallbacksAndMessages(null);
            achieveOrderDetailHandler = null;
        }
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        // Both polling chains stop while the screen is paused; onResume restarts them through
        // getOrderDetail and the re-armed carLocationFlag.
        countdownAutoRefreshHandler.removeMessages(100);
        countdownAutoRefreshHandler.removeMessages(101);
        // onResume's getOrderDetail installs a fresh handler.
        achieveOrderDetailHandler = null;
        mMapView.onPause();
        super.onPause();
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * The permission screen's result comes back through onActivityResult under REQUEST_CODE.
     */
    private void startPermissionActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSION);
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }
}
