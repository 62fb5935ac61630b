/*
 * Shows the bookable cabins for one chosen flight, or for an outbound and return flight pair, and
 * opens an order screen for the cabin the user taps. onCreate reads the cities and flight models
 * from the Intent, sends the search, then fills the flight header rows and the pull-to-refresh
 * list in setupLayout. getTicketComboList serialises one or two search beans into the shared
 * mParams and posts them through NlwRequest. Its success callback swaps the adapter's cabin list,
 * and its error callback picks an error layout type. A 300 000 ms inactivity countdown runs
 * alongside: touch-up and onResume start it, while any other touch action and onPause cancel it.
 */
package com.galnevel.naliwan.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.adapter.TicketComboListAdapter;
import com.galnevel.naliwan.app.BaseErrorActivity;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.City;
import com.galnevel.naliwan.data.been.GetTicketListBackRequestbeen;
import com.galnevel.naliwan.data.been.request.GetTicketListRequest;
import com.galnevel.naliwan.data.been.response.CommodityTypeListResponse;
import com.galnevel.naliwan.data.been.response.TicketListResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.CountTimerUtils;
import com.galnevel.naliwan.utils.JsonUtils;
import com.galnevel.naliwan.utils.LogUtil;
import com.galnevel.naliwan.utils.TimeUtils;
import com.galnevel.naliwan.view.TicketFilterPopupWindow;
import com.galnevel.naliwan.view.calendar.CalendarMainActivity;
import com.galnevel.naliwan.view.city.CityListBeen;
import com.galnevel.naliwan.view.dialog.DialogCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TicketComboListActivity extends BaseErrorActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, DialogCallBack {

    private ArrayList<CommodityTypeListResponse.CommodityTypeModel> comList = new ArrayList<CommodityTypeListResponse.CommodityTypeModel>();
    private PullToRefreshListView mListView = null;

    private TicketComboListAdapter mAdapter;

    /**
     * Page counter: pull-down resets it to 1 and pull-up increments it, but the request only reads
     * it in the error callback, where it decides whether the error layout changes.
     */
    private int mCurrPage = 1;
    private TicketFilterPopupWindow mFilterPopupWindow;
    /**
     * Cleared by onClickLoading; when it and mDistance are both empty and mSortFlag is 5, a
     * "10006" error maps to type "103" instead of "104".
     */
    private String positionValue = "";

    /**
     * Cabins shown by mAdapter; each successful response replaces the reference, and onItemClick
     * indexes it with position - 1.
     */
    private List<TicketListResponse.TicketListCabinModel> mcabList = new ArrayList<TicketListResponse.TicketListCabinModel>();

    private List<City> mCityList = new ArrayList<City>();
    private int mCheck = 0;
    private int mCheckHotel = 0;
    private int mSelectedCityIndex = 0;
    private int mSelectedRegionIndex = 0;
    private String mDistance = "";
    /**
     * Starts at 1, but getTicketComboList turns 1 into 5 before every search, so after the first
     * request it stays 5 unless onClickLoading resets it.
     */
    private int mSortFlag = 1;

    /**
     * Read only by onBackPressed: while popRecommendIsShow is true, back does nothing, and
     * popLocationIsShow makes back dismiss mFilterPopupWindow instead of finishing.
     */
    private boolean popRecommendIsShow = false;
    private boolean popLocationIsShow = false;

    private TextView tvTitle;
    private NlwApplication.ProfilePreferences mProfile;
    private boolean isShowHotelCate = true;
    private String ptype = "";
    private CommodityTypeListResponse.CommodityTypeModel haiNanModel = null;
    SharedPreferences sp;
    private int date_type = 3;
    private boolean b_price = true;
    private boolean b_time = true;
    /**
     * Trip mode from the "ticket_type" extra: 3 shows one flight and sends only the go search, 4
     * also shows and searches the return flight; a missing extra gives 0, which matches neither
     * layout branch.
     */
    private int select_type = 3;
    private CityListBeen start_city = new CityListBeen();
    private CityListBeen end_city = new CityListBeen();
    private List<TicketListResponse.TicketListModel> mTicketList = new ArrayList<TicketListResponse.TicketListModel>();
    private CountTimerUtils countTimerViewUtils;
    private LinearLayout ll_title, llTicket_one, llTicket_two, ll_flight_1, ll_flight_2;
    private TextView tv_go_title, tv_back_title, tv_start_trip_1, tv_start_trip_2, tv_end_trip_1, tv_end_trip_2;
    /**
     * Read from the "date" preferences in onCreate; only outday is used, as the return date of the
     * back search.
     */
    String inday = "", outday = "";
    private TextView tv_flight_name_1;
    private TextView tv_flight_name_2;
    private TextView tv_start_day_1;
    private TextView tv_start_day_2;
    private TextView tv_start_time_1;
    private TextView tv_start_time_2;
    private TextView tv_end_time_1;
    private TextView tv_end_time_2;
    private TextView tv_time_1;
    private TextView tv_time_2;
    private TextView tv_custom_full_1;
    private TextView tv_custom_full_2;
    private TextView tv_stop_1;
    private TextView tv_stop_2;
    private ImageView iv_back, iv_go;
    /**
     * Reused across every search, so back-search fields set in mode 4 stay in it; mode 3 never
     * writes them.
     */
    private GetTicketListRequest mParams = new GetTicketListRequest();
    private TicketListResponse.TicketListModel goTicketModel = new TicketListResponse.TicketListModel();
    private TicketListResponse.TicketListModel backTicketModel = new TicketListResponse.TicketListModel();
    private TextView tv_start_week_2;
    private TextView tv_start_week_1;
    private TextView tv_end_day_1;
    private TextView tv_end_day_2;
    private TextView tv_end_week_1;
    private TextView tv_end_week_2;
    private View v_bgray;
    private ImageView iv_stop_1, iv_stop_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_combo_list_activity);
        setErrorLayout();
        // The default 0 falls into the else branch below, so any mode other than 3 also reads a
        // backTicketModel extra.
        select_type = getIntent().getIntExtra("ticket_type", 0);
        start_city = (CityListBeen) getIntent().getSerializableExtra("start_city");
        end_city = (CityListBeen) getIntent().getSerializableExtra("end_city");
        if (select_type == 3) {
            goTicketModel = (TicketListResponse.TicketListModel) getIntent().getSerializableExtra("goTicketModel");
        } else {
            goTicketModel = (TicketListResponse.TicketListModel) getIntent().getSerializableExtra("goTicketModel");
            backTicketModel = (TicketListResponse.TicketListModel) getIntent().getSerializableExtra("backTicketModel");
        }
        // Mode 0 is Context.MODE_PRIVATE.
        sp = getSharedPreferences("date", 0);
        inday = sp.getString("dateIn", "");
        outday = sp.getString("dateOut", "");
        // The search starts before setupLayout; its callbacks use mAdapter and mListView, which
        // setupLayout assigns, so they rely on the response arriving after it has run.
        getTicketComboList(true);
        setupLayout();
        initCountTimer();
    }

    private void setupLayout() {
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        ll_title.setVisibility(View.VISIBLE);
        tv_go_title = (TextView) this.findViewById(R.id.tv_go_title);
        tv_go_title.setText(start_city.getName());
        tv_back_title = (TextView) this.findViewById(R.id.tv_back_title);
        tv_back_title.setText(end_city.getName());
        llTicket_one = (LinearLayout) findViewById(R.id.llTicket_one);
        llTicket_two = (LinearLayout) findViewById(R.id.llTicket_two);
        ll_flight_1 = (LinearLayout) findViewById(R.id.ll_flight_1);
        ll_flight_2 = (LinearLayout) findViewById(R.id.ll_flight_2);
        iv_stop_1 = (ImageView) findViewById(R.id.iv_stop_1);
        iv_stop_2 = (ImageView) findViewById(R.id.iv_stop_2);
        v_bgray = (View) findViewById(R.id.v_bgray);
        iv_go = (ImageView) findViewById(R.id.iv_go);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        tv_start_day_1 = (TextView) findViewById(R.id.tv_start_day_1);
        tv_start_day_2 = (TextView) findViewById(R.id.tv_start_day_2);
        tv_start_week_2 = (TextView) findViewById(R.id.tv_start_week_2);
        tv_start_week_1 = (TextView) findViewById(R.id.tv_start_week_1);
        tv_start_time_2 = (TextView) findViewById(R.id.tv_start_time_2);
        tv_start_time_1 = (TextView) findViewById(R.id.tv_start_time_1);
        tv_start_trip_1 = (TextView) findViewById(R.id.tv_start_trip_1);
        tv_start_trip_2 = (TextView) findViewById(R.id.tv_start_trip_2);

        tv_time_2 = (TextView) findViewById(R.id.tv_time_2);
        tv_time_1 = (TextView) findViewById(R.id.tv_time_1);
        tv_stop_1 = (TextView) findViewById(R.id.tv_stop_1);
        tv_stop_2 = (TextView) findViewById(R.id.tv_stop_2);
        tv_end_day_1 = (TextView) findViewById(R.id.tv_end_day_1);
        tv_end_day_2 = (TextView) findViewById(R.id.tv_end_day_2);
        tv_end_week_1 = (TextView) findViewById(R.id.tv_end_week_1);
        tv_end_week_2 = (TextView) findViewById(R.id.tv_end_week_2);
        tv_end_time_1 = (TextView) findViewById(R.id.tv_end_time_1);
        tv_end_time_2 = (TextView) findViewById(R.id.tv_end_time_2);
        tv_end_trip_1 = (TextView) findViewById(R.id.tv_end_trip_1);
        tv_end_trip_2 = (TextView) findViewById(R.id.tv_end_trip_2);
        tv_custom_full_1 = (TextView) findViewById(R.id.tv_custom_full_1);
        tv_custom_full_2 = (TextView) findViewById(R.id.tv_custom_full_2);

        tv_flight_name_1 = (TextView) this.findViewById(R.id.tv_flight_name_1);
        tv_flight_name_2 = (TextView) this.findViewById(R.id.tv_flight_name_2);
        // Flight label is the airline name that CommonUtil resolves from the airline field,
        // followed by the flight number.
        tv_flight_name_1.setText(CommonUtil.getFlightName(goTicketModel.getAirLine(), mContext) + goTicketModel.getFlightNo());
        tv_start_time_1.setText(goTicketModel.getStime());
        tv_end_time_1.setText(goTicketModel.getEtime());
        // A stop value of "0" shows the direct-arrow drawable with no text; any other value shows
        // the second drawable and the label "经停".
        if (goTicketModel.getStop().equals("0")) {
            iv_stop_1.setImageDrawable(TicketComboListActivity.this.getResources().getDrawable(
                    R.drawable.oneway_arrowhead04));
            tv_stop_1.setText("");
        } else {
            iv_stop_1.setImageDrawable(TicketComboListActivity.this.getResources().getDrawable(
                    R.drawable.oneway_arrowhead05));
            tv_stop_1.setText("经停");
        }

        Map<String, String> mapJetlag = new HashMap<String, String>();
        // getJetLag gives a map whose "jetLag" entry fills the duration text and whose "istoday"
        // entry decides the arrival date; anything other than "true" moves the arrival date to the
        // day after sdate.
        mapJetlag = TimeUtils.getJetLag(goTicketModel.getStime(), goTicketModel.getEtime());
        tv_start_week_1.setText(CommonUtil.getWeek(goTicketModel.getSdate()));
        tv_start_day_1.setText(TimeUtils.getMonthDay(goTicketModel.getSdate()));
        String string = goTicketModel.getSdate();
        // The map must contain "istoday", or equals is called on null.
        if (mapJetlag.get("istoday").equals("true")) {
            string = goTicketModel.getSdate();
        } else {
            string = TimeUtils.getSpecifiedDayAfter(goTicketModel.getSdate());
        }
        tv_end_week_1.setText(CommonUtil.getWeek(string));
        tv_end_day_1.setText(TimeUtils.getMonthDay(string));
        tv_time_1.setText(mapJetlag.get("jetLag"));
        tv_custom_full_1.setText(goTicketModel.getFlightType());
        // The terminal field must hold at least one comma, or index 1 throws; e.g. "T2,--" gives
        // left "T2" and right "", since "--" marks a missing terminal.
        String left = goTicketModel.getAirTerminal().split(",")[0];
        String right = goTicketModel.getAirTerminal().split(",")[1];
        if (left.equals("--")) {
            left = "";
        } else {
            left = left;
        }
        if (right.equals("--")) {
            right = "";
        } else {
            right = right;
        }

        // Each airport name has its terminal appended, so an empty terminal leaves just the
        // airport.
        tv_start_trip_1.setText(start_city.getAirport() + left);
        tv_end_trip_1.setText(end_city.getAirport() + right);
        // Only mode 4 fills the second row, using the same stop, date and terminal rules as the
        // outbound row.
        if (select_type == 4) {
            tv_flight_name_2.setText(CommonUtil.getFlightName(backTicketModel.getAirLine(), mContext) + backTicketModel.getFlightNo());
            tv_start_time_2.setText(backTicketModel.getStime());
            tv_end_time_2.setText(backTicketModel.getEtime());
            if (backTicketModel.getStop().equals("0")) {
                iv_stop_2.setImageDrawable(TicketComboListActivity.this.getResources().getDrawable(
                        R.drawable.oneway_arrowhead04));
                tv_stop_2.setText("");
            } else {
                iv_stop_2.setImageDrawable(TicketComboListActivity.this.getResources().getDrawable(
                        R.drawable.oneway_arrowhead05));
                tv_stop_2.setText("经停");
            }
            mapJetlag.clear();
            mapJetlag = TimeUtils.getJetLag(backTicketModel.getStime(),
                    backTicketModel.getEtime());
            tv_start_week_2.setText(CommonUtil.getWeek(backTicketModel.getSdate()));
            tv_start_day_2.setText(TimeUtils.getMonthDay(backTicketModel.getSdate()));
            String stringBack = backTicketModel.getSdate();
            if (mapJetlag.get("istoday").equals("true")) {
                stringBack = backTicketModel.getSdate();
            } else {
                stringBack = TimeUtils.getSpecifiedDayAfter(backTicketModel.getSdate());
            }
            tv_end_week_2.setText(CommonUtil.getWeek(stringBack));
            tv_end_day_2.setText(TimeUtils.getMonthDay(stringBack));
            tv_time_2.setText(mapJetlag.get("jetLag"));
            tv_custom_full_2.setText(backTicketModel.getFlightType());
            String left_2 = backTicketModel.getAirTerminal().split(",")[0];
            String right_2 = backTicketModel.getAirTerminal().split(",")[1];
            if (left_2.equals("--")) {
                left_2 = "";
            } else {
                left_2 = left_2;
            }
            if (right_2.equals("--")) {
                right_2 = "";
            } else {
                right_2 = right_2;
            }
            // The return leg runs the opposite way, so the end city's airport is its departure and
            // the start city's airport its arrival.
            tv_start_trip_2.setText(end_city.getAirport() + left_2);
            tv_end_trip_2.setText(start_city.getAirport() + right_2);
        }


        mListView = (PullToRefreshListView) findViewById(R.id.hotelList);
        // The adapter is built once around the current mcabList; later data arrives through
        // setListData.
        if (mAdapter == null) {
            mAdapter = new TicketComboListAdapter(mContext, mcabList);
        }
        mListView.setAdapter(mAdapter);
        setListViewLable(mListView);

        mListView.setOnItemClickListener(this);
        // Both pull directions re-run the same search with isShow false; only mCurrPage differs
        // between them.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrPage = 1;
                getTicketComboList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrPage++;
                getTicketComboList(false);
            }
        });
        // Mode 3 hides the second flight row, its ticket block and both arrow images; mode 4 shows
        // them.
        if (select_type == 3) {
            iv_back.setVisibility(View.GONE);
            iv_go.setVisibility(View.GONE);
            ll_flight_2.setVisibility(View.GONE);
            llTicket_two.setVisibility(View.GONE);
        } else if (select_type == 4) {
            llTicket_two.setVisibility(View.VISIBLE);
            iv_back.setVisibility(View.VISIBLE);
            iv_go.setVisibility(View.VISIBLE);
            ll_flight_2.setVisibility(View.VISIBLE);
            llTicket_two.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the start to the main looper, so the countdown begins after onResume has returned.
     */
    private void timeStart() {
        Handler mHandler = new Handler(getMainLooper());
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                countTimerViewUtils.start();
            }
        });
    }

    /**
     * 定时器初始化
     */
    public void initCountTimer() {
        // 300000 ms is five minutes, ticking every 1000 ms; this activity is passed as the
        // DialogCallBack, whose onDialogClick only logs.
        countTimerViewUtils = new CountTimerUtils(300000L, 1000L, mContext, this, 2);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_UP restarts the countdown, and DOWN, MOVE and every other action cancel it,
        // so time only runs while no finger is down; the event is always passed on to super.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // 触屏抬起事件——开启计时器
                countTimerViewUtils.start();
                break;
            default:
                // 其他触屏事件——关闭计时器
                countTimerViewUtils.cancel();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelled here and restarted in onResume through timeStart, so the countdown never runs
        // while the screen is paused.
        countTimerViewUtils.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        timeStart();
    }

    @Override
    public void onClick(View v) {
        // Only the second ticket block is handled; any other id is ignored.
        switch (v.getId()) {
            case R.id.llTicket_two:
                startNextCalenderActivity();
                break;
        }
    }

    private void startNextCalenderActivity() {
        Intent intent = new Intent(mContext, CalendarMainActivity.class);
        // The trip mode is passed on as "day_type".
        intent.putExtra("day_type", select_type);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both branches send the mode, the outbound model and the tapped cabin; mode 4 adds the
        // return model.
        if (select_type == 3) {
            Intent intent = new Intent(mContext, TicketOrderActivity.class);
            intent.putExtra("ticket_type", select_type);
            intent.putExtra("goTicketModel", goTicketModel);
            // position - 1 skips the header row that PullToRefreshListView puts before the data
            // rows: the first cabin arrives as position 1 and maps to index 0.
            intent.putExtra("cabin", mcabList.get(position - 1));
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, TicketOrderActivity.class);
            intent.putExtra("ticket_type", select_type);
            intent.putExtra("goTicketModel", goTicketModel);
            intent.putExtra("backTicketModel", backTicketModel);
            intent.putExtra("cabin", mcabList.get(position - 1));
            startActivity(intent);
        }
    }

    /**
     * 机票列表
     */
    private void getTicketComboList(boolean isShow) {
        // The dialog is shown whether or not isShow is set; isShow is only handed to NlwRequest.
        mRequestDialog.show();
        if (mSortFlag == 1) {
            mSortFlag = 5;
        }
        // Outbound search: start city to end city on the outbound date, cabin "A", special fares
        // "F", search type "0".
        GetTicketListBackRequestbeen go_request = new GetTicketListBackRequestbeen();//机票列表参数
        go_request.setEcity(end_city.getCode());
        go_request.setCabin("A");
        go_request.setIsShowSpecial("F");
        go_request.setDate(goTicketModel.getSdate());
        go_request.setScity(start_city.getCode());
        go_request.setSearchType("0");
        mParams.setGoFlightSearchJson(JsonUtils.serialize(go_request));
        mParams.setGoStartTime(goTicketModel.getStime());
        // The return search swaps the cities and carries the outbound flight number, cabin,
        // departure and arrival time, with outday as the return date.
        if (select_type == 4) {
            GetTicketListBackRequestbeen back_request = new GetTicketListBackRequestbeen();
            back_request.setEcity(start_city.getCode());
            back_request.setCabin("A");
            back_request.setIsShowSpecial("F");
            // The return bean's date is set from the outbound model's sdate, as the go bean's is.
            back_request.setDate(goTicketModel.getSdate());
            back_request.setScity(end_city.getCode());
            back_request.setSearchType("0");
            back_request.setRoundTripRequestType("1");
            back_request.setOnwardFlightNo(goTicketModel.getFlightNo());
            back_request.setOnwardCabin(goTicketModel.getCabin().getC());
            Map<String, String> isTodayMap = new HashMap<String, String>();
            String onwardStartTime = "";
            // Arrival is sdate plus the etime, or the next day plus the etime when "istoday" is
            // not "true"; for example an arrival at 01:10 flagged as not today becomes the day
            // after sdate followed by " 01:10".
            isTodayMap = TimeUtils.getJetLag(goTicketModel.getStime(), goTicketModel.getEtime());
            if (isTodayMap.get("istoday").equals("true")) {
                onwardStartTime = goTicketModel.getSdate();
            } else {
                onwardStartTime = TimeUtils.getSpecifiedDayAfter(goTicketModel.getSdate());
            }
            onwardStartTime = onwardStartTime + " " + goTicketModel.getEtime();
            back_request.setOnwardArriveTime(onwardStartTime);
            // Outbound departure is sent as sdate, a space, then stime.
            back_request.setOnwardSTime(goTicketModel.getSdate() + " " + goTicketModel.getStime());
            back_request.setReturnSDate(outday);
            mParams.setBackFlightSearchJson(JsonUtils.serialize(back_request));
            mParams.setBackStartTime(backTicketModel.getStime());
        }
        // The response is parsed into a TicketListResponse and comes back as the Object in
        // success.
        NlwRequest mRequest = new NlwRequest(isShow, mContext, mParams, new TicketListResponse());
        mRequest.setUrl("https://hub.travelapp.example/flight/flightSearch");
        mRequest.execute();
        mRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object o) {
                if (mRequestDialog.isShowing()) {
                    mRequestDialog.dismiss();
                }
                // Success always sets error type "101", while the failure path chooses "102",
                // "103" or "104".
                setErrorType("101");
                TicketListResponse mResponse = (TicketListResponse) o;
                // A null cabin list keeps the previous rows, yet the adapter is still notified and
                // the pull-to-refresh spinner is stopped.
                if (mResponse.getCabinMapList() != null) {
                    mcabList = mResponse.getCabinMapList();
                    mAdapter.setListData(mcabList);
                }
                mAdapter.notifyDataSetChanged();
                mListView.onRefreshComplete();

            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                if (mRequestDialog.isShowing()) {
                    mRequestDialog.dismiss();
                }
                // The spinner is stopped on every failure; the error layout changes only on page
                // 1, and the server message is toasted in every case.
                mListView.onRefreshComplete();
                if (mCurrPage == 1) {
                    // Code "10006" gives "103" when no distance or position filter is set and the
                    // sort is the default 5, otherwise "104"; any other code gives "102".
                    if (error.getErrorCode().equals("10006")) {
                        if (mDistance.equals("") && positionValue.equals("") && mSortFlag == 5) {
                            setErrorType("103");

                        } else {
                            setErrorType("104");

                        }
                    } else {
                        setErrorType("102");
                    }
                }
                ToastMsg(mContext, error.getErrorMsg());
            }
        });

    }

    /**
     * Switches to PULL_FROM_START so setRefreshing shows the top header, then restores BOTH so
     * pulling up still triggers onPullUpToRefresh.
     */
    private void refreshListView() {
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setRefreshing();
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void onBackPressed() {
        if (!popRecommendIsShow) {
            if (popLocationIsShow) {
                mFilterPopupWindow.dismiss();
            } else {
                finish();
            }
        }
    }

    /**
     * 刷新按钮
     */
    public void onClickLoading(View v) {
        // The view's tag must be a number string, or parseInt throws; tags 1, 2 and any other
        // value each clear both filters, reset the sort to 1 and reload with the dialog shown.
        if (Integer.parseInt(v.getTag().toString()) == 1) {

            mDistance = "";
            positionValue = "";
            // Setting 1 makes getTicketComboList switch it to 5, which is the default sort the
            // error handler checks for.
            mSortFlag = 1;
            getTicketComboList(true);
        } else if (Integer.parseInt(v.getTag().toString()) == 2) {
            mDistance = "";
            positionValue = "";
            mSortFlag = 1;
            getTicketComboList(true);
        } else {
            mDistance = "";
            positionValue = "";
            mSortFlag = 1;
            getTicketComboList(true);
        }
    }

    @Override
    public void onDialogClick(int dialogId) {
        // Dialog clicks from the countdown are only logged with their id.
        LogUtil.i("===================" + dialogId);
    }
}
