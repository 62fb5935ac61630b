/*
 * Runs the flight order-entry screen. It reads the chosen outbound flight, the return flight for a
 * round trip, and the selected cabin from the launching intent, then shows times, route and price.
 * The user can pick passengers, an invoice and a points deduction before submitting. Passengers
 * arrive through the ContactCallBack hook registered on TicketContactListActivity, and each change
 * recomputes payTotalPrice as (fare + fees) × passenger count. The points popup feeds a discount
 * request whose result is subtracted for display only. Submitting checks the contact fields, login
 * and phone format, then posts an order carrying passenger ids, leg JSON, optional invoice JSON
 * and a token refreshed on create, resume and invoice return; success opens PayMethActivity and
 * finishes. A 300-second countdown is cancelled on touch, restarted on finger lift and on resume,
 * and cancelled on pause.
 */
package com.galnevel.naliwan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnevel.inter.ContactCallBack;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseActivity;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.Invoice;
import com.galnevel.naliwan.data.been.TicketCostDetailBeen;
import com.galnevel.naliwan.data.been.TicketOrder;
import com.galnevel.naliwan.data.been.TicketReturnOrder;
import com.galnevel.naliwan.data.been.request.GetSalesIntegralRequest;
import com.galnevel.naliwan.data.been.request.GetTicketCreateOrderRequest;
import com.galnevel.naliwan.data.been.request.GetTicketDiscountRequest;
import com.galnevel.naliwan.data.been.response.NewTokenResponse;
import com.galnevel.naliwan.data.been.response.OrderDownloadSResponse;
import com.galnevel.naliwan.data.been.response.SalesIntegralResponse;
import com.galnevel.naliwan.data.been.response.TicketContactListResponse;
import com.galnevel.naliwan.data.been.response.TicketListResponse;
import com.galnevel.naliwan.data.been.response.TicketOrderDiscountResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.messageerror.Error;
import com.galnevel.naliwan.utils.CheckPhoneNum;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.CountTimerUtils;
import com.galnevel.naliwan.utils.GsonUtils;
import com.galnevel.naliwan.utils.JsonUtils;
import com.galnevel.naliwan.utils.LogUtil;
import com.galnevel.naliwan.utils.TimeUtils;
import com.galnevel.naliwan.view.DeleteListView;
import com.galnevel.naliwan.view.FlightDescriptionPopupWindow;
import com.galnevel.naliwan.view.HotelOrderPayJifengPopupWindow;
import com.galnevel.naliwan.view.RuleDescriptionPopupWindow;
import com.galnevel.naliwan.view.TicketCostDetailPopupWindow;
import com.galnevel.naliwan.view.dialog.DialogCallBack;
import com.galnevel.naliwan.view.dialog.MyCustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementing OnClickListener routes the clicks registered in setupLayout to the switch in
 * onClick, and ContactCallBack lets the passenger list screen push its selection into
 * selectContactList.
 */
public class TicketOrderActivity extends BaseActivity implements OnClickListener,DialogCallBack,ContactCallBack{

	private TextView tvPrice,tv_back;
	
	private ImageView mImgHotelPic;
	private EditText etContact, etTel;
	private TextView tv_bill;
	private TextView tvJifeng,tvJifeng2;
	private TextView tv_go,tv_start_week_2,tv_start_week_1,tv_start_day_1,tv_start_day_2,
				tv_start_time_2,tv_start_time_1,tv_flight_type_1,tv_flight_type_2,tv_start_trip_1,tv_start_trip_2
				,tv_ticket_price,tv_other_price;
	/**
	 * Built in initCountTimer before setupLayout runs, so it already exists when
	 * dispatchTouchEvent, onResume and onPause use it.
	 */
	private CountTimerUtils countTimerViewUtils;
	private TextView tvSubmit;	// 提交订单
	private LinearLayout llDetailCost;	// 费用明细
	private LinearLayout llJifeng;	// 积分
	private TextView tvDescription;	// 费用说明
	private LinearLayout llBill;
	private LinearLayout ll_flight,ll_contact,llTicket_one,llTicket_two;
	private FlightDescriptionPopupWindow popupWindow;
	private DeleteListView mListView;
	
	private Invoice mInvoice;
	/**
	 * Passed to the create-order request and replaced by the parsed result on success, which
	 * supplies the itinerary number.
	 */
	private OrderDownloadSResponse mResponse = new OrderDownloadSResponse();
	private NlwApplication.ProfilePreferences mProfile;
	
	StringBuffer payPrice = new StringBuffer();
	/**
	 * Undiscounted total, (fare + fees) × ct_num; it is the amount shown in the points popup, sent
	 * to the discount request and written into the invoice.
	 */
	float payTotalPrice = 0;
	StringBuffer contractPrice = new StringBuffer();
	float actualTotalPrice = 0;
	String clearingForm = "";
	String imConfirm = "";
	String status = "";
	/**
	 * Passenger count, starting at 1 so a price shows before anyone is picked; selectContactList
	 * only changes it for a non-empty list.
	 */
	int ct_num = 1;
	int order_type=1;
	
	private String s_contact,s_tel;
	/**
	 * Points chosen in the popup, kept as a string; it stays empty until a choice is made, and is
	 * sent with both the discount request and the outbound order JSON.
	 */
	private String integralNum = "";
	private SalesIntegralResponse mUserResponse = new SalesIntegralResponse();
	
	private TicketOrder mTicketOrder = null;
	private TicketReturnOrder mTicketReturnOrder = null;
	
	/**
	 * 3 means one-way and 4 means round trip; onCreate overwrites it with the intent extra, which
	 * defaults to 0.
	 */
	private int select_type = 3;
	
	/**
	 * Holds the selected passengers; its list is the source of the passenger ids sent on submit.
	 */
	private MyAdapter delAdapter = new MyAdapter();
	
	/**
	 * Both defaults are replaced from intent extras in onCreate; for a one-way trip
	 * backTicketModel is never read from the intent, yet it is still handed to the flight popup.
	 */
	private TicketListResponse.TicketListModel goTicketModel = new TicketListResponse.TicketListModel();
	private TicketListResponse.TicketListModel backTicketModel = new TicketListResponse.TicketListModel();	
	/**
	 * The single cost record listed in the cost-detail popup, carrying fare, fees, passenger count
	 * and points discount.
	 */
	private TicketCostDetailBeen ticketCostDetailBeen= new TicketCostDetailBeen();
	private ArrayList<TicketCostDetailBeen> ticketCostList = new ArrayList<TicketCostDetailBeen>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mTicketOrder = new TicketOrder();
		mTicketReturnOrder = new TicketReturnOrder();
		mInvoice = new Invoice();
		setContentView(R.layout.ticket_order_activity);
		mProfile = getProfilePreferences();
		// Any value other than 3 takes the else branch and reads both flight models, but only 4
		// adds the return leg to the price, layout and order.
		select_type = getIntent().getIntExtra("ticket_type", 0);

		if(select_type == 3) {
			goTicketModel = (TicketListResponse.TicketListModel) getIntent().getSerializableExtra("goTicketModel");
		} else {
			goTicketModel = (TicketListResponse.TicketListModel) getIntent().getSerializableExtra("goTicketModel");
			backTicketModel = (TicketListResponse.TicketListModel) getIntent().getSerializableExtra("backTicketModel");
		}
		// 所选舱位：TicketComboListActivity 列出的是去程航班的舱位（往返亦然）
		goTicketModel.setCabin((TicketListResponse.TicketListCabinModel) getIntent().getSerializableExtra("cabin"));

		// The cabin set just above must precede setupLayout, which reads its price and class
		// letter.
		initCountTimer();
		setupLayout();
		// Both requests are asynchronous: the token is saved to preferences and the points balance
		// fills tvJifeng whenever each reply arrives.
		getNewToken();
		getSalesDate();
	}

	private void setupLayout() {
		TextView title = (TextView)findViewById(R.id.titleText);
		title.setText("订单填写");

		View titleBack = findViewById(R.id.titleBack);
		titleBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ticketOnBack();
			}
		});
		tvJifeng = (TextView) findViewById(R.id.tvJifeng);
		tvJifeng2 = (TextView) findViewById(R.id.tvJifeng2);
		tvJifeng2.setText("玩币抵用￥0");
		llDetailCost = (LinearLayout) findViewById(R.id.llDetailCost);
		llJifeng = (LinearLayout)findViewById(R.id.llJifeng);
		
		llDetailCost.setOnClickListener(this);
		tvDescription = (TextView) findViewById(R.id.tvDescription);
		tvDescription.setOnClickListener(this);
		llBill = (LinearLayout)findViewById(R.id.llBill);
		llBill.setOnClickListener(this);
		tvSubmit = (TextView)findViewById(R.id.tvSubmit);
		tvSubmit.setOnClickListener(this);
		etContact = (EditText)findViewById(R.id.etContact);
		etTel = (EditText)findViewById(R.id.etTel);
		llTicket_one = (LinearLayout)findViewById(R.id.llTicket_one);
		llTicket_two = (LinearLayout)findViewById(R.id.llTicket_two);
		ll_flight = (LinearLayout)findViewById(R.id.ll_flight);
		ll_flight.setOnClickListener(this);
		ll_contact = (LinearLayout)findViewById(R.id.ll_contact);
		ll_contact.setOnClickListener(this);
		tv_bill = (TextView)findViewById(R.id.tv_bill);
		
		
        tv_start_day_1 = (TextView)findViewById(R.id.tv_start_day_1);
        tv_start_day_2 = (TextView)findViewById(R.id.tv_start_day_2);
        tv_start_week_2 = (TextView)findViewById(R.id.tv_start_week_2);
        tv_start_week_1 = (TextView)findViewById(R.id.tv_start_week_1);
        tv_start_time_2 = (TextView)findViewById(R.id.tv_start_time_2);
        tv_start_time_1 = (TextView)findViewById(R.id.tv_start_time_1);
        tv_start_trip_1 = (TextView)findViewById(R.id.tv_start_trip_1);
        tv_start_trip_2 = (TextView)findViewById(R.id.tv_start_trip_2);
        tv_ticket_price = (TextView)findViewById(R.id.tv_ticket_price);
        tv_flight_type_1 = (TextView)findViewById(R.id.tv_flight_type_1);
        tv_flight_type_2 = (TextView)findViewById(R.id.tv_flight_type_2);
        tv_other_price = (TextView)findViewById(R.id.tv_other_price);
        tv_go = (TextView)findViewById(R.id.tv_go);
        tv_back = (TextView)findViewById(R.id.tv_back);
		tvPrice = (TextView) findViewById(R.id.tvPrice);
		
		tv_start_time_1.setText(goTicketModel.getStime());
		// The cabin's class letter from getL is turned into a display name by CommonUtil.
		tv_flight_type_1.setText(CommonUtil.getFlightTypeName(goTicketModel.getCabin().getL()));
		
		Map<String,String> returnPrams = new HashMap<String,String>();
		// getJetLag compares departure and arrival times and returns a map that must hold an
		// "istoday" entry, because the check below calls equals on it.
		returnPrams = TimeUtils.getJetLag(goTicketModel.getStime(), goTicketModel.getEtime());
		tv_start_week_1.setText(CommonUtil.getWeek(goTicketModel.getSdate()));
		tv_start_day_1.setText(TimeUtils.getMonthDay(goTicketModel.getSdate()));
		if(returnPrams.get("istoday").equals("true")){
			goTicketModel.getSdate();
		}else{
			TimeUtils.getSpecifiedDayAfter(goTicketModel.getSdate());
		}

		// getAirTerminal is expected as "departure,arrival" with at least one comma, or index 1
		// throws; "--" marks no terminal, so "T2,--" shows T2 on the departure side and nothing on
		// the arrival side.
		String startAirTerminalStr = goTicketModel.getAirTerminal().split(",")[0];
		String endAirTerminalStr = goTicketModel.getAirTerminal().split(",")[1];
		if(startAirTerminalStr.equals("--")){
			startAirTerminalStr = "";
		}
		if(endAirTerminalStr.equals("--")){
			endAirTerminalStr = "";
		}
		
		// Route text is the departure city plus terminal, a dash, then the arrival city plus
		// terminal.
		tv_start_trip_1.setText(CommonUtil.getCityName(goTicketModel.getScity(), mContext, 5)+startAirTerminalStr+"-"+CommonUtil.getCityName(goTicketModel.getEcity(), mContext, 5)+endAirTerminalStr);
		
		// The fare and fee labels show the outbound leg only, even for a round trip; the cost
		// record below sums both legs.
		tv_ticket_price.setText("￥"+goTicketModel.getCabin().getP());
		tv_other_price.setText("￥"+goTicketModel.getFees());
		
		// A round trip's fare and fees are both legs'
		ticketCostDetailBeen.setTicketPrice(Float.parseFloat(goTicketModel.getCabin().getP()) + (select_type == 4 ? Float.parseFloat(backTicketModel.getCabin().getP()) : 0));
		ticketCostDetailBeen.setFees(Float.parseFloat(goTicketModel.getFees()) + (select_type == 4 ? Float.parseFloat(backTicketModel.getFees()) : 0));
		
		// Example: one-way fare "800", fees "50" and ct_num 1 give 850.0; a round trip with a
		// return fare of 700 and fees of 50 gives 1600.0.
		payTotalPrice = (ticketCostDetailBeen.getTicketPrice()+ticketCostDetailBeen.getFees())*ct_num;
		// Formatting to "0.00" rounds to cents, then parseFloat drops trailing zeros, so 850.00 is
		// displayed as "850.0".
		tvPrice.setText(""+Float.parseFloat(CommonUtil.getDecimalFormat(payTotalPrice+"", "0.00")));
		
	
		// Type 3 hides the second leg, and type 4 shows it with go and come icons in place of
		// text; any other value leaves llTicket_two as the layout sets it.
		if(select_type == 3) {
			llTicket_two.setVisibility(View.GONE);
		} else if(select_type == 4) {
			llTicket_two.setVisibility(View.VISIBLE);
			tv_go.setBackground(getResources().getDrawable(R.drawable.comeandgo_icon_go));
			tv_go.setText("");
			tv_back.setBackground(getResources().getDrawable(R.drawable.comeandgo_icon_come));
			tv_back.setText("");
	        tv_flight_type_2.setText(CommonUtil.getFlightTypeName(backTicketModel.getCabin().getL()));
			tv_start_time_2.setText(backTicketModel.getStime());
			
			// The same map is reused for the return leg's time difference.
			returnPrams.clear();
			returnPrams = TimeUtils.getJetLag(backTicketModel.getStime(), backTicketModel.getEtime());
			tv_start_week_2.setText(CommonUtil.getWeek(backTicketModel.getSdate()));
			tv_start_day_2.setText(TimeUtils.getMonthDay(backTicketModel.getSdate()));
			if(returnPrams.get("istoday").equals("true")){
				backTicketModel.getSdate();
			}else{
				TimeUtils.getSpecifiedDayAfter(backTicketModel.getSdate());
			}
			
			String backStartAirTerminalStr = backTicketModel.getAirTerminal().split(",")[0];
			String backEndAirTerminalStr = backTicketModel.getAirTerminal().split(",")[1];

			if(backStartAirTerminalStr.equals("--")){
				backStartAirTerminalStr = "";
			}
			if(backEndAirTerminalStr.equals("--")){
				backEndAirTerminalStr = "";
			}
			
			tv_start_trip_2.setText(CommonUtil.getCityName(backTicketModel.getScity(), mContext, 5)+backStartAirTerminalStr+"-"+CommonUtil.getCityName(backTicketModel.getEcity(), mContext, 5)+backEndAirTerminalStr);
			
		}
		
		llJifeng.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// payTotalPrice already includes the passenger count
				popupWindowHotelOrderJifeng(v, mUserResponse.getConsumeTotalIntegral(), Float.parseFloat(CommonUtil.getDecimalFormat(payTotalPrice+"", "0.00")), integralNum);
			}
		});
        
        mListView = (DeleteListView) findViewById(R.id.list);
        mListView.setAdapter(delAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item taps only call canClick on the swipe-to-delete list; removal happens
                // through each row's delete area in MyAdapter.
                mListView.canClick();
            }
        });

	}

	private void timeStart(){
		// Posting to the main looper starts the timer on the UI thread after any pending messages;
		// onResume calls this.
		Handler mHandler = new Handler(getMainLooper());
		mHandler.post(new Runnable() {
			public void run() {
				countTimerViewUtils.start();
			}

		});
	}

	public void initCountTimer(){
		/**
		 * 初始化计时类：倒计时总时长，多少时间提示一次，上下文对象，回调接口，类型
		 */
		countTimerViewUtils = new CountTimerUtils(300000L, 1000, mContext, this, 3);
	}
	/** 重置支付倒计时 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// DOWN and MOVE events cancel the countdown and UP starts it again, so it only runs while
		// no finger is on the screen.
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
		//取消支付的时间倒计时
		countTimerViewUtils.cancel();
	}

	@Override
	protected void onDestroy() {
		// The static callback is cleared only if it still points here, so a registration made by
		// another instance is not erased.
		if (TicketContactListActivity.contactCallBack == this) {
			TicketContactListActivity.contactCallBack = null;
		}
		super.onDestroy();
	}
	
	private void getSalesDate() {
		GetSalesIntegralRequest mRequest = new GetSalesIntegralRequest();
		mRequest.setUserId(mProfile.getUserId());
		NlwRequest mNlwRequest = new NlwRequest(true, mContext, mRequest, mUserResponse);
		mNlwRequest.setUrl("http://hub.app.example/userIntegral/getUserIntegral");
		mNlwRequest.execute();
		mNlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
			
			@Override
			public void success(Object result) {
				// Keeps the balance for the points popup and for the remaining-balance
				// subtraction; on error the empty response created at field setup stays in place.
				mUserResponse = (SalesIntegralResponse) result;

				tvJifeng.setText(mUserResponse.getConsumeTotalIntegral());
			}
			
			@Override
			public void error(Error error) {
			}
		});
	}
	
	private void popupWindowHotelOrderJifeng(View view, String consumeTotalIntegral, float totalPrice, String integral) {
		// The popup receives the balance as a string, the undiscounted total and the current
		// points choice.
		final HotelOrderPayJifengPopupWindow popupWindow = new HotelOrderPayJifengPopupWindow(mContext, consumeTotalIntegral, totalPrice, integral);
		//设置popupwindow的外部可点击
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		
		popupWindow.setOnClickCallBackListener(new HotelOrderPayJifengPopupWindow.OnClickCallBackListener() {
			
			@Override
			public void onClick(String num) {
				// Shows the remaining balance, e.g. 500 available minus 200 chosen gives "300";
				// both strings must parse as integers.
				tvJifeng.setText((Integer.parseInt(mUserResponse.getConsumeTotalIntegral()) - (Integer.parseInt(num)))+"");
				
				integralNum = num;
				
				// Runs after integralNum is updated so the discount request sends the new choice.
				requestTicketCheckDiscount();
			}
		});
	}

	private String setInvoceiRequestData() {

		// An invoice is sent only when its userId is positive; otherwise mInvoice becomes null,
		// and later calls also return null until onActivityResult supplies a new invoice.
		if(mInvoice != null && mInvoice.getUserId() > 0 ) {
			// Overwrites the user id with the logged-in user and the invoice amount with the
			// undiscounted total each time it is called.
			mInvoice.setUserId(Integer.parseInt(mProfilePreferences.getUserId()));
			mInvoice.setInvoicePrice(payTotalPrice+"");
			return GsonUtils.objectToJson(mInvoice);
		} else {
			mInvoice = null;
			return null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		
		// No data, for example when the invoice screen is left without a result, keeps the current
		// invoice.
		if (data == null) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		// Any result carrying data is read as the invoice screen's reply, whatever the request
		// code.
		mInvoice = (Invoice) data.getSerializableExtra("invoice");
		
		if(!mInvoice.getTitle().equals("")){
			tv_bill.setText("示例企业");
		}
		// The token is fetched again after returning from the invoice screen.
		getNewToken();
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Depends on s_contact and s_tel being read in the submit branch of onClick just before the
	 * order request.
	 */
	private String setTicketOrderRequestData() {
		
		mTicketOrder.setUserId(mProfilePreferences.getUserId());
		mTicketOrder.setLinkMan(s_contact);
		mTicketOrder.setLinkPhone(s_tel);
		// The cabin code from getC is the seat class sent for the outbound leg.
		mTicketOrder.setSeatClass(goTicketModel.getCabin().getC());
		mTicketOrder.setFlightNo(goTicketModel.getFlightNo());
		mTicketOrder.setBeginCity(goTicketModel.getScity());
		mTicketOrder.setEndCity(goTicketModel.getEcity());
    	mTicketOrder.setDepDate(goTicketModel.getSdate());
    	mTicketOrder.setDepTime(goTicketModel.getStime());
    	mTicketOrder.setArrTime(goTicketModel.getEtime());
    	mTicketOrder.setIntegralNum(integralNum);
    	mTicketOrder.setPlaneModel(goTicketModel.getFlightType());
    	return JsonUtils.serialize(mTicketOrder);
    }
	
	  /**
	   * Serializes the return leg only; it is called when select_type is 4.
	   */
	  private String setTicketReturnOrderRequestData() {
			
			mTicketReturnOrder.setReturnScity(backTicketModel.getScity());
			mTicketReturnOrder.setReturnEcity(backTicketModel.getEcity());
			mTicketReturnOrder.setReturnCabin(backTicketModel.getCabin().getC());
			mTicketReturnOrder.setReturnFlightNo(backTicketModel.getFlightNo());
			mTicketReturnOrder.setReturnFModel(backTicketModel.getFlightType());
	    	Map<String,String> returnPrams = new HashMap<String,String>();
			returnPrams = TimeUtils.getJetLag(backTicketModel.getStime(), backTicketModel.getEtime());
	    	// Departure is sent as "sdate stime" from the return flight's fields.
	    	mTicketReturnOrder.setReturnDepartTime(backTicketModel.getSdate()+" "+backTicketModel.getStime());
	    	String dateString;
			// When getJetLag reports the arrival is not on the same day, the arrival date becomes
			// the day after sdate via getSpecifiedDayAfter.
			if(returnPrams.get("istoday").equals("true")){
	    		dateString = backTicketModel.getSdate();
	    	}else{
	    		dateString = TimeUtils.getSpecifiedDayAfter(backTicketModel.getSdate());
	    	}
	    	
	    	mTicketReturnOrder.setReturnArriveTime(dateString+" "+backTicketModel.getEtime());
	    	mTicketReturnOrder.setReturnTickerPrice(backTicketModel.getCabin().getP());
	    	return JsonUtils.serialize(mTicketReturnOrder);
	    }

	private void requestTicketOrderCreateData() {
		// The loading dialog is dismissed in both the success and error callbacks.
		mRequestDialog.show();
		GetTicketCreateOrderRequest request = new GetTicketCreateOrderRequest();
		StringBuilder custom = new StringBuilder();	// 所选乘机人编号，逗号分隔
		// Joins passenger ids with commas, e.g. ids 12 and 15 give "12,15"; an empty list gives
		// "".
		for (TicketContactListResponse.TicketContactModel c : delAdapter.mContactList) custom.append(custom.length() > 0 ? "," : "").append(c.getCtId());
		request.setCustom(custom.toString());
		request.setFlightOrderJson(setTicketOrderRequestData());
		if(select_type == 4) {
			request.setReturnFlightJson(setTicketReturnOrderRequestData());
		}
		// The server receives an empty string when there is no invoice, and otherwise the invoice
		// JSON.
		if(setInvoceiRequestData() == null){
			request.setInvoiceJson("");
		}else{
			request.setInvoiceJson(setInvoceiRequestData());
			LogUtil.i(setInvoceiRequestData());
		}
		// Uses whatever token getNewToken last saved; if a refresh has not returned yet, the
		// previously stored one is sent.
		request.setTokenId(mProfilePreferences.getTokenId());
		NlwRequest mRequest = new NlwRequest(true, mContext, request, mResponse);
		mRequest.setUrl("http://hub.app.example/flight/createFlightOrder");
		mRequest.execute();
		mRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
			
			@Override
			public void success(Object result) {
				if (mRequestDialog.isShowing()) {
					mRequestDialog.dismiss();
				}

				mResponse = (OrderDownloadSResponse) result;

				// Passes the itinerary number and trip type to the payment screen, then finishes
				// so Back does not return to the submitted form.
				Intent intent = new Intent(mContext,PayMethActivity.class);
				intent.putExtra("bundle_order_no", mResponse.getItinNo());
				intent.putExtra("ticket_type", select_type);
				startActivity(intent);
				finish();
			}
			
			@Override
			public void error(Error error) {
				if(mRequestDialog.isShowing()){
					mRequestDialog.dismiss();
				}
				ToastMsg(mContext, error.getErrorMsg());
			}
		});
	}

	/**
	 * Requests a fresh token with no request body and saves it to profile preferences through
	 * beginEdit and apply; on first start both onCreate and onResume trigger it.
	 */
	private void getNewToken(){
		NewTokenResponse mResponse = new NewTokenResponse();
		NlwRequest mRequest = new NlwRequest(true, mContext, null, mResponse);
		mRequest.setUrl("http://hub.app.example/product/newTokenId");
		mRequest.execute();
		mRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
			
			@Override
			public void success(Object result) {
				NewTokenResponse mResponse = (NewTokenResponse)result;
				NlwApplication.ProfilePreferences preferences = mProfilePreferences.beginEdit();
				String newTokenId = mResponse.getTokenId();
				preferences.setTokenId(newTokenId).apply();
			}
			
			@Override
			public void error(Error error) {
				ToastMsg(mContext, error.getErrorMsg());
			}
		});
	}
	protected void onResume() {
		super.onResume();
    	timeStart();
		getNewToken();
    }
	
	private void call(String phone) {
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call
		// itself.
		Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(callIntent);
	}
	
	
	private void popupWindowTicketCostDetail(View view , ArrayList<TicketCostDetailBeen> costList, int type) {
		// Shows the cost list centered over the given view.
		final TicketCostDetailPopupWindow popupWindow = new TicketCostDetailPopupWindow(mContext, costList, 1);
		//设置popupwindow的外部可点击
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}
	
	/**显示玩币抵用**/
	private void requestTicketCheckDiscount() {
		// Sends the chosen points and the undiscounted total, and the server replies with the
		// discount amount.
		GetTicketDiscountRequest mRequest = new GetTicketDiscountRequest();
		mRequest.setUserId(mProfile.getUserId());
		mRequest.setIntegralNum(integralNum);
		mRequest.setTotalprice(payTotalPrice+"");
		
		NlwRequest mNlwRequest = new NlwRequest(true, mContext, mRequest, new TicketOrderDiscountResponse());
		mNlwRequest.setUrl("http://hub.app.example/flight/getDiscount");
		mNlwRequest.execute();
		mNlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
			
			@Override
			public void success(Object result) {
				TicketOrderDiscountResponse mResponse = (TicketOrderDiscountResponse) result;
				tvJifeng2.setText("玩币抵扣 -"+mResponse.getDiscount());
				ticketCostDetailBeen.setJifeng(Float.parseFloat(mResponse.getDiscount()));
				// Displays total minus discount, e.g. 850.0 − 20 = 830.0; payTotalPrice itself
				// keeps the undiscounted sum, so the invoice and later points requests still use
				// it.
				tvPrice.setText(""+(Float.parseFloat(CommonUtil.getDecimalFormat(payTotalPrice+"", "0.00"))-(Float.parseFloat(mResponse.getDiscount()))));
			}
			
			@Override
			public void error(Error error) {
				ToastMsg(mContext, error.getErrorMsg());
			}
		});
	}

	/**
	 * 规则说明弹框
	 */
	private void popupWindowRuleDescription(View view , String content) {
		// Shows the given text centered; the listener set below does nothing when clicked.
		final RuleDescriptionPopupWindow popupWindow = new RuleDescriptionPopupWindow(mContext, content);
		//设置popupwindow的外部可点击
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		
		popupWindow.setOnClickReservationListener(new RuleDescriptionPopupWindow.OnClickReservationListener(){
			@Override
			public void onClick() {
			}
			
		});
		
	}

	/**
	 * 航程信息提示弹框
	 */
	private void popupWindowFlightDescription(View view) {
		// Stored in the field so the touch interceptor below can reach the popup's content view;
		// both flight models and the trip type are passed.
		popupWindow = new FlightDescriptionPopupWindow(mContext, goTicketModel, backTicketModel, select_type);
		//设置popupwindow的外部可点击
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		
		popupWindow.setOnCloseClickListener(new FlightDescriptionPopupWindow.OnCloseClickListener() {
			
			@Override
			public void onCloseClick() {
			}
		});
		
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Taps below the body's bottom dismiss the popup and consume the event, taps above
				// the content top dismiss it and let the event pass, and all other taps go to the
				// popup.
				LinearLayout llBody = (LinearLayout) popupWindow.getContentView().findViewById(R.id.ll_flight_description);
				
				int top = popupWindow.getContentView().getTop();
				int bottom = llBody.getBottom();
				int y = (int) event.getY();
				
				if(y > bottom) { // 点击其它位置退出
					popupWindow.dismiss();
					return true;
				}
				
				if(y < top) {
					popupWindow.dismiss();
					return false;
				}
				
				return false;
			}
		});
		
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Dispatches clicks from the views registered in setupLayout.
		switch (v.getId()) {
		case R.id.tvDescription: // 费用说明
			popupWindowRuleDescription(tvDescription, "dddd");
			break;
		case R.id.llDetailCost:
			// 费用明细
			if(ticketCostDetailBeen != null) {
				ticketCostList.clear();
				ticketCostList.add(ticketCostDetailBeen);
			}
			popupWindowTicketCostDetail(v, ticketCostList, 1); 
			break;
		case R.id.tvSubmit:
			// Trimming makes whitespace-only input count as empty.
			s_contact = etContact.getText().toString().trim();
			s_tel = etTel.getText().toString().trim();

				// Checks run in order: name, phone present, login, then phone format; only when
				// all pass is order_type set to 2 and the order sent.
				if(s_contact.equals("")){
					ToastMsg(mContext, "输入联系人姓名");
				}else if(s_tel.equals("")){
					ToastMsg(mContext, "请输入手机号用于接收订单信息");
				}else {
					// When not logged in, the login screen opens and nothing is submitted; the
					// user must tap submit again afterwards.
					if(!mProfilePreferences.isLogined()) {
						Intent intent = new Intent(mContext,LoginActivity.class);
						mContext.startActivity(intent);
					}else {

						if(!CheckPhoneNum.isPhone(s_tel)){
							ToastMsg(mContext, "请输入正确的手机号");
						}else{
							order_type = 2;
							requestTicketOrderCreateData();
						}
					}
				}

			break;
			case R.id.llBill:
				Intent bill = new Intent(mContext,OrderBillDetailActivity.class);
				// Passes type 3 and the current invoice, which may be null; the reply comes back
				// through onActivityResult with request code 1.
				bill.putExtra("bill_type", 3);
				bill.putExtra("bundle_order_invoice", mInvoice);
				startActivityForResult(bill,1);
				break;
			case R.id.ll_flight:
				popupWindowFlightDescription(ll_flight);
				break;
			case R.id.ll_contact:
				Intent intent = new Intent(mContext, TicketContactListActivity.class);
		        // The static callback is set before the list screen starts so it can report the
		        // selection; onDestroy clears it.
		        TicketContactListActivity.contactCallBack = this;
		        startActivity(intent);
				break;

		default:
			break;
		}
	}
	@Override
	public void onDialogClick(int position) {
		LogUtil.i("==================="+position);
		
	}
	

	private void ticketOnBack() {
		// Only the onCancel branch closes the screen; onOk and onDismiss leave it open.
		MyCustomDialog.CustomDialogOkCancel(mContext, "您尚未完成订单填写，是否退出", "", "取消", "继续", new MyCustomDialog.OnOkCancelListener() {
			
			@Override
			public void onOk() {
			}

			@Override
			public void onCancel() {
				finish();
			}

			@Override
			public void onDismiss() {
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the Back key, so the confirm dialog replaces the default finish.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			ticketOnBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Adapter for the selected passengers; each row's delete area removes that passenger and
	 * re-runs the price update.
	 */
	class MyAdapter extends BaseAdapter {
        private List<TicketContactListResponse.TicketContactModel> mContactList = new ArrayList<TicketContactListResponse.TicketContactModel>();
        
        public void setData(List<TicketContactListResponse.TicketContactModel> list) {
            // Stores the caller's list reference rather than a copy, so row deletions change that
            // same list.
            mContactList = list;
        }
        
        @Override
        public int getCount() {
            return mContactList.size();
        }

        @Override
        public Object getItem(int position) {
            return mContactList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled row is reused and rebound to the passenger at this position.
                convertView = View.inflate(mContext, R.layout.listview_delete_item, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.tvName);
            TextView tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            TextView tvIdCard = (TextView) convertView.findViewById(R.id.tv_idcard);
            LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.ll_delete);
            TicketContactListResponse.TicketContactModel mContactModel = mContactList.get(position);
            tv.setText(mContactModel.getCtName());
            tv_type.setText(CommonUtil.getTicketBuyTypeName(mContactModel.getCtBuyType()));
            tvIdCard.setText(mContactModel.getCtIDCard());
            linearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                	// Removes by the position captured when the row was bound, then passes the
                	// same list to selectContactList; when the last passenger is removed, the
                	// empty list leaves ct_num and the total unchanged.
                	mContactList.remove(position);
                	selectContactList(mContactList);
                    notifyDataSetChanged();
                    mListView.turnToNormal();
                }
            });
            return convertView;
        }
    }

	@Override
	public void selectContactList(List<TicketContactListResponse.TicketContactModel> contactList) {
		// Example: three passengers with fare plus fees of 850 give ct_num 3 and a total of
		// 2550.0; a null or empty list skips this block.
		if(contactList != null&&contactList.size()>0) {
			ct_num = contactList.size();
			payTotalPrice = (ticketCostDetailBeen.getTicketPrice()+ticketCostDetailBeen.getFees())*ct_num;
			tvPrice.setText(""+Float.parseFloat(CommonUtil.getDecimalFormat(payTotalPrice+"", "0.00")));
			ticketCostDetailBeen.setNum(ct_num);
		}
		// The adapter receives the list even when it is empty, so the rows always match the
		// selection.
		delAdapter.setData(contactList);
        delAdapter.notifyDataSetChanged();
	}

	public void onClickLoading(View v) {
	}
}
