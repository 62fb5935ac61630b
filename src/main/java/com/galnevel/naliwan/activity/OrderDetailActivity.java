/*
 * Shows one order, fetched by the order number in the launching intent under "bundle_order_no",
 * and routes taps on it to payment, product, invoice, verification-code, map and dialer screens.
 * onCreate binds every view in setupLayout and then calls getOrderDetail. On success, that request
 * stores the response and its invoice and calls setContent. setContent fills the views, works out
 * the amount to pay, starts the payment countdown and fires a preferential check whose error
 * handler rewrites the price text. onClick reads mOrderNo, mOrderDetail, mInvoiceModel and
 * mLocationBundle, which is why the views and these fields must be set before the request
 * callbacks run.
 */
package com.galnevel.naliwan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseErrorActivity;
import com.galnevel.naliwan.data.been.Invoice;
import com.galnevel.naliwan.data.been.LocatioinBundle;
import com.galnevel.naliwan.data.been.request.GetOrderDetailRequest;
import com.galnevel.naliwan.data.been.request.PostOrderCheckPreferentialRequest;
import com.galnevel.naliwan.data.been.response.DiscountsModel;
import com.galnevel.naliwan.data.been.response.OrderDetailResponse;
import com.galnevel.naliwan.data.been.response.couponResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.http.NlwRequest.OnLoadingListener;
import com.galnevel.naliwan.utils.BitmapUtils;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.TimeUtils;
import com.galnevel.naliwan.view.CountdownView;
import com.galnevel.naliwan.view.CountdownView.OnCountdownEndListener;
import com.galnevel.naliwan.view.dialog.MyCustomDialog;
import com.galnevel.naliwan.view.dialog.MyCustomDialog.OnOkCancelListener;

import java.util.ArrayList;

/**
* @Description: 订单详情页
*/
public class OrderDetailActivity extends BaseErrorActivity implements OnClickListener {
	
	/**
	 * Bottom payment bar. setContent shows it only when status is "1", and the countdown end
	 * listener hides it again.
	 */
	private LinearLayout mLayoutToPay;		//底部待支付布局的父布局  普通商品
	private LinearLayout mLayoutPayType;     //显示支付方式  普通商品
	private LinearLayout mLayoutVerifyNo;  //验证码布局    普通商品
	private LinearLayout mLLCommodityDetail;    //商品详情父布局
	private LinearLayout mLayoutShowPriceDetail;  //商品详情中的明细的父布局
	private LinearLayout mLayoutShowPrice;
	private LinearLayout mLayoutIntegral;  //显示积分
	private LinearLayout mLayoutInvoiceInfo;
	private LinearLayout mLLHotelPhone;
	
	private LinearLayout llCombo;
	
	
	
	private CountdownView mCvAwayEnd;
	private TextView mTvOrderState;
	private TextView mTvOrderStateExplain;
	private TextView mTvHotelName;
	private TextView mTvPriceOut;
	private TextView mTvRoomNum;
	private TextView mTvName;
	private TextView mTvPhone;
	private TextView mTvOrderId;
	private TextView mTvAgent;
	private TextView mTvOrderTime;
	private TextView mTvHotelPhone;
	private TextView mTvProductPhone;
	private TextView mTvOrderPrice;
	private TextView mTvJifeng2;
	private TextView mTvComboPrice;
	private TextView mTvIntegral;
	private TextView mTvAmount;
	private TextView mTvRemark;
	private TextView mTvAddress;
	
	private TextView mTvInvoiceName;
	private TextView mTvVerifyTime;
	private TextView mTvPayType;
	private TextView mTvComboName;
	
	private Button mBtnToBePay;
	
	private ImageView mIvUpDown;  // 当前布局向上展开图片   普通商品
	
	private ImageView mImgHotelPic;
	private WebView mWebDetailNote;
	
	/**
	 * Replaced in onCreate by the intent extra, which is null when the extra is absent. It keys
	 * the detail request and the preferential check, and is passed on to the payment and
	 * verification-code pages.
	 */
	private String mOrderNo = "";
	
	/**
	 * Starts as an empty instance that is handed to the request, then is swapped for the parsed
	 * result on success. A product tap before the response arrives reads its id from this empty
	 * instance.
	 */
	private OrderDetailResponse mOrderDetail = new OrderDetailResponse(); // 获取商店详情的bean
	private ArrayList<couponResponse> mCouponList = new ArrayList<couponResponse>();
	/**
	 * Overwritten by getInvoice() on every successful load, so it may become null there. It is
	 * passed unchanged as the "bundle_order_invoice" extra to the bill page.
	 */
	private Invoice mInvoiceModel = new Invoice();  ////订单详情返回的发票信息 
	
	
	/**
	 * Set in setContent from the order's pay total, optionally reduced by the first discount, then
	 * raised to 0.01 when it ends at or below zero. Example: any result of 0 or less shows as
	 * 0.01.
	 */
	private float mAprice = (float) 0.0;  //最终支付总价
	/**
	 * Cleared when the map page is launched and set again in onResume, so repeated address taps
	 * before this page is covered open only one map activity.
	 */
	private boolean mIsClickMap = true;  //控制点击地图按钮时只弹一次页面
	/**
	 * Flipped on each llShowPrice tap. While false, the next tap hides the price detail and shows
	 * the up icon; while true, it shows the detail and the down icon.
	 */
	private boolean mIsShowPrice = false;
	
	/**
	 * Built in setContent only when both latitude and longitude are non-empty; otherwise it stays
	 * null and an address tap shows a toast instead of opening the map.
	 */
	private LocatioinBundle mLocationBundle;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The layout must be inflated before setErrorLayout and the findViewById calls in
		// setupLayout can find their views.
		setContentView(R.layout.order_detail_activity);
		setErrorLayout();
		mOrderNo = getIntent().getStringExtra("bundle_order_no");
		setupLayout();
		// Runs after setupLayout because the success callback writes straight into the bound
		// views.
		getOrderDetail();
	}

	/**
	* 初始化控件
	*/
	private void setupLayout() {
		TextView title = (TextView)findViewById(R.id.titleText);
		title.setText("订单详情");
		
		mTvOrderState = (TextView) findViewById(R.id.tvOrderState);
		mTvOrderStateExplain = (TextView) findViewById(R.id.tvOrderStateExplain);
		mImgHotelPic = (ImageView) findViewById(R.id.imgHotelPic);
		mTvHotelName = (TextView) findViewById(R.id.tvHotelName);
		mTvPriceOut = (TextView) findViewById(R.id.tvPriceOut);
		mTvRoomNum = (TextView) findViewById(R.id.tvRoomNum);
		
		mWebDetailNote = (WebView) findViewById(R.id.webDetailNote);
		
		mTvName = (TextView) findViewById(R.id.tvName);
		mTvPhone = (TextView) findViewById(R.id.tvPhone);
		mTvOrderId = (TextView) findViewById(R.id.tvOrderId);
		mTvAgent = (TextView) findViewById(R.id.tvAgent);
		mTvOrderTime = (TextView) findViewById(R.id.tvOrderTime);
		
		mTvHotelPhone = (TextView) findViewById(R.id.tvHotelPhone);
		mLLHotelPhone = (LinearLayout) findViewById(R.id.llHotelPhone);
		
		mLayoutToPay = (LinearLayout) findViewById(R.id.llToPay);
		mTvOrderPrice = (TextView) findViewById(R.id.tvOrderPrice);
		mBtnToBePay = (Button) findViewById(R.id.btnToBePay);
		mTvJifeng2 = (TextView) findViewById(R.id.tvJifeng2);
		// The pay button only forwards the order number; the payment page does its own loading.
		mBtnToBePay.setOnClickListener(this);
		

		mTvComboPrice = (TextView) findViewById(R.id.tvComboPrice);
		mTvIntegral = (TextView) findViewById(R.id.tvIntegral);
		mTvAmount = (TextView) findViewById(R.id.tvAmount);
		
		mCvAwayEnd = (CountdownView) findViewById(R.id.cvAwayEnd);
		mLayoutShowPriceDetail = (LinearLayout) findViewById(R.id.llShowPriceDetail);
		mLayoutShowPrice = (LinearLayout) findViewById(R.id.llShowPrice);
		mLayoutShowPrice.setOnClickListener(this);
		
		mTvRemark = (TextView) findViewById(R.id.tvRemark);
		
		mLayoutInvoiceInfo = (LinearLayout) findViewById(R.id.llInvoiceInfo);
		mLayoutInvoiceInfo.setOnClickListener(this);
		mTvInvoiceName = (TextView) findViewById(R.id.tvInvoiceName);
		
		mTvVerifyTime = (TextView) findViewById(R.id.tvVerifyTime);  //验证码布局中显示使用时间
		mTvPayType = (TextView) findViewById(R.id.tvPayType);    //验证码布局中显示支付方式
		mLayoutVerifyNo = (LinearLayout) findViewById(R.id.llVerifyNo);
		mLayoutVerifyNo.setOnClickListener(this);
		
		mTvAddress = (TextView) findViewById(R.id.tvAddress);
		mTvAddress.setOnClickListener(this);
		
		llCombo = (LinearLayout) findViewById(R.id.llCombo);   //套餐布局    普通商品
		mTvComboName = (TextView) findViewById(R.id.tvComboName);  //套餐名称  普通商品
		mTvProductPhone = (TextView) findViewById(R.id.tvProductPhone);   //商家电话    普通商品
		
		
		mLayoutPayType = (LinearLayout) findViewById(R.id.llPayType);
		mLayoutIntegral = (LinearLayout) findViewById(R.id.llIntegral);
		
		mIvUpDown = (ImageView) findViewById(R.id.ivUpDown);
		
		mLLCommodityDetail = (LinearLayout) findViewById(R.id.llCommodityDetail);
		mLLCommodityDetail.setOnClickListener(this);
		
	}

	
	
	/**
	* 支付搜索优惠时调用
	* */
	private void getOrderCheckPreferentialParams() {

		// Posts the order number with type "custom". The success callback is empty, so only a
		// failure changes the screen.
		PostOrderCheckPreferentialRequest request = new PostOrderCheckPreferentialRequest();
		request.setItinNo(mOrderNo);
		request.setOrderType("custom");

		// Unlike the detail request, this one gets no response object to fill.
		NlwRequest nlw = new NlwRequest(true, mContext, request, null);
		nlw.setUrl("https://hub.shop.example/check/checkOrderPreferential");
		
		nlw.execute();
		nlw.setOnLoadingListener(new OnLoadingListener() {

			@Override
			public void success(Object result) {
				
			}

			@Override
			public void error(com.galnevel.naliwan.messageerror.Error error) {
					// On failure, this overwrites the amount that setContent wrote into
					// mTvOrderPrice with the raw pay total formatted to two decimals, and marks
					// the coin line red.
					mTvOrderPrice.setText(""+CommonUtil.getDecimalFormat(mOrderDetail.getPayTotalPrice(), "0.00"));
					mTvJifeng2.setText("玩币抵扣不足");
					mTvJifeng2.setTextColor(getResources().getColor(R.color.red));

			}
		});
	}
	
	
	@Override
	public void onClick(View v) {
		// Dispatches on the id of the tapped view; each id here was given this listener in
		// setupLayout.
		switch (v.getId()) {
			case R.id.btnToBePay: // 点击支付按钮 调用支付方式页面	
				Intent intent = new Intent(OrderDetailActivity.this,PayMethActivity.class);
				intent.putExtra("bundle_order_no", mOrderNo);
				startActivity(intent);		
				break;
				
			case R.id.llCommodityDetail:    //点击整个商品布局 跳转到商品详情
				if(mOrderDetail != null){
					Intent intent2 =  new Intent(OrderDetailActivity.this,CommodityDetailActivity.class);
					intent2.putExtra("commodityId", mOrderDetail.getProductId());
					startActivity(intent2);
				}			
				break;

			case R.id.llInvoiceInfo:         // 点击打开发票详情
				Intent intent3 = new Intent(mContext, OrderBillDetailActivity.class);
				intent3.putExtra("bundle_order_invoice", mInvoiceModel);
				startActivity(intent3);
				break;
				
			case R.id.llShowPrice:    //显示详情布局展开和关闭
				// The detail block's visibility and the arrow icon always change together, so the
				// icon tracks the current state.
				if (!mIsShowPrice){
					mLayoutShowPriceDetail.setVisibility(View.GONE);
					mIsShowPrice = !mIsShowPrice;
					mIvUpDown.setImageDrawable(getResources().getDrawable(R.drawable.order_icon_up));
					
				} else {
					mLayoutShowPriceDetail.setVisibility(View.VISIBLE);
					mIvUpDown.setImageDrawable(getResources().getDrawable(R.drawable.order_icon_down));
					mIsShowPrice = !mIsShowPrice;
				}
				break;
				
			case R.id.llVerifyNo:		//打开验证码页面
				Intent intent4 = new Intent(mContext, VerifyNumberActivity.class);
				intent4.putExtra("bundle_order_no", mOrderNo);
				startActivity(intent4);
				break;
				
				
			case R.id.tvAddress:		// 上传给地图activity的相关数据，用于定位跟导航

				// Combined with mIsClickMap, this lets a single tap through until onResume sets
				// the flag again.
				if (mIsClickMap) {	
					if (mLocationBundle != null) {	// 传递相关信息给地图activity
						mIsClickMap = false;
						Intent intent2 = new Intent(mContext, AdressMapActivity.class);
						intent2.putExtra("bundle_location", mLocationBundle);
						startActivity(intent2);
					} else 	// 若没有传递有效相关信息，则提示
						ToastMsg(mContext, "该商家尚未录入地图坐标，请提醒客服人员录入哦^_^");
				}

				break;
		}
	}

	
	

	/** 获取订单详情的方法  */
	private void getOrderDetail() {
		// Called from onCreate and from the retry handler onClickLoading; each call builds a fresh
		// request for the current mOrderNo.
		GetOrderDetailRequest everyOrder = new GetOrderDetailRequest();
		everyOrder.setOrderNo(mOrderNo);
		NlwRequest nlw = new NlwRequest(true, mContext, everyOrder,mOrderDetail);
		nlw.setUrl("https://hub.shop.example/order/queryOrderById");
		nlw.execute();
		nlw.setOnLoadingListener(new OnLoadingListener() {
			@Override
			public void success(Object result) {
				// Sets error type "101" before rendering on success; the error branch sets "102"
				// after showing the server message.
				setErrorType("101");
				mOrderDetail = (OrderDetailResponse) result;
				// Taken before setContent so that the invoice tap uses the invoice from this
				// response.
				mInvoiceModel = mOrderDetail.getInvoice();
				
				setContent();
			}
			@Override
			public void error(com.galnevel.naliwan.messageerror.Error error) {

				ToastMsg(mContext, error.getErrorMsg());
				setErrorType("102");
			}
		});
		

	}

	/** 主体数据显示  */
	@SuppressLint("StringFormatInvalid")
	private void setContent() {
		
		// Both pay layouts are hidden first, so that only the status "1" branch below brings the
		// payment bar back, even on a repeat load.
		mLayoutToPay.setVisibility(View.GONE);		//底部付款布局隐藏
		mLayoutPayType.setVisibility(View.GONE);     //支付方式详情布局默认隐藏
		
		// 显示状态
		if (mOrderDetail.getStatus().equals("0"))
			mTvOrderState.setText("到店付");
		
		else if (mOrderDetail.getStatus().equals("1")) {
			mTvOrderState.setText("待支付");
			mTvOrderStateExplain.setText("剩余支付时间");
			mLayoutToPay.setVisibility(View.VISIBLE);
		}
		
		else if (mOrderDetail.getStatus().equals("2"))
			mTvOrderState.setText("已取消");
		
		else if (mOrderDetail.getStatus().equals("3"))
			mTvOrderState.setText("已支付");
		
		else if (mOrderDetail.getStatus().equals("4"))
			mTvOrderState.setText("退款中");
		
		else if (mOrderDetail.getStatus().equals("5"))
			mTvOrderState.setText("退款失败");
		
		else if (mOrderDetail.getStatus().equals("6"))
			mTvOrderState.setText("已退款");
		
		else if (mOrderDetail.getStatus().equals("7"))
			mTvOrderState.setText("已完成");
		
		else if (mOrderDetail.getStatus().equals("8"))
			mTvOrderState.setText("已删除");
		
		else if (mOrderDetail.getStatus().equals("11"))
			mTvOrderState.setText("支付异常");
		
		else if (mOrderDetail.getStatus().equals("12"))
			mTvOrderState.setText("待下单");
		
		else if (mOrderDetail.getStatus().equals("13"))
			mTvOrderState.setText("已过期");
		else
			mTvOrderState.setText("订单异常");	

		// Both coordinates must be present. Double.valueOf throws NumberFormatException on
		// non-numeric text, which would stop setContent here.
		if (!TextUtils.isEmpty(mOrderDetail.getLatitude()) && !TextUtils.isEmpty(mOrderDetail.getLongitude())) {
			mLocationBundle = new LocatioinBundle();
			mLocationBundle.setAddress(mOrderDetail.getAddress());
			mLocationBundle.setLat(Double.valueOf(mOrderDetail.getLatitude()));
			mLocationBundle.setLng(Double.valueOf(mOrderDetail.getLongitude()));
			mLocationBundle.setName(mOrderDetail.getName());
			// The second coordinate pair is optional and is copied only when both of its values
			// are non-empty.
			if (!TextUtils.isEmpty(mOrderDetail.getGdLatitude()) && !TextUtils.isEmpty(mOrderDetail.getGdLongitude())) {
				mLocationBundle.setGaodeLat(Double.valueOf(mOrderDetail.getGdLatitude()));
				mLocationBundle.setGaodeLng(Double.valueOf(mOrderDetail.getGdLongitude()));
			}
		}
		
		// 顶部商品详情布局
		BitmapUtils.loadBitmap(mContext, "https://img.shop.example/" + mOrderDetail.getImgUrl() + "?x-oss-process=image/resize,w_120,h_80", mImgHotelPic, 0, 0);
		mTvHotelName.setText(mOrderDetail.getProductName());
		
		
		// The combo row is only ever made visible here, never hidden, so when the name is empty
		// its visibility comes from the layout.
		if(!TextUtils.isEmpty(mOrderDetail.getName())){		// 套餐：如果套餐名称不为空，则显示
			mTvComboName.setText(mOrderDetail.getName());
			llCombo.setVisibility(View.VISIBLE);
		}
		
		
		mTvPriceOut.setText("原价 ￥"+CommonUtil.getDecimalFormat(mOrderDetail.getOrigPrice(), "0.00"));
		// Adds a strike-through to the original price, which is shown next to the price actually
		// paid.
		mTvPriceOut.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //原价加删除线
		mTvRoomNum.setText(mOrderDetail.getNum()+"");
		
		// 显示商品描述
		CommonUtil.getShowWebViewContent(mWebDetailNote, mOrderDetail.getDesc());

		// 下单信息布局
		mTvName.setText(mOrderDetail.getLinkman());
		mTvPhone.setText(mOrderDetail.getMobile());
		mTvOrderId.setText(mOrderDetail.getItinNo());
		mTvAgent.setText("哪里玩");
		mTvOrderTime.setText(TimeUtils.getStrTime(mOrderDetail.getCreateDate()));	
		mTvComboPrice.setText(""+CommonUtil.getDecimalFormat(mOrderDetail.getComboPrice(), "0.00"));   //套餐价格
		
		//玩币抵扣逻辑处理
		mAprice = Float.parseFloat(mOrderDetail.getPayTotalPrice());  //先将最终支付价等于订单提交成功时的支付价
		
		// Only the first discount in opList is considered, and only when its preferential price
		// parses above zero.
		if (mOrderDetail.getOpList() != null && mOrderDetail.getOpList().size()>0) {
			DiscountsModel dis = mOrderDetail.getOpList().get(0);   //获得优惠信息对象
			if( Float.parseFloat(dis.getPreferentialPrice()) > 0){
				mTvJifeng2.setText("玩币抵扣 "+dis.getPreferentialPrice());
				mAprice = CommonUtil.priceSub(mOrderDetail.getPayTotalPrice(), dis.getPreferentialPrice());  //最终支付价格
				// With flag "1", the reduced amount stands and the deducted sum is shown.
				// Otherwise the row shows the shortage and mAprice goes back to the full pay
				// total.
				if(mOrderDetail.getIntegralFlag().equals("1")){     //可以使用玩币抵扣
					mTvIntegral.setText(dis.getPreferentialPrice()+"");    //显示用玩币抵扣了多少钱
					mLayoutIntegral.setVisibility(View.VISIBLE);
				}
				else{
					mTvIntegral.setText("玩币不足，无法抵扣");    //显示玩币不足
					mLayoutIntegral.setVisibility(View.VISIBLE);
					mAprice =  Float.parseFloat(mOrderDetail.getPayTotalPrice());  ////当不可以使用优惠 最终鑫支付价就是初始值
				}
			}
		}

		// 物流信息布局
		mTvAddress.setText(mOrderDetail.getAddress());  //地址
		// An empty or null remark shows "无" instead of a blank line.
		if(TextUtils.isEmpty(mOrderDetail.getRemark()))	//客户留言
			mTvRemark.setText("无");
		else
			mTvRemark.setText(mOrderDetail.getRemark());

		// 判断是否有发票信息，若有则显示
		if (mOrderDetail.getIsInvoice().equals("1")) {
			mLayoutInvoiceInfo.setVisibility(View.VISIBLE);
			if (mOrderDetail.getInvoice() != null) {
				mTvInvoiceName.setText(mOrderDetail.getInvoice().getTitle());
			}
		} else
			mLayoutInvoiceInfo.setVisibility(View.GONE);
		
		// 消费信息布局
				/*---判断是否有优惠券信息,若有则显示，没有则不显示---*/
		mCouponList = mOrderDetail.getCouponList();
		// Only the first coupon's start and end times are shown; both are parsed as long, and
		// Long.parseLong throws on non-numeric text.
		if(mCouponList !=null && mCouponList.size() > 0){    //存在优惠券，获取优惠券的有效期
			mLayoutVerifyNo.setVisibility(View.VISIBLE);
			mTvVerifyTime.setText("使用日期："+CommonUtil.longToTime(Long.parseLong(mCouponList.get(0).getCouponStartTime()),5)+" 至 "+CommonUtil.longToTime(Long.parseLong(mCouponList.get(0).getCouponEndTime()),5));
		}
		
		if(!TextUtils.isEmpty(mOrderDetail.getPayMethod()))
			mTvPayType.setText(mOrderDetail.getPayMethod());
		else{
			mLayoutPayType.setVisibility(View.GONE);   //隐藏布局
		}
		
		// 实付金额显示
		if (mAprice <= 0)
			mAprice = (float) 0.01;
		// Plain float concatenation is used here, so 70.5f shows as "70.5" and not "70.50".
		mTvAmount.setText(""+mAprice);

		// 设置电话
		mTvHotelPhone.setText("400-000-0000");     //酒店客服热线
		mLLHotelPhone.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Dashes are stripped before the number is shown and dialed. Only onCancel dials;
				// onOk and onDismiss do nothing.
				MyCustomDialog.CustomDialogOkCancel(mContext, "客服热线："+mTvHotelPhone.getText().toString().replace("-", ""), "", "取消", "拨打", new OnOkCancelListener() {
					
					@SuppressLint("InlinedApi")
					@Override
					public void onOk() {
						
					}
					
					@Override
					public void onDismiss() {
						
					}
					
					@Override
					public void onCancel() {
						call(mTvHotelPhone.getText().toString().replace("-", ""));
					}
				});
				
				
				
			}
		});
		
		mTvProductPhone.setOnClickListener(new OnClickListener() {    //控制商家电话点击事件
			@Override
			public void onClick(View v) {
				// An empty business phone gives a toast instead of a dialog. The number is read
				// again on each tap, so it comes from the latest loaded order.
				if(TextUtils.isEmpty(mOrderDetail.getBusinessTelephone().toString()))
					ToastMsg(mContext, "商家未留下联系方式哦^_^");
				else{
					MyCustomDialog.CustomDialogOkCancel(mContext, "商家电话："+mOrderDetail.getBusinessTelephone().toString().replace("-", ""), "", "取消", "拨打", new OnOkCancelListener() {
						
						@SuppressLint("InlinedApi")
						@Override
						public void onOk() {
							
						}
						
						@Override
						public void onDismiss() {
							
						}
						
						@Override
						public void onCancel() {
							call(mOrderDetail.getBusinessTelephone().toString().replace("-", ""));
						}
					});
				}
			}
		});
		
	
		
		// Shows the computed amount, then starts the preferential check, whose failure replaces
		// this text.
		mTvOrderPrice.setText(""+mAprice);	// 实付总价显示
		getOrderCheckPreferentialParams();
		
		// 实时开始倒计时  显示相关消息
		long timeAway = Long.parseLong(mOrderDetail.getOrderExistTime()); // 剩余时间
		
		// Sets which time units the countdown shows before it is started.
		mCvAwayEnd.customTimeShow(false, true, true, true, false);

		// A remaining time below 1 hides the countdown and its explanation and never starts it;
		// the end listener below is still registered.
		if (timeAway < 1) {		// 判断时间是否小于1，若小于1则不开始倒计时
			mCvAwayEnd.setVisibility(View.GONE);
			mTvOrderStateExplain.setVisibility(View.GONE);
		} else
			mCvAwayEnd.start(timeAway);
		mCvAwayEnd.setOnCountdownEndListener(new OnCountdownEndListener() {
			@Override
			public void onEnd(CountdownView cv) {
				// When time runs out, the screen switches to the cancelled look locally; nothing
				// is re-requested.
				mLayoutToPay.setVisibility(View.GONE);
				mCvAwayEnd.setVisibility(View.GONE);
				mTvOrderStateExplain.setVisibility(View.GONE);
				mTvOrderState.setText("已取消");
			}
		});
	}
	
	
	private void call(String phoneNo){
		// ACTION_DIAL only opens the dialer with the number filled in; placing the call is left to
		// the user.
		Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:"+ phoneNo));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/** 重新获取订单数据  */
	public void onClickLoading(View v) {
		// A retry repeats the whole load. On success setContent runs again and sets the click and
		// countdown listeners afresh.
		getOrderDetail();
	};
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-arms the map tap each time this page comes back to the foreground, including the
		// return from the map page.
		mIsClickMap = true;
	}
}
