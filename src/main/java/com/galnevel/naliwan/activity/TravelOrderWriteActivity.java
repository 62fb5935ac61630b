/*
 * Runs the order form for a customized trip, from loading the trip and the user's play-coin
 * balance through to creating the order and handing off to payment. onCreate binds the views
 * first, then fires two requests whose callbacks fill them: the trip detail request calls
 * setContent, and the balance request sets the coin row. Picking coins in the points popup stores
 * the amount in mCurrencyNum and calls requestCheckDiscount, which recomputes the shown price from
 * mTempPrice. Pressing pay checks name and phone, then builds order and invoice JSON and submits
 * them with the token held in mProfilePreferences. That token is refetched on resume, after the
 * invoice screen returns and after a failed submission.
 */
package com.galnevel.naliwan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseActivity;
import com.galnevel.naliwan.data.Dictionary;
import com.galnevel.naliwan.data.been.CommodityOrder;
import com.galnevel.naliwan.data.been.Invoice;
import com.galnevel.naliwan.data.been.request.GetCheckDiscountRequest;
import com.galnevel.naliwan.data.been.request.GetSalesIntegralRequest;
import com.galnevel.naliwan.data.been.request.GetTravelDetailRequest;
import com.galnevel.naliwan.data.been.request.GetTravelOrderCreateRequest;
import com.galnevel.naliwan.data.been.response.NewTokenResponse;
import com.galnevel.naliwan.data.been.response.OrderCheckDiscountResponse;
import com.galnevel.naliwan.data.been.response.OrderNoResponse;
import com.galnevel.naliwan.data.been.response.SalesIntegralResponse;
import com.galnevel.naliwan.data.been.response.TravelDetailResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.GsonUtils;
import com.galnevel.naliwan.utils.JsonUtils;
import com.galnevel.naliwan.utils.KeyBoardUtils;
import com.galnevel.naliwan.utils.TimeUtils;
import com.galnevel.naliwan.view.CommodityOrderCostDetailPopupWindow;
import com.galnevel.naliwan.view.HotelOrderPayJifengPopupWindow;
import com.galnevel.naliwan.view.dialog.MyCustomDialog;

public class TravelOrderWriteActivity extends BaseActivity implements View.OnClickListener {

    private ScrollView mScrollView;
    private TextView mTvHotelName;
    private TextView mTvComboName;
    private TextView mTvNum;
    private TextView mTvPriceOut;
    private EditText mEditName;
    private TextView mTvNameStatus;
    private EditText mEditPhone;
    private TextView mTvPhoneStatus;
    private EditText mEditMark;
    private TextView mTvMarkStatus;
    private TextView mTvOrderPrice;
    private LinearLayout mLayoutDetailCost;
    private LinearLayout mLayoutInvoice;
    private TextView mTvInvoiceName;
    private TextView mTvCurrency;
    private TextView mTvCurrencyNote;
    private LinearLayout mLayoutCurrency;
    private ImageView mIvUpDown;
    public View mTransparentLayer;
    private Button mBtnPay;
    /**
     * Trip price rounded to two decimals by setContent; it is the base that each discount check
     * subtracts from, and the amount the cost detail popup shows.
     */
    private float mTempPrice = 0.0f;
    /**
     * Coins the user chose to spend, as a decimal string; it stays empty until the points popup
     * reports a choice, and "0" means the choice was cleared.
     */
    private String mCurrencyNum = "";
    /**
     * The user's total coin balance as returned by the server, replaced by "0" when the server
     * sends an empty string.
     */
    private String mSumCurrency = "";

    private WebView mWebDetailNote;
    private Context mContext;
    /**
     * Passenger count written into the order JSON; no shown code assigns it after this
     * initializer.
     */
    private int mNum = 1;
    private int mMaxNum = 1;
    private int mCheck = 0;

    /**
     * Both this and mIdentify receive the trip id in setContent, so requestCheckDiscount sends the
     * same value as identify, type and id.
     */
    private String mProductId = "";
    private String mIdentify = "";

    private SalesIntegralResponse mUserResponse = new SalesIntegralResponse();
    private OrderCheckDiscountResponse mDiscount = new OrderCheckDiscountResponse();
    private CommodityOrder mCommodityOrder = new CommodityOrder();
    private OrderNoResponse mResponse = new OrderNoResponse();
    /**
     * Invoice chosen on the invoice screen; null means no invoice is sent with the order.
     */
    private Invoice mInvoice = null;
    /**
     * Order number passed in by the caller; it is the key for the detail request and becomes the
     * product id and identify of the created order.
     */
    private String mOrderNo = "";

    private TravelDetailResponse mTravelDetail = new TravelDetailResponse();

    /**
     * Views are bound before either request starts because both success callbacks write straight
     * into them. ADJUST_PAN pans the window to keep the focused field visible instead of resizing
     * the layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.travel_order_write_activity);
	getWindow().setSoftInputMode(
		WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	mOrderNo = getIntent().getStringExtra("bundle_order_no");
	mContext = this;
	mInvoice = new Invoice();
	setupLayout();
	getSalesDate();
	getTravelOrderDetail();

    }

    /**
     * Binds views and click targets, pre-fills the phone from the stored profile and sets the
     * initial highlight on the name status label.
     */
    private void setupLayout() {
	((TextView) findViewById(R.id.titleText)).setText("填写信息");
	mScrollView = (ScrollView) findViewById(R.id.srContent);

	mTvHotelName = (TextView) findViewById(R.id.tvHotelName);
	mTvPriceOut = (TextView) findViewById(R.id.tvPriceOut);

	mEditName = (EditText) findViewById(R.id.editName);
	mEditPhone = (EditText) findViewById(R.id.editPhone);
	mEditMark = (EditText) findViewById(R.id.editMark);

	mLayoutDetailCost = (LinearLayout) findViewById(R.id.llDetailCost);
	mLayoutDetailCost.setOnClickListener(this);

	mLayoutInvoice = (LinearLayout) findViewById(R.id.llInvoice);
	mLayoutInvoice.setOnClickListener(this);
	mTvInvoiceName = (TextView) findViewById(R.id.tvInvoiceName);

	mWebDetailNote = (WebView) findViewById(R.id.webDetailNote);
	mEditPhone.setText(mProfilePreferences.getMobile());
	mTransparentLayer = (View) findViewById(R.id.transparentLayer);
	mTransparentLayer.setOnClickListener(this);

	mTvOrderPrice = (TextView) findViewById(R.id.tvOrderPrice);

	mTvComboName = (TextView) findViewById(R.id.tvComboName);
	mTvNum = (TextView) findViewById(R.id.tvNum);

	mIvUpDown = (ImageView) findViewById(R.id.ivUpDown);
	mTvCurrencyNote = (TextView) findViewById(R.id.tvCurrencyNote);
	mBtnPay = (Button) findViewById(R.id.btnPay);
	mBtnPay.setOnClickListener(this);
	mTvCurrency = (TextView) findViewById(R.id.tvCurrency);
	mLayoutCurrency = (LinearLayout) findViewById(R.id.llCurrency);
	mLayoutCurrency.setOnClickListener(this);

	// The coin row is only offered to a logged-in user; getSalesDate may later disable it when the
	// balance is zero or empty.
	mLayoutCurrency.setVisibility(View.GONE);
	if (mProfilePreferences.isLogined()) {
	    mLayoutCurrency.setVisibility(View.VISIBLE);
	}

	mTvNameStatus = (TextView) findViewById(R.id.tvNameStatus);
	mTvMarkStatus = (TextView) findViewById(R.id.tvMarkStatus);
	mTvPhoneStatus = (TextView) findViewById(R.id.tvPhoneStatus);

	// Start state marks the name field as current with the status_1 icon; phone and remark get
	// status_2 and all three labels start grey.
	mTvNameStatus.setCompoundDrawablesWithIntrinsicBounds(getResources()
		.getDrawable(R.mipmap.order_select_status_1), null, null, null);
	mTvMarkStatus.setCompoundDrawablesWithIntrinsicBounds(getResources()
		.getDrawable(R.mipmap.order_select_status_2), null, null, null);
	mTvPhoneStatus.setCompoundDrawablesWithIntrinsicBounds(getResources()
		.getDrawable(R.mipmap.order_select_status_2), null, null, null);
	mTvNameStatus.setTextColor(Color.parseColor("#7E7878"));
	mTvMarkStatus.setTextColor(Color.parseColor("#7E7878"));
	mTvPhoneStatus.setTextColor(Color.parseColor("#7E7878"));

	mEditName.setFocusable(true);
	// The listener ignores hasFocus, so it runs on both gaining and losing focus and always moves
	// the highlight (status_1 icon, black text) to the name label while greying the other two. The
	// phone and remark listeners below do the same for their own labels.
	mEditName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	    public void onFocusChange(View v, boolean hasFocus) {
		mTvMarkStatus.setCompoundDrawablesWithIntrinsicBounds(
			getResources().getDrawable(
				R.mipmap.order_select_status_2), null, null,
			null);
		mTvPhoneStatus.setCompoundDrawablesWithIntrinsicBounds(
			getResources().getDrawable(
				R.mipmap.order_select_status_2), null, null,
			null);
		mTvNameStatus.setCompoundDrawablesWithIntrinsicBounds(
			getResources().getDrawable(
				R.mipmap.order_select_status_1), null, null,
			null);
		mTvNameStatus.setTextColor(Color.parseColor("#000000"));
		mTvMarkStatus.setTextColor(Color.parseColor("#7E7878"));
		mTvPhoneStatus.setTextColor(Color.parseColor("#7E7878"));
	    }
	});

	mEditName.addTextChangedListener(new TextWatcher() {
	    @Override
	    public void onTextChanged(CharSequence s, int start, int before,
		    int count) {
	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count,
		    int after) {
	    }

	    @Override
	    public void afterTextChanged(Editable s) {
	    }
	});

	mEditPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	    public void onFocusChange(View v, boolean hasFocus) {
		mTvMarkStatus.setCompoundDrawablesWithIntrinsicBounds(
			getResources().getDrawable(
				R.mipmap.order_select_status_2), null, null,
			null);
		mTvNameStatus.setCompoundDrawablesWithIntrinsicBounds(
			getResources().getDrawable(
				R.mipmap.order_select_status_2), null, null,
			null);
		mTvPhoneStatus.setCompoundDrawablesWithIntrinsicBounds(
			getResources().getDrawable(
				R.mipmap.order_select_status_1), null, null,
			null);
		mTvNameStatus.setTextColor(Color.parseColor("#7E7878"));
		mTvMarkStatus.setTextColor(Color.parseColor("#7E7878"));
		mTvPhoneStatus.setTextColor(Color.parseColor("#000000"));
	    }
	});

	mEditPhone.addTextChangedListener(new TextWatcher() {
	    @Override
	    public void onTextChanged(CharSequence s, int start, int before,
		    int count) {
	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count,
		    int after) {
	    }

	    @Override
	    public void afterTextChanged(Editable s) {
	    }
	});

	mEditMark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	    public void onFocusChange(View v, boolean hasFocus) {
		mTvNameStatus.setCompoundDrawablesWithIntrinsicBounds(
			getResources().getDrawable(
				R.mipmap.order_select_status_2), null, null,
			null);
		mTvPhoneStatus.setCompoundDrawablesWithIntrinsicBounds(
			getResources().getDrawable(
				R.mipmap.order_select_status_2), null, null,
			null);
		mTvMarkStatus.setCompoundDrawablesWithIntrinsicBounds(
			getResources().getDrawable(
				R.mipmap.order_select_status_1), null, null,
			null);
		mTvNameStatus.setTextColor(Color.parseColor("#7E7878"));
		mTvMarkStatus.setTextColor(Color.parseColor("#000000"));
		mTvPhoneStatus.setTextColor(Color.parseColor("#7E7878"));
	    }
	});

	mEditMark.addTextChangedListener(new TextWatcher() {
	    @Override
	    public void onTextChanged(CharSequence s, int start, int before,
		    int count) {
	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count,
		    int after) {
	    }

	    @Override
	    public void afterTextChanged(Editable s) {
	    }
	});
    }

    /**
     * Four targets are handled; any other clicked view, including the transparent layer, falls
     * through to the empty default.
     */
    @Override
    public void onClick(View v) {
	Intent intent;
	switch (v.getId()) {
	// The current invoice is handed to the invoice screen so it can show the earlier choice; the
	// reply arrives in onActivityResult with request code 1.
	case R.id.llInvoice:
	    intent = new Intent(mContext, OrderBillActivity.class);
	    if (mInvoice != null) {
		intent.putExtra("bundle_order_invoice", mInvoice);
	    }
	    startActivityForResult(intent, 1);
	    break;
	case R.id.btnPay:
	    beToPay();
	    break;
	case R.id.llCurrency:
	    // Shows the points popup with the user's balance, the trip price parsed from the loaded
	    // detail and the coins already chosen.
	    popupWindowHotelOrderJifeng(v, mUserResponse.getConsumeTotalIntegral(),
	    	Float.parseFloat(mTravelDetail.getPrice()), mCurrencyNum);
	    break;
	case R.id.llDetailCost:
	    // The cost detail popup is anchored to the bottom bar and receives the base price as text,
	    // for example 199.0f becomes "199.0".
	    popupWindowCommodityOrderCostDetail(findViewById(R.id.llTabBottomBar),
	    	mTempPrice + "", mCurrencyNum);
	    break;
	default:
	    break;
	}
    }

    /**
     * Fills the header, date range, passenger count, price and booking notice from mTravelDetail.
     * It also fixes the two ids and the base price that the discount check relies on.
     */
    private void setContent() {
	mTvHotelName.setText(mTravelDetail.getName());
	mTvComboName.setText("出行日期：" + TimeUtils.getStrDates(mTravelDetail.getValidBegDate())
		+ "—"
		+ TimeUtils.getStrDates(mTravelDetail.getValidEndDate()) + " " + mTravelDetail.getDays()
		+ "天");
	mTvNum.setText("出行人数："+mTravelDetail.getNum()+"人 ");
	mTvOrderPrice.setText(CommonUtil.getDecimalFormat(mTravelDetail.getPrice(), "0.00"));
	CommonUtil.getShowWebViewContent(mWebDetailNote, mTravelDetail.getBookingNotice());
	// The price is formatted to "0.00" before parsing, so mTempPrice holds the same two-decimal
	// value the user sees, for example "199.5" becomes "199.50" and then 199.5f.
	mTempPrice = Float.valueOf(CommonUtil.getDecimalFormat(mTravelDetail.getPrice(), "0.00"));
	mIdentify = mTravelDetail.getId();
	mProductId = mTravelDetail.getId();
    }

    // 获取定制行程订单详情
    private void getTravelOrderDetail() {
	// Loads the customized trip by mOrderNo into mTravelDetail; on success setContent refreshes
	// the screen, and on error only a toast is shown.
	GetTravelDetailRequest request = new GetTravelDetailRequest();
	request.setCustomizedId(mOrderNo);
	NlwRequest nlwRequest = new NlwRequest(true, mContext, request,
		mTravelDetail);
	nlwRequest
		.setUrl("http://hub.travelapp.example/customized/customizedOrderDetail");
	nlwRequest.execute();
	nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
	    @Override
	    public void success(Object resultEntity) {
		mTravelDetail = (TravelDetailResponse) resultEntity;
		setContent();
	    }

	    @Override
	    public void error(com.galnevel.naliwan.messageerror.Error error) {
		ToastMsg(mContext, error.getErrorMsg());
	    }
	});
    }

    /**
     * Name is checked before phone, and only the first blank one is reported. The page scrolls,
     * the field takes focus and the keyboard opens; the remark is optional.
     */
    private void beToPay() {
	// Trimming makes a field of spaces count as empty.
	if (TextUtils.isEmpty(mEditName.getText().toString().trim())) {
	    ToastMsg(mContext, "请输入您的姓名");
	    mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
	    mEditName.setFocusable(true);
	    mEditName.setFocusableInTouchMode(true);
	    mEditName.requestFocus();
	    KeyBoardUtils.openKeybord(mEditName, mContext);
	    return;
	}
	// 联系方式
	else if (TextUtils.isEmpty(mEditPhone.getText().toString().trim())) {
	    ToastMsg(mContext, "请输入您的联系方式");
	    mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
	    mEditPhone.setFocusable(true);
	    mEditPhone.setFocusableInTouchMode(true);
	    mEditPhone.requestFocus();
	    KeyBoardUtils.openKeybord(mEditPhone, mContext);
	    return;
	} else {
	    // Reached only when both name and phone hold non-blank text after trimming.
	    requestOrderCreateData();
	}

    }

    // 获取玩币的金额
    private void getSalesDate() {
    	// Fetches the user's coin balance into mUserResponse and sets the coin row to show either
    	// the usable amount or a disabled "none available" state.
    	GetSalesIntegralRequest request = new GetSalesIntegralRequest();
    	request.setUserId(mProfilePreferences.getUserId());
    	NlwRequest nlwRequest = new NlwRequest(true, mContext, request, mUserResponse);
    	nlwRequest
    		.setUrl("http://hub.travelapp.example/userIntegral/getUserIntegral");
    	nlwRequest.execute();
    	nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
    	    @Override
    	    public void success(Object resultEntity) {
    		mUserResponse = (SalesIntegralResponse) resultEntity;
    		mSumCurrency = mUserResponse.getConsumeTotalIntegral();
    		// The balance arrives as a decimal string: "" and "0" both disable the row and hide
    		// its arrow, while "5" shows 5 as usable.
    		if (!mSumCurrency.equals("")) {
    		    if (Integer.parseInt(mSumCurrency) > 0) {
    			mTvCurrencyNote.setText("可用玩币");
    			mTvCurrencyNote.setTextColor(Color.parseColor("#333333"));
    			mTvCurrency.setText(mUserResponse.getConsumeTotalIntegral());
    		    } else {
    			mTvCurrencyNote.setText("暂无可用玩币");
    			mTvCurrencyNote.setTextColor(Color.parseColor("#989898"));
    			findViewById(R.id.ivCurrency).setVisibility(View.GONE);
    			mLayoutCurrency.setEnabled(false);
    		    }
    		} else {
    		    // An empty balance is stored as "0" so that later Integer.parseInt calls on
    		    // mSumCurrency get a number.
    		    mSumCurrency = "0";
    		    mTvCurrencyNote.setText("暂无可用玩币");
    		    mTvCurrencyNote.setTextColor(Color.parseColor("#989898"));
    		    findViewById(R.id.ivCurrency).setVisibility(View.GONE);
    		    mLayoutCurrency.setEnabled(false);
    		}
    		// The balance text stays gray in every branch; only a chosen deduction in the points
    		// popup turns it red.
    		mTvCurrency.setTextColor(getResources().getColor(
    			R.color.naliwan_ticket_text_color_gray));
    	    }

    	    // A failed balance request is silent and leaves the coin row as setupLayout left it.
    	    @Override
    	    public void error(com.galnevel.naliwan.messageerror.Error error) {
    	    }
    	});
        }

    /**
     * Opens the points popup at the bottom of the screen. When it reports a choice, the coin row
     * is updated and the price is checked again through requestCheckDiscount.
     */
    private void popupWindowHotelOrderJifeng(View arg0, String currency,
	    float price, String num) {
	mTvCurrencyNote.setVisibility(View.VISIBLE);
	// Sets the note from the balance passed in: a positive amount reads as usable, zero as none,
	// and an empty string hides the note and is passed on as "0".
	if (!currency.equals("")) {
	    if (Integer.parseInt(currency) > 0) {
		mTvCurrencyNote.setText("可用玩币");
		mTvCurrencyNote.setTextColor(Color.parseColor("#333333"));
	    } else {
		mTvCurrencyNote.setText("暂无可用玩币");
		mTvCurrencyNote.setTextColor(Color.parseColor("#989898"));
	    }
	} else {
	    currency = "0";
	    mTvCurrencyNote.setVisibility(View.GONE);
	}
	HotelOrderPayJifengPopupWindow mPopForDetail = new HotelOrderPayJifengPopupWindow(
		mContext, currency, price, num);
	mPopForDetail.setFocusable(true);
	mPopForDetail.setOutsideTouchable(true);
	// 设置软键盘模式
	mPopForDetail
		.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	mPopForDetail.showAtLocation(arg0, Gravity.BOTTOM, 0, 0);
	// 设置动画
	mPopForDetail.setAnimationStyle(R.style.AnimBottomUp);

	mPopForDetail
		.setOnClickCallBackListener(new HotelOrderPayJifengPopupWindow.OnClickCallBackListener() {
		    @Override
		    public void onClick(String result) {
			// A result of "0" means no coins are used, so the row goes back to showing the balance
			// in gray.
			if (result.equals("0")) {
			    mTvCurrency.setText(mUserResponse
				    .getConsumeTotalIntegral());
			    mTvCurrencyNote.setVisibility(View.VISIBLE);
			    mTvCurrency.setTextColor(getResources().getColor(
				    R.color.naliwan_ticket_text_color_gray));
			} else {
			    // Any other result is shown as a red deduction, for example "30" displays -￥30
			    // with 30 coins consumed.
			    mTvCurrency.setText("-￥" + result + "（消耗" + result
				    + "玩币）");
			    mTvCurrency.setTextColor(Color.parseColor("#CA3232"));
			    mTvCurrencyNote.setVisibility(View.GONE);
			}
			// Stored before the discount check because requestCheckDiscount reads mCurrencyNum as
			// the coin amount to send.
			mCurrencyNum = result;
			requestCheckDiscount();
		    }
		});
    }

    /**
     * Shows the price breakdown over a dimming layer and flips the arrow icon; dismissal hides the
     * layer and restores the up arrow.
     */
    private void popupWindowCommodityOrderCostDetail(View arg0,
	    String currency, String num) {
	// A positive chosen amount marks coins as usable. Zero changes the note only when the balance
	// is empty or not above zero, and an empty amount is passed on as "0".
	if (!num.equals("")) {
	    if (Integer.parseInt(num) > 0) {
		mTvCurrencyNote.setText("可用玩币");
		mTvCurrencyNote.setTextColor(Color.parseColor("#333333"));
	    } else if (TextUtils.isEmpty(mSumCurrency)
		    || Integer.parseInt(mSumCurrency) <= 0) {
		mTvCurrencyNote.setText("暂无可用玩币");
		mTvCurrencyNote.setTextColor(Color.parseColor("#989898"));
	    }
	} else {
	    num = "0";
	}

	CommodityOrderCostDetailPopupWindow popupWindow = new CommodityOrderCostDetailPopupWindow(
		mContext, currency, num);
	popupWindow.setFocusable(true);
	popupWindow.setOutsideTouchable(true);

	// Shown before the popup so the area behind it is covered, and hidden again by the dismiss
	// listener below.
	mTransparentLayer.setVisibility(View.VISIBLE);
	mIvUpDown.setImageDrawable(getResources().getDrawable(
		R.drawable.order_icon_down));
	// 在底部显示
	popupWindow.showAtLocation(arg0, Gravity.BOTTOM, 0, arg0.getHeight());
	// 设置动画
	popupWindow.setAnimationStyle(R.style.AnimBottomUp);
	popupWindow
		.setOnDismissListener(new PopupWindow.OnDismissListener() {
		    @Override
		    public void onDismiss() {
			mTransparentLayer.setVisibility(View.GONE);
			mIvUpDown.setImageDrawable(getResources().getDrawable(
				R.drawable.order_icon_up));
		    }
		});
    }

    /**
     * Asks the server what discount the chosen coins give for this trip and shows the base price
     * minus that discount. Start and end time are both the current system time.
     */
    private void requestCheckDiscount() {
	GetCheckDiscountRequest request = new GetCheckDiscountRequest();
	request.setEndTime(TimeUtils.getSystomTimeFormat());
	request.setStartTime(TimeUtils.getSystomTimeFormat());
	// mIdentify is preferred and mProductId is the fallback; after setContent both hold the trip
	// id.
	if (!mIdentify.equals("")) {
	    request.setIdentify(mIdentify);
	} else {
	    request.setIdentify(mProductId);
	}
	// The order count sent here is always "1", independent of mNum.
	request.setOrder_num("1");
	request.setUserId(mProfilePreferences.getUserId());
	request.setKey("32");// 写死传32
	// Sends the coin amount chosen in the points popup; the preferential type marks the check as a
	// coin deduction.
	request.setIntegralNum(mCurrencyNum);
	request.setType(mProductId);
	request.setPreferentialType("" + Dictionary.TYPEOF_PREFERNTAL_INTEGRAL_DEDUCTION);
	request.setId(mProductId);
	NlwRequest nlwRequest = new NlwRequest(true, mContext, request,
		new OrderCheckDiscountResponse());
	nlwRequest.setUrl("http://hub.travelapp.example/check/checkDiscount");
	nlwRequest.execute();
	nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
	    @Override
	    public void success(Object resultEntity) {
		mDiscount = (OrderCheckDiscountResponse) resultEntity;
		// The subtraction always starts from mTempPrice, so choosing coins again replaces the old
		// discount instead of adding to it. For example 199.00 minus a discount of "20" gives
		// 179.0, shown as "179.00".
		float price = (Float.parseFloat(CommonUtil.getDecimalFormat(
			mTempPrice + "", "0.00")) - Float
			.parseFloat(mDiscount.getDiscount()));
		// Only an exact zero is replaced, so a discount equal to the price (199.00 minus "199")
		// shows "0.01" instead of "0.00".
		if (price == 0) {
		    mTvOrderPrice.setText(CommonUtil.getDecimalFormat(0.01f + "",
			    "0.00"));
		} else {
		    mTvOrderPrice.setText(CommonUtil.getDecimalFormat(price
			    + "", "0.00"));
		}

	    }

	    @Override
	    public void error(com.galnevel.naliwan.messageerror.Error error) {
		ToastMsg(mContext, error.getErrorMsg());
	    }
	});
    }

    // 获取新的tokenId
    private void getNewToken() {
	// Requests a fresh token with no request body and stores it in the profile preferences, where
	// requestOrderCreateData reads it when submitting.
	NlwRequest nlwRequest2 = new NlwRequest(true, mContext, null,
		new NewTokenResponse());
	nlwRequest2.setUrl("http://hub.travelapp.example/product/newTokenId");
	nlwRequest2.execute();
	nlwRequest2.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

	    @Override
	    public void success(Object resultEntity) {
		NewTokenResponse mTokenResponse = (NewTokenResponse) resultEntity;
		// The stored token is replaced only on success; on error a toast is shown and the old
		// token stays.
		mProfilePreferences.beginEdit()
			.setTokenId(mTokenResponse.getTokenId()).apply();

	    }

	    @Override
	    public void error(com.galnevel.naliwan.messageerror.Error error) {
		ToastMsg(mContext, error.getErrorMsg());
	    }
	});
    }

    // 发票
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// The result is read whatever the request and result codes are. A missing intent, a missing
	// invoice or an invoice with a null title all reset the row to "default not needed" and clear
	// mInvoice.
	if (data != null) {
	    mInvoice = (Invoice) data.getSerializableExtra("invoice");
	    if (mInvoice != null) {
		if (mInvoice.getTitle() != null) {
		    mTvInvoiceName.setText(mInvoice.getTitle());
		    mTvInvoiceName.setTextColor(Color.parseColor("#000000"));
		} else {
		    mInvoice = null;
		    mTvInvoiceName.setText("默认不需要");
		    mTvInvoiceName.setTextColor(getResources().getColor(
			    R.color.text_gray_shade));
		}
	    } else {
		mTvInvoiceName.setText("默认不需要");
		mTvInvoiceName.setTextColor(getResources().getColor(
			R.color.text_gray_shade));
		mInvoice = null;
	    }
	} else {
	    mInvoice = null;
	    mTvInvoiceName.setText("默认不需要");
	    mTvInvoiceName.setTextColor(getResources().getColor(
		    R.color.text_gray_shade));
	}
	// A new token is fetched every time the invoice screen returns, whatever the outcome.
	getNewToken();
	super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Returns invoice JSON only when an invoice exists with a positive user id, and then
     * overwrites that id with the current profile's numeric user id. In every other case it
     * returns null and clears mInvoice, so no invoice is sent.
     */
    private String setInvoceiRequestData() {
	if (mInvoice != null && mInvoice.getUserId() > 0) {
	    mInvoice.setUserId(Integer.parseInt(mProfilePreferences.getUserId()));
	    return GsonUtils.objectToJson(mInvoice);
	} else {
	    mInvoice = null;
	    return null;
	}
    }

    /**
     * Fills the reused mCommodityOrder from the form and serializes it. The stored user id must
     * parse as an int, otherwise Integer.parseInt throws.
     */
    private String setOrderRequestData() {
	mCommodityOrder.setSourceId(3);
	mCommodityOrder
		.setUserId(Integer.parseInt(mProfilePreferences.getUserId()));
	// Linkman, mobile and remark are trimmed the same way beToPay checked them, so the validated
	// values are what gets sent.
	mCommodityOrder.setLinkman(mEditName.getText().toString().trim());
	mCommodityOrder.setMobile(mEditPhone.getText().toString().trim());
	// Product id and identify both come from the order number the screen was opened with, not from
	// the trip id loaded by the detail request.
	mCommodityOrder.setProductId(mOrderNo);
	mCommodityOrder.setIdentify(mOrderNo);
	mCommodityOrder.setIntegralNum(mCurrencyNum);
	mCommodityOrder.setNum(mNum);
	mCommodityOrder.setRemark(mEditMark.getText().toString().trim());
	return JsonUtils.serialize(mCommodityOrder);
	
        }

    /**
     * Sends the order JSON, the stored token and the optional invoice JSON in one request.
     */
    private void requestOrderCreateData() {
	GetTravelOrderCreateRequest request = new GetTravelOrderCreateRequest();
	request.setOrderJson(setOrderRequestData());
	request.setTokenId(mProfilePreferences.getTokenId());
	// May be null, meaning the order is created without an invoice.
	request.setInvoiceJson(setInvoceiRequestData());
	NlwRequest nlwRequest = new NlwRequest(true, mContext, request,
		mResponse);
	nlwRequest.setUrl("https://hub.travelapp.example/order/createCustomizedOrder");
	nlwRequest.execute();
	nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
	    @Override
	    public void success(Object resultEntity) {
		// On success the payment screen gets the new order number, and this form finishes so Back
		// does not return to it.
		mResponse = (OrderNoResponse) resultEntity;
		Intent intent = new Intent(mContext, PayMethActivity.class);
		intent.putExtra("bundle_order_no", mResponse.getOrderNo());
		startActivity(intent);
		finish();
	    }

	    @Override
	    public void error(com.galnevel.naliwan.messageerror.Error error) {
		ToastMsg(mContext, error.getErrorMsg());
		// After a failed submission a new token is fetched so that the next attempt sends a
		// different one.
		getNewToken();
	    }
	});
    }

    /**
     * Warns that leaving the page discards the order details. onOk keeps the user here and puts
     * the cursor back in the name field, while onCancel closes the keyboard and finishes the
     * activity.
     */
    private void showCheckoutDialog() {
	MyCustomDialog.CustomDialogOkCancel(mContext, "您将回到行程信息页，已经选好的订单信息将会丢失", "", "取消",
		"确定", new MyCustomDialog.OnOkCancelListener() {
		    @Override
		    public void onOk() {
			mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
			mEditName.setFocusable(true);
			mEditName.setFocusableInTouchMode(true);
			mEditName.requestFocus();
			KeyBoardUtils.openKeybord(mEditName, mContext);

		    }

		    @Override
		    public void onCancel() {
			// The keyboard is closed before finish so it does not stay open over the previous
			// screen.
			KeyBoardUtils.closeKeybord(mEditName, mContext);
			finish();

		    }

		    @Override
		    public void onDismiss() {
			KeyBoardUtils.closeKeybord(mEditName, mContext);
		    }
		});

    }

    /**
     * A new token is fetched on every resume, including the first start and each return from
     * another screen.
     */
    @Override
    protected void onResume() {
	super.onResume();
	getNewToken();
    }

    /**
     * The title-bar back button and the system Back key both go through the same confirmation
     * dialog instead of closing right away.
     */
    @Override
    public void onClickBack(View v) {
	showCheckoutDialog();
    }

    @Override
    public void onBackPressed() {
	showCheckoutDialog();
    }

    private void setNumData() {
    }
}
