/*
 * Shows a pending order's summary and pays it through the WeChat SDK, then asks the server whether
 * the payment went through. onCreate builds the views and registers a broadcast receiver, then
 * starts a chain of requests: user points (getSalesDate), then order detail (getOrderDetail), then
 * setContent fills the screen and starts the preferential check. The result of that check decides
 * whether the pay button calls getPayParams directly or asks for confirmation first; a successful
 * topay response feeds genWechatPay. Broadcasts with action "PayMethActivity" pass through
 * showPayResultDialog's 5-second wait, then getOrderPayState, then a second getOrderDetail that
 * shows the result popup because mIsPlay is now set.
 */
package com.galnevel.naliwan.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseErrorActivity;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.Dictionary;
import com.galnevel.naliwan.data.been.request.GetOrderDetailRequest;
import com.galnevel.naliwan.data.been.request.GetOrderPayStateRequest;
import com.galnevel.naliwan.data.been.request.GetSalesIntegralRequest;
import com.galnevel.naliwan.data.been.request.GetTicketOrderDetailRequest;
import com.galnevel.naliwan.data.been.request.PostOrderCheckPreferentialRequest;
import com.galnevel.naliwan.data.been.request.PostOrderPayRequest;
import com.galnevel.naliwan.data.been.response.DiscountsModel;
import com.galnevel.naliwan.data.been.response.HotelDetailComboPriceResponse;
import com.galnevel.naliwan.data.been.response.OrderDetailResponse;
import com.galnevel.naliwan.data.been.response.SalesIntegralResponse;
import com.galnevel.naliwan.data.been.response.TicketOrderDetailResponse;
import com.galnevel.naliwan.data.been.response.WechatPayParamsResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.TimeUtils;
import com.galnevel.naliwan.view.CountdownView;
import com.galnevel.naliwan.view.HotelOrderCostDetailPopupWindow;
import com.galnevel.naliwan.view.HotelOrderPayJifengPopupWindow;
import com.galnevel.naliwan.view.OrderPaySuccessPopupWindow;
import com.galnevel.naliwan.view.TicketCostDetailPopupWindow;
import com.galnevel.naliwan.view.dialog.MyCustomDialog;
import com.galnevel.naliwan.view.dialog.RequestProgressDialog;

/**
 * 微信支付
 * @ClassName: PayMethActivity
 */
public class PayMethActivity extends BaseErrorActivity {
	/**
	 * Layout containers found in setupLayout; mLLTobepay is the pay button, disabled until
	 * setContent runs and re-enabled by every pay and check callback.
	 */
	private LinearLayout mLLTobepay, mLLCombo, mLLJifeng, mLLCostDetail, mLLShowPriceDetail, mLLHotel, mLLIntegral,
			mLLPaySelect, mLLComboPrice;
	private TextView mTvRoomName, mTvHotelName, mTvXday, mTvPrice, mTvJifeng, mTvIntegral, mTvComboPrice, mTvName,
			mTvPhone, mTvOrderPrice, mTvOrderPriceOut, mTvInday, mTvInweek, mTvOutday, mTvOutweek, mTvRoomNum, mTvNum,
			mTvComboName, mTvOrderNum;
	private ImageView mIvCoast, mIvSelect;
	private LinearLayout mLLRtime, mLLHotelSnaping, mLLHotelLayout;
	private TextView mTvOutTime;
	private CountdownView mCvAwayEnd;
	/**
	 * Supplies the user id for the points request in getSalesDate.
	 */
	private NlwApplication.ProfilePreferences mProfile;
	/**
	 * Set by getPayParams on success and read right away by genWechatPay to build the PayReq.
	 */
	private WechatPayParamsResponse mWechatParams;
	/**
	 * Created lazily in showPayResultDialog and reused; while it is showing, onClickBack and
	 * onKeyDown ignore back.
	 */
	private Dialog mPayResultDialog;

	/**
	 * Built on the first popupWindowOrderStatus call; later calls only pass new data through
	 * setData.
	 */
	private OrderPaySuccessPopupWindow mPlayResultPopupWindow;
	private BroadcastReceiver mReceiver;
	/**
	 * Lets the success broadcast start the result wait only once; onResume clears it again.
	 */
	private boolean mIsPayResult = false;
	/**
	 * Outcome of the orderCheck request, handed to the result popup.
	 */
	private boolean mIsSuccess = false;
	/**
	 * Set after the 5-second wait; from then on getOrderDetail shows the result popup instead of
	 * calling setContent, on both success and error.
	 */
	private boolean mIsPlay = false;
	/**
	 * Created at field initialisation with this activity as context; genWechatPay registers it
	 * before each send.
	 */
	private final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	private String mOrderNo = "";
	/**
	 * Replaced by each getOrderDetail response; setContent, onBackClick and the result popup all
	 * read its type key.
	 */
	private OrderDetailResponse mOrderDetail = new OrderDetailResponse();
	private TicketOrderDetailResponse ticketOrderDetail = new TicketOrderDetailResponse();
	/**
	 * Points balance from getSalesDate; getConsumeTotalIntegral supplies the balance shown and
	 * passed to the points popup.
	 */
	private SalesIntegralResponse mResponse = new SalesIntegralResponse();
	/**
	 * Gets the quantity and price list for type "2" and "32" orders and is passed to the cost
	 * detail popups.
	 */
	private HotelDetailComboPriceResponse mOrderComboPrice = new HotelDetailComboPriceResponse();

	/**
	 * Each of the three type branches in setContent sets it to 3; it is captured as temType for
	 * the hotel cost popup.
	 */
	private int mTemType = 1;
	/**
	 * mAprice is the amount shown to pay (total minus points, never below 0.01); mTempPrice is the
	 * raw total that the points popup subtracts from.
	 */
	private float mAprice = 0, mTempPrice = 0;
	/**
	 * Set from the points popup's callback.
	 */
	private int mIntegralNum = 0;
	/**
	 * Points deduction kept as a string: it is "0" by default, then the first discount's price or
	 * the popup's choice, and it goes back to "0" when the preferential check fails.
	 */
	private String mSJifeng = "0";
	/**
	 * A non-zero value selects the flight requests; 3 and 4 pick the overlay layout in setupLayout
	 * and the popup in the cost detail click.
	 */
	private int mSelectType = 3;
	/**
	 * Whether the inline price detail panel is open for type "30" and "32" orders.
	 */
	private boolean mIsShowPrice = false;
	private View v_bgray;
	/**
	 * Starts true; a failed preferential check sets it false, and the pay button then shows
	 * checkString in a confirmation dialog before paying.
	 */
	private boolean mIsCheck = true;
	private String checkString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wechat_pay_activity);
		setErrorLayout();
		mProfile = this.getProfilePreferences();
		// Order number used by every request on this screen.
		mOrderNo = getIntent().getStringExtra("bundle_order_no");
		mSelectType = getIntent().getIntExtra("ticket_type", 0);
		mSelectType = 0;
		setupLayout();
		// The receiver is registered before any request starts, so a pay broadcast can always
		// reach it.
		setupReceiver();
		// Starts the load chain: points, then order detail, then setContent.
		getSalesDate();
	}

	/**
	 * 支付结果回调
	 */
	private void setupReceiver() {
		// A success broadcast only starts the 5-second wait (once per resume). An error broadcast
		// queries the pay state. Any other value waits again. The wait itself sends the error
		// broadcast, so success also ends in the server check: success, then showPayResultDialog,
		// then broadcast_pay_error, then getOrderPayState.
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getStringExtra("pay_static").equals("broadcast_pay_success")) {
					if (!mIsPayResult) {
						mIsPayResult = true;
						abortBroadcast();
						showPayResultDialog();
					}
				} else if (intent.getStringExtra("pay_static").equals("broadcast_pay_error")) {
					abortBroadcast();
					getOrderPayState();
				} else {
					showPayResultDialog();
				}

			}
		};
		// The action matches the one showPayResultDialog sends, so the receiver gets its own
		// follow-up broadcast.
		IntentFilter filter = new IntentFilter();
		filter.addAction("PayMethActivity");
		registerReceiver(mReceiver, filter);
	}

	/**
	 * @Title: setupLayout
	 * 
	 * 初始化
	 */
	private void setupLayout() {
		((TextView) findViewById(R.id.titleText)).setText("确认支付");
		findViewById(R.id.tvPraise).setVisibility(View.GONE);
		final ImageView titleImgRight = (ImageView) findViewById(R.id.ivImgRight);
		titleImgRight.setImageDrawable(getResources().getDrawable(R.drawable.pay_top_right));
		titleImgRight.setVisibility(View.VISIBLE);
		mTvInday = (TextView) findViewById(R.id.tvInday);
		mTvInweek = (TextView) findViewById(R.id.tvInweek);
		mTvOutday = (TextView) findViewById(R.id.tvOutday);
		mTvOutweek = (TextView) findViewById(R.id.tvOutweek);
		mTvXday = (TextView) findViewById(R.id.tvXday);
		mTvHotelName = (TextView) findViewById(R.id.tvHotelName);
		mTvPrice = (TextView) findViewById(R.id.tvPrice);
		mTvRoomNum = (TextView) findViewById(R.id.tvRoomNum);
		mTvOrderNum = (TextView) findViewById(R.id.tvOrderNum);
		mTvName = (TextView) findViewById(R.id.tvName);
		mTvPhone = (TextView) findViewById(R.id.tvPhone);
		mTvOrderPrice = (TextView) findViewById(R.id.tvOrderPrice);
		mTvOrderPriceOut = (TextView) findViewById(R.id.tvOrderPriceOut);
		mTvRoomName = (TextView) findViewById(R.id.tvRoomName);
		mLLTobepay = (LinearLayout) findViewById(R.id.llTobepay);
		mLLComboPrice = (LinearLayout) findViewById(R.id.llComboPrice);
		mLLHotelLayout = (LinearLayout) findViewById(R.id.llHotelLayout);
		mLLHotelSnaping = (LinearLayout) findViewById(R.id.llHotelSnaping);
		mLLShowPriceDetail = (LinearLayout) findViewById(R.id.llShowPriceDetail);

		mLLHotel = (LinearLayout) findViewById(R.id.llHotel);
		mLLIntegral = (LinearLayout) findViewById(R.id.llIntegral);
		mTvJifeng = (TextView) findViewById(R.id.tvJifeng);
		mTvIntegral = (TextView) findViewById(R.id.tvIntegral);
		mTvComboPrice = (TextView) findViewById(R.id.tvComboPrice);
		mLLCombo = (LinearLayout) findViewById(R.id.llCombo);
		mTvComboName = (TextView) findViewById(R.id.tvComboName);
		mIvCoast = (ImageView) findViewById(R.id.ivCoast);

		mLLRtime = (LinearLayout) findViewById(R.id.llRtime);
		mCvAwayEnd = (CountdownView) findViewById(R.id.cvAwayEnd);
		mTvOutTime = (TextView) findViewById(R.id.tvOutTime);
		mTvNum = (TextView) findViewById(R.id.tvNum);

		// Disables itself first so repeated taps cannot start several pay requests; getPayParams
		// callbacks or the dialog callbacks enable it again.
		mLLTobepay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 优惠校验未通过时先让用户确认
				mLLTobepay.setEnabled(false);
				if (mIsCheck) {
					getPayParams();
				} else {
					// Shown only after a failed preferential check, with that error message as its
					// text.
					MyCustomDialog.CustomDialogOkCancel(PayMethActivity.this.mContext, checkString, "", "取消",
							"继续支付", new MyCustomDialog.OnOkCancelListener() {

								@Override
								public void onOk() {
									// onOk leaves this screen through onBackClick without paying.
									onBackClick();
									mLLTobepay.setEnabled(true);
								}

								@Override
								public void onCancel() {
									// onCancel goes on to request the pay parameters despite the
									// failed check.
									getPayParams();
									mLLTobepay.setEnabled(true);
								}

								@Override
								public void onDismiss() {
									mLLTobepay.setEnabled(true);
								}
							});
				}
			}
		});
		// Kept off until setContent has filled the order data that paying relies on.
		mLLTobepay.setEnabled(false);
		mLLJifeng = (LinearLayout) findViewById(R.id.llJifeng);
		mLLCostDetail = (LinearLayout) findViewById(R.id.llCostDetail);

		titleImgRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled while the hotline dialog is up so taps cannot stack dialogs; all three
				// callbacks enable it again.
				titleImgRight.setEnabled(false);
				MyCustomDialog.CustomDialogOkCancel(PayMethActivity.this.mContext, "客服热线：4001234567", "", "取消", "拨打",
						new MyCustomDialog.OnOkCancelListener() {

							@Override
							public void onOk() {
								titleImgRight.setEnabled(true);
							}

							@Override
							public void onCancel() {
								// onCancel opens the dialer with the hotline number through call.
								PayMethActivity.this.call("4001234567");
								titleImgRight.setEnabled(true);
							}

							@Override
							public void onDismiss() {
								titleImgRight.setEnabled(true);
							}
						});

			}
		});
		v_bgray = findViewById(R.id.v_bgray);
		// 3 hides the grey overlay and the combo price; 4 shows the overlay; any other value
		// leaves the layout defaults.
		if (mSelectType == 3) {
			v_bgray.setVisibility(View.GONE);
			mLLComboPrice.setVisibility(View.GONE);
		} else if (mSelectType == 4) {
			v_bgray.setVisibility(View.VISIBLE);
			mLLComboPrice.setVisibility(View.GONE);
		}
	}

	/**
	 * 拨打电话
	 * 
	 * @param call
	 */
	private void call(String call) {
		// ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
		// needed.
		Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + call));
		dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(dialIntent);
	}

	/**
	 * @Title: showPayResultDialog
	 * 
	 * 轮训支付结果
	 */
	private void showPayResultDialog() {
		// The dialog is non-cancelable so the user cannot dismiss it during the wait.
		if (mPayResultDialog == null) {
			mPayResultDialog = new RequestProgressDialog().createLoadingDialog(mContext, "请稍候...");
			mPayResultDialog.setCanceledOnTouchOutside(false);
			mPayResultDialog.setCancelable(false);
		}
		if (!mPayResultDialog.isShowing())
			mPayResultDialog.show();
		// The background thread sleeps 5 seconds, marks mIsPlay, then sends broadcast_pay_error to
		// this activity's own receiver, which calls getOrderPayState. Each call starts a new
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(5000);
					mPayResultDialog.dismiss();
					mIsPlay = true;
					Intent intent = new Intent();
					intent.setAction("PayMethActivity");
					intent.putExtra("pay_static", "broadcast_pay_error");
					sendBroadcast(intent);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * @Title: popupWindowHotelOrderJifeng
	 * 
	 * 使用积分PopupWindow
	 */
	private void popupWindowHotelOrderJifeng(View v, String num, float oPrice, String jifengString) {
		// The callback gets the chosen points as a string and updates the shown price and the
		// remaining balance.
		HotelOrderPayJifengPopupWindow popupWindow = new HotelOrderPayJifengPopupWindow(mContext, num,
				oPrice, jifengString);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		popupWindow.setOnClickCallBackListener(new HotelOrderPayJifengPopupWindow.OnClickCallBackListener() {
			@Override
			public void onClick(String jifeng) {
				mSJifeng = jifeng;
				// A full deduction shows 0.01 rather than 0. Example: mTempPrice 50 with jifeng
				// "50" shows "0.01"; with jifeng "20" it shows "30.0".
				if (mTempPrice - Float.parseFloat(jifeng) == 0) {
					mTvOrderPrice.setText("0.01");
				} else {
					mTvOrderPrice.setText("" + (mTempPrice - Float.parseFloat(jifeng)));
				}
				// Remaining balance is the total points minus the chosen amount; for example a
				// balance of "300" and a choice of "20" shows "280.0".
				mTvJifeng.setText("" + (Float.parseFloat(mResponse.getConsumeTotalIntegral()) - Float.valueOf(jifeng)));
				// jifeng must be an integer string here; Integer.valueOf throws
				// NumberFormatException for values such as "20.5".
				mIntegralNum = Integer.valueOf(jifeng);
			}
		});
	}

	/**
	 * @Title: popupWindowTicketCostDetail
	 * 
	 * 费用详情PopupWindow
	 */
	private void popupWindowTicketCostDetail(View v, HotelDetailComboPriceResponse bean, int teType) {
		// Shows the ticket cost detail popup centred over the clicked view.
		TicketCostDetailPopupWindow costDetailPopupWindow = new TicketCostDetailPopupWindow(mContext, null, 1);
		costDetailPopupWindow.setFocusable(true);
		costDetailPopupWindow.setOutsideTouchable(true);

		costDetailPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	/**
	 * @Title: popupWindowHotelOrderCostDetail
	 * 
	 * 费用详情PopupWindow
	 */
	private void popupWindowHotelOrderCostDetail(View v, HotelDetailComboPriceResponse bean, int teType,
			String payTotalPrice, String integralString, String payTempString) {
		// Passes the combo price bean, the type, the order total, the points deduction string and
		// the caller's extra string.
		HotelOrderCostDetailPopupWindow costDetailPopupWindow = new HotelOrderCostDetailPopupWindow(mContext, bean,
				teType, payTotalPrice, integralString, payTempString);
		costDetailPopupWindow.setFocusable(true);
		costDetailPopupWindow.setOutsideTouchable(true);

		costDetailPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	/**
	 * @Title: popupWindowOrderStatus
	 * 
	 * 支付结果
	 */
	private void popupWindowOrderStatus(View v) {
		// Reuses the popup: on first creation it is shown at the bottom; later calls only refresh
		// its data with the current outcome and order.
		if (mPlayResultPopupWindow != null) {
			mPlayResultPopupWindow.setData(mIsSuccess, mOrderDetail);
		} else {
			mPlayResultPopupWindow = new OrderPaySuccessPopupWindow(mContext, mIsSuccess, mOrderDetail);
			mPlayResultPopupWindow.setFocusable(true);
			mPlayResultPopupWindow.setOutsideTouchable(false);
			mPlayResultPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			mPlayResultPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			mPlayResultPopupWindow.setAnimationStyle(R.style.AnimBottomUp);
		}
		// The listener is set again on every call. On dismiss, a type "32" order opens
		// TravelOrderDetailActivity and any other type opens OrderDetailActivity, keyed by the
		// itinerary number, and this screen finishes.
		mPlayResultPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Intent intent;
				if (mOrderDetail.getTypeKey().equals("32")) {
					intent = new Intent(PayMethActivity.this, TravelOrderDetailActivity.class);
				} else {
					intent = new Intent(PayMethActivity.this, OrderDetailActivity.class);
				}
				intent.putExtra("bundle_order_no", mOrderDetail.getItinNo());
				startActivity(intent);
				finish();
			}
		});
		// The popup's reload action refetches the order; because mIsPlay is true, the response
		// comes back into this method.
		mPlayResultPopupWindow.setOnLoadOrderListener(new OrderPaySuccessPopupWindow.onClickLoadOrder() {
			@Override
			public void onClick() {
				getOrderDetail();
			}
		});
	}

	/**
	 * @Title: setContent
	 * 
	 * 设置内容
	 */
	private void setContent() {
		mTvRoomName.setText("" + mOrderDetail.getName());//房型
		if (mOrderDetail.getTypeKey() != null && mOrderDetail.getTypeKey().equals("2")) {
			mTvHotelName.setText(mOrderDetail.getModel().getName());
		} else {
			mTvHotelName.setText(mOrderDetail.getName());//标题
		}
		// Raw total kept for the points popup; parseFloat throws if the total is null or not
		// numeric.
		mTempPrice = Float.parseFloat(mOrderDetail.getPayTotalPrice());
		mTvPrice.setText("￥" + CommonUtil.getDecimalFormat(mOrderDetail.getPayTotalPrice(), "0.00"));//价格
		//套餐价
		mTvComboPrice.setText("" + CommonUtil.getDecimalFormat(mOrderDetail.getComboPrice(), "0.00"));

		mTvName.setText(mOrderDetail.getLinkman());//联系人
		mTvPhone.setText(mOrderDetail.getMobile());//手机号
		mTvXday.setText("共" + mOrderDetail.getDay() + "晚");//天数
		// Check-in and check-out times are parsed as Long and formatted by CommonUtil, each with a
		// weekday label prefixed by "周".
		String inDay = CommonUtil.longToTime(Long.valueOf(mOrderDetail.getBeginTime()), 5);//入住时间
		String inWeek = CommonUtil.getWeek(inDay, "周");
		String outDay = CommonUtil.longToTime(Long.valueOf(mOrderDetail.getEndTime()), 5);//离店时间
		String outWeek = CommonUtil.getWeek(outDay, "周");
		mTvInday.setText(inDay);
		mTvInweek.setText(inWeek);
		mTvOutday.setText(outDay);
		mTvOutweek.setText(outWeek);
		// Type "30" uses the snapped-up layout with a quantity, an optional combo name and a
		// payment countdown; its price detail starts open, with the up arrow.
		if (mOrderDetail.getTypeKey().equals("30")) {
			mLLHotel.setVisibility(View.VISIBLE);
			mLLComboPrice.setVisibility(View.GONE);
			mTvNum.setText("数量:");
			mTvNum.setTextColor(Color.parseColor("#949494"));
			mTvOrderNum.setText("" + mOrderDetail.getNum());//数量
			mTvOrderNum.setVisibility(View.VISIBLE);
			mAprice = Float.parseFloat(mOrderDetail.getPayTotalPrice());
			mLLHotelSnaping.setVisibility(View.VISIBLE);
			mLLHotelLayout.setVisibility(View.GONE);
			mTemType = 3;
			findViewById(R.id.vLine).setVisibility(View.GONE);
			mIvCoast.setImageDrawable(getResources().getDrawable(R.drawable.order_icon_up));

			//名称
			mTvHotelName.setText(mOrderDetail.getProductName());
			if(!TextUtils.isEmpty(mOrderDetail.getName())) {
				mTvComboName.setText("套餐：" + mOrderDetail.getName());
				mLLCombo.setVisibility(View.VISIBLE);
			}

			//支付剩余时间
			mLLRtime.setVisibility(View.VISIBLE);
			// Time left to pay, from the server; under 1 shows the expired text instead of the
			// countdown.
			long orderExistTime = Long.parseLong(mOrderDetail.getOrderExistTime());//订单剩余时间
			mCvAwayEnd.customTimeShow(false, true, true, true, false);
			if (orderExistTime < 1) {
				mTvOutTime.setVisibility(View.VISIBLE);
				mCvAwayEnd.setVisibility(View.GONE);
			} else {
				// The server value goes to CountdownView unchanged.
				mCvAwayEnd.start(orderExistTime * 1);
				mTvOutTime.setVisibility(View.GONE);
				mCvAwayEnd.setVisibility(View.VISIBLE);
			}
			// When the countdown runs out, the expired text replaces it and a dialog's OK leaves
			// through onBackClick.
			mCvAwayEnd.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
				@Override
				public void onEnd(CountdownView cv) {
					mTvOutTime.setVisibility(View.VISIBLE);
					mCvAwayEnd.setVisibility(View.GONE);
					MyCustomDialog.CustomDialogOk(PayMethActivity.this.mContext, "已超过支付时间，请重新下单购买。", "", "确定", new MyCustomDialog.OnOkListener() {

						@Override
						public void onOk() {
							onBackClick();
						}

						@Override
						public void onDismiss() {

						}
					});
				}
			});
		} else if (mOrderDetail.getTypeKey().equals("2")) {
			mLLComboPrice.setVisibility(View.VISIBLE);
			mLLHotel.setVisibility(View.VISIBLE);
			mTvRoomNum.setText(mOrderDetail.getNum() + "间");
			mTvOrderNum.setVisibility(View.GONE);
			mOrderComboPrice.setOrdeNum(Integer.parseInt(mOrderDetail.getNum()));
			mOrderComboPrice.setPriceList(mOrderDetail.getPriceList());
			mTemType = 3;
			mLLJifeng.setVisibility(View.GONE);
			findViewById(R.id.vLine).setVisibility(View.GONE);
			mLLHotelLayout.setVisibility(View.VISIBLE);
			mLLHotelSnaping.setVisibility(View.GONE);
			mAprice = Float.parseFloat(mOrderDetail.getPayTotalPrice());
			mIvCoast.setVisibility(View.GONE);
			mLLShowPriceDetail.setVisibility(View.GONE);
			mLLCombo.setVisibility(View.GONE);
		} else if (mOrderDetail.getTypeKey().equals("32")) {
			mLLComboPrice.setVisibility(View.VISIBLE);
			mLLHotel.setVisibility(View.VISIBLE);

			mTvNum.setText("出行人数："+mOrderDetail.getCustomizedNum() +"人 ");
			mLLComboPrice.setVisibility(View.GONE);
			mTvComboName.setText("出行日期:"+TimeUtils.getStrDates(mOrderDetail.getCustomizedValidBegDate()) +"—" +
					TimeUtils.getStrDates(mOrderDetail.getCustomizedValidEndDate())+"  "+ mOrderDetail.getDays() + "天");
			mLLCombo.setVisibility(View.VISIBLE);

			mTvNum.setTextColor(Color.parseColor("#666666"));
			mOrderComboPrice.setOrdeNum(Integer.parseInt(mOrderDetail.getNum()));
			mOrderComboPrice.setPriceList(mOrderDetail.getPriceList());
			mTemType = 3;
			mLLJifeng.setVisibility(View.GONE);
			findViewById(R.id.vLine).setVisibility(View.GONE);
			mLLHotelLayout.setVisibility(View.GONE);
			mLLHotelSnaping.setVisibility(View.VISIBLE);
			mAprice = Float.parseFloat(mOrderDetail.getPayTotalPrice());
			mIvCoast.setVisibility(View.VISIBLE);
			mLLShowPriceDetail.setVisibility(View.GONE);
		}

		// Only the first discount in opList is considered.
		if (mOrderDetail.getOpList() != null && mOrderDetail.getOpList().size() > 0) {
			DiscountsModel bean = mOrderDetail.getOpList().get(0);
			// The points row is enabled unless the discount is of the integral-deduction type.
			if (Integer.parseInt(bean.getPreferentialType()) != Dictionary.TYPEOF_PREFERNTAL_INTEGRAL_DEDUCTION) {
				mLLJifeng.setEnabled(true);
			}
			// A positive discount is subtracted from the total; for example a total of "100.00"
			// and a discount of "20" give mAprice 80.
			if (Float.parseFloat(bean.getPreferentialPrice()) > 0) {
				mSJifeng = bean.getPreferentialPrice();
				mAprice = CommonUtil.priceSub(mOrderDetail.getPayTotalPrice(), mSJifeng);
				// Hotel orders skip the points line. Other orders show a red deduction when
				// integralFlag is "1", otherwise a grey not-enough message.
				if (!mOrderDetail.getTypeKey().equals("2")) {
					if (mOrderDetail.getIntegralFlag().equals("1")) {
						mTvIntegral.setText("-￥" + bean.getPreferentialPrice() + "(消耗" + bean.getPreferentialPrice() + "玩币)");
						mTvIntegral.setTextColor(Color.parseColor("#CA3232"));
						mLLIntegral.setVisibility(View.VISIBLE);
					} else {
						mTvIntegral.setText("玩币不足，无法抵扣");
						mLLIntegral.setVisibility(View.VISIBLE);
						mTvIntegral.setTextColor(Color.parseColor("#989898"));
					}
				}
			}
		}
		// The payable amount never goes below 0.01; a total of 20 with a discount of 20 gives 0,
		// which becomes 0.01.
		if (mAprice <= 0) {
			mAprice = 0.01f;
		}

		// Final copies for the listeners below; they keep the values from this call even if the
		// fields change later.
		final float atprice = mAprice;
		final int temType = mTemType;
		mTvOrderPrice.setText("" + mAprice);//实际支付
		mTvJifeng.setText(mResponse.getConsumeTotalIntegral());//积分数

		// Enabled here before the preferential check answers; until it fails, mIsCheck stays true
		// and the button pays directly.
		mLLTobepay.setEnabled(true);
		// Types "30" and "32" toggle the inline detail panel and its arrow; other types open a
		// popup chosen by mSelectType.
		mLLCostDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOrderDetail.getTypeKey().equals("30")) {
					if (mIsShowPrice) {
						mLLShowPriceDetail.setVisibility(View.GONE);
						mIvCoast.setImageDrawable(getResources().getDrawable(R.drawable.order_icon_down));
						mIsShowPrice = !mIsShowPrice;
					} else {
						mLLShowPriceDetail.setVisibility(View.VISIBLE);
						mIvCoast.setImageDrawable(getResources().getDrawable(R.drawable.order_icon_up));
						mIsShowPrice = !mIsShowPrice;
					}
				} else if (mOrderDetail.getTypeKey().equals("32")) {
					if (mIsShowPrice) {
						mLLShowPriceDetail.setVisibility(View.GONE);
						mIvCoast.setImageDrawable(getResources().getDrawable(R.drawable.order_icon_down));
						mIsShowPrice = !mIsShowPrice;
					} else {
						mLLShowPriceDetail.setVisibility(View.VISIBLE);
						mIvCoast.setImageDrawable(getResources().getDrawable(R.drawable.order_icon_up));
						mIsShowPrice = !mIsShowPrice;
					}
				} else {
					if (mSelectType == 3) {
						popupWindowTicketCostDetail(v, mOrderComboPrice, mSelectType);
					} else {
						popupWindowHotelOrderCostDetail(v, mOrderComboPrice, temType,
								"" + Float.parseFloat(mOrderDetail.getPayTotalPrice()), mSJifeng, "");
					}
				}
			}
		});

		mLLJifeng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindowHotelOrderJifeng(v, mResponse.getConsumeTotalIntegral(), atprice, mSJifeng);
			}
		});
		// Runs after the content is shown, so a failure can reset the displayed price to the full
		// total.
		getOrderCheckPreferentialParams();
	}

	/**
	 * @Title: getSalesDate
	 * 
	 * 销售积分接口
	 */
	private void getSalesDate() {
		GetSalesIntegralRequest request = new GetSalesIntegralRequest();
		request.setUserId(mProfile.getUserId());
		// On success the points response replaces mResponse and the chain continues.
		NlwRequest req = new NlwRequest(true, mContext, request, mResponse);
		req.setUrl("https://hub.booking.example/userIntegral/getUserIntegral");
		req.execute();
		req.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
			@Override
			public void success(Object response) {
				mResponse = (SalesIntegralResponse) response;
				// A non-zero mSelectType loads the flight order; zero loads the general order.
				if (mSelectType != 0) {
					getTicketOrderDetail();
				} else {
					getOrderDetail();
				}
			}

			@Override
			public void error(com.galnevel.naliwan.messageerror.Error error) {
				// On failure the error layout is set with "102"; onClickLoading restarts the chain
				// from here.
				ToastMsg(mContext, error.getErrorMsg());
				setErrorType("102");
			}
		});
	}

	/**
	 * @Title: getTicketOrderDetail
	 * 
	 * 机票订单详情
	 */
	private void getTicketOrderDetail() {
		GetTicketOrderDetailRequest headerRequest = new GetTicketOrderDetailRequest();

		headerRequest.setItinNo(mOrderNo);

		NlwRequest req = new NlwRequest(true, mContext, headerRequest, new TicketOrderDetailResponse());
		req.setUrl("https://hub.booking.example/flight/flightOrderInfoSearch");
		req.execute();
		req.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
			@Override
			public void success(Object response) {
				// "101" is set on success and "102" on failure throughout this screen.
				setErrorType("101");
				// Stores the flight response in ticketOrderDetail, then runs setContent.
				ticketOrderDetail = (TicketOrderDetailResponse) response;
				setContent();
			}

			@Override
			public void error(com.galnevel.naliwan.messageerror.Error error) {
				ToastMsg(mContext, error.getErrorMsg());
				setErrorType("102");
			}
		});
	}

	/**
	 * @Title: getOrderDetail
	 * 
	 * 酒店订单详情
	 */
	private void getOrderDetail() {
		GetOrderDetailRequest headerRequest = new GetOrderDetailRequest();

		headerRequest.setOrderNo(mOrderNo);

		NlwRequest req = new NlwRequest(true, mContext, headerRequest, new OrderDetailResponse());
		req.setUrl("https://hub.booking.example/order/queryOrderById");
		req.execute();
		req.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
			@Override
			public void success(Object response) {
				setErrorType("101");
				mOrderDetail = (OrderDetailResponse) response;
				// The same request serves both phases: before payment it fills the screen; after
				// the wait it shows the result popup.
				if (mIsPlay) {
					popupWindowOrderStatus(mLLTobepay);
				} else {
					setContent();
				}
			}

			@Override
			public void error(com.galnevel.naliwan.messageerror.Error error) {
				// During the result phase an error still shows the popup, using the previously
				// loaded mOrderDetail.
				if (mIsPlay) {
					popupWindowOrderStatus(mLLTobepay);
				} else {
					ToastMsg(mContext, error.getErrorMsg());
					setErrorType("102");
				}
			}
		});
	}

	/**
	 * 校验订单优惠
	 */
	private void getOrderCheckPreferentialParams() {
		PostOrderCheckPreferentialRequest headerRequest = new PostOrderCheckPreferentialRequest();
		headerRequest.setItinNo(mOrderNo);
		// Order type sent is "flight" when mSelectType is non-zero, otherwise "custom".
		if (mSelectType != 0) {//机票
			headerRequest.setOrderType("flight");
		} else {
			headerRequest.setOrderType("custom");
		}
		// No response model is given; only whether success or error is called matters.
		NlwRequest mNlwRequest = new NlwRequest(true, mContext, headerRequest, null);
		mNlwRequest.setUrl("https://hub.booking.example/check/checkOrderPreferential");
		mNlwRequest.execute();
		mNlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
			@Override
			public void success(Object response) {
				mIsCheck = true;
				mLLTobepay.setEnabled(true);
			}

			@Override
			public void error(com.galnevel.naliwan.messageerror.Error error) {
				// On a failed check the display goes back to the full total with no points, and
				// the message is kept for the pay confirmation dialog.
				mLLTobepay.setEnabled(true);
				mTvOrderPrice.setText(CommonUtil.getDecimalFormat(mOrderDetail.getPayTotalPrice(),"0.00"));
				mSJifeng = "0";
				mIsCheck = false;
				checkString = error.getErrorMsg();
			}
		});
	}

	/**
	 * 调用支付接口
	 */
	private void getPayParams() {
		PostOrderPayRequest headerRequest = new PostOrderPayRequest();
		headerRequest.setOrderNo(mOrderNo);
		// Payment channel "wechat" and platform type "3" are sent with the order number; the type
		// is "flight" or empty, as in the check request.
		headerRequest.setPayBankcode("wechat");
		headerRequest.setReqPlatType("3");
		if (mSelectType != 0) {
			headerRequest.setType("flight");
		} else {
			headerRequest.setType("");
		}
		NlwRequest mNlwRequest = new NlwRequest(true, mContext, headerRequest, new WechatPayParamsResponse());
		mNlwRequest.setUrl("https://hub.booking.example/buyPay/topay");
		mNlwRequest.execute();
		mNlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
			@Override
			public void success(Object response) {
				// The server's signed parameters go straight into the WeChat request; both
				// outcomes re-enable the pay button.
				mWechatParams = (WechatPayParamsResponse) response;
				genWechatPay();
				mLLTobepay.setEnabled(true);
			}

			@Override
			public void error(com.galnevel.naliwan.messageerror.Error error) {
				ToastMsg(mContext, error.getErrorMsg());
				mLLTobepay.setEnabled(true);
			}
		});
	}

	/**
	 * 支付是否成功
	 */
	private void getOrderPayState() {
		GetOrderPayStateRequest headerRequest = new GetOrderPayStateRequest();
		headerRequest.setOrderNo(mOrderNo);
		// Success means the server reports the order paid; either way the order is refetched, and
		// with mIsPlay set the popup shows mIsSuccess.
		NlwRequest mNlwRequest = new NlwRequest(true, this, headerRequest, null);
		mNlwRequest.setUrl("https://hub.booking.example/buyPay/orderCheck");
		mNlwRequest.execute();
		mNlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
			@Override
			public void success(Object response) {
				mIsSuccess = true;
				getOrderDetail();
			}

			@Override
			public void error(com.galnevel.naliwan.messageerror.Error error) {
				mIsSuccess = false;
				getOrderDetail();
			}
		});
	}

	/**
	 * 调用微信支付
	 */
	private void genWechatPay() {
		// Saves this class name under "ClassName" in the "payPath" preferences; commit writes
		// synchronously, before WeChat is launched.
		this.getSharedPreferences("payPath", 0).edit().putString("ClassName", "PayMethActivity")
				.commit();
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		final PayReq req = new PayReq();
		req.appId = "YOUR_WECHAT_APP_ID";
		// Partner id, prepay id, nonce, timestamp and sign all come from the server response and
		// must match what the server signed.
		req.partnerId = mWechatParams.getPartnerid();
		req.prepayId = mWechatParams.getPrepayid();
		req.nonceStr = mWechatParams.getNoncestr();
		// "Sign=WXPay" is the fixed package value of WeChat app payment.
		req.packageValue = "Sign=WXPay";
		req.timeStamp = mWechatParams.getTimestamp();
		req.sign = mWechatParams.getSign();
		// The app id is registered with the API object before the request is sent.
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		msgApi.sendReq(req);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the guard so a later success broadcast can start the result wait again.
		mIsPayResult = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the receiver registered in setupReceiver.
		unregisterReceiver(mReceiver);
	}

	/**
	 * 重新加载
	 * 
	 * @param v
	 */
	public void onClickLoading(View v) {
		// Restarts the whole load chain from the points request.
		getSalesDate();
	}

	private void ticketOnBack() {

		// onCancel leaves through onBackClick; onOk and onDismiss keep the user on this screen.
		MyCustomDialog.CustomDialogOkCancel(mContext, "将回到订单详情页，是否确定返回？", "", "取消", "确定",
				new MyCustomDialog.OnOkCancelListener() {
					@Override
					public void onOk() {

					}

					@Override
					public void onCancel() {
						onBackClick();
					}

					@Override
					public void onDismiss() {

					}
				});
	}

	private void onBackClick() {
		// Type "30" returns to OrderDetailActivity and "2" returns to HotelOrderDetailActivity,
		// both with CLEAR_TOP and the order number; other types only finish.
		if (mOrderDetail.getTypeKey().equals("30")) {
			Intent upIntent = new Intent(PayMethActivity.this, OrderDetailActivity.class);
			upIntent.putExtra("bundle_order_no", mOrderNo);
			upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(upIntent);
		} else if (mOrderDetail.getTypeKey().equals("2")) {
			Intent upIntent = new Intent(PayMethActivity.this, HotelOrderDetailActivity.class);
			upIntent.putExtra("bundle_order_no", mOrderNo);
			upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(upIntent);
		}
		finish();
	}

	@Override
	public void onClickBack(View v) {
		// Back is ignored while the wait dialog is showing; otherwise it asks for confirmation.
		if (mPayResultDialog != null) {
			if (!mPayResultDialog.isShowing()) {
				ticketOnBack();
			}
		} else {
			ticketOnBack();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Besides the wait dialog, back is also ignored while the result popup is showing, since
		// dismissing that popup does the navigation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mPayResultDialog != null) {
				if (!mPayResultDialog.isShowing()) {
					ticketOnBack();
				}
			} else {
				if (mPlayResultPopupWindow != null && mPlayResultPopupWindow.isShowing()) {

				} else {
					ticketOnBack();
				}
			}
			// Consuming the back key keeps the default finish from running; leaving always goes
			// through ticketOnBack.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
