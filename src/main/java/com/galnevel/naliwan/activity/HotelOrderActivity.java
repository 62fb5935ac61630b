/*
 * Drives the hotel order form: it reads the reservation passed in the intent and the check-in and
 * check-out dates stored in the "date" preferences, fetches a 90-day price list, sums the nightly
 * sell prices for the stay and shows that sum times the room count. Changing the count or the
 * dates sends a stock and price policy check, whose response feeds the cost detail popup and
 * resets any chosen points. Choosing points sends a discount check that rewrites the payable
 * amount. Submitting validates the contact and phone, requires login, then posts the serialized
 * order and optional invoice with the current token id. The async callbacks share state through
 * mutable fields such as mNum, mPayTotalPrice, mIntegralNum and mOrderType.
 */
package com.galnevel.naliwan.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseActivity;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.Dictionary;
import com.galnevel.naliwan.data.been.ComboModel;
import com.galnevel.naliwan.data.been.HotelOrderReserve;
import com.galnevel.naliwan.data.been.Invoice;
import com.galnevel.naliwan.data.been.Order;
import com.galnevel.naliwan.data.been.request.GetCheckDiscountRequest;
import com.galnevel.naliwan.data.been.request.GetCheckProductPolicyRequest;
import com.galnevel.naliwan.data.been.request.GetHotelDetailComboPriceRequest;
import com.galnevel.naliwan.data.been.request.GetHotelDetailOrderRequest;
import com.galnevel.naliwan.data.been.request.GetSalesIntegralRequest;
import com.galnevel.naliwan.data.been.response.HotelDetailComboPriceResponse;
import com.galnevel.naliwan.data.been.response.NewTokenResponse;
import com.galnevel.naliwan.data.been.response.OrderCheckDiscountResponse;
import com.galnevel.naliwan.data.been.response.OrderDownloadSResponse;
import com.galnevel.naliwan.data.been.response.SalesIntegralResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.messageerror.Error;
import com.galnevel.naliwan.utils.CheckPhoneNum;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.GsonUtils;
import com.galnevel.naliwan.utils.JsonUtils;
import com.galnevel.naliwan.utils.LogUtil;
import com.galnevel.naliwan.view.HotelOrderCostDetailPopupWindow;
import com.galnevel.naliwan.view.HotelOrderPayJifengPopupWindow;
import com.galnevel.naliwan.view.HotelRoomTypePopupWindow;
import com.galnevel.naliwan.view.calendar.CalendarMainActivity;
import com.galnevel.naliwan.view.dialog.MyCustomDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Description:酒店订单的填写
 * 
 */
public class HotelOrderActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTvInvoiceName, mTvInDay, mTvInMon, mTvInWeek, mTvNumDay, mTvOutDay, mTvOutMon, mTvOutWeek; // 订单发票属性
	private LinearLayout mLayoutBill, mLayoutCheckInOut,mLayoutDetailCost;// 发票，入住、退房、详细花销栏
	private EditText mEtContact,mEtTel,mEtDesc;
	private TextView mTvDescription,mTvSubmit;
	private ImageView mIvSub,mIvSum;
	private TextView mTvNum,mTvPayPrice;  //房间数量和付款金额
	private HotelOrderReserve mReserve; //接收预定传回来的参数
	private String mInDay;  //入住时间
	private String mOutDay; //退房时间
	/**
	 * Comma-separated nightly sell prices for the stay, cleared and rebuilt by setOrderComboprice
	 * on every recalculation.
	 */
	private StringBuffer mPayPrice; // 用来计算团购价格金额，不能累计用String会一次次重置
	/**
	 * Sum of sell prices for one room over the stay; every displayed or sent amount multiplies it
	 * by mNum.
	 */
	private float mPayTotalPrice=0;//总价格
	private SharedPreferences mSp; //保存入住时间用

	private Order mOrder = null;
	private Invoice mInvoice = null;
	private OrderDownloadSResponse mResponse = new OrderDownloadSResponse();

	private String mSContact,mSTel,mSDesc; //订单提交时的入住人信息
	/**
	 * Contract prices for the same nights, in the same order and comma format as mPayPrice.
	 */
	private StringBuffer mContractPrice;
	private int mNum = 1;   		 //初始购买数量为一
	/**
	 * Only order submission sets this to 2. The stock-check callback skips resetting points and
	 * prices while it is 2, so a late check cannot wipe the state being submitted.
	 */
	private int mOrderType = 1 ;    // 用来判断是tag是什么事情：订单提交（2），查看花费详情（1）
	/**
	 * Points chosen in the points popup; an empty string means none. It is sent with the order and
	 * the discount check, and is cleared after each stock check outside submission.
	 */
	private String mIntegralNum ="";
	/**
	 * Holds the chosen points until the discount check returns, then holds the returned discount
	 * amount; the cost detail popup receives this value.
	 */
	private String mSJifeng = "0";
	
	/**
	 * Prices for the room item from today to mLastDay; they feed both the calendar and the stay
	 * total.
	 */
	private HotelDetailComboPriceResponse mResponseComboPrice = new HotelDetailComboPriceResponse();   //请求的团购价格列表
	/**
	 * Latest stock and price policy response, shown in the cost detail popup and handed to the
	 * payment screen.
	 */
	private HotelDetailComboPriceResponse mResponseOrderComboPrice = new HotelDetailComboPriceResponse(); //请求的团购价格列表
	private SalesIntegralResponse mUserResponse = new SalesIntegralResponse();
	private OrderCheckDiscountResponse mDiscount = new OrderCheckDiscountResponse();
	
	private LinearLayout mLayoutJifeng; // 用来出现积分抵用框
	private TextView mTvJifeng;         // 显示可以使用的积分可以抵用多少
	private TextView mTvJifeng2;        // 玩帮抵用多少钱
	private String mXDay="1";  //入住的天数
	/**
	 * Today and today plus 90 days, both in mSdf format, bounding the price query window.
	 */
	private String mNowDay = "",mLastDay = "";
	
	/**
	 * One pattern is shared by the stored dates, the night count parse, the order begin and end
	 * times and the price query bounds.
	 */
	private SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mOrder = new Order();
		mInvoice = new Invoice();
		mPayPrice = new StringBuffer();
		mContractPrice = new StringBuffer();
		setContentView(R.layout.hotel_order_activity);
		// The reservation must be present: setupLayout and every request dereference it without a
		// null check.
		mReserve = (HotelOrderReserve) getIntent().getSerializableExtra("reserve");
		mSp = getSharedPreferences("date",MODE_PRIVATE);// 实例化SharedPreferences对象
		mInDay = mSp.getString("dateIn", ""); // 另一种赋值方式
		mOutDay = mSp.getString("dateOut",""); // 另一种赋值方式
		mNowDay = mSdf.format(new Date());
		// 求出90天后时间并求出减法
		Calendar c = Calendar.getInstance();
		// The 90-day offset only sets the end of the price query window; the stay dates come from
		// the preferences.
		c.add(Calendar.DAY_OF_MONTH, 90);
		Date date = c.getTime();
		mLastDay = mSdf.format(date);
		// Layout setup runs before any request, so the callbacks can always write into the bound
		// views.
		setupLayout();
		requestComboPriceData();
		// onResume runs after onCreate, so a first launch fetches a token twice.
		getNewToken();
		getSalesDate();
	}

	private void setupLayout() {
		
		// Binds views and click listeners. It also fills the fixed texts from the reservation:
		// hotel name, combo name, product label and points visibility.
		TextView textTitle = (TextView) findViewById(R.id.titleText);
		textTitle.setText("订单填写");
		
		mLayoutCheckInOut = (LinearLayout) findViewById(R.id.llHotelInOut);// 入住退房框
		mTvInDay = (TextView) findViewById(R.id.tvInDay); //入住天
		mTvInWeek = (TextView) findViewById(R.id.tvInWeek); //入住星期
		mTvInMon = (TextView) findViewById(R.id.tvInMon); //入住月
		mTvNumDay = (TextView) findViewById(R.id.tvNumDay);  //在店天数
		mTvOutDay = (TextView) findViewById(R.id.tvOutDay);  //退房天
		mTvOutWeek = (TextView) findViewById(R.id.tvOutWeek); //退房星期
		mTvOutMon = (TextView) findViewById(R.id.tvOutMon);   //退房月
		mTvJifeng = (TextView) findViewById(R.id.tvJifeng);   //可使用积分抵现金
		mTvJifeng2= (TextView) findViewById(R.id.tvJifeng2);   //玩币抵现金
		mTvJifeng2.setText("玩币抵用 0");
		
		mLayoutDetailCost = (LinearLayout) findViewById(R.id.llDetailCost);// 花费栏
		mLayoutJifeng  = (LinearLayout) findViewById(R.id.llJifeng);   // 积分框
		mTvInvoiceName = (TextView) findViewById(R.id.tvInvoiceName);
		mLayoutDetailCost.setOnClickListener(this);
		
		mTvNum = (TextView) findViewById(R.id.tvNum);
		mIvSub = (ImageView) findViewById(R.id.ivSub);
		mIvSum = (ImageView) findViewById(R.id.ivSum);
		
		mIvSub.setOnClickListener(this);
		mIvSum.setOnClickListener(this);
		
		//房型介绍
		mTvDescription = (TextView) findViewById(R.id.tvDescription);
		mTvDescription.setOnClickListener(this);
		
		mLayoutBill = (LinearLayout) findViewById(R.id.llBill);//发票框
		mLayoutBill.setOnClickListener(this);
		
		mTvSubmit = (TextView) findViewById(R.id.tvSubmit);
		mTvSubmit.setOnClickListener(this);
		
		mEtContact=(EditText) findViewById(R.id.etContact);
		mEtTel=(EditText) findViewById(R.id.etTel);
		mEtDesc=(EditText) findViewById(R.id.etDesc);
		
		TextView mTvTitle = (TextView) findViewById(R.id.tvTitle);       //酒店名
		mTvTitle.setText(mReserve.getHotelName());
		TextView mTvTheme = (TextView) findViewById(R.id.tvTheme);
		mTvTheme.setText(mReserve.getComModel().getComboName());
		mTvPayPrice = (TextView) findViewById(R.id.tvPayPrice);
		
		TextView mTvPro = (TextView) findViewById(R.id.tvPro);
		// The item type string is parsed as an int; 2 shows the hotel label, and any other number
		// shows the other label. Non-numeric text throws NumberFormatException.
		if(Integer.parseInt(mReserve.getItemType())==2){
			mTvPro.setText("酒店");
		}else{
			mTvPro.setText("哪里玩");
		}
		
		// 点积分弹窗
		mLayoutJifeng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//积分步进器
				popupWindowHotelOrderJifeng(v, mUserResponse.getConsumeTotalIntegral(),Float.parseFloat(CommonUtil.getDecimalFormat("" + mPayTotalPrice * mNum, "0.00")),mIntegralNum);
			}
		});
		
		//如果是到店支付，则不能使用积分
		if(!mReserve.getClearingForm().equals("到店付")){
			mLayoutJifeng.setVisibility(View.VISIBLE);
		}else{
			mLayoutJifeng.setVisibility(View.GONE);
		}
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivSub:
			// The count is read back from the displayed text rather than from mNum, so that text
			// must always stay a plain integer.
			mNum = Integer.parseInt(mTvNum.getText().toString().trim());
			// The minus button never goes below 1: a count of 3 becomes 2, and 1 stays 1.
			if (mNum > 1) {
				mNum -= 1;
			}else{
				mNum =1;
			}
			mOrderType = 1;
			// mNum is already updated, so the policy check carries the new count. Its callback
			// also clears any chosen points.
			requestcheckOutData();
			mTvNum.setText(String.valueOf(mNum));
			break;
		case R.id.ivSum:
			mNum = Integer.parseInt(mTvNum.getText().toString().trim());
			// The plus button has no upper bound here; whether the count is available is left to
			// the server's stock check.
			if (mNum > 0) {
				mNum += 1;
			}else{
				mNum =1;
			}
			mOrderType = 1;
			requestcheckOutData();
			mTvNum.setText(String.valueOf(mNum));
			break;
		case R.id.llBill:
			Intent intent = new Intent(mContext,OrderBillActivity.class);
			// The current invoice is passed so the bill screen can prefill it; the result comes
			// back through onActivityResult with request code 1.
			if(mInvoice!=null){
				intent.putExtra("bundle_order_invoice",mInvoice);
			}
			startActivityForResult(intent, 1);
			break;
		case R.id.llDetailCost:
			mResponseOrderComboPrice.setOrdeNum(mNum);
			mOrderType = 1;
			// With a cached price list the popup opens at once. Otherwise only a fresh check is
			// sent, and its callback recalculates prices without opening the popup, so the user
			// must tap again.
			if(mResponseOrderComboPrice !=null && mResponseOrderComboPrice.getPriceList()!=null && mResponseOrderComboPrice.getPriceList().size()>0){
				popupWindowHotelOrderCostDetail(v,mResponseOrderComboPrice,1);
			}else{
				requestcheckOutData();
			}
			break;
		case R.id.tvDescription:  
			// 查看房型介绍
			popupWindowRoomType(v,mReserve.getComModel());
			break;
		case R.id.tvSubmit:  
			//提交订单
			mSContact = mEtContact.getText().toString().trim();
			mSTel = mEtTel.getText().toString().trim();
			mSDesc = mEtDesc.getText().toString().trim();
			// Checks run in this order: contact present, phone present, logged in, phone format.
			// When not logged in, the login screen opens and nothing is submitted.
			if(TextUtils.isEmpty(mSContact)){
				ToastMsg(mContext,"输入联系人姓名");
			}else if(TextUtils.isEmpty(mSTel)){
				ToastMsg(mContext, "请输入手机号用于接收订单信息");
			}else{
				if(!mProfilePreferences.isLogined()){
					Intent intentLogin = new Intent(mContext,LoginActivity.class);
					mContext.startActivity(intentLogin);
				}else{
					if(!CheckPhoneNum.isPhone(mSTel)){
						ToastMsg(mContext, "请输入正确的手机号");
					}else{
						// Marks submission so that a stock-check response arriving now leaves the
						// chosen points and prices alone.
						mOrderType = 2;
						requestOrderCreateData();  //保存订单请求
					}
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Description:获取玩帮积分
	 */
	private void getSalesDate() {
		// Loads the user's points total. The points row is enabled only when the total is non-null
		// and not "0"; otherwise its text and drawables are cleared. Errors are ignored, so the
		// row keeps its layout defaults.
		GetSalesIntegralRequest request = new GetSalesIntegralRequest();
		request.setUserId(mProfilePreferences.getUserId());
		NlwRequest nlwRequest = new NlwRequest(true, mContext, request,
				mUserResponse);
		nlwRequest.setUrl("https://hub.travelapp.example/userIntegral/getUserIntegral");
		nlwRequest.execute();
		nlwRequest
				.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

					@Override
					public void success(Object object) {
						mUserResponse = (SalesIntegralResponse) object;
						if(mUserResponse.getConsumeTotalIntegral()!=null){
							if (!(mUserResponse.getConsumeTotalIntegral()).equals("0")) {
								mTvJifeng.setText(mUserResponse.getConsumeTotalIntegral());
								mLayoutJifeng.setEnabled(true);
							} else {
								mLayoutJifeng.setEnabled(false);
								mTvJifeng.setText("");
								mTvJifeng.setCompoundDrawables(null, null, null,
										null);
							}
						}else{
							mLayoutJifeng.setEnabled(false);
							mTvJifeng.setText("");
							mTvJifeng.setCompoundDrawables(null, null, null,
									null);
						}
					}

					@Override
					public void error(Error error) {
					}

				});
	}
	
	/**
	 * Description:积分步进器
	 * 
	 * @param parentView
	 * @param integral
	 * @param floatPrice
	 */
	private void popupWindowHotelOrderJifeng(View parentView,String integral,float floatPrice,String integralNum) {
		// Shows the points stepper centered over the screen. Its callback stores the chosen points
		// and immediately asks the server what discount they give.
		HotelOrderPayJifengPopupWindow popupWindow = new HotelOrderPayJifengPopupWindow(
				mContext, integral, floatPrice,integralNum);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(parentView, Gravity.CENTER,0, 0);
		popupWindow
				.setOnClickCallBackListener(new HotelOrderPayJifengPopupWindow.OnClickCallBackListener() {

					@Override
					public void onClick(String jifeng) {
						// A "0" choice hides the deduction text; a null choice would throw here.
						if(jifeng.equals("0")){
							mTvJifeng2.setVisibility(View.GONE);
						}else{
							mTvJifeng2.setVisibility(View.VISIBLE);
						}
						mSJifeng = jifeng;
						// mSJifeng temporarily holds the raw points; the discount response
						// replaces it with the money amount.
						mIntegralNum=jifeng;
						mTvJifeng.setText(mUserResponse.getConsumeTotalIntegral());
						requestCheckDiscount();  //请求折扣数
					}

				});
	}
	
	private void setCalendaData(){
		// The list is captured when this method runs. Each successful price fetch calls it again,
		// replacing the listener, so the calendar always gets the latest list.
		final ArrayList<HotelDetailComboPriceResponse.HotelDetailComboPrice> comboPricelist = mResponseComboPrice.getPriceList();
		mLayoutCheckInOut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CalendarMainActivity.class);
				intent.putExtra("day_type", 2);
				intent.putExtra("comboPricelist", comboPricelist);
				startActivity(intent);
			}
		});
	}
	

	@Override
	protected void onStart() {
		super.onStart();
		// Dates are re-read every time the screen becomes visible, so any dateIn and dateOut
		// stored in the "date" preferences while it was hidden are picked up.
		mInDay = mSp.getString("dateIn", ""); // 另一种赋值方式
		mOutDay = mSp.getString("dateOut",""); // 另一种赋值方式
		
		if(!"".equals(mInDay)){
			// The stored date is split on dashes: index 2 is the day part and index 1 the month
			// part, so it must have three parts.
			String day = mInDay.split("-")[2] + "日";
			mTvInDay.setText(day);
			
			String mon = mInDay.split("-")[1] +"月";
			mTvInMon.setText(mon);
			
			String week = CommonUtil.getWeek(mInDay, "周");
			mTvInWeek.setText(week);
		}
		
		if(!"".equals(mOutDay)){
			try {
				// Nights are the millisecond difference divided by 86400000 with integer division:
				// dates two days apart give 172800000 / 86400000 = 2. An empty check-in with a
				// non-empty check-out throws ParseException, which skips everything below.
				mXDay=String.valueOf((mSdf.parse(mOutDay).getTime()-mSdf.parse(mInDay).getTime())/86400000);
				
				String day = mOutDay.split("-")[2] + "日";
				mTvOutDay.setText(day);
				
				String mon = mOutDay.split("-")[1] +"月";
				mTvOutMon.setText(mon);
				
				String week = CommonUtil.getWeek(mOutDay, "周");
				mTvOutWeek.setText(week);
				
				mTvNumDay.setText(mXDay + "晚");
				requestcheckOutData();
				// A loaded, non-empty list is re-summed at once, and a null list is fetched again.
				// A non-null empty list triggers neither.
				if(mResponseComboPrice !=null && mResponseComboPrice.getPriceList()!=null){
					if(mResponseComboPrice.getPriceList().size()>0){
						setOrderComboprice();
					}
				}else{
					requestComboPriceData();
				}
				mOrderType = 1;
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	private String setInvoceiRequestData() {
		// The invoice is serialized only when it exists with a positive userId. It then gets the
		// current user id and the price total × count (150 × 2 gives "300.0"). Otherwise mInvoice
		// is nulled, so every later call also returns null.
		if(mInvoice != null && mInvoice.getUserId() > 0){
			mInvoice.setUserId(Integer.parseInt(mProfilePreferences.getUserId()));
			mInvoice.setInvoicePrice(String.valueOf(mPayTotalPrice * mNum));
			return GsonUtils.objectToJson(mInvoice);
		}
		mInvoice = null;
		return null;
	}
	

	/**
	 * Description:设置订单的团购价格
	 * 
	 */
	private void setOrderComboprice() {
		// All three accumulators are cleared first so repeated calls don't append to earlier
		// results.
		mPayPrice.setLength(0); 	  // 请求网络的销售价格并将其去除
		mPayTotalPrice = 0;
		mContractPrice.setLength(0); //请求网络的销售价格并将其去除
		if(mResponseComboPrice !=null && mResponseComboPrice.getPriceList()!=null){
			if(mResponseComboPrice.getPriceList().size()>0){
				boolean isFist = true;  // 是否为第一个价格
				for(int i= 0;i<mResponseComboPrice.getPriceList().size();i++){
					HotelDetailComboPriceResponse.HotelDetailComboPrice comboPrice = mResponseComboPrice.getPriceList().get(i);
					// A row counts when its booking date is on or after check-in and is not the
					// check-out day, and reaching the check-out day ends the loop. With check-in
					// D1, check-out D3 and rows D0 to D4 priced 90, 100, 120, 130, 140, only D1
					// and D2 are summed: mPayPrice is "100,120" and the total is 220. The string
					// compareTo orders dates correctly only when both sides share the same
					// zero-padded year-month-day shape.
					if(mInDay.compareTo(CommonUtil.longToTime(comboPrice.getBookingDate(), 5)) <= 0 && !mOutDay.equals(CommonUtil.longToTime(comboPrice.getBookingDate(), 5))){
						if (isFist) {
							mPayPrice.append(comboPrice.getSellPrice());
							mContractPrice.append(comboPrice.getContractPrice());
							isFist = false;
						} else {
							mPayPrice.append("," + comboPrice.getSellPrice());
							mContractPrice.append("," + comboPrice.getContractPrice());
						}
						mPayTotalPrice = mPayTotalPrice + Float.parseFloat(comboPrice.getSellPrice());
					}else if(mOutDay.equals(CommonUtil.longToTime(comboPrice.getBookingDate(), 5))){
						break;
					}
				}
			}
		}else{
			// The refetch's success callback calls this method again. Until then the display below
			// shows the reset total of 0.
			requestComboPriceData();
		}
		// Shows the total times the count to two decimals: 220 × 2 gives ￥440.00.
		mTvPayPrice.setText("￥"+CommonUtil.getDecimalFormat("" + mPayTotalPrice * mNum, "0.00"));
	}
	/**
	 * 
	 * Description:提交订单请求
	 * 
	 */
	private String setOrderRequestData() {
		// The same Order object is reused and its fields are overwritten on each call. The hotel
		// id is set only when present, and identify must be a numeric string for Integer.valueOf.
		mOrder.setSourceId(3);
		mOrder.setUserId(Integer.parseInt(mProfilePreferences.getUserId()));
		mOrder.setEmail("");
		mOrder.setLinkman(mSContact);
		mOrder.setMobile(mSTel);
		mOrder.setTypeKey("2");
		if(mReserve.getHotelId() !=null){
			mOrder.setProductId(Integer.parseInt(mReserve.getHotelId()));
		}
		mOrder.setProductName(mReserve.getHotelName());
		mOrder.setPhone(mReserve.getPhone());
		mOrder.setIdentify(Integer.valueOf(mReserve.getIdentify()));
		mOrder.setName(mReserve.getRoomName());
		mOrder.setAddress(mReserve.getAddress());
		// An empty string is sent when no points were chosen.
		mOrder.setIntegralNum(mIntegralNum);
		
		try {
			// A parse failure is only logged, and the order keeps whatever begin and end times it
			// already had.
			mOrder.setBeginTime(mSdf.parse(mInDay));
			mOrder.setEndTime(mSdf.parse(mOutDay));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		mOrder.setNum(mNum);
		mOrder.setIdType(mReserve.getRoomItemId());
		mOrder.setRemark(mSDesc);
		return JsonUtils.serialize(mOrder);
	}

	/**
	 * Description:请求销售日期价格
	 */
	private void requestComboPriceData() {
		// Queries the room item's prices between today and today plus 90 days. On success it
		// resets the totals, stores the list, rebinds the calendar and recomputes the displayed
		// total; on error it shows a toast.
		GetHotelDetailComboPriceRequest request = new GetHotelDetailComboPriceRequest();
		request.setRoomItemId(mReserve.getRoomItemId());
		request.setStartTime(mNowDay);
		request.setEndTime(mLastDay);
		NlwRequest nlwRequest = new NlwRequest(true, mContext, request,mResponseComboPrice);
		nlwRequest.setUrl("https://hub.travelapp.example/product/hotel/queryRoomItemPrice");
		nlwRequest.execute();
		nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
			@Override
			public void success(Object object) {
				mPayPrice.setLength(0);
				mPayTotalPrice = 0;
				mContractPrice.setLength(0);
				mResponseComboPrice = (HotelDetailComboPriceResponse) object;
				setCalendaData();
				setOrderComboprice();
			}

			@Override
			public void error(Error error) {
				ToastMsg(mContext, error.getErrorMsg());
			}
		}
				);
	}

	/**
	 * Description:请求提交订单
	 */
	private void requestOrderCreateData() {
		GetHotelDetailOrderRequest request = new GetHotelDetailOrderRequest();
		// Each helper call re-serializes the current state. Because the invoice helper nulls
		// mInvoice when it has no positive userId, its later calls return null as well.
		request.setOrderJson(setOrderRequestData());
		LogUtil.i(setOrderRequestData());
		if(setInvoceiRequestData()==null){
			request.setInvoiceJson("");
		}else{
			request.setInvoiceJson(setInvoceiRequestData());
			LogUtil.i(setInvoceiRequestData());
		}
		// The token id comes from the preferences, which getNewToken keeps refreshed.
		request.setTokenId(mProfilePreferences.getTokenId());
		NlwRequest nlwRequest = new NlwRequest(true, mContext, request,
				mResponse);
		nlwRequest.setUrl("https://hub.travelapp.example/order/createOrder");
		nlwRequest.execute();
		nlwRequest
				.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

					@Override
					public void success(Object object) {
						mResponse = (OrderDownloadSResponse) object;
						// Status "1" opens the payment screen with the itinerary number and the
						// policy response. Any other status opens the order detail screen. Both
						// paths close this form, and a null status would throw.
						if (mResponse.getStatus().equals("1")) {
							Intent intent;
							intent = new Intent(mContext,PayMethActivity.class);
							intent.putExtra("bundle_order_no",mResponse.getItinNo());
							intent.putExtra("orderComboPrice", mResponseOrderComboPrice);
							startActivity(intent);
							HotelOrderActivity.this.finish();
						} else {
							Intent intent;
							intent = new Intent(mContext,HotelOrderDetailActivity.class);
							intent.putExtra("bundle_order_no",mResponse.getItinNo());
							startActivity(intent);
							HotelOrderActivity.this.finish();
						}
					}

					@Override
					public void error(Error error) {
						ToastMsg(mContext, error.getErrorMsg());
						// A new token is fetched after a failure so the next submit sends a fresh
						// one.
						getNewToken();
					}

				}
				);
	}
	
	private void requestCheckDiscount(){
		// Sends the stay dates, count, user, chosen points, the room item id as type and the hotel
		// id when present, marked with the points-deduction preferential type.
		GetCheckDiscountRequest request = new GetCheckDiscountRequest();
		request.setEndTime(mOutDay);
		request.setStartTime(mInDay);
		request.setIdentify(mReserve.getIdentify());
		request.setOrder_num(String.valueOf(mNum));
		request.setStartTime(mInDay);
		request.setEndTime(mOutDay);
		request.setUserId(mProfilePreferences.getUserId());
		request.setKey("2");
		request.setIntegralNum(mIntegralNum);
		request.setType(mReserve.getRoomItemId());
		request.setPreferentialType(Dictionary.TYPEOF_PREFERNTAL_INTEGRAL_DEDUCTION+"");
		if(mReserve.getHotelId()!=null){
			request.setId(mReserve.getHotelId()); // 用于折扣客户端添加的商品ID
		}
		NlwRequest nlwRequest = new NlwRequest(true, mContext,
				request, new OrderCheckDiscountResponse());
		nlwRequest.setUrl("https://hub.travelapp.example/check/checkDiscount");
		nlwRequest.execute();
		nlwRequest
				.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

					@Override
					public void success(Object object) {
						mDiscount = (OrderCheckDiscountResponse) object;
						// The discount must parse as a float. A non-zero value shows the deduction
						// line; zero hides it.
						if(Float.parseFloat(mDiscount.getDiscount())!=0){
							StringBuffer jifengBuffer = new StringBuffer();
							jifengBuffer.append("玩币抵扣");
							jifengBuffer.append(mDiscount.getDiscount());
							mTvJifeng2.setText(jifengBuffer.toString());
							mTvJifeng2.setVisibility(View.VISIBLE);
						}else{
							mTvJifeng2.setVisibility(View.GONE);
						}
						mSJifeng = mDiscount.getDiscount();
						// The payable amount is the one-room total times the count passed with the
						// discount to CommonUtil.priceSub. A result of exactly 0 is shown as 0.01,
						// and the result is shown without the two-decimal formatting used
						// elsewhere.
						float f = CommonUtil.priceSub("" + mPayTotalPrice * mNum, mDiscount.getDiscount());
						if(f == 0){
							mTvPayPrice.setText("￥"+ 0.01f); // 减了之后为0就把应付价钱显示为0.01
						}else{
							mTvPayPrice.setText("￥"+ f);
						}
					}

					@Override
					public void error(Error error) {
						ToastMsg(mContext, error.getErrorMsg());
					}
				});
	}
	
	private void getNewToken(){
		// Sends no request body, and stores the returned token id in the profile preferences for
		// later requests.
		NlwRequest request = new NlwRequest(true, mContext, null,
				new NewTokenResponse());
		request.setUrl("https://hub.travelapp.example/product/newTokenId");
		request.execute();
		request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

			@Override
			public void success(Object object) {
				NewTokenResponse response = (NewTokenResponse) object;
				NlwApplication.ProfilePreferences profilePreferenc = mProfilePreferences
						.beginEdit();
				profilePreferenc.setTokenId(response.getTokenId()).apply();
			}

			@Override
			public void error(Error error) {
				ToastMsg(mContext, error.getErrorMsg());
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the foreground fetches a fresh token.
		getNewToken();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Neither the request code nor the result code is checked. An invoice is kept only when it
		// is non-null with a non-empty title; otherwise it is cleared and the label goes back to
		// the grey default. A null intent clears the invoice but leaves the label as it was.
		if (data != null) {
			mInvoice = (Invoice) data.getSerializableExtra("invoice");
			if (mInvoice != null) {
				if(!CommonUtil.isNull(mInvoice.getTitle())){
					mTvInvoiceName.setText(mInvoice.getTitle()); 
					mTvInvoiceName.setTextColor(getResources().getColor(R.color.hotel_detail_order_text_color));
				}else{
					mInvoice = null;
					mTvInvoiceName.setText("默认不需要");
					mTvInvoiceName.setTextColor(getResources().getColor(R.color.naliwan_ticket_text_color_gray));
				}
			} else {
				mTvInvoiceName.setText("默认不需要");
				mTvInvoiceName.setTextColor(getResources().getColor(R.color.naliwan_ticket_text_color_gray));
				mInvoice = null;
			}
		}else{
			mInvoice = null;
		}
		getNewToken();
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Description:请求酒店库存和实时价格
	 */
	private void requestcheckOutData() {
		// Checks stock, price and policy for the stay and count. Here the room item id goes into
		// identify and the reservation identify goes into type. On success outside submission it
		// refreshes the points row, discards the chosen points and deduction, and recomputes the
		// total, so any change of count or dates resets the points. On error it shows a dialog and
		// fetches a new token.
		GetCheckProductPolicyRequest request = new GetCheckProductPolicyRequest();
		request.setEndTime(mOutDay);
		request.setStartTime(mInDay);
		request.setIdentify(mReserve.getRoomItemId());
		request.setOrderNum(String.valueOf(mNum));
		request.setTypeKey("2");
		request.setIsDetailPrice("1");
		request.setType(mReserve.getIdentify());
		request.setUserId(mProfilePreferences.getUserId());
		NlwRequest nlwRequest = new NlwRequest(true, mContext, request,
				mResponseOrderComboPrice);
		nlwRequest.setUrl("https://hub.travelapp.example/check/checkNumAndPriceAndPolicy");
		nlwRequest.execute();
		nlwRequest
				.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
					@Override
					public void success(Object object) {
						if(mResponseOrderComboPrice != null){
							mResponseOrderComboPrice = null;
						}
						mResponseOrderComboPrice = (HotelDetailComboPriceResponse) object;
						if (mOrderType != 2) {
							// 设置已有积分和积分的显示
							if (mUserResponse.getConsumeTotalIntegral() != null) {
								if (!(mUserResponse.getConsumeTotalIntegral()).equals("0")) {
									mTvJifeng.setText(mUserResponse.getConsumeTotalIntegral());
									mLayoutJifeng.setEnabled(true);
								} else {
									mLayoutJifeng.setEnabled(false);
									mTvJifeng.setText("");
									mTvJifeng.setCompoundDrawables(null, null, null,null);
								}
							} else {
								mLayoutJifeng.setEnabled(false);
								mTvJifeng.setText("");
								mTvJifeng.setCompoundDrawables(null, null, null,null);
							}
							// The deduction text is hidden because the chosen points no longer
							// apply to the new count or dates.
							mTvJifeng2.setVisibility(View.GONE);
							mSJifeng="0";
							mIntegralNum="";
							//设置订单团购价格
							setOrderComboprice();
						}

					}

					@Override
					public void error(Error error) {
						MyCustomDialog.CustomDialogOk(
								mContext, error.getErrorMsg(), "", "确定",
								new MyCustomDialog.OnOkListener() {

									@Override
									public void onOk() {

									}

									@Override
									public void onDismiss() {

									}
								});
						getNewToken();
					}

				});
	}
	
	/**
	 * Description:房型介绍
	 * @param parent
	 * @param model
	 */
	private void popupWindowRoomType(View parent, ComboModel model) {
		// This flag is set on the reservation's own combo model, so the change stays on that model
		// after the popup closes. The reservation callback does nothing.
		model.setShowCommit(false);
		HotelRoomTypePopupWindow popupWindow = new HotelRoomTypePopupWindow(
				mContext, model);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		popupWindow
				.setOnClickReservationListener(new HotelRoomTypePopupWindow.OnClickReservationListener() {

					@Override
					public void onClick() {
					}
				});

	}
	/**
	 * Description:查看花费详情
	 * 
	 * @param view
	 * @param response
	 * @param type
	 */
	private void popupWindowHotelOrderCostDetail(View view,HotelDetailComboPriceResponse response,int type) {
		// The popup is always anchored to the cost row, not to the passed view, and it receives
		// the current discount amount in mSJifeng.
		HotelOrderCostDetailPopupWindow popupWindow = new HotelOrderCostDetailPopupWindow(
				mContext, response, type,"", mSJifeng,"");
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(mLayoutDetailCost, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onClickBack(View view) {
		// Back simply closes the form; nothing entered on it is saved.
		finish();

	}
}
