/*
 * Runs the ride-booking screen: a map where the user picks a pick-up point, a destination
 * property, a departure time, an order type and a service target, then submits an out-car order.
 * When a map pan ends, a reverse geocode runs, and its first POI becomes the pick-up point.
 * Whenever both ends are known, a driving route search fills in the distance sent with the order.
 * JsonUtils server calls answer on Handlers whose message object is an array of payload, status
 * code and message text; the handlers that read it treat "201" as success and "-1" as a network
 * error. A receiver and onNewIntent react to push messages, and a side drawer shows menu pages,
 * quota figures and an unread-message badge.
 */
package com.galnevel.takeCar.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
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
import com.google.gson.Gson;
import com.galnevel.naliwan.R;
import com.galnevel.takeCar.adapter.MenuListAdapter;
import com.galnevel.takeCar.base.BaseActivity;
import com.galnevel.takeCar.base.ExitApplication;
import com.galnevel.takeCar.data.bean.HousesBean;
import com.galnevel.takeCar.data.bean.LeisureCar;
import com.galnevel.takeCar.data.bean.LimitBean;
import com.galnevel.takeCar.data.bean.MarkerBean;
import com.galnevel.takeCar.data.bean.MenuBean;
import com.galnevel.takeCar.data.bean.MsgBean;
import com.galnevel.takeCar.data.bean.NotEvaluateOrder;
import com.galnevel.takeCar.data.bean.OrderBean;
import com.galnevel.takeCar.data.bean.OutCarType;
import com.galnevel.takeCar.data.bean.PushMessage;
import com.galnevel.takeCar.data.bean.ServicesType;
import com.galnevel.takeCar.data.bean.TimeBean;
import com.galnevel.takeCar.data.bean.UserBean;
import com.galnevel.takeCar.utils.BitmapManager;
import com.galnevel.takeCar.utils.DialogShowUtil;
import com.galnevel.takeCar.utils.JsonUtils;
import com.galnevel.takeCar.utils.JumperAnimation;
import com.galnevel.takeCar.utils.OutCarTypeManager;
import com.galnevel.takeCar.utils.SysPrintUtil;
import com.galnevel.takeCar.utils.TimeRender;
import com.tencent.qcloud.timchat.utils.ToastUtil;
import com.galnevel.takeCar.utils.UiUtils;
import com.galnevel.takeCar.utils.UserInfoUtil;
import com.galnevel.takeCar.utils.baidumapUtil.MyLocationListener;
import com.galnevel.takeCar.view.OrderTypePopupWindow;
import com.galnevel.naliwan.view.dialog.WarningDialog;
import com.galnevel.takeCar.view.WheelView;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Acts as the click listener for every header, address, time and picker view wired in initView,
 * and as the location callback registered through setMyLocationListener, so clicks and location
 * fixes both arrive here.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,MyLocationListener {
    private DrawerLayout mDrawerLayout;
    private LinearLayout menuLinear;
    private ListView menuListView;
    private LinearLayout qpLinear;
    private ImageView centerMarkerImg;
    private ImageView menuHeadImg;
    private TextView userNameText;
    private LinearLayout timeLinear;
    private TextView timeText;
    private ImageView locImg;
    private LinearLayout linear1;
    private LinearLayout startLinear;
    private TextView startText;
    private LinearLayout endLinear;
    private TextView endText;
    private RelativeLayout arrowRela;
    private ImageView arrowImg;
    private TextView releaseOrderText;//提交订单

    private List<MenuBean> menuList;
    private MenuListAdapter menuAdapter;
    /**
     * Set back to true in onResume and cleared after the next successful fix, so the map centre is
     * reset from the device location once per resume.
     */
    private boolean isFirstLoction = true;
    /**
     * Map centre used to seed the address and property pickers; updateMapState refuses to run
     * while it is null, and the click handlers fall back to a fixed coordinate if it is null.
     */
    private LatLng mCenterLatLng;
    private DialogShowUtil dialog;
    private EditText mEditClientNum;
    private EditText mEditClientPhone;
    private JumperAnimation jumperAnimation;
    //地图工具
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Created once with the activity and reused for every reverse geocode; getAddress re-attaches
     * the same listener before each request, and onDestroy releases it.
     */
    private GeoCoder mGeoCoder = GeoCoder.newInstance();
    private RoutePlanSearch mSearch;

    /**
     * Pick-up coordinates; zero in either value means no pick-up point yet, which blocks order
     * submission and route searches. They are set by the reverse geocode result or by the address
     * picker result.
     */
    private double startLat = 0;
    private double startLng = 0;

    //时间
    private TimeBean dateBean;
    private TimeBean hourBean;
    private TimeBean minuteBean;
    /**
     * Wheel positions remembered between popups so the time picker reopens on the last choice;
     * datePos 0 is the first date entry, and setHourWheel trims past hours only in that case.
     */
    private int datePos = 0;
    private int hourPos = 0;
    private int minutePos = 0;

    public RelativeLayout headRight;
    private TextView headRightNum;

    /**
     * Markers currently on the map, each keyed by targetId; addMarkList moves a marker whose id is
     * already listed instead of adding a duplicate, and the list is emptied together with the map
     * overlays when a pan finishes.
     */
    private List<MarkerBean> markerList = new ArrayList<MarkerBean>();
    /**
     * Destination chosen in the property picker, or built from raw name and coordinates for result
     * code 201; its lat and lng are strings parsed with Double.valueOf whenever a route is
     * planned.
     */
    private HousesBean housesBean;
    private List<TimeBean> dateList;
    private List<TimeBean> hourList;
    private List<TimeBean> minuteList;
    /**
     * Order type key sent with the order; it starts at "8" and is replaced at submit time by the
     * key of the checked out-car type whenever that list has an entry at mOrderTypeCheck.
     */
    private String seeStatus = "8";
    private UserBean userBean;

    //外出车辆维修等页面
    private List<OutCarType> outCarTypes;
    /**
     * Index into outCarTypes chosen in the type popup; it is only trusted after a bounds check,
     * because the list can change when the popup reloads it.
     */
    private int mOrderTypeCheck = 0;
    private TextView mTvOrderType;

    /**
     * Service targets from the server; it starts empty, and showServiceToPop fetches it instead of
     * showing the popup while it is empty.
     */
    private List<ServicesType> mServiceToList = new ArrayList<>();
    private TextView mTvServiceTo;
    private int mServiceCheck = 0;
    /**
     * Asks OutCarTypeManager to load the out-car types; the list is read back from the manager
     * only when the type popup opens.
     */
    private void initData() {
        OutCarTypeManager.getInstance().requestCarType(this);
    }

    private BroadcastReceiver mReceiver;

    /**
     * Listens for the "order" broadcast carrying a PushMessage and handles message types exactly
     * as onNewIntent does. The receiver is unregistered in onDestroy, so it lives for the whole
     * activity.
     */
    private void setupReceiver() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // getAction is compared directly, so a broadcast without an action would throw
                // here; the filter below admits only "order".
                if (intent.getAction().equals("order")) {
                    PushMessage msg = (PushMessage) intent.getSerializableExtra("pushMsg");
                    // Type "1" asks whether to extend a finishing order, type "3" refreshes the
                    // drawer's order price and quota figures, and type "2" is deliberately left
                    // without action.
                    if (msg.getMsgType().equals("1")) {
                        showDelayedFinishOrderDialog(msg.getUserToken(), msg.getOrderNum());
                    } else if (msg.getMsgType().equals("2")) {
                    } else if(msg.getMsgType().equals("3")){
                        getCountOrderPrice();

                        getlimit();
                    }
                }
            }
        };
        // Only the "order" action is registered, which is the only action onReceive handles.
        IntentFilter filter = new IntentFilter();
        filter.addAction("order");
        this.registerReceiver(mReceiver, filter);
    }

    /**
     * The layout must be set before initView looks up views. initData starts the out-car type
     * request early, and the receiver is registered after the views exist because its callbacks
     * update them. The remaining calls fire independent server requests whose handlers fill the
     * drawer and pickers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.take_car_main_activity);
        initData();
        initView();
        setupReceiver();

        postChannelId();//推送
        getCountOrderPrice();
        getlimit();
        getServiceTo(false);
        notEvaluateOrder();//查询是否有未评价订单
    }

    /**
     * Wires every view and the map in a fixed order. userBean is loaded before any server call
     * needs its token. The map, route search and drawer are configured before click listeners are
     * attached. getTime runs last so timeText exists when the default booking time is written.
     */
    private void initView() {
        setMyLocationListener(this);
        //定位
        initLocation();
        userBean = UserInfoUtil.getUserInfo(context);
        headLeft = (LinearLayout) findViewById(R.id.head_left);
        headLeftText = (ImageView) findViewById(R.id.head_left_text);
        headTitle = (TextView) findViewById(R.id.head_title);
        headRight = (RelativeLayout) findViewById(R.id.head_right);
        headRightImg = (ImageView) findViewById(R.id.head_right_img);
        headTitle.setText(getResources().getString(R.string.take_taxi));
        headRight.setVisibility(View.VISIBLE);
        headRightImg.setVisibility(View.VISIBLE);
        headRightImg.setBackgroundResource(R.drawable.take_car_main_msg_img);
        mEditClientPhone = (EditText) findViewById(R.id.editClientPhone);
        UiUtils.setEditTextInhibitInputSpaChat(mEditClientPhone);
        mEditClientNum = (EditText) findViewById(R.id.editClientNum);
        mLayoutOrderInfo = (LinearLayout) findViewById(R.id.linearx);
        //百度地图
        mMapView = (MapView) findViewById(R.id.bmapView);
        // Removing index 1 shifts the remaining children down, so the second call removes the
        // child that was originally at index 3.
        mMapView.removeViewAt(1); //去除地图界面百度地图的logo
        mMapView.removeViewAt(2); //去除地图界面缩放控件
        mMapView.showZoomControls(false);

        mBaiduMap = mMapView.getMap();
        // A fixed starting centre at zoom 16 is shown until the first location fix moves the map.
        mCenterLatLng = new LatLng(20.025669, 110.355167);
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(mCenterLatLng).zoom(16).build());
        mBaiduMap.setMapStatus(msu);

        //地图UI控制器
        UiSettings uiSettings = mBaiduMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);  //禁止旋转
        uiSettings.setOverlookingGesturesEnabled(false); //禁用上层俯视手势 关闭3D效果
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        //地图变化状态监听
        mBaiduMap.setOnMapStatusChangeListener(statusChangeListener);
        // The map status listener is what drives address lookup and marker refresh after each pan;
        // the load callback is left empty.
        mBaiduMap.setOnMapLoadedCallback(loadCallback);
        // 初始化路线规划
        mSearch = RoutePlanSearch.newInstance();
        // One RoutePlanSearch serves every driving search in the screen, and only its driving
        // callback stores a result, the distance.
        mSearch.setOnGetRoutePlanResultListener(routePlanListener);

        headLeftText.setBackgroundResource(R.drawable.take_car_main_menu_img);

        headRightNum = (TextView) findViewById(R.id.menu_list_item_msg_num);
        headRightNum.setVisibility(View.GONE);

        //左上角时间
        timeText = (TextView) findViewById(R.id.main_activity_time);
        timeLinear = (LinearLayout) findViewById(R.id.main_activity_time_linear);
        //添加位置图标
        qpLinear = (LinearLayout) findViewById(R.id.main_activity_qp_img);
        //定位图标
        centerMarkerImg = (ImageView) findViewById(R.id.main_activity_center_marker);
        //导航菜单
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        menuLinear = (LinearLayout) findViewById(R.id.menu_view_id);
        DrawerLayout.LayoutParams param = (DrawerLayout.LayoutParams) menuLinear.getLayoutParams();
        // Gives the drawer three fifths of the screen width using integer math; for a 1080-pixel
        // screen, 1080 / 5 * 2 = 432, so the drawer is 648 pixels wide.
        param.width = screenSize.screenW - screenSize.screenW / 5 * 2;
        menuLinear.setLayoutParams(param);

        //定位按钮
        locImg = (ImageView) findViewById(R.id.main_activity_loc_img);
        linear1 = (LinearLayout) findViewById(R.id.main_activity_linear1);
        //地址文本
        startText = (TextView) findViewById(R.id.main_activity_start_text);
        startLinear = (LinearLayout) findViewById(R.id.main_activity_start_linear);
        endText = (TextView) findViewById(R.id.main_activity_end_text);
        endLinear = (LinearLayout) findViewById(R.id.main_activity_end_linear);
        arrowRela = (RelativeLayout) findViewById(R.id.main_activity_arrow_rela);
        arrowImg = (ImageView) findViewById(R.id.main_activity_arrow_img);
        //其他下单页面
        mTvServiceTo = (TextView) findViewById(R.id.tvServiceTo);
        mTvOrderType = (TextView) findViewById(R.id.tvOrderType);

        releaseOrderText = (TextView) findViewById(R.id.main_activity_release_order);

        menuListView = (ListView) findViewById(R.id.menu_view_listView);
        // Because the header is added as the list's first row, item positions in the menu click
        // listener are offset by one.
        View header = mInflater.inflate(R.layout.take_car_menu_view_head_view, null);
        mTvMenuHeadPrice = (TextView) header.findViewById(R.id.menu_view_order_price);
        mTvTotal = (TextView) header.findViewById(R.id.tv_total);
        mTvUsed= (TextView) header.findViewById(R.id.tv_used);
        mTvUnUsed= (TextView) header.findViewById(R.id.tv_unUsed);
        mTvPayed= (TextView) header.findViewById(R.id.tv_payed);
        menuHeadImg = (ImageView) header.findViewById(R.id.menu_view_head_img);
        userNameText = (TextView) header.findViewById(R.id.menu_view_user_name);
        menuListView.addHeaderView(header);
        setMenu();

        headLeft.setOnClickListener(this);
        menuHeadImg.setOnClickListener(this);
        startLinear.setOnClickListener(this);
        headRight.setOnClickListener(this);
        releaseOrderText.setOnClickListener(this);
        timeLinear.setOnClickListener(this);
        endLinear.setOnClickListener(this);
        locImg.setOnClickListener(this);
        arrowRela.setOnClickListener(this);
        mTvServiceTo.setOnClickListener(this);
        mTvOrderType.setOnClickListener(this);


        // At this point outCarTypes has only been requested through initData, so the label is
        // filled here only if the field is already set; otherwise it is set when the type popup is
        // used.
        if (outCarTypes != null && outCarTypes.size() > 0) {
            mTvOrderType.setText(outCarTypes.get(0).getValue());
        }

        //获取当前时间
        getTime();
        // Restores the customer phone and head count from the last submitted order so repeat
        // bookings start pre-filled.
        initLastOrder();
    }

    /**
     * Reads the order saved by saveOrder; if nothing was saved yet it returns early and leaves
     * both fields empty.
     */
    private void initLastOrder() {
        OrderBean lastOrder = getLastOrder();
        if(lastOrder == null){
            return;
        }
        mEditClientNum.setText(lastOrder.getCustomerNum());
        mEditClientPhone.setText(lastOrder.getCustomerPhone());
    }

    /**
     * Driving distance in kilometres to one decimal, filled by the route search callback and sent
     * with the order; it stays 0.0 until a route result arrives.
     */
    private double distance = 0.0;//起点到楼盘两点的距离
    /**
     * Booking time string sent with the order. getTime overwrites this default during initView,
     * and the time popup's confirm button overwrites it again.
     */
    private String bookingTime = "2017/11/14 15:00";
    /**
     * Fixed order direction value passed unchanged to the upload call.
     */
    private String orderType = "come";


    /**
     * Dispatches clicks by view id. Cases that open a plain screen only set intent, and a single
     * startActivity at the end starts it. The pickers use startActivityForResult with request
     * codes 100 and 101, which onActivityResult matches.
     */
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.head_left:
                mDrawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.head_right:
                intent = new Intent(context, MsgCenterActivity.class);
                break;
            case R.id.main_activity_time_linear:
                initPopWindow(v);
                break;
            // Starts a new location request. It pans to the cached latitudeS/longitudeS only when
            // both strings are non-empty, so with empty strings the map waits for
            // getLocationSuccess to move it.
            case R.id.main_activity_loc_img:
                initLocation();
                if (!latitudeS.equals("") && !longitudeS.equals("")) {
                    LatLng cenpt = new LatLng(Double.valueOf(latitudeS), Double.valueOf(longitudeS));
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(cenpt, 16));
                }
                break;
            // Opens the address picker centred on the current map centre. Request code 100
            // together with result code 200 brings back name, lat, lng and cityName extras.
            case R.id.main_activity_start_linear: {
                if (mCenterLatLng == null) {
                    mCenterLatLng = new LatLng(20.0011568652, 110.3387618065);
                }
                Intent selectIntent = new Intent(context, AddressSelectActivity.class);
                selectIntent.putExtra("tag", 0);
                selectIntent.putExtra("latitude", mCenterLatLng.latitude);
                selectIntent.putExtra("longitude", mCenterLatLng.longitude);
                startActivityForResult(selectIntent, 100);
                break;
            }
            // Opens the property list around the map centre. Request code 101 returns either a
            // serialized HousesBean (result 200) or raw name and coordinates (result 201).
            case R.id.main_activity_end_linear: {
                if (mCenterLatLng == null) {
                    mCenterLatLng = new LatLng(20.0011568652, 110.3387618065);
                }
                Intent housesIntent = new Intent(context, HousesListActivity.class);
                housesIntent.putExtra("latitude", mCenterLatLng.latitude);
                housesIntent.putExtra("longitude", mCenterLatLng.longitude);
                startActivityForResult(housesIntent, 101);
                break;
            }
            // Toggles the extra order-info row and its arrow icon; isHide records which state is
            // showing.
            case R.id.main_activity_arrow_rela:
                if (isHide) {
                    isHide = false;
                    arrowImg.setBackgroundResource(R.drawable.take_car_arrow_top_img);
                    linear1.setVisibility(View.VISIBLE);
                } else {
                    isHide = true;
                    arrowImg.setBackgroundResource(R.drawable.take_car_arrow_bottom_img);
                    linear1.setVisibility(View.GONE);
                }
                break;
            // Validates and submits the order. Checks run in a fixed order: pick-up coordinates,
            // destination, destination coordinates, rejected type keys, phone, head count, then
            // booking time in the future. Only after all pass is the progress dialog shown and the
            // upload sent.
            case R.id.main_activity_release_order://提交订单
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Calendar c1 = Calendar.getInstance();
                Calendar c2 = Calendar.getInstance();
                // The popup and getTime may build the date with slashes, and the parser expects
                // dashes; for example "2024/01/05 9:30" becomes "2024-01-05 9:30".
                String newBookingTime = bookingTime.replaceAll("/", "-");
                try {
                    c1.setTime(format.parse(TimeRender.getFullDateStr1()));
                    c2.setTime(format.parse(newBookingTime));
                } catch (ParseException e) {
                    System.out.println("格式不正确");
                }
                /** 比较结果类似这种 情况
                 *  0：c1时间等于c2时间
                 *  -1：c1时间早于c2时间
                 *  1：c1时间晚于c2时间
                 */
                int result = c1.compareTo(c2);

                // seeStatus is refreshed from the currently checked out-car type just before
                // validation, so the key sent always matches the label shown if the list is
                // loaded.
                if (outCarTypes != null && outCarTypes.size() > mOrderTypeCheck) {
                    seeStatus = outCarTypes.get(mOrderTypeCheck).getKey();
                }
                // Zero coordinates mean neither the reverse geocode nor the address picker has
                // supplied a pick-up point, so the user is asked to choose one.
                if (startLat != 0 && startLng != 0) {
                    if (housesBean == null) {
                        ToastUtil.showToast(context, "请选择您要去的楼盘", 0);
                        return;
                    }
                    // An empty destination coordinate would make the server order unusable, so it
                    // is reported and nothing is sent; the destination built from result 201
                    // always has numeric strings.
                    if (housesBean != null && (housesBean.lat.equals("") || "".equals(housesBean.lng))) {
                        ToastUtil.showToast(context, "楼盘位置错误", 0);
                    }else {
                        // Keys "0", "1" and "2" are refused here with the message shown, so only
                        // other out-car types reach the upload.
                        if(seeStatus.equals("0")||seeStatus.equals("1")||seeStatus.equals("2")){
                            ToastUtil.showToastCenter(context, "车辆维修、行政、装饰用途出车请移步至 “我房用车” 小程序进行出车",2500);
                            return;
                        }
                        if (mEditClientPhone.getText().toString().equals("")) {
                            ToastUtil.showToast(context, "请输入客户电话或编号", 0);
                            return;
                        }
                        if (mEditClientNum.getText().toString().equals("")) {
                            ToastUtil.showToast(context, "请输入人数", 0);
                            return;
                        }

                        // compareTo returns 0 or more when now is the same as or later than the
                        // booking time, so only a booking strictly in the future passes; for
                        // example, booking 14:30 at 14:30 is refused.
                        if (result >= 0) {
                            ToastUtil.showToast(context, "出车时间必须大于当前时间", 0);
                            return;
                        }
                        dialog = new DialogShowUtil(context, getResources().getString(R.string.up_order));
                        dialog.dialogShow();
                        String serviceType = null;
                        // Sends the text value of the checked service target, or null if the list
                        // has not loaded or the index is out of range.
                        if(mServiceToList != null&& mServiceToList.size() > mServiceCheck){
                            serviceType =  mServiceToList.get(mServiceCheck).getValue();
                        }
                        // mIsSubmitOrder blocks a second upload while one is in flight; uhandler
                        // and onResume clear it.
                        if (!mIsSubmitOrder) {
                            mIsSubmitOrder = true;
                            JsonUtils.upOrderData(context, userBean.token, startLat, startLng, startAddress, housesBean.lat, housesBean.lng,
                                    housesBean.name, bookingTime, distance, startCityName, orderType, housesBean.id, mEditClientNum.getText().toString(), mEditClientPhone.getText().toString(), seeStatus, serviceType, uhandler);
                        }
                        // The phone and head count are saved on every accepted submit, independent
                        // of the upload's outcome, so the next launch pre-fills them.
                        OrderBean lastOrder = new OrderBean();
                        lastOrder.setCustomerPhone(mEditClientPhone.getText().toString());
                        lastOrder.setCustomerNum(mEditClientNum.getText().toString());
                        saveOrder(lastOrder);
                    }
                }else{
                    ToastUtil.showToast(context, "定位失败，请选择上车地点", 0);
                }
                break;

            case R.id.tvOrderType:
                showCheckOrderTypePop();
                break;
            case R.id.tvServiceTo:
                showServiceToPop();
                break;
        }
        if (intent != null)
            startActivity(intent);
    }

    /**
     * Stores the order as Gson JSON under "last_order" in the "SETTING_INFO" preferences; commit
     * writes synchronously, so the data is on disk before the method returns.
     */
    private void saveOrder(OrderBean order){
        Gson gson = new Gson();
        String s = gson.toJson(order);
        context.getSharedPreferences("SETTING_INFO", Context.MODE_PRIVATE).edit().putString("last_order", s).commit();
    }

    /**
     * Returns null when no order was saved, so initLastOrder can skip restoring; otherwise it
     * rebuilds the OrderBean from the stored JSON.
     */
    private OrderBean getLastOrder(){
        Gson gson = new Gson();
        String lastOrder = context.getSharedPreferences("SETTING_INFO", Context.MODE_PRIVATE).getString("last_order", "");
        if (!TextUtils.isEmpty(lastOrder)) {
            OrderBean orderBean = gson.fromJson(lastOrder, OrderBean.class);
            return orderBean;
        }
        return null;
    }

    /**
     * True between sending an order and receiving its reply; it keeps repeated taps from uploading
     * twice.
     */
    private boolean mIsSubmitOrder = false;

    private LinearLayout mLayoutOrderInfo;
    /**
     * 提交订单，下单接口
     */
    private Handler uhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (dialog != null) {
                dialog.dialogDismiss();
            }
            // Reply layout shared by the server handlers: objects[0] is the payload, objects[1]
            // the status code string, and objects[2] the error text used when the code is neither
            // "201" nor "-1".
            Object[] objects = (Object[]) msg.obj;
            String code = (String) objects[1];
            // On success, the first returned order opens its detail page, with its outCarId as
            // orderId and idType "2"; an empty list only shows the success toast.
            if (code.equals("201")) {
                ToastUtil.showToast(context, getResources().getString(R.string.up_order_success), 0);
                List<OrderBean> list=(List<OrderBean>)objects[0];
                if(list!=null&&list.size()>0){
                    OrderBean orderBean=list.get(0);
                    Intent intent=new Intent(context,OrderDetailsActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("orderBean",orderBean);
                    intent.putExtras(bundle);
                    intent.putExtra("orderId",orderBean.outCarId);
                    intent.putExtra("idType","2");
                    startActivity(intent);
                }
            } else if (code.equals("-1")) {
                // Code "-1" marks a failed network call and is handed to netError instead of a
                // message dialog.
                netError();
            } else {
                // Other codes show the server text in a modal warning with no title or cancel
                // button that cannot be dismissed by touching outside.
                WarningDialog warningDialog = new WarningDialog(context);
                warningDialog.show();
                warningDialog.setTitleVisible(false);
                warningDialog.setCanceledOnTouchOutside(false);
                warningDialog.setCancelButtonVisible(false);
                warningDialog.setWarning((String) objects[2]);
            }
            // Cleared for every reply, success or not, so the user can submit again.
            mIsSubmitOrder = false;
        }
    };

    /**
     * Requests the count shown in the drawer header; it runs at creation, on every resume, and on
     * type "3" push messages.
     */
    private void getCountOrderPrice() {
        JsonUtils.getCountOrderPrice(this,userBean.token,getCountOrderPriceHandler);
    }

    private TextView mTvMenuHeadPrice;
    /**
     * Shows the returned count in the drawer header. The view is blanked and hidden first so stale
     * values vanish on any failure.
     */
    private Handler getCountOrderPriceHandler = new Handler(){
        public void handleMessage(Message msg) {
            Object[] objects = (Object[]) msg.obj;
            String code = (String) objects[1];
            // Reset before checking the code, so only a "201" reply makes the view visible again.
            mTvMenuHeadPrice.setText("");
            mTvMenuHeadPrice.setVisibility(View.GONE);
            if (code.equals("201")) {//成功
                String count = String.valueOf(objects[0]);
                mTvMenuHeadPrice.setText(count);
                mTvMenuHeadPrice.setVisibility(View.VISIBLE);
            }else if (code.equals("-1")) {
                netError();
            } else {
                ToastUtil.showToast(context, (String) objects[2], 0);
            }
        }
    };

    /**
     * Requests the quota figures for the drawer header; it is triggered at the same points as
     * getCountOrderPrice.
     */
    private void getlimit() {
        JsonUtils.getLimit(this,userBean.token,getLimitHandler);
    }

    private TextView mTvTotal;
    private TextView mTvUsed;
    private TextView mTvUnUsed;
    private TextView mTvPayed;

    private Handler getLimitHandler = new Handler(){
        public void handleMessage(Message msg) {
            Object[] objects = (Object[]) msg.obj;
            String code = (String) objects[1];
            if (code.equals("201")) {//成功
                List<LimitBean> result = (List<LimitBean>) objects[0];
                // Only the first LimitBean is shown, and each missing figure falls back to "0.00"
                // through getNullValues.
                LimitBean limitBean = result.get(0);

                mTvTotal.setText("额度："+getNullValues(limitBean.total , "0.00" ));
                mTvUsed.setText("已用："+getNullValues(limitBean.used , "0.00" ));
                mTvUnUsed.setText("可用："+getNullValues(limitBean.unUsed , "0.00" ));
                mTvPayed.setText("已付："+getNullValues(limitBean.payed , "0.00" ));
            }else if (code.equals("-1")) {
                netError();
            } else {
                ToastUtil.showToast(context, (String) objects[2], 0);
            }
        }
    };

    /**
     * Reply to postChannelId; the result is intentionally ignored, so failures there are silent.
     */
    private Handler setChannelIdHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

        }

        ;
    };
    /**
     * Reply to the extend-order request: on "201" the payload is shown as a short toast; other
     * codes follow the shared error paths.
     */
    private Handler mDelayedFinishOrderHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Object[] objs = (Object[]) msg.obj;
            String code = (String) objs[1];
            if (code.equals("201")) {
                Toast.makeText(getApplicationContext(), String.valueOf(objs[0]), Toast.LENGTH_SHORT).show();
            } else if (code.equals("-1")) {
                netError();
            } else {
                ToastUtil.showToast(context, (String) objs[2], 0);
            }
        }
    };

    /**
     * Loads service targets and labels the picker with the entry at mServiceCheck; the refresh
     * argument does not change what the method does.
     */
    private void getServiceTo(boolean refresh) {

        JsonUtils.getServicesType(this, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                System.out.print(msg);
                Object[] objects = (Object[]) msg.obj;
                String code = (String) objects[1];
                if (code.equals("201")) {//成功
                    // The list is replaced wholesale, so the saved mServiceCheck index is applied
                    // to the new list as it stands.
                    mServiceToList = (List<ServicesType>) objects[0];
                    mTvServiceTo.setText(mServiceToList.get(mServiceCheck).getValue());
                }else if (code.equals("-1")) {
                    netError();
                } else {
                    ToastUtil.showToast(context.getApplicationContext(), (String) objects[2], 0);
                }
            }
        });
    }

    /**
     * Puts a type-2 car marker for each idle car that has both coordinates, keyed by the car id so
     * a car already on the map is moved rather than duplicated.
     */
    private Handler leisureCarHandler = new Handler(){
        public void handleMessage(Message msg) {
            Object[] objects = (Object[]) msg.obj;
            String code = (String) objects[1];
            if (code.equals("201")) {//成功
                List<LeisureCar> leisureCars = (List<LeisureCar>) objects[0];
                if (leisureCars==null||leisureCars.size()==0) {
                    return;
                }
                for(LeisureCar leisureCar:leisureCars){
                    // Cars with an empty latitude or longitude are skipped, since Double.valueOf
                    // cannot parse an empty string.
                    if (!TextUtils.isEmpty(leisureCar.latitude)&&!TextUtils.isEmpty(leisureCar.longitude)) {
                        addMarkList(Double.valueOf(leisureCar.latitude),Double.valueOf(leisureCar.longitude),.5F,"",leisureCar.numberPlate,"",leisureCar.id,2);
                    }
                }

            }else if (code.equals("-1")) {
                netError();
            } else {
                ToastUtil.showToast(context, (String) objects[2], 0);
            }
        }
    };

    /**
     * Static handler holding the activity through a WeakReference, so a pending reply does not
     * keep a destroyed activity in memory.
     */
    private static class NotEvaluateOrderHandler extends Handler{
        private WeakReference<MainActivity> mActivity;

        private NotEvaluateOrderHandler(MainActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivity activity = mActivity.get();
            Object[] objects = (Object[]) msg.obj;
            String code = (String) objects[1];
            if (code.equals("201")) {//成功
                if (objects[0] == null)
                    return;
                List<NotEvaluateOrder> orderDataBeen = (List<NotEvaluateOrder>) objects[0];
                // Only the first returned order is examined; the comment screen opens if that
                // order is flagged as not reviewed.
                if (orderDataBeen.get(0).isNotReviews()) {
                    String outCarType = orderDataBeen.get(0).getTakeCarOrder().getOutCarType();
                    // Orders whose outCarType is "客户自驾" or "selfDriving" never trigger the comment
                    // screen; other types open it with flag true.
                    if (!"客户自驾".equals(outCarType) && !"selfDriving".equals(outCarType)) {
                        NotEvaluateOrder.TakeCarOrderBean takeCarOrderBean = orderDataBeen.get(0).getTakeCarOrder();
                        Intent intent = new Intent(activity.context, CommentActivity.class);
                        intent.putExtra("flag", true);
                        intent.putExtra("orderDataBean", takeCarOrderBean);
                        activity.context.startActivity(intent);
                    }
                }
            } else if (code.equals("-1")) {
                activity.netError();
            } else {
                ToastUtil.showToast(activity.context, (String) objects[2], 0);
            }
        }
    }

    /**
     * Created with the activity; onDestroy removes its pending messages and nulls the field.
     */
    private NotEvaluateOrderHandler notEvaluateOrderHandler = new NotEvaluateOrderHandler(this);

    /**
     * Without a user token there is nothing to query, so the request is skipped.
     */
    private void notEvaluateOrder() {
        if (userBean.token == null || "".equals(userBean.token))
            return;
        JsonUtils.getNotEvaluateOrder(this,notEvaluateOrderHandler,userBean.token);
    }

    /**
     * Sends the push channel id stored under "BDPush" so the server can address push messages; it
     * is skipped when either the token or the channel id is missing or empty.
     */
    private void postChannelId() {
        String channelId = getSharedPreferences("BDPush", Context.MODE_PRIVATE).getString("channelId", "");
        if (userBean.token == null || "".equals(userBean.token))
            return;
        if ("".equals(channelId))
            return;
        JsonUtils.setChannelId(MainActivity.this, userBean.token, channelId, setChannelIdHandler);
    }

    /**
     * Treats both null and "" as missing; for example getNullValues(null, "0.00") and
     * getNullValues("", "0.00") both give "0.00".
     */
    private String getNullValues(String value, String defaultValue) {
        if (TextUtils.isEmpty(value))
            return defaultValue;
        return value;
    }

    /**
     * Handles push intents delivered to the existing instance with the same type rules as the
     * broadcast receiver; intents without an action are ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getAction() != null && intent.getAction().equals("order")) {
            PushMessage msg = (PushMessage) intent.getSerializableExtra("pushMsg");
            if (msg.getMsgType().equals("1")) {
                showDelayedFinishOrderDialog(msg.getUserToken(), msg.getOrderNum());
            } else if (msg.getMsgType().equals("2")) {
            } else if(msg.getMsgType().equals("3")){
                getCountOrderPrice();

                getlimit();
            }
        }
    }

    /**
     * Releases the geocoder, route search and map view, unregisters the receiver registered in
     * setupReceiver, and drops pending not-evaluated replies before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        mGeoCoder.destroy();
        mSearch.destroy();
        mMapView.onDestroy();
        this.unregisterReceiver(mReceiver);
        // Clearing the handler's queue stops a late reply from starting CommentActivity after the
        // screen is gone.
        if (null != notEvaluateOrderHandler) {
            notEvaluateOrderHandler.removeCallbacksAndMessages(null);
            notEvaluateOrderHandler = null;
        }
        super.onDestroy();
    }

    /**
     * The map view is paused and resumed alongside the activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Re-reads the user so profile edits made elsewhere show up, refreshes the avatar, name,
     * unread badge, price and quota, and re-arms first-fix centring. It also clears
     * mIsSubmitOrder, so returning from the order page allows a new submit.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        userBean = UserInfoUtil.getUserInfo(context);
        //设置用户信息
        BitmapManager.INSTANCE.loadBitmap(userBean.headPortrait, menuHeadImg, R.drawable.take_car_default_head_img, true);
        userNameText.setText(userBean.realName);
        //设置消息图标
        JsonUtils.getMsgListData(context, userBean.token, 1, "1", mnhandler);
        getCountOrderPrice();
        getlimit();
        //地图回到到定位
        isFirstLoction = true;
        // Resetting here lets a new order be sent after returning, even if the previous reply
        // never came back.
        mIsSubmitOrder=false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Cancels and drops the timer if one is set, so nothing scheduled on it runs while the screen
     * is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * City sent with the order; it starts at a fixed value and is replaced by the location fix,
     * the geocode result or the address picker.
     */
    private String startCityName = "海口市";
    private String startAddress = "";
    /**
     * Latitude and longitude of the last settled map centre, written by updateMapState.
     */
    private double longitude = 0;//地图中心点经度
    private double latitude = 0;//地图中心点纬度
    /**
     * Cached location strings used by the locate button; it pans only when both are non-empty.
     */
    private String latitudeS = "";
    private String longitudeS = "";
    private Timer timer;

    /**
     * 地图移动状态
     */
    private BaiduMap.OnMapStatusChangeListener statusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        // Hides the order panel while the map moves and restores it when movement ends, then
        // rebuilds the markers and address for the new centre.
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        // Hidden during every intermediate change, so the panel does not cover the map while it is
        // dragged.
        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
            mLayoutOrderInfo.setVisibility(View.GONE);
        }

        // A null status is ignored; otherwise the panel comes back and the overlays are rebuilt
        // from scratch.
        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            if (mapStatus == null) {
                return;
            }
            mLayoutOrderInfo.setVisibility(View.VISIBLE);
            // The map overlays and markerList are emptied together, keeping the list consistent
            // with what is drawn; addMarkList then adds fresh markers instead of moving stale
            // ones.
            mBaiduMap.clear();
            markerList.clear();
            updateMapState(mapStatus);
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

        }
    };


    /**
     * 地图加载完成回调接口
     */
    private BaiduMap.OnMapLoadedCallback loadCallback = new BaiduMap.OnMapLoadedCallback() {
        @Override
        public void onMapLoaded() {

        }

    };

    /**
     * 地图改变之后的状态
     *
     * @param mapStatus
     */
    private void updateMapState(MapStatus mapStatus) {
        // Does nothing until a centre exists. Otherwise it records the new centre,
        // reverse-geocodes it to refresh the pick-up point, and, once a device location is known,
        // requests idle cars and redraws the user's own marker (type 0, id "").
        if (mCenterLatLng == null)
            return;
        mCenterLatLng = mapStatus.target;
        latitude = mCenterLatLng.latitude;
        longitude = mCenterLatLng.longitude;
        SysPrintUtil.pt("PIO检索数据111==", latitude + "===" + longitude);
        getAddress(latitude, longitude);
        //显示空闲车辆
        if (mMyLocation != null) {
            // Idle cars are searched around the device location rather than the map centre.
            getLeisureCar(mMyLocation);
            addMarkList(mMyLocation.getLatitude(),mMyLocation.getLongitude(),0,"","","","",0);
        }
    }

    /**
     * Last successful location fix; it is null until the first fix, which keeps updateMapState
     * from drawing markers.
     */
    private BDLocation mMyLocation;

    /**
     * Applies a location fix: it updates city and address text, pans to the fix at zoom 16, stores
     * the fix, sets the centre on the first fix, reverse-geocodes the point and places the user's
     * marker.
     */
    @Override
    public void getLocationSuccess(BDLocation bdLocation) {
        if (bdLocation != null) {
            if (bdLocation.getCity() != null && !"".equals(bdLocation.getCity())) {
                startCityName = bdLocation.getCity();
            }
            if (bdLocation.getAddrStr() != null && !"".equals(bdLocation.getAddrStr())) {
                // Keeps the part after the first "省". If the address has none, indexOf gives -1,
                // so substring(0) keeps the whole string.
                String address = bdLocation.getAddrStr().substring(bdLocation.getAddrStr().indexOf("省") + 1, bdLocation.getAddrStr().length());
                startText.setText(address);
                startAddress = address;
            }
            SysPrintUtil.pt("定位的经纬度为---", bdLocation.getLatitude() + "==" + bdLocation.getLongitude());

            LatLng cenpt = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            // This pan also ends in onMapStatusChangeFinish, which rebuilds markers and repeats
            // the reverse geocode for the new centre.
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(cenpt, 16));
            mMyLocation = bdLocation;
            // Both branches set the centre to the fix; the flag makes this happen once until
            // onResume re-arms it.
            if (isFirstLoction) {//第一次定位
                if (mCenterLatLng == null) {
                    mCenterLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                } else {
                    mCenterLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                }
                isFirstLoction = false;
            }
            // The geocode result, not the fix itself, sets startLat/startLng, so the pick-up point
            // is the first POI near the fix.
            getAddress(bdLocation.getLatitude(), bdLocation.getLongitude());
            addMarkList(mMyLocation.getLatitude(),mMyLocation.getLongitude(),0,"","","","",0);
        }
    }

    /**
     * Only a toast is shown; the map keeps its previous centre.
     */
    @Override
    public void getLocationFail(BDLocation bdLocation) {
        ToastUtil.showToast(context, getResources().getString(R.string.loc_fail), 0);
    }

    /**
     * 根据经纬度获取具体地址描述并进行地址解析
     */
    public void getAddress(double lat, double lng) {
        // Starts an asynchronous reverse geocode; the result arrives in
        // mOnGetGeoCoderResultListener, which updates the pick-up fields.
        mGeoCoder.setOnGetGeoCodeResultListener(mOnGetGeoCoderResultListener);
        LatLng mLatLng = new LatLng(lat, lng);

        ReverseGeoCodeOption option = new ReverseGeoCodeOption().location(mLatLng);
        mGeoCoder.reverseGeoCode(option);
    }

    /**
     * 地址解析的结果
     */
    private OnGetGeoCoderResultListener mOnGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {
        public void onGetGeoCodeResult(GeoCodeResult result) {
            Map<String, Object> map = new HashMap<>();
            map.put("latitude", result.getLocation().latitude);
            map.put("longitude", result.getLocation().longitude);
            map.put("address", result.getAddress());
        }

        // Uses the first POI as the pick-up point: its name, city and coordinates replace the
        // start fields, and a new driving search runs if a destination exists.
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result != null && result.getPoiList() != null) {
                List<PoiInfo> poiList = result.getPoiList();
                for (PoiInfo info : result.getPoiList()) {
                    SysPrintUtil.pt("PIO检索数据", info.address + "==" + info.name);
                }
                // With an empty POI list, the previous pick-up point and coordinates stay
                // unchanged.
                if (poiList != null && poiList.size() > 0) {
                    PoiInfo info = poiList.get(0);
                    startText.setText(info.name);
                    startAddress = info.name;
                    startCityName = info.city;

                    startLat = info.location.latitude;
                    startLng = info.location.longitude;
                    // The route is searched only when a pick-up point and a destination are both
                    // known, because the driving result is what sets distance.
                    if (startLat != 0 && startLng != 0 && housesBean != null) {
                        PlanNode start = PlanNode.withLocation(new LatLng(startLat, startLng));
                        PlanNode end = PlanNode.withLocation(new LatLng(Double.valueOf(housesBean.lat), Double.valueOf(housesBean.lng)));
                        mSearch.drivingSearch(new DrivingRoutePlanOption().from(start).to(end));
                    }
                }
            }
        }
    };

    //路线规划
    OnGetRoutePlanResultListener routePlanListener = new OnGetRoutePlanResultListener() {
        // Only the driving callback does anything; the other route types are never requested here.
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult transitRouteResult) {

        }

        // Takes the first driving route and stores its length in kilometres, truncated to one
        // decimal place.
        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
            try {
                DrivingRouteLine drivingRouteLine = drivingRouteResult.getRouteLines().get(0);
                int distances = drivingRouteLine.getDistance();

                // Converts metres to kilometres and cuts the text one character after the decimal
                // point; for example 12345 m gives 12.345, which becomes "12.3".
                float di = distances / 1000f;
                String ss = ("" + di).substring(0, ("" + di).lastIndexOf(".") + 2);

                SysPrintUtil.pt("计算出来的距离为", distances + "米===" + ss + "公里");
                distance = Double.valueOf(ss);
            } catch (Exception e) {
                SysPrintUtil.pt("距离计算错误", e.toString());
                ToastUtil.showToast(context, "距离计算错误", 0);
            }
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }
    };

    /**
     * Applies picker results: code 100 sets the pick-up point, and code 101 sets the destination.
     * After each, a driving search runs when both ends have coordinates, so the distance stays
     * current.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The address picker returns name, coordinates and city; missing coordinates default to 0,
        // which counts as no pick-up point.
        if (requestCode == 100 && resultCode == 200 && data != null) {
            startAddress = data.getStringExtra("name");
            startLat = data.getDoubleExtra("lat", 0);
            startLng = data.getDoubleExtra("lng", 0);
            startCityName = data.getStringExtra("cityName");

            startText.setText(startAddress + "");
            LatLng cenpt = new LatLng(startLat, startLng);
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(cenpt);
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

            // Recomputes the route to the destination that is already chosen, using the new
            // pick-up point.
            if (startLat != 0 && startLng != 0 && housesBean != null) {
                PlanNode start = PlanNode.withLocation(cenpt);
                PlanNode end = PlanNode.withLocation(new LatLng(Double.valueOf(housesBean.lat), Double.valueOf(housesBean.lng)));
                mSearch.drivingSearch(new DrivingRoutePlanOption().from(start).to(end));
            }
        } else if (requestCode == 101 && resultCode == 200 && data != null) {
            // A serialized destination from the list; the extra order row is shown so its fields
            // are visible.
            housesBean = (HousesBean) data.getSerializableExtra("housesBean");
            linear1.setVisibility(View.VISIBLE);
            if (housesBean != null) {
                endText.setText(housesBean.name);
                if (startLat != 0 && startLng != 0) {
                    SysPrintUtil.pt("计算距离的经纬度", startLat + "," + startLng + "====" + housesBean.lat + "," + housesBean.lng);
                    PlanNode start = PlanNode.withLocation(new LatLng(startLat, startLng));
                    PlanNode end = PlanNode.withLocation(new LatLng(Double.valueOf(housesBean.lat), Double.valueOf(housesBean.lng)));
                    mSearch.drivingSearch(new DrivingRoutePlanOption().from(start).to(end));
                }
            }
        }else if (requestCode == 101 && resultCode == 201 && data != null) {
            linear1.setVisibility(View.VISIBLE);
            // Result 201 builds a destination from raw extras: the coordinates are stored as
            // strings, and id stays unset, so the order is sent with its default id.
            housesBean = new HousesBean();
            housesBean.name = data.getStringExtra("name");
            housesBean.lat = data.getDoubleExtra("lat", 0)+"";
            housesBean.lng = data.getDoubleExtra("lng", 0)+"";
                endText.setText(housesBean.name+"");
                if (startLat != 0 && startLng != 0 && housesBean != null) {
                    PlanNode start = PlanNode.withLocation(new LatLng(startLat, startLng));
                    PlanNode end = PlanNode.withLocation(new LatLng(Double.valueOf(housesBean.lat), Double.valueOf(housesBean.lng)));
                    mSearch.drivingSearch(new DrivingRoutePlanOption().from(start).to(end));
                }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds the five drawer entries from paired icon and label arrays, and handles taps by
     * highlighting the tapped entry and opening its page.
     */
    private void setMenu() {
        menuAdapter = new MenuListAdapter(context);
        menuListView.setAdapter(menuAdapter);
        // Icons and labels are matched by index, so both arrays must keep the same length and
        // order; the message entry must stay at index 2, where the unread badge is written.
        int[] imgs = new int[]{
                R.drawable.take_car_menu_img1, R.drawable.take_car_menu_img2, R.drawable.take_car_menu_img3,
                R.drawable.take_car_menu_img3, R.drawable.arrow_left};
        int[] names = new int[]{
                R.string.journey, R.string.history_order, R.string.msg,
                R.string.feedback, R.string.naliwan};
        menuList = new ArrayList<MenuBean>();
        for (int i = 0; i < imgs.length; i++) {
            MenuBean menuBean = new MenuBean();
            menuBean.menuImg = imgs[i];
            menuBean.menuName = names[i];
            menuBean.haveMsg = false;
            menuList.add(menuBean);
        }
        menuAdapter.addList(menuList, false);
        menuAdapter.notifyDataSetChanged();
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Marks only the tapped entry as clicked; position minus one skips the header row,
                // so tapping the header clicks no entry.
                List<MenuBean> menus = menuAdapter.getAll();
                for (int i = 0; i < menus.size(); i++) {
                    if (i == (position - 1)) {
                        menus.get(i).isClick = true;
                    } else {
                        menus.get(i).isClick = false;
                    }
                }
                menuAdapter.addList(menus, false);
                menuAdapter.notifyDataSetChanged();

                //点击列表进入其他界面
                switch (position - 1) {
                    case 0:
                        startActivity(new Intent(context, MyTravelActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(context, HistoryOrderActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(context, MsgCenterActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(context, FeedbackActivity.class));
                        break;
                    // The last entry closes this screen.
                    case 4:
                        finish();
                        break;
                }
            }
        });
    }

    /**
     * 设置消息提示
     */
    private Handler mnhandler = new Handler() {
        // Computes the unread count as the newest message id minus the last id the user has seen;
        // any non-positive result, empty list or error clears the badge.
        public void handleMessage(android.os.Message msg) {
            Object[] objects = (Object[]) msg.obj;
            String code = (String) objects[1];
            if (code.equals("201")) {//成功
                List<MsgBean> msgs = (List<MsgBean>) objects[0];
                if (msgs != null && msgs.size() > 0) {
                    //判断是否看过消息
                    int id = UserInfoUtil.getMsgId(context);
                    // For example, newest id 57 and stored id 52 give 5, which shows "5" on the
                    // header and on the drawer's message entry.
                    int isc = Integer.valueOf(msgs.get(0).id) - id;
                    if (isc > 0) {
                        headRightNum.setVisibility(View.VISIBLE);
                        headRightNum.setText(isc + "");
                        menuList.get(2).haveMsg = true;
                        menuList.get(2).msgNum = isc;
                        menuAdapter.addList(menuList, false);
                        menuAdapter.notifyDataSetChanged();
                    } else {
                        setMsgPrompt();
                    }
                } else {
                    setMsgPrompt();
                }
            } else if (code.equals("-1")) {
                setMsgPrompt();
                netError();
            } else {
                setMsgPrompt();
            }
        }
    };

    /**
     * 消息提示取消
     */
    private void setMsgPrompt() {
        //判断有无消息
        headRightNum.setVisibility(View.GONE);
        // Clears the header badge and the message entry's flag; the stored msgNum is left as is,
        // but haveMsg false stops it counting as unread.
        menuList.get(2).haveMsg = false;
        menuAdapter.addList(menuList, false);
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * True while the extra order row is hidden; the arrow click and the property picker change it.
     */
    private boolean isHide = true;//隐藏出车

    /**
     * 初始化弹出的PopupWindow
     */
    public void initPopWindow(View v) {
        // Builds the date, hour and minute lists afresh for each popup, then trims past slots and
        // restores the last positions. The confirm button writes the chosen values into timeText
        // and bookingTime.
        String dates[] = {"今天", "明天"};
        String hours[] = {"0点", "1点", "2点", "3点", "4点", "5点", "6点", "7点", "8点",
                "9点", "10点", "11点", "12点", "13点", "14点", "15点", "16点",
                "17点", "18点", "19点", "20点", "21点", "22点", "23点"};
        String minutes[] = {"00分", "10分", "20分", "30分", "40分", "50分"};
        dateList = new ArrayList<TimeBean>();
        hourList = new ArrayList<TimeBean>();
        minuteList = new ArrayList<TimeBean>();
        for (int i = 0; i < dates.length; i++) {
            TimeBean timeBean = new TimeBean();
            timeBean.name = dates[i];
            dateList.add(timeBean);
        }
        for (int i = 0; i < hours.length; i++) {
            TimeBean timeBean = new TimeBean();
            timeBean.name = hours[i];
            hourList.add(timeBean);
        }
        for (int i = 0; i < minutes.length; i++) {
            TimeBean timeBean = new TimeBean();
            timeBean.name = minutes[i];
            minuteList.add(timeBean);
        }
        // Expects a date and an "HH:mm" time separated by a space; the current hour and minute
        // decide which slots are removed.
        String times = TimeRender.getFullDateString();
        String hourStr = times.split(" ")[1];//时间
        final int currentHours = Integer.valueOf(hourStr.split(":")[0]);
        final int currentMinutes = Integer.valueOf(hourStr.split(":")[1]);

        //找到弹出框的布局文件
        View pop_dc_time_view = LayoutInflater.from(context).inflate(R.layout.take_car_pop_dc_time_view, null);
        // The wheel listeners and the trim helpers share the dateList, hourList and minuteList
        // fields, so each listener rebuilds its list before trimming.
        TextView sureText = (TextView) pop_dc_time_view.findViewById(R.id.pop_dc_time_view_sure);
        TextView cancelText = (TextView) pop_dc_time_view.findViewById(R.id.pop_dc_time_view_cancel);
        final WheelView dateWheelView = (WheelView) pop_dc_time_view.findViewById(R.id.pop_dc_time_view_date);
        final WheelView hourWheelView = (WheelView) pop_dc_time_view.findViewById(R.id.pop_dc_time_view_hour);
        final WheelView minuteWheelView = (WheelView) pop_dc_time_view.findViewById(R.id.pop_dc_time_view_minute);
        //配置WeelViewS
        dateWheelView.setOffset(2);
        // Every wheel uses an offset of 2, and the listeners subtract that same 2 from the
        // selected index to get a list position.
        dateWheelView.setItems(dateList);
        dateWheelView.setSeletion(datePos);
        dateBean = dateList.get(datePos);
        // Changing the date rebuilds the full 24-hour list and re-trims it. Past hours are removed
        // only while datePos is 0, and the hour wheel resets to its first entry.
        dateWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, TimeBean item) {
                String hours[] = {"0点", "1点", "2点", "3点", "4点", "5点", "6点", "7点", "8点",
                        "9点", "10点", "11点", "12点", "13点", "14点", "15点", "16点",
                        "17点", "18点", "19点", "20点", "21点", "22点", "23点"};
                hourList = new ArrayList<TimeBean>();
                for (int i = 0; i < hours.length; i++) {
                    TimeBean timeBean = new TimeBean();
                    timeBean.name = hours[i];
                    hourList.add(timeBean);
                }
                dateBean = item;
                // Stores the list position by removing the offset of 2, so the next popup reopens
                // on this date.
                datePos = selectedIndex - 2;
                Log.d("BAse", "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                setHourWheel(currentHours, currentMinutes, dateWheelView, hourWheelView, 0);
            }
        });
        hourWheelView.setOffset(2);
        hourWheelView.setItems(hourList);
        hourWheelView.setSeletion(hourPos);
        // hourBean starts at the first listed hour, but setHourWheel below replaces it with the
        // trimmed list's entry at hourPos.
        hourBean = hourList.get(0);
        // Changing the hour rebuilds all six minute slots before setMinuteWheel trims them. The
        // trim happens only when the chosen hour is the current hour, and the minute wheel resets
        // to its first slot.
        hourWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, TimeBean item) {
                String minutes[] = {"00分", "10分", "20分", "30分", "40分", "50分"};
                minuteList = new ArrayList<TimeBean>();
                for (int i = 0; i < minutes.length; i++) {
                    TimeBean timeBean = new TimeBean();
                    timeBean.name = minutes[i];
                    minuteList.add(timeBean);
                }
                hourBean = item;
                hourPos = selectedIndex - 2;
                Log.d("BAse", "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                setMinuteWheel(item, currentHours, currentMinutes, hourWheelView, minuteWheelView, 0);
            }
        });
        // Minute selection only records the item and position; no other wheel depends on it.
        minuteWheelView.setOffset(2);
        minuteWheelView.setItems(minuteList);
        minuteWheelView.setSeletion(minutePos);
        minuteBean = minuteList.get(minutePos);
        minuteWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, TimeBean item) {
                minuteBean = item;
                minutePos = selectedIndex - 2;
                Log.d("BAse", "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
            }
        });

        // The hours are trimmed first because setMinuteWheel reads the resulting hourBean to
        // decide whether minutes need trimming.
        setHourWheel(currentHours, currentMinutes, dateWheelView, hourWheelView, hourPos);
        setMinuteWheel(hourBean, currentHours, currentMinutes, hourWheelView, minuteWheelView, minutePos);

        //创建弹框对象
        popupWindow = new PopupWindow(pop_dc_time_view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        //设置弹框的内容
        popupWindow.setContentView(pop_dc_time_view);
        //获得焦点
        popupWindow.setFocusable(true);
        //点击弹框外的区域，关闭弹框
        popupWindow.setOutsideTouchable(true);
        // The popup needs a background drawable set for outside touches to dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup fills the screen and is centred on the clicked view's window.
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        // 设置PopupWindow可获得焦点
        pop_dc_time_view.setFocusable(true);
        pop_dc_time_view.setFocusableInTouchMode(true);

        // Builds the booking time from the three wheels. The first date entry uses today's date
        // from getFullDateString, and the other uses getFullDateString1, the same source getTime
        // uses for the next day.
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                String fullTime = TimeRender.getFullDateString();
                String fullTime1 = TimeRender.getFullDateString1();
                String timeStr ="";
                // For example, "明天", "9点" and "30分" produce the label "明天 9:30", and bookingTime
                // becomes tomorrow's date followed by " 9:30".
                if(dateBean.name.equals("今天")){
                    timeStr = fullTime.split(" ")[0];
                }else{
                    timeStr = fullTime1.split(" ")[0];
                }
                String hourStr = hourBean.name.replace("点", "");
                String minuteStr = minuteBean.name.replace("分", "");
                timeText.setText(dateBean.name + " " + hourStr + ":" + minuteStr);
                bookingTime = timeStr + " " + hourStr + ":" + minuteStr;
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null)
                    popupWindow.dismiss();
            }
        });
    }

    /**
     * Sets the default booking time to the next ten-minute slot after now, rolling over to the
     * next hour or next day when needed.
     */
    private void getTime() {
        //系统时间
        String times = TimeRender.getFullDateString();
        String dates = times.split(" ")[1];//时间
        String date = times.split(" ")[0];//日期
        String hour = dates.split(":")[0];
        int minute = Integer.valueOf(dates.split(":")[1]);
        // Rounds up to the next slot. For example, 14:37 becomes 14:40 and 14:00 becomes 14:10,
        // while minutes 50 to 59 move to the next hour at 0.
        if (minute >= 0 && minute < 10) {
            minute = 10;
        } else if (minute >= 10 && minute < 20) {
            minute = 20;
        } else if (minute >= 20 && minute < 30) {
            minute = 30;
        } else if (minute >= 30 && minute < 40) {
            minute = 40;
        } else if (minute >= 40 && minute < 50) {
            minute = 50;
        } else if (minute >= 50 && minute < 60) {
            int h = Integer.valueOf(hour) + 1;
            hour = h + "";
            minute = 0;
        }
        String minuteStr = minute + "";
        // A zero minute would print as "0", so it is padded to "00" for the label and the booking
        // string.
        if (minuteStr.equals("0")) {
            minuteStr = "00";
        }
        timeText.setText("今天 " + hour + ":" + minuteStr);
        // Rolling past 23 gives hour "24". It becomes "00" on the next day, so 23:55 shows "明天
        // 00:00".
        if (hour.equals("24")) {
            date = TimeRender.getFullDateString1().split(" ")[0];
            hour = "00";
            timeText.setText("明天 " + hour + ":" + minuteStr);
        }
        bookingTime = date + " " + hour + ":" + minuteStr;
    }

    /**
     * Shows the service-target picker. If the list is not loaded yet it starts a fetch and
     * returns, so the user must tap again once data arrives.
     */
    private void showServiceToPop() {

        // Nothing is shown while empty, so the popup never opens on an empty list.
        if (mServiceToList == null || mServiceToList.size() == 0) {
            getServiceTo(true);
            return;
        }

        List<String> items = new ArrayList<>();
        for (ServicesType orderType : mServiceToList) {
            items.add(orderType.getValue());
        }

        OrderTypePopupWindow mOrderTypePopupWindow = new OrderTypePopupWindow(context, items);
        mOrderTypePopupWindow.setSelectedItemIndex(mServiceCheck);
        mOrderTypePopupWindow.setFocusable(true);
        mOrderTypePopupWindow.setOutsideTouchable(false);
        mOrderTypePopupWindow.showAtLocation(findViewById(R.id.drawer_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mOrderTypePopupWindow.setOnItemCheckedListener(new OrderTypePopupWindow.OnItemRecommendListener() {
            @Override
            public void itemChecked(int check) {
                mServiceCheck = check;
                if(mServiceToList != null&& mServiceToList.size() > mServiceCheck){
                    mTvServiceTo.setText(mServiceToList.get(mServiceCheck).getValue());
                }
            }
        });
    }

    /**
     * Reloads out-car types from OutCarTypeManager each time it opens, so a list that arrived
     * after start-up is picked up. A null list shows a toast instead of the popup.
     */
    private void showCheckOrderTypePop(){
        // This is where outCarTypes gets its data, so the submit step's seeStatus lookup sees the
        // same list the popup showed.
        outCarTypes = OutCarTypeManager.getInstance().getCarTypeList();

        if(outCarTypes == null){
            ToastUtil.showToast(context, "暂无数据", 0);
            return;
        }
        List<String> items = new ArrayList<>();
        for (OutCarType orderType : outCarTypes) {
            items.add(orderType.getValue());
        }

        OrderTypePopupWindow mOrderTypePopupWindow = new OrderTypePopupWindow(context, items);
        mOrderTypePopupWindow.setSelectedItemIndex(mOrderTypeCheck);
        mOrderTypePopupWindow.setFocusable(true);
        mOrderTypePopupWindow.setOutsideTouchable(false);
        mOrderTypePopupWindow.showAtLocation(findViewById(R.id.drawer_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mOrderTypePopupWindow.setOnItemCheckedListener(new OrderTypePopupWindow.OnItemRecommendListener() {
            @Override
            public void itemChecked(int check) {
                mOrderTypeCheck = check;
                if(outCarTypes != null&&outCarTypes.size() > mOrderTypeCheck){
                    mTvOrderType.setText(outCarTypes.get(mOrderTypeCheck).getValue());
                }
            }
        });
    }
    /**
     * When the chosen hour is the current hour, removes minute slots that are already past. It
     * then shows the minute wheel at position pos and takes minuteBean from it.
     */
    private void setMinuteWheel(TimeBean item, int currentHours, int currentMinutes,
                                WheelView hourWheelView, WheelView minuteWheelView, int pos) {
        SysPrintUtil.pt("第一行小时数为", item.name + "===" + currentHours + "点");
        // For example, at 14:27 with "14点" chosen, removeData(3) drops 00, 10 and 20, so the wheel
        // starts at 30分.
        if (item.name.equals(currentHours + "点")) {
            if (currentMinutes >= 0 && currentMinutes < 10) {
                removeData(1);
            } else if (currentMinutes >= 10 && currentMinutes < 20) {
                removeData(2);
            } else if (currentMinutes >= 20 && currentMinutes < 30) {
                removeData(3);
            } else if (currentMinutes >= 30 && currentMinutes < 40) {
                removeData(4);
            } else if (currentMinutes >= 40 && currentMinutes < 50) {
                removeData(5);
            } else if (currentMinutes >= 50 && currentMinutes < 60) {
                // From minute 50 on, the current hour has no future slot, so the hour wheel jumps
                // to index 1. The minute list is left whole.
                hourWheelView.setOffset(2);
                hourWheelView.setItems(hourList);
                hourWheelView.setSeletion(1);
                hourBean = hourList.get(1);
                hourPos = 1;
            }
        }
        // minutePos is reset to the requested position, 0 from the hour listener or the remembered
        // one on opening, and is used to index the trimmed list.
        minutePos = pos;
        minuteWheelView.setOffset(2);
        minuteWheelView.setItems(minuteList);
        minuteWheelView.setSeletion(minutePos);
        minuteBean = minuteList.get(minutePos);
    }

    /**
     * Trims past hours from the hour list when today is selected, then shows the wheel at pos,
     * clamped to the list's last index, and sets hourBean.
     */
    private void setHourWheel(int currentHours, int currentMinutes,
                              WheelView dateWheelView, WheelView hourWheelView, int pos) {
        if (datePos == 0) {
            // currentHours is always at most 23, so this branch covers every time before minute
            // 50. It removes hours 0 through the previous hour; at 14:20, hours 0 to 13 go and the
            // list starts at "14点".
            if (currentHours <= 24 && currentMinutes < 50) {
                for (int i = currentHours - 1; i >= 0; i--) {
                    hourList.remove(i);
                }
            } else if (currentHours == 23 && currentMinutes >= 50) {
                // At 23:50 or later no slot is left today, so the date wheel switches to the
                // second entry. Because datePos becomes 1, the hour list keeps all 24 hours.
                dateWheelView.setOffset(2);
                dateWheelView.setItems(dateList);
                dateWheelView.setSeletion(1);
                dateBean = dateList.get(1);
                datePos = 1;
            } else {
                // From minute 50 of hours 0 to 22, the current hour is removed too; at 14:55 the
                // list starts at "15点".
                for (int i = currentHours; i >= 0; i--) {
                    hourList.remove(i);
                }
            }
            SysPrintUtil.pt("hourList的尺寸", hourList.size() + "");
        }
        // Clamps the remembered position to the shortened list; for example, pos 20 with 10 hours
        // left gives index 9.
        hourPos = Math.min(pos, hourList.size() - 1);
        hourWheelView.setOffset(2);
        hourWheelView.setItems(hourList);
        hourWheelView.setSeletion(hourPos);
        hourBean = hourList.get(hourPos);
    }

    /**
     * Removes the first n entries of minuteList, working backwards so the indices of the items
     * still to be removed do not shift.
     */
    private void removeData(int n) {
        for (int i = n - 1; i >= 0; i--) {
            minuteList.remove(i);
        }
    }


    /**
     * Adds or moves a marker keyed by otherId. If a marker with that id is listed, it is animated
     * from its stored coordinates to the new point and the stored coordinates are updated.
     * Otherwise a new marker of the given type is created.
     */
    private void addMarkList(Double lat , Double lng , float icon ,String id ,String no ,String isOutService ,String otherId ,int type) {
        SysPrintUtil.pt("添加的Marker已存在--------",lat+"==="+ lng+"===="+markerList.size()+"=="+otherId);
        if(markerList.size()>0){
            // isContains and the loop both compare targetId with equals, so every entry with a
            // matching id is moved.
            if(isContains(markerList,otherId)){
                for(int i=0;i<markerList.size();i++){
                    MarkerBean markerBean = markerList.get(i);
                    if(markerBean.targetId.equals(otherId)){
                        LatLng point = new LatLng(lat, lng);
                        SysPrintUtil.pt("添加的Marker已存在====",markerBean.targetId+"====="+otherId);
                        markerBean.marker.setPosition(point);

                        // Starting the animation from the stored coordinates makes the marker
                        // slide from its last known spot, not jump.
                        LatLng start = new LatLng(markerBean.latitude, markerBean.longitude);
                        LatLng end = new LatLng(lat, lng);
                        List<LatLng> pointsLat = new ArrayList<LatLng>();
                        pointsLat.add(start);
                        pointsLat.add(end);
                        setMarkerMove(pointsLat,markerBean.marker);

                        markerBean.latitude=lat;
                        markerBean.longitude = lng;
                    }
                }
            }else{
                addOtherMarker(lat,lng,icon,id,no,isOutService,otherId,type);
            }
        }else{
            addOtherMarker(lat,lng,icon,id,no,isOutService,otherId,type);
        }
    }

    /**
     * Linear search by targetId; it returns false for an empty list.
     */
    private boolean isContains (List<MarkerBean> markList,String otherId){
        for(int i=0;i<markList.size();i++){
            if(markList.get(i).targetId.equals(otherId)){
                return true;
            }
        }
        return false;
    }

    /**
     * 其他Marker
     * @param lat
     * @param lng
     * @param icon
     * @param id
     */
    private void addOtherMarker(Double lat , Double lng , float icon ,String id , String no , String isOutService , String otherId,int type) {

        SysPrintUtil.pt("Marker不存在", otherId + "");
        LatLng point = new LatLng(lat, lng);
        // zIndex 9 keeps these markers above lower overlays, and draggable false stops users
        // moving them.
        MarkerOptions option = new MarkerOptions().position(point).zIndex(9).draggable(false);
        // Type 0 is the user's own marker titled "I"; types 1 and 2 are car markers titled "Other"
        // with different icons. Any other type gets no icon set here.
        if(type == 0){
            option.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.take_car_mark_img1)));
            option.title("I");
        }else if(type == 1) {
            option.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.take_car_car_mark)));
            option.title("Other");
        }else if(type == 2){
            option.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.take_car_car_icon)));
            option.title("Other");
        }

        // The overlay is cast to Marker so later moves can call setPosition on it.
        Marker marker = (Marker) mBaiduMap.addOverlay(option);

        // Records the marker with its id and coordinates so later calls can find and move it.
        markerList.add(new MarkerBean(marker, otherId, lat, lng));
    }

    /**
     * Animates a marker along each consecutive pair of points on a background thread. It steps
     * along latitude, computes longitude from the line's slope and intercept, and pauses 100 ms
     * between positions.
     */
    private void setMarkerMove(final List<LatLng> lineList, final Marker marker){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each segment starts by placing the marker on its start point, so consecutive
                // segments join without gaps.
                for (int i = 0; i < lineList.size() - 1; i++) {
                    LatLng startPoint = lineList.get(i);
                    LatLng endPoint = lineList.get(i + 1);
                    marker.setPosition(startPoint);

                    double slope = getSlope(startPoint, endPoint);
                    boolean isYSubtraction = false;
                    if (startPoint.latitude > endPoint.latitude) {
                        isYSubtraction = true;
                    }
                    double intercept = getInterception(slope, startPoint);
                    // The step is positive when moving to a lower latitude and negated otherwise,
                    // so subtracting it always moves toward the end latitude.
                    double xMoveDistance = isYSubtraction ? getXMoveDistance(slope) : -1 * getXMoveDistance(slope);
                    // Loops while j stays on the start side of the end latitude. The comparison
                    // against isYSubtraction serves both directions, and the loop stops once j
                    // passes the end.
                    for (double j = startPoint.latitude; j > endPoint.latitude == isYSubtraction; j = j - xMoveDistance) {
                        LatLng latLng = null;
                        // A slope of Double.MAX_VALUE marks a north-south segment, where longitude
                        // is held at the start value instead of being computed.
                        if (slope != Double.MAX_VALUE) {
                            latLng = new LatLng(j, (j - intercept) / slope);
                        } else {
                            latLng = new LatLng(j, startPoint.longitude);
                        }
                        marker.setPosition(latLng);
                        try {
                            // The 100 ms pause sets the animation speed; a segment's duration is
                            // its number of latitude steps times 100 ms.
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }


    /**
     * 获取周边空闲车辆列表
     */
    private void getLeisureCar(BDLocation bdLocation) {
        // Requests idle cars near the given location; the reply goes to leisureCarHandler, which
        // places or moves their markers.
        JsonUtils.getLeisureCar(context, bdLocation, "", leisureCarHandler);
        Log.i("MainActivity", "获取周边空闲车辆");
    }


    /**
     * Asks whether to extend an order that is about to finish. Only the button labelled "是" sends
     * postFinishOrder with the pushed token and order number, and the reply goes to
     * mDelayedFinishOrderHandler.
     */
    private void showDelayedFinishOrderDialog(final String userToken, final String orderNo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("您已进入目的地范围\n15分钟后将自动结束订单，是否要延时？");
        // This button, labelled "否", only closes the dialog and sends nothing.
        builder.setPositiveButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        // This button, labelled "是", closes the dialog and then sends the request.
        builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                JsonUtils.postFinishOrder(context, userToken, orderNo, mDelayedFinishOrderHandler);
            }
        });
        builder.create().show();
    }

    /**
     * Back closes the drawer when its menu is visible and otherwise finishes the screen; either
     * way the key is consumed. All other keys fall through to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (menuLinear.getVisibility() == View.VISIBLE) {
                mDrawerLayout.closeDrawer(menuLinear);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
