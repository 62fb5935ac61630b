/*
 * Shows flight search results for a one-way (select_type 3) or round-trip (select_type 4) trip
 * between two cities from the intent. The user can reload by date, sort by price or departure
 * time, or filter by takeoff time slot or cabin. Every reload goes through getTicketList, which
 * builds a search JSON from the current cities, dates, cabin and sort fields, sends it with
 * mParams, and on success replaces mTicketList and the adapter data. In round-trip mode the first
 * list tap stores the outbound flight and sets isSelectItem, so later searches ask for return
 * flights; the second tap opens TicketComboListActivity with both flights. A countdown helper is
 * cancelled on each touch other than a release, started again on release and on resume, and
 * cancelled on pause.
 */
package com.galnevel.naliwan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.adapter.TicketListAdapter;
import com.galnevel.naliwan.app.BaseErrorActivity;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.City;
import com.galnevel.naliwan.data.been.GetTicketListBackRequestbeen;
import com.galnevel.naliwan.data.been.request.GetCityListResponse;
import com.galnevel.naliwan.data.been.request.GetTicketListRequest;
import com.galnevel.naliwan.data.been.response.CommodityTypeListResponse;
import com.galnevel.naliwan.data.been.response.TicketListResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.CountTimerUtils;
import com.galnevel.naliwan.utils.JsonUtils;
import com.galnevel.naliwan.utils.TimeUtils;
import com.galnevel.naliwan.utils.baidumap.BaiduLocation;
import com.galnevel.naliwan.view.TicketFilterPopupWindow;
import com.galnevel.naliwan.view.calendar.CalendarMainActivity;
import com.galnevel.naliwan.view.city.CityListBeen;
import com.galnevel.naliwan.view.dialog.DialogCallBack;
import com.galnevel.naliwan.view.dialog.RequestProgressDialog;
import com.galnevel.naliwan.view.navbar.DateFormatBean;
import com.galnevel.naliwan.view.navbar.HorizontalNavigationBar;
import com.galnevel.naliwan.view.navbar.MyHorizontalNavigationBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 机票列表界面
 */
public class TicketListActivity extends BaseErrorActivity implements View.OnClickListener, AdapterView.OnItemClickListener, DialogCallBack, HorizontalNavigationBar.OnHorizontalNavigationSelectListener {

	private LinearLayout ll_filter, ll_time, ll_price, ll_start_address, ll_start_address_time, ll_calendar_6;
	private LinearLayout ll_title;
	private LinearLayout llTicket_one;
	private LinearLayout llTicket_two;
	private LinearLayout llTicket_three;
	private TextView tv_filter, tvPrice, tv_time, tv_go_airport_1, tv_go_airport_2, tv_back_airport_1, tv_back_airport_2, tv_start_day_1, tv_end_day_1, tv_start_week_1, tv_end_week_1, tv_start_day, tv_end_day, tv_end_week, tv_start_week, tv_flight_no, tv_go_time, tvXday;
	private TextView tv_go_title, tv_back_title;// 顶部起飞城市和到达城市
	private ImageView iv_go, iv_back;
	private TicketListAdapter mAdapter;
	private PullToRefreshListView mListView;
	private NlwApplication.ProfilePreferences mProfile;
	private TicketFilterPopupWindow mFilterPopupWindow;
	private ArrayList<CommodityTypeListResponse.CommodityTypeModel> comList = new ArrayList<>();
	/**
	 * Reset to 1 on pull-down and incremented on pull-up.
	 */
	private int mCurrPage = 1;// 默认第一页
	private String positionValue = "";
	/**
	 * Replaced rather than refilled by each successful search, so the adapter receives the new
	 * reference through setListData; onItemClick indexes it with position - 1.
	 */
	private List<TicketListResponse.TicketListModel> mTicketList = new ArrayList<>();//机票列表对象
	/**
	 * One request object reused across searches; each getTicketList call overwrites one search
	 * JSON and the sort fields before sending.
	 */
	private GetTicketListRequest mParams = new GetTicketListRequest();//参数对象
	/**
	 * Filter groups for the popup; setSortLocationWay puts the takeoff time group at index 0 and
	 * the cabin group at index 1, and the popup callback treats group 0 as time slot and any other
	 * group as cabin.
	 */
	private List<City> mCityList = new ArrayList<>();// 筛选条件列表
	private int mCheckHotel = 0;
	/**
	 * Passed back into each new popup so the previous choice shows as selected.
	 */
	private int mSelectedCityIndex = 0, mSelectedRegionIndex = 0;//筛选分组的下标和选项的下标
	private int mSortFlag = 1;
	private boolean isShowHotelCate = true;
	private String ptype = "";
	private CommodityTypeListResponse.CommodityTypeModel haiNanModel = null;
	private int date_type = 3;
	private CountTimerUtils countTimerViewUtils;
	/**
	 * Direction toggles for the price and time tabs; true means the next tap picks price key "1"
	 * (high to low) or time key "4" (late to early).
	 */
	private boolean b_price = true;
	private boolean b_time = true;
	private MyHorizontalNavigationBar mHorizontalNavigationBar;
	private View v_bgray;
	private int select_type = 3; //默认为3 3为单程，4为往返
	/**
	 * Outbound and return flights chosen in the list, both handed to TicketComboListActivity.
	 */
	private TicketListResponse.TicketListModel goTicketModel = new TicketListResponse.TicketListModel();
	private TicketListResponse.TicketListModel backTicketModel = new TicketListResponse.TicketListModel();
	private CityListBeen start_city = new CityListBeen();
	private CityListBeen end_city = new CityListBeen();
	private String start_time = "";
	private String end_time = "";
	/**
	 * Departure and return dates used for searches; onStart replaces them with values stored in
	 * the "date" preferences when present.
	 */
	String inday = "";
	String outday = "";
	/**
	 * False while the list shows outbound flights; set true by the first round-trip tap, which
	 * switches getTicketList to the return search and makes the next tap open the combo screen.
	 */
	private boolean isSelectItem = false;
	private int selectPosition = 0;
	/**
	 * Copied into mParams by getTicketList; setInitFilterStatus resets all three to empty strings.
	 */
	private String priceKey = "";
	private String timeKey = "";
	private String timeQun = "";
	/**
	 * Date tapped in the horizontal date bar; while empty, the outbound search uses inday instead.
	 */
	private String select_date = "";
	/**
	 * Kept parallel to the date bar items so select(position) can map a position back to a date
	 * string.
	 */
	private ArrayList<String> dayData = new ArrayList<String>();


	/**
	 * Intent values are read before setupLayout, which uses the city names and select_type.
	 * initCountTimer must run before onResume and before any touch is dispatched, since both use
	 * countTimerViewUtils.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticket_list_activity);
		setErrorLayout();
		// A missing extra gives 0, which matches neither 3 nor 4, so setupLayout and onItemClick
		// take no mode branch.
		select_type = getIntent().getIntExtra("ticket_type", 0);
		start_city = (CityListBeen) getIntent().getSerializableExtra("start_city");
		end_city = (CityListBeen) getIntent().getSerializableExtra("end_city");
		start_time = getIntent().getStringExtra("start_time");
		// inday starts as the intent departure date so initView can build the date bar before
		// onStart runs.
		inday = start_time;
		end_time = getIntent().getStringExtra("end_time");
		setupLayout();
		setSortLocationWay();
		initCountTimer();
		initView();
	}

	/**
	 * 初始化日期导航栏
	 */

	private void initView() {
		mHorizontalNavigationBar = (MyHorizontalNavigationBar) findViewById(R.id.horizontal_navigation);
		mHorizontalNavigationBar.setChannelSplit(true);
		mHorizontalNavigationBar.setItems(getData());
		mHorizontalNavigationBar.addOnHorizontalNavigationSelectListener(this);
		// Item 0 corresponds to inday, the first date in the list getData builds.
		mHorizontalNavigationBar.setCurrentChannelItem(0);
	}

	/**
	 * 获得出发日期及之后15天的需要显示的日期范围列表
	 *
	 * @return
	 */
	private ArrayList<DateFormatBean> getData() {
		ArrayList<DateFormatBean> data = new ArrayList<>();
		// dayData is replaced here as well, so select positions line up with the items built in
		// this loop.
		dayData = (ArrayList<String>) TimeUtils.getSpecifiedDayAfterNdate(inday, 15);
		for (int i = 0; i < dayData.size(); i++) {
			DateFormatBean bean = new DateFormatBean();
			bean.setDay(TimeUtils.getMonthDay(dayData.get(i)));
			// Each item gets a month-day label and a weekday label with the prefix "周".
			bean.setWeek(CommonUtil.getWeek(dayData.get(i), "周"));
			data.add(bean);
		}
		return data;
	}

	@Override
	public void select(int position) {
		// Called by the date bar with the tapped index; the search runs with sort and filters
		// cleared.
		select_date = dayData.get(position);
		setInitFilterStatus();
		getTicketList(true);
	}

	SharedPreferences sp;

	@Override
	protected void onStart() {
		super.onStart();
		// Mode 0 is Context.MODE_PRIVATE.
		sp = getSharedPreferences("date", 0);
		// Stored dates replace the values from the intent, which are used when nothing is
		// stored. An empty date skips that side's views and reload.
		inday = sp.getString("dateIn", start_time);
		outday = sp.getString("dateOut", end_time == null ? "" : end_time);
		if (!"".equals(inday)) {
			tv_start_day_1.setText(TimeUtils.getXdateFormat(inday).get("sdate"));
			tv_end_day.setText(TimeUtils.getXdateFormat(inday).get("sdate"));
			tv_start_week_1.setText(TimeUtils.getXdateFormat(inday).get("sweek"));
			tv_end_week.setText(TimeUtils.getXdateFormat(inday).get("sweek"));
			mHorizontalNavigationBar.setItems(getData());
			// One-way mode reloads for the departure date and round-trip mode for the return date,
			// so a round-trip reload here needs a non-empty outday. onResume runs after this and
			// calls getTicketList again.
			if (select_type == 3) {
				setInitFilterStatus();
				getTicketList(true);
			}
		}
		if (!"".equals(outday)) {
			tv_end_day_1.setText(TimeUtils.getXdateFormat(outday).get("sdate"));
			tv_end_week_1.setText(TimeUtils.getXdateFormat(outday).get("sweek"));
			// The day count reads inday as well as outday.
			tvXday.setText(TimeUtils.getXdateFormat(inday, outday).get("xday"));
			if (select_type == 4) {
				setInitFilterStatus();
				getTicketList(true);
			}
		}
	}

	/**
	 * 设置是机票布局
	 */
	private void setupLayout() {
		// All three header blocks are hidden first; after the list is wired, the one-way block or
		// the two round-trip blocks are shown by select_type.
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		ll_title.setVisibility(View.VISIBLE);
		tv_go_title = (TextView) findViewById(R.id.tv_go_title);
		tv_go_title.setText(start_city.getName());
		tv_back_title = (TextView) findViewById(R.id.tv_back_title);
		tv_back_title.setText(end_city.getName());
		llTicket_one = (LinearLayout) findViewById(R.id.llTicket_one);
		llTicket_three = (LinearLayout) findViewById(R.id.llTicket_three);
		llTicket_two = (LinearLayout) findViewById(R.id.llTicket_two);
		llTicket_two.setOnClickListener(this);
		v_bgray = findViewById(R.id.v_bgray);
		v_bgray.setVisibility(View.GONE);
		llTicket_one.setVisibility(View.GONE);
		llTicket_two.setVisibility(View.GONE);
		llTicket_three.setVisibility(View.GONE);
		ll_calendar_6 = (LinearLayout) findViewById(R.id.ll_calendar_6);
		ll_start_address = (LinearLayout) findViewById(R.id.ll_start_address);
		ll_start_address_time = (LinearLayout) findViewById(R.id.ll_start_address_time);
		ll_calendar_6.setOnClickListener(this);
		ll_filter = (LinearLayout) findViewById(R.id.ll_filter);
		ll_time = (LinearLayout) findViewById(R.id.ll_time);
		ll_price = (LinearLayout) findViewById(R.id.ll_price);
		ll_filter.setOnClickListener(this);
		ll_time.setOnClickListener(this);
		ll_price.setOnClickListener(this);

		tv_filter = (TextView) findViewById(R.id.tv_filter);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_go_airport_1 = (TextView) findViewById(R.id.tv_go_airport_1);
		tv_go_airport_2 = (TextView) findViewById(R.id.tv_go_airport_2);
		tv_back_airport_1 = (TextView) findViewById(R.id.tv_back_airport_1);
		tv_back_airport_2 = (TextView) findViewById(R.id.tv_back_airport_2);
		tvXday = (TextView) findViewById(R.id.tvXday);
		tv_start_day_1 = (TextView) findViewById(R.id.tv_start_day_1);
		tv_end_day_1 = (TextView) findViewById(R.id.tv_end_day_1);
		tv_start_week_1 = (TextView) findViewById(R.id.tv_start_week_1);
		tv_end_week_1 = (TextView) findViewById(R.id.tv_end_week_1);
		tv_start_day = (TextView) findViewById(R.id.tv_start_day);
		tv_end_day = (TextView) findViewById(R.id.tv_end_day);
		tv_end_week = (TextView) findViewById(R.id.tv_end_week);
		tv_start_week = (TextView) findViewById(R.id.tv_start_week);
		iv_go = (ImageView) findViewById(R.id.iv_go);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_flight_no = (TextView) findViewById(R.id.tv_flight_no);
		tv_go_time = (TextView) findViewById(R.id.tv_go_time);

		mListView = (PullToRefreshListView) findViewById(R.id.hotelList);
		// The adapter is created once around the initial mTicketList; later results reach it
		// through setListData because getTicketList replaces the list reference.
		if (mAdapter == null) {
			mAdapter = new TicketListAdapter(mContext, mTicketList, start_city, end_city);
		}
		mListView.setAdapter(mAdapter);
		setListViewLable(mListView);//设置最近更新的下次标题为“上拉加载更多”或"下拉刷新数据"
		mListView.setOnItemClickListener(this);

		//初始化下拉和上拉动作监听
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Both pull directions search without the dialog flag; page bookkeeping is all
				// these handlers change.
				mCurrPage = 1;
				getTicketList(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				mCurrPage++;
				getTicketList(false);
			}
		});

		tv_go_airport_2.setText(start_city.getName());
		tv_back_airport_2.setText(end_city.getName());
		if (select_type == 3) {
			llTicket_one.setVisibility(View.VISIBLE);
			llTicket_two.setVisibility(View.GONE);
			llTicket_three.setVisibility(View.GONE);
			v_bgray.setVisibility(View.GONE);
		} else if (select_type == 4) {
			llTicket_one.setVisibility(View.GONE);
			llTicket_two.setVisibility(View.VISIBLE);
			llTicket_three.setVisibility(View.VISIBLE);
			iv_back.setImageDrawable(getResources().getDrawable(R.drawable.comeandgo_icon_go));
			ll_start_address.setVisibility(View.GONE);
			ll_start_address_time.setVisibility(View.GONE);
			v_bgray.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * 开始计时
	 */
	private void timeStart() {
		// The start is posted to the main looper, so it runs on the main thread as a later message
		// rather than inside onResume.
		Handler handler = new Handler(this.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				countTimerViewUtils.start();
			}
		});
	}

	// 初始化倒计时工具类
	public void initCountTimer() {
		// Created once and shared by timeStart, dispatchTouchEvent and onPause.
		countTimerViewUtils = new CountTimerUtils(300000, 1000, mContext, this, 1);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any action other than ACTION_UP cancels the timer and a release starts it again, so the
		// countdown runs only while the screen is not being touched; the event is then passed on
		// unchanged.
		if (ev.getAction() != MotionEvent.ACTION_UP) {
			countTimerViewUtils.cancel();
		} else {
			countTimerViewUtils.start();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onResume starts the timer again through timeStart.
		countTimerViewUtils.cancel();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Searches on every resume, including a return from the calendar or combo screen, keeping
		// the current filters.
		getTicketList(true);
		timeStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			// Both the one-way date block and the round-trip date block open the calendar.
			case R.id.ll_calendar_6:
				startNextCalenderActivity();
				break;
			case R.id.llTicket_two:
				startNextCalenderActivity();
				break;
			case R.id.ll_filter:
				popupWindowFilter();
				// The filter tab is highlighted as soon as the popup opens.
				setFilterStatus(tv_filter);
				break;
			case R.id.ll_price:
				setFilterStatus(tvPrice);
				// Each tap alternates direction: first tap sends key "1", the next "2", and so on.
				// timeKey is left unchanged, so both sort keys can be sent together.
				// refreshListView starts a pull-down refresh, which reads priceKey through
				// getTicketList.
				if (b_price) {
					priceKey = "1";
					tvPrice.setText("从高到低");
					b_price = false;
					refreshListView();
				} else {
					priceKey = "2";
					tvPrice.setText("从低到高");
					b_price = true;
					refreshListView();
				}
				break;
			case R.id.ll_time:
				setFilterStatus(tv_time);
				if (b_time) {
					timeKey = "4";
					tv_time.setText("从晚到早");
					b_time = false;
					refreshListView();
				} else {
					timeKey = "3";
					tv_time.setText("从早到晚");
					b_time = true;
					refreshListView();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 设置筛选条件状态
	 */
	private void setFilterStatus(TextView textView) {
		// Only one of the three tab labels is selected at a time.
		tvPrice.setSelected(false);
		tv_time.setSelected(false);
		tv_filter.setSelected(false);
		textView.setSelected(true);

	}

	/**
	 * Resets labels, sort keys, time slot and cabin; b_price, b_time, select_date and isSelectItem
	 * keep their values, so the next price tap continues the previous direction.
	 */
	private void setInitFilterStatus() {
		tvPrice.setSelected(false);
		tv_time.setSelected(false);
		tv_filter.setSelected(false);
		tvPrice.setText("价格");
		tv_time.setText("时间");
		tv_filter.setText("筛选");
		priceKey = "";
		timeKey = "";
		timeQun = "";
		cabin = "A";

	}

	/**
	 * 进入日历选择界面
	 */
	private void startNextCalenderActivity() {
		// Passes select_type as day_type and requests no result; when this screen returns, onStart
		// and onResume run again and read the stored dates.
		Intent intent = new Intent(mContext, CalendarMainActivity.class);
		intent.putExtra("day_type", select_type);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The row index is position - 1, skipping the header row that the pull-to-refresh list
		// places at position 0.
		if (select_type == 3) {
			Intent intent = new Intent(mContext, TicketComboListActivity.class);
			intent.putExtra("ticket_type", select_type);
			goTicketModel = mTicketList.get(position - 1);
			intent.putExtra("goTicketModel", goTicketModel);
			intent.putExtra("start_city", start_city);
			intent.putExtra("end_city", end_city);
			startActivity(intent);
			ll_start_address.setVisibility(View.GONE);
			ll_start_address_time.setVisibility(View.GONE);
		} else if (select_type == 4) {
			// The summary shows the outbound date at the start and the return date at the end, and
			// the airport labels swap so the second row reads end city to start city.
			selectPosition = position - 1;
			iv_go.setImageDrawable(getResources().getDrawable(R.drawable.comeandgo_icon_go));
			iv_back.setImageDrawable(getResources().getDrawable(R.drawable.comeandgo_icon_come));
			ll_start_address.setVisibility(View.VISIBLE);
			ll_start_address_time.setVisibility(View.VISIBLE);
			tv_start_day.setText(TimeUtils.getXdateFormat(inday).get("sdate"));
			tv_start_week.setText(TimeUtils.getXdateFormat(inday).get("sweek"));
			tv_end_day.setText(TimeUtils.getXdateFormat(outday).get("sdate"));
			tv_end_week.setText(TimeUtils.getXdateFormat(outday).get("sweek"));
			tv_go_airport_1.setText(start_city.getName());
			tv_back_airport_1.setText(end_city.getName());
			tv_go_airport_2.setText(end_city.getName());
			tv_back_airport_2.setText(start_city.getName());
			tv_go_time.setText(mTicketList.get(selectPosition).getStime() + "-" + mTicketList.get(selectPosition).getEtime());
			tv_flight_no.setText(mTicketList.get(selectPosition).getFlightNo());
			// First tap keeps the outbound flight and searches for returns; later taps open the
			// combo screen.
			if (!isSelectItem) {
				goTicketModel = mTicketList.get(selectPosition);
				isSelectItem = !isSelectItem;
				// Sort, time slot and outbound JSON are cleared so the return search starts
				// unfiltered. priceKey, timeKey and timeQun are cleared too, because
				// getTicketList copies them into mParams.
				priceKey = "";
				timeKey = "";
				timeQun = "";
				if (mParams != null) {
					mParams.setPriceKey("");
					mParams.setTimeKey("");
					mParams.setTimeQun("");
					mParams.setGoFlightSearchJson("");
				}
				getTicketList(true);
			} else {
				// The list now holds return flights, so the tapped row becomes backTicketModel
				// while goTicketModel keeps the first choice.
				Intent intent = new Intent(mContext, TicketComboListActivity.class);
				intent.putExtra("ticket_type", select_type);
				backTicketModel = mTicketList.get(selectPosition);
				intent.putExtra("goTicketModel", goTicketModel);
				intent.putExtra("backTicketModel", backTicketModel);
				intent.putExtra("start_city", start_city);
				intent.putExtra("end_city", end_city);
				startActivity(intent);
			}
		}
	}

	/**
	 * 获取城市列表
	 */
	private void getCityList(boolean isShowDialog) {
		// Replaces mCityList with the area response, then setSortLocationWay puts the time-slot
		// and cabin groups in front of it again.
		NlwRequest request = new NlwRequest(isShowDialog, mContext, null, new GetCityListResponse());
		request.setUrl("http://hub.example/common/queryArea");
		request.execute();

		request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

			@Override
			public void success(Object responseObj) {
				GetCityListResponse response = (GetCityListResponse) responseObj;
				mCityList = response.getList();
				setSortLocationWay();
			}

			@Override
			public void error(com.galnevel.naliwan.messageerror.Error error) {
				ToastMsg(mContext, error.getErrorMsg());
			}
		});
	}

	/**
	 * Sent in both searches; "A" is the 全部 option of the cabin group, and setInitFilterStatus
	 * restores it.
	 */
	private String cabin = "A";// 默认就是全部

	/**
	 * 加载机票列表数据
	 */
	private void getTicketList(boolean isShowDialog) {
		// The shared progress dialog is shown on every call regardless of isShowDialog; both
		// success and error dismiss it.
		mRequestDialog.show();
		if (mSortFlag == 1) {
			mSortFlag = 5;
		}
		// The return request reads goTicketModel, the outbound flight stored on the first tap,
		// so it stays valid after mTicketList holds the return results.
		if (isSelectItem) {//选择的是返程票
			// The return search swaps the cities, start becoming end_city and end becoming
			// start_city, and carries the outbound flight number, cabin and times.
			GetTicketListBackRequestbeen backRequestBeen = new GetTicketListBackRequestbeen();
			backRequestBeen.setEcity(start_city.getCode());
			backRequestBeen.setCabin(cabin);
			backRequestBeen.setIsShowSpecial("F");
			backRequestBeen.setDate(goTicketModel.getSdate());
			backRequestBeen.setScity(end_city.getCode());
			backRequestBeen.setSearchType("0");
			backRequestBeen.setRoundTripRequestType("1");
			backRequestBeen.setOnwardFlightNo(goTicketModel.getFlightNo());
			backRequestBeen.setOnwardCabin(goTicketModel.getCabin().getC());
			backRequestBeen.setOnwardSTime(goTicketModel.getSdate() + " " + goTicketModel.getStime());
			HashMap<String, String> onwardArriveTime_data = new HashMap<>();
			String date_a;
			// When getJetLag's istoday entry is "true", the onward arrival uses the departure
			// date; otherwise it uses the next day from TimeUtils.getSpecifiedDayAfter. The value
			// sent is that date, a space, then Etime.
			if (TimeUtils.getJetLag(goTicketModel.getStime(), goTicketModel.getEtime()).get("istoday").equals("true")) {
				date_a = goTicketModel.getSdate();
			} else {
				date_a = TimeUtils.getSpecifiedDayAfter(goTicketModel.getSdate());
			}
			backRequestBeen.setOnwardArriveTime(date_a + " " + goTicketModel.getEtime());
			// outday comes from the stored calendar date or the intent.
			backRequestBeen.setReturnSDate(outday);
			mParams.setBackFlightSearchJson(JsonUtils.serialize(backRequestBeen));
		} else {
			GetTicketListBackRequestbeen requestbeen = new GetTicketListBackRequestbeen();
			requestbeen.setEcity(end_city.getCode());
			requestbeen.setCabin(cabin);
			requestbeen.setIsShowSpecial("F");
			// Once a bar date has been tapped it overrides inday for outbound searches.
			if (select_date.equals("")) {
				requestbeen.setDate(inday);
			} else {
				requestbeen.setDate(select_date);
			}
			requestbeen.setScity(start_city.getCode());
			requestbeen.setSearchType("0");
			mParams.setGoFlightSearchJson(JsonUtils.serialize(requestbeen));
		}
		// Copied after either branch, so sort and time slot apply to outbound and return searches
		// alike.
		mParams.setPriceKey(priceKey);
		mParams.setTimeKey(timeKey);
		mParams.setTimeQun(timeQun);
		NlwRequest request = new NlwRequest(isShowDialog, mContext, mParams, new TicketListResponse());
		request.setUrl("http://hub.example/flight/flightSearch");
		request.execute();

		request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

			@Override
			public void success(Object responseObj) {
				if (mRequestDialog.isShowing()) {
					mRequestDialog.dismiss();
				}
				// The current list object is emptied first; setErrorType("101") is then switched
				// to "1003" if the response has no list, in which case mTicketList stays the
				// emptied object and the adapter is only notified.
				mTicketList.clear();
				setErrorType("101");
				TicketListResponse response = (TicketListResponse) responseObj;
				if (response.getList() != null) {
					mTicketList = response.getList();
					mAdapter.setListData(mTicketList, start_city, end_city, isSelectItem);
				} else {
					setErrorType("1003");
				}
				mAdapter.notifyDataSetChanged();
				// Ends the pull animation from refreshListView or a drag; the error path does the
				// same.
				mListView.onRefreshComplete();
			}

			@Override
			public void error(com.galnevel.naliwan.messageerror.Error error) {
				if (mRequestDialog.isShowing()) {
					mRequestDialog.dismiss();
				}
				setErrorType("1003");
				mListView.onRefreshComplete();
				ToastMsg(mContext, error.getErrorMsg());
			}
		});
	}

	/**
	 * 显示筛选弹窗
	 */
	private void popupWindowFilter() {
		// A new popup is built from mCityList on each open, and the last group and option indices
		// are restored.
		mFilterPopupWindow = new TicketFilterPopupWindow(mContext, mCityList, mSelectedCityIndex);
		mFilterPopupWindow.setSelectedItemIndex(mSelectedCityIndex, mSelectedRegionIndex);
		mFilterPopupWindow.setFocusable(false);
		mFilterPopupWindow.setOutsideTouchable(true);//触摸弹框外，是否关闭pop
		mFilterPopupWindow.setAnimationStyle(R.style.AnimBottomUp);
		mFilterPopupWindow.showAtLocation(ll_filter, Gravity.BOTTOM, 0, 0);// 需要指定Gravity，默认情况是center.

		mFilterPopupWindow.setOnItemCheckedListener(new TicketFilterPopupWindow.OnItemRegionListener() {
			@Override
			public void itemChecked(int cityIndex, int sortIndex) {
				mSelectedCityIndex = cityIndex;
				mSelectedRegionIndex = sortIndex;

				ll_filter.setSelected(true);// 筛选条件以及选择，显示选中的样式
				// Group 0 is the takeoff time group, so its option value becomes timeQun; any
				// other group is read as cabin. Options with an empty key or value keep the
				// previous setting. Example: group 1, option 2 sets cabin to "C".
				if (cityIndex == 0) {
					City city = mCityList.get(mSelectedCityIndex);
					List<City.Region> sortList = city.getChildrenCodeDict();
					City.Region sortModel = sortList.get(mSelectedRegionIndex);
					if (!sortModel.getValue().equals("") && !sortModel.getKey().equals("")) {
						timeQun = sortModel.getValue();
					}
				} else {
					City city = mCityList.get(mSelectedCityIndex);
					List<City.Region> sortList = city.getChildrenCodeDict();
					City.Region sortModel = sortList.get(mSelectedRegionIndex);
					if (!sortModel.getValue().equals("") && !sortModel.getKey().equals("")) {
						cabin = sortModel.getValue();
					}
				}
				refreshListView();
			}
		});

		//触摸点在弹窗内容区域之外时关闭弹窗
		mFilterPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches below the content's bottom close the popup and are consumed; touches
				// above its top close it but return false, as do touches inside, leaving the event
				// to the popup's own handling.
				int top = mFilterPopupWindow.getContentView().getTop();
				int bottom = mFilterPopupWindow.getContentView().getBottom();
				int y = (int) event.getY();

				if (y > bottom) {
					mFilterPopupWindow.dismiss();
					ll_filter.setSelected(true);
					return true;
				}
				if (y < top) {
					mFilterPopupWindow.dismiss();
					ll_filter.setSelected(true);
					return false;
				}
				return false;
			}
		});
	}

	/**
	 * 刷新ListView
	 */
	private void refreshListView() {
		// PULL_FROM_START before setRefreshing makes the list show its header and fire
		// onPullDownToRefresh, which resets the page and searches; BOTH is restored so pull-up
		// works again.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.setRefreshing();
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	/**
	 * 开始百度地图定位
	 */
	private void startLocatoin() {
		// Saves latitude and longitude as strings in mProfilePreferences when a location arrives,
		// then refreshes the list; on failure it only closes the dialog and shows a message.
		final Dialog requestDialog = new RequestProgressDialog().createLoadingDialog(mContext, "正在定位...");
		requestDialog.setCanceledOnTouchOutside(true);
		requestDialog.show();
		new BaiduLocation(getApplicationContext(), true).setOnLocationListener(new BaiduLocation.OnLocationListener() {

			/**
			 * 定位成功
			 * @param location 定位信息数据
			 */
			@Override
			public void success(BDLocation location) {
				mProfilePreferences.beginEdit()
						.setLocationLat(String.valueOf(location.getLatitude()))
						.setLocationLng(String.valueOf(location.getLongitude())).apply();
				requestDialog.dismiss();
				refreshListView();
			}

			/**
			 * 定位错误
			 */
			@Override
			public void error() {
				requestDialog.dismiss();
				ToastMsg(getApplicationContext(), "获取位置失败");
			}
		});
	}

	/**
	 * 设置起飞时段和舱位的筛选条件
	 */
	private void setSortLocationWay() {
		//===============起飞时段========
		City city = new City();
		// Three time-slot options whose values become timeQun when picked in the popup.
		List<City.Region> list = new ArrayList<>();
		for (int j = 1; j < 4; j++) {
			City.Region sort = city.new Region();
			switch (j) {
				case 1:
					sort.setAreaId("1001");
					sort.setKey("上午 00：00 - 12：00");
					sort.setValue("AM-00:00-12:00");
					list.add(sort);
					break;
				case 2:
					sort.setAreaId("1002");
					sort.setKey("下午 12：00：00 - 18：00");
					sort.setValue("PM-12:00-18:00");
					list.add(sort);
					break;
				case 3:
					sort.setAreaId("1002");
					sort.setKey("晚上 18：00：00 - 24：00");
					sort.setValue("NIGHT-18:00-24:00");
					list.add(sort);
					break;
			}

		}
		city.setDistName("起飞时段");
		city.setChildrenCodeDict(list);
		// Inserting at 0 and 1 shifts any groups already in mCityList, keeping these two as the
		// groups the popup callback checks by index.
		mCityList.add(0, city);
		//===============起飞时段========

		//===============添加舱位=========================
		City city1 = new City();
		List<City.Region> list1 = new ArrayList<>();
		// Four cabin options with values A, Y, C and F, which the popup writes into cabin; A
		// matches the field's default.
		for (int j = 1; j < 5; j++) {
			City.Region sort = city1.new Region();
			switch (j) {
				case 1:
					sort.setAreaId("1001");
					sort.setKey("全部");
					sort.setValue("A");
					list1.add(sort);
					break;
				case 2:
					sort.setAreaId("1002");
					sort.setKey("经济舱");
					sort.setValue("Y");
					list1.add(sort);
					break;
				case 3:
					sort.setAreaId("1003");
					sort.setKey("公务舱");
					sort.setValue("C");
					list1.add(sort);
					break;
				case 4:
					sort.setAreaId("1004");
					sort.setKey("头等舱");
					sort.setValue("F");
					list1.add(sort);
					break;
			}
		}
		city1.setDistName("舱位");
		city1.setChildrenCodeDict(list1);
		mCityList.add(1, city1);
		//===============添加舱位=========================
	}

	@Override
	public void onBackPressed() {
		// Calls finish directly instead of the superclass back handling.
		finish();
	}

	/**
	 * 重新加载
	 */
	public void onClickLoading(View view) {
		// Every tag value takes the same path: reset filters and search with the dialog. The tag
		// must parse as an integer or parseInt throws NumberFormatException.
		if (Integer.parseInt(view.getTag().toString()) == 1) {
			setInitFilterStatus();
			getTicketList(true);
		} else if (Integer.parseInt(view.getTag().toString()) == 2) {
			setInitFilterStatus();
			getTicketList(true);
		} else {
			setInitFilterStatus();
			getTicketList(true);
		}
	}


	@Override
	public void onDialogClick(int i) {
		// The button index is ignored; any dialog click resets filters and searches again.
		setInitFilterStatus();
		getTicketList(true);
	}
}
