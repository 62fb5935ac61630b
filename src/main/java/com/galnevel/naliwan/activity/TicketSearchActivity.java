/*
 * Flight search screen where the user picks either one date or a start and return date, a
 * departure and arrival city, and then opens TicketListActivity. Dates pass through the "date"
 * SharedPreferences file: setupLayout writes today as dateIn and clears dateOut, and onStart reads
 * both back each time the screen becomes visible, so values stored there while the calendar screen
 * was open are shown on return. Cities arrive in onActivityResult as CityListBeen objects and are
 * kept in start_city and end_city. The search click checks the label texts and the date strings,
 * then forwards cities, dates and date_type to the list screen.
 */
package com.galnevel.naliwan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.adapter.HotelListDetailComboListAdapter;
import com.galnevel.naliwan.app.BaseActivity;
import com.galnevel.naliwan.data.been.ComboModel;
import com.galnevel.naliwan.data.been.request.GetADListRequest;
import com.galnevel.naliwan.data.been.request.GetHotelListDetailRequest;
import com.galnevel.naliwan.data.been.request.GetHotelListDetailTypeComboRequest;
import com.galnevel.naliwan.data.been.response.ADListResponse;
import com.galnevel.naliwan.data.been.response.HotelListDetailTypeComboResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.LogUtil;
import com.galnevel.naliwan.utils.ScreenUtils;
import com.galnevel.naliwan.view.calendar.CalendarMainActivity;
import com.galnevel.naliwan.view.city.CityListActivity;
import com.galnevel.naliwan.view.city.CityListBeen;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 机票查询
 *
 */
public class TicketSearchActivity extends BaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {


	/**
	 * Top image. setupLayout sets its height to half the screen width, so the picture keeps a 2:1
	 * box on any device.
	 */
	private ImageView mImgHotelPic;// 酒店大图图片

	private BroadcastReceiver mReceiver;
	private LinearLayout ll_low_ticket,ll_start_day,ll_end_day;
	private TextView tv_in, tv_out,tv_one_tab,tv_two_tab;
	private TextView tv_start_day,tv_start_week,tvXday,tv_end_day,tv_end_week;
	private TextView tv_start_address,tv_end_address;
	private ImageView iv_exchang,iv_right;

	private View vLine_show;

	private LinearLayout llTicket_search;

	private String hotelName;

	private String productImage;

	int mYear;

	int mMonth;

	int mDay;

	SharedPreferences sp;
	ScrollView svDetail;

	private List<ADListResponse.ADObject> mADList = new ArrayList<ADListResponse.ADObject>();

	// 请求参数类
	private GetHotelListDetailRequest mParams = new GetHotelListDetailRequest();

	private GetHotelListDetailTypeComboRequest mParamsType = new GetHotelListDetailTypeComboRequest();

	private ComboModel comModel = new ComboModel();

	HotelListDetailComboListAdapter adapter;


	/**
	 * Copies of the stored dateIn and dateOut strings in yyyy-MM-dd form; an empty string means no
	 * date is chosen, and the search click checks exactly that.
	 */
	String inday = "",outday="";

	ArrayList<ArrayList<HotelListDetailTypeComboResponse.HotelListDetailTypeRoomItemsModel>> mlist = new ArrayList<ArrayList<HotelListDetailTypeComboResponse.HotelListDetailTypeRoomItemsModel>>();

	private ADListResponse adListResponse = new ADListResponse();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticket_search_act);
		setupLayout();

	}

	private boolean isComboDate = false;

	/**
	 * 初始化布局
	 */
	private void setupLayout() {
		// 顶部大图，高度为屏幕宽度的一半
		mImgHotelPic = (ImageView) findViewById(R.id.imgHotelPic);
		svDetail = (ScrollView) findViewById(R.id.svDetail);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImgHotelPic
				.getLayoutParams();
		params.height = ScreenUtils.getScreenWidth(mContext) / 2;
		mImgHotelPic.setLayoutParams(params);

		tv_one_tab=(TextView) findViewById(R.id.tv_one_tab);
		tv_one_tab.setOnClickListener(this);
		tv_two_tab=(TextView) findViewById(R.id.tv_two_tab);
		tv_two_tab.setOnClickListener(this);

		tv_start_day=(TextView) findViewById(R.id.tv_start_day);
		tv_start_week=(TextView) findViewById(R.id.tv_start_week);
		tvXday=(TextView) findViewById(R.id.tvXday);
		tv_end_day=(TextView) findViewById(R.id.tv_end_day);
		tv_end_day=(TextView) findViewById(R.id.tv_end_day);
		tv_end_week=(TextView) findViewById(R.id.tv_end_week);
		tv_end_day=(TextView) findViewById(R.id.tv_end_day);

		tv_start_address=(TextView) findViewById(R.id.tv_start_address);
		tv_start_address.setOnClickListener(this);
		tv_end_address=(TextView) findViewById(R.id.tv_end_address);
		tv_end_address.setOnClickListener(this);

		iv_exchang=(ImageView) findViewById(R.id.iv_exchang);
		iv_exchang.setOnClickListener(this);

		vLine_show=(View) findViewById(R.id.vLine_show);

		iv_right=(ImageView) findViewById(R.id.iv_right);

		ll_low_ticket=(LinearLayout) findViewById(R.id.ll_low_ticket);
		ll_low_ticket.setOnClickListener(this);
		ll_start_day=(LinearLayout) findViewById(R.id.ll_start_day);
		ll_start_day.setOnClickListener(this);
		ll_end_day=(LinearLayout) findViewById(R.id.ll_end_day);
		ll_end_day.setOnClickListener(this);
		llTicket_search=(LinearLayout) findViewById(R.id.llTicket_search);
		llTicket_search.setOnClickListener(this);

		// Each creation resets dateIn to today and dateOut to empty, so an older return date never
		// carries over. commit writes before returning, and onStart, which the lifecycle runs
		// after onCreate, then reads these values.
		sp = getSharedPreferences("date", Context.MODE_PRIVATE);

		Calendar cal = Calendar.getInstance();
		long timneIn=cal.getTimeInMillis();
		String today= CommonUtil.longToTime(timneIn, 7);//显示日期
		String todayInTime= CommonUtil.longToTime(timneIn, 5);//保存用的日期
		String  week= CommonUtil.getWeek(todayInTime);//星期几
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("dateIn", todayInTime);
		editor.putString("dateOut", "");
		editor.commit();

		tv_start_day.setText(today);
		tv_start_week.setText(week);
		// This starting state is the same one the tv_one_tab click sets, and it matches the
		// default date_type of 3.
		tv_two_tab.setSelected(false);
		tv_one_tab.setSelected(true);
		ll_end_day.setVisibility(View.GONE);
		iv_right.setVisibility(View.VISIBLE);
		tvXday.setVisibility(View.GONE);
		vLine_show.setVisibility(View.GONE);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Stored dates must be in this yyyy-MM-dd pattern. Any other form makes parse throw, and
		// the affected labels are left empty.
		SimpleDateFormat sdf	= new SimpleDateFormat("yyyy-MM-dd");
		sp = getSharedPreferences("date",
				Context.MODE_PRIVATE);
		inday = sp.getString("dateIn", "");
		outday = sp.getString("dateOut", "");
		if(!"".equals(inday)){
			String today = "";
			String week="";
			try {
				// If parse throws here, today and week stay empty strings, and the start-date
				// labels below are cleared rather than left unchanged.
				today = CommonUtil.longToTime(sdf.parse(""+inday).getTime(), 7);
				week = CommonUtil.getWeek("" +inday);
				mParamsType.setStartTime(CommonUtil.longToTime(sdf.parse(""+inday).getTime(), 5));
				// The end time is the start date plus 86,400,000 ms, which is one day. For
				// example, a start of day D gives an end of day D+1, whatever return date is
				// stored.
				mParamsType.setEndTime(CommonUtil.longToTime(sdf.parse(""+inday).getTime()+86400000L, 5));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if(!isComboDate){
				isComboDate = true;
			}

			tv_start_day.setText(today);
			tv_start_week.setText(week);
		}
		if(!"".equals(outday)){
			try {
				String today = CommonUtil.longToTime(sdf.parse(""+outday).getTime(), 7);
				// The day count is the millisecond gap divided by 86,400,000, rounded to the
				// nearest whole day. For example, dates three days apart give 259,200,000 ms, which is
				// shown as 3. If inday is empty, parsing it throws, and no return labels are
				// updated.
				String tvDay=sdf.parse(""+outday).getTime()-sdf.parse(""+inday).getTime()+"";
				tvDay=Math.round(Long.parseLong(tvDay)/86400000.0)+"";
				String week = CommonUtil.getWeek("" +outday);
				tv_end_day.setText(today);
				tv_end_week.setText(week);
				tvXday.setText(tvDay);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_one_tab:
			tv_two_tab.setSelected(false);
			tv_one_tab.setSelected(true);
			ll_end_day.setVisibility(View.GONE);
			iv_right.setVisibility(View.VISIBLE);
			tvXday.setVisibility(View.GONE);
			vLine_show.setVisibility(View.GONE);
			// date_type 3 hides the return-date row and the day count. The calendar screen and the
			// list screen both receive this value.
			date_type=3;
			break;
		case R.id.tv_two_tab:
			tv_one_tab.setSelected(false);
			tv_two_tab.setSelected(true);
			ll_end_day.setVisibility(View.VISIBLE);
			iv_right.setVisibility(View.GONE);
			tvXday.setVisibility(View.VISIBLE);
			vLine_show.setVisibility(View.VISIBLE);
			// date_type 4 shows the return-date row and the day count, and it makes the search
			// click require a return date.
			date_type=4;
			break;
		// The checks run in order: start city, then destination, then start date, then return date
		// (only when date_type is 4). The first failure shows one toast and stops. The cities are
		// checked by comparing the label text with its placeholder text.
		case R.id.llTicket_search:
			s_end_address=tv_end_address.getText().toString().trim();
			s_start_address=tv_start_address.getText().toString().trim();
			if (s_start_address.equals("出发地")) {
				ToastMsg(mContext, "请选择始发地");
			}else if (s_end_address.equals("目的地")) {
				ToastMsg(mContext, "请选择目的地");
			}else if (inday.equals("")) {
				ToastMsg(mContext, "请选择出发日期");
			}else {

				if (date_type==4) {
					if (outday.equals("")) {
						ToastMsg(mContext, "请选择返程日期");
					}else {
						startNextTicketListActivity(null);
					}
				}else {
					startNextTicketListActivity(null);
				}
			}
			break;
		// Both date rows open the same calendar screen. Only the day_type extra, taken from
		// date_type, tells it which kind of choice to offer.
		case R.id.ll_end_day:
			startNextCalenderActivity(null);
			break;
		case R.id.ll_start_day:
			startNextCalenderActivity(null);
			break;
		case R.id.tv_start_address:
			// The start and end pickers use request codes 1 and 2 and pass type_city 1 or 2.
			// onActivityResult branches on the result code rather than the request code.
			Intent intent=new Intent(mContext, CityListActivity.class);
			intent.putExtra("type_city", 1);
			startActivityForResult(intent, 1);
			break;
		case R.id.tv_end_address:
			Intent intent2=new Intent(mContext, CityListActivity.class);
			intent2.putExtra("type_city", 2);
			startActivityForResult(intent2, 2);
			break;
		case R.id.iv_exchang:
			s_end_address=tv_end_address.getText().toString().trim();
			s_start_address=tv_start_address.getText().toString().trim();
			// The label texts and start_city/end_city, which the search sends, are exchanged.
			if (!s_end_address.equals("目的地") && !s_start_address.equals("出发地")) {
				CityListBeen city = start_city; start_city = end_city; end_city = city;
				tv_end_address.setText(s_start_address);
				// Selected state marks a label as filled. Both labels hold real names after the
				// swap, so both stay selected.
				tv_start_address.setSelected(true);
				tv_start_address.setText(s_end_address);
				tv_end_address.setSelected(true);
			}else {
				ToastMsg(mContext, "请选择始发地或目的地");
			}
			
			break;
		default:
			break;
		}
	}

	private CityListBeen start_city=new CityListBeen();
	private CityListBeen end_city=new CityListBeen();


	/**
	 * The list screen gets its cities from start_city and end_city, not from the label text. A
	 * label and its object agree only when both came from a picker result or were swapped
	 * together.
	 */
	private void startNextTicketListActivity(Intent intent) {
		Intent intent2=new Intent(mContext, TicketListActivity.class);
		intent2.putExtra("start_city", start_city);
		intent2.putExtra("end_city", end_city);
		intent2.putExtra("start_time", inday);
		intent2.putExtra("end_time", outday);
		intent2.putExtra("ticket_type", date_type);
		startActivity(intent2);
	}

	/**
	 * The calendar is started without a result callback. Its choice is seen only when onStart
	 * reads the preferences again.
	 */
	private void startNextCalenderActivity(Intent intent) {
		Intent intent2=new Intent(mContext, CalendarMainActivity.class);
		intent2.putExtra("day_type", date_type);
		startActivity(intent2);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i(""+resultCode);
		// Result codes 1 and 2 are custom values, separate from RESULT_OK (-1) and RESULT_CANCELED
		// (0). For any other code, data is never read, so a cancelled picker changes nothing.
		if (resultCode==1) {//出发地
			start_city = (CityListBeen) data.getSerializableExtra ("ticket_city_model_start");
			int select_type=data.getIntExtra("ticket_city_or_airport_select", 0);
			// When ticket_city_or_airport_select is 5, the label shows the airport name; any other
			// value, including the default 0, shows the city name.
			if (select_type==5) {//飞机场
				s_start_address=start_city.getAirport();
			}else {
				s_start_address=start_city.getName();
			}
			LogUtil.i(start_city.getName()+"-"+start_city.getPinyi()+"-"+start_city.getShorthand()+"-"+start_city.getCode()+"-"+start_city.getAirport());
			LogUtil.i(s_start_address);
			tv_start_address.setText(s_start_address);
			// An empty name still replaces the label text, but the label is only marked selected
			// when the name is non-empty.
			if (!s_start_address.equals("")) {
				tv_start_address.setSelected(true);
			}
		}else if (resultCode==2) {//目的地
			end_city = (CityListBeen)data.getSerializableExtra("ticket_city_model_end");
			int select_type=data.getIntExtra("ticket_city_or_airport_select", 0);
			if (select_type==5) {
				s_end_address=end_city.getAirport();
			}else {
				s_end_address=end_city.getName();
			}
			LogUtil.i(end_city.getName()+"-"+end_city.getPinyi()+"-"+end_city.getShorthand()+"-"+end_city.getCode()+"-"+end_city.getAirport());
			tv_end_address.setText(s_end_address);
			if (!s_end_address.equals("")) {
				tv_end_address.setSelected(true);
			}
		}

		// The superclass call comes after the local handling, so both result codes reach it as
		// well.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * These hold the trimmed label text that the click checks use, or the name just applied from a
	 * picker result.
	 */
	private String s_start_address="",s_end_address="";

	/**
	 * 3 means only a start date is needed and 4 means a return date is needed too. The value
	 * starts at 3 to match the tab state set in setupLayout.
	 */
	private int date_type=3;


	/**
	 * Requests the first page of ten entries of type "2". On success both adListResponse and
	 * mADList are replaced by the server result, and on error both keep their previous contents.
	 */
	private void getADList() {
		GetADListRequest params = new GetADListRequest();
		params.setPageIndex("1");
		params.setPageSize("10");
		params.setType("2");
		final NlwRequest request = new NlwRequest(true, mContext,
				params, adListResponse);
		request.setUrl("http://hub.travelapp.example/advertisement/getMarking");
		request.execute();
		request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
			@Override
			public void success(Object result) {
				adListResponse = (ADListResponse) result;
				mADList = adListResponse.getListActivity();
			}

			@Override
			public void error(com.galnevel.naliwan.messageerror.Error e) {

			}
		});
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
