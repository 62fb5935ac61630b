/*
 * Shows the outcome screen after an integral exchange. onCreate reads the order number from the
 * "bundle_order_no" extra and requests that order's detail; only the success callback stores the
 * detail and calls setContent, which fills in either the success or the failure layout according
 * to mIsSuccess. Both branches start a 30-second countdown whose end opens IntegralShopActivity.
 * The order number is shared: it is sent in the detail request, shown on the failure layout, and
 * forwarded by the check-order button to IntegralConvertOrderDetailActivity. onClickLoading
 * repeats the same detail request.
 */
package com.galnevel.naliwan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseErrorActivity;
import com.galnevel.naliwan.data.been.request.GetOrderDetailRequest;
import com.galnevel.naliwan.data.been.response.OrderDetailResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.utils.TimeUtils;
import com.galnevel.naliwan.view.CountdownView;

/**
 * @description 兑换积分成功返回界面
 */

public class IntegralConvertSuccessActivity extends BaseErrorActivity implements View.OnClickListener{
	private ImageView mImgPayResult;
	private TextView mTvPayResult;
	private LinearLayout mLayoutPaySuccess,mLayoutPayFailure;
	private TextView mTvServePhone;
	private CountdownView mCvAwayEnd;
	private Button mBtnBackToHome,mBtnCheckOrder;
	private TextView mTvOrderNo;
	/**
	 * Replaced in onCreate by the intent extra; getStringExtra returns null when the extra is
	 * absent, so this empty default does not survive a missing extra.
	 */
	private String mOrderNo = "";
	/**
	 * Chooses the branch in setContent; it starts as true.
	 */
	private boolean mIsSuccess = true;	//默认支付成功
	/**
	 * Given to NlwRequest as the response object, then replaced by the object the success callback
	 * receives; the failure branch reads its create date and server time.
	 */
	private OrderDetailResponse mOrderDetail = new OrderDetailResponse();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_convert_success_activity);
		setupLayout();
		setErrorLayout();
		// Must run before getOrderDetail, because the request copies mOrderNo when it is built.
		mOrderNo = getIntent().getStringExtra("bundle_order_no");
		getOrderDetail();
	}
	
	private void setupLayout(){
		((TextView)findViewById(R.id.titleText)).setText("");
		((ImageView)findViewById(R.id.titleBack)).setVisibility(View.INVISIBLE);
		mImgPayResult = (ImageView)findViewById(R.id.imgPayResult);
		mTvPayResult = (TextView)findViewById(R.id.tvPayResult);
		mLayoutPaySuccess = (LinearLayout)findViewById(R.id.llPaySuccess);//success
		mLayoutPayFailure = (LinearLayout)findViewById(R.id.llPayFailure);//failure
		mTvServePhone = (TextView)findViewById(R.id.tvServePhone);
		mCvAwayEnd = (CountdownView)findViewById(R.id.cvAwayEnd);
		mBtnBackToHome = (Button)findViewById(R.id.btnBackToHome);
		mBtnCheckOrder = (Button)findViewById(R.id.btnCheckOrder);
		mTvOrderNo = (TextView)findViewById(R.id.tvOrderNo);	//ORDER_NO
		mTvServePhone.setOnClickListener(this);
		mBtnBackToHome.setOnClickListener(this);
		mBtnCheckOrder.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvServePhone:	//客服咨询__打电话
			// ACTION_DIAL opens the dialer with the number filled in; the user still has to press
			// call.
			Intent intent1 = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:4000000000"));
			intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent1);
			break;
		case R.id.btnBackToHome:	//返回首页
			// backToActivity adds CLEAR_TOP, so an IntegralShopActivity already on the back stack
			// comes to the front and everything above it is closed; finish also removes this
			// screen.
			backToActivity(IntegralShopActivity.class);
			finish();
			break;
		case R.id.btnCheckOrder:
			Intent intent = new Intent(IntegralConvertSuccessActivity.this,IntegralConvertOrderDetailActivity.class);
			// Uses the same key that onCreate reads, so the detail screen receives this order
			// number unchanged.
			intent.putExtra("bundle_order_no", mOrderNo);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	/** 
	 * @method setContent
	 * @description 设置布局内容
	 */
	private void setContent(){
		if (mIsSuccess) {	//success
			mTvPayResult.setTextColor(getResources().getColor(R.color.text_green));
			mBtnCheckOrder.setText("查看订单");
			mBtnCheckOrder.setBackgroundDrawable(getResources().getDrawable(R.drawable.pay_success_btn_bg_normal));
			// start(30000L) counts down 30 000 ms, which is 30 seconds, before onEnd runs.
			mCvAwayEnd.customTimeShow(false, false, false, true, false);
			mCvAwayEnd.start(30000L);
			mCvAwayEnd.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
				@Override
				public void onEnd(CountdownView cv) {
					backToActivity(IntegralShopActivity.class);
					finish();
				}
			});
		}else {		//failure
			mLayoutPaySuccess.setVisibility(View.GONE);
			mLayoutPayFailure.setVisibility(View.VISIBLE);
			mImgPayResult.setImageDrawable(getResources().getDrawable(R.drawable.pay_result_defeated_icon));
			mTvPayResult.setText("支付失败");
			mTvOrderNo.setText(mOrderNo);	//mOrderNo
			mBtnCheckOrder.setText("重新支付");
			mBtnCheckOrder.setBackgroundDrawable(getResources().getDrawable(R.drawable.pay_success_btn_bg_green));

			// Adds 1 800 000 ms, which is 30 minutes, to the create time in milliseconds; for
			// example 1000000000000 becomes 1000001800000. Long.valueOf throws
			// NumberFormatException if the create date is not a plain number.
			long orderNexTime = Long.valueOf(mOrderDetail.getCreateDate()).longValue() + 1800000L;//订单下单时间加30分钟，即为订单最迟支付时间
			TimeUtils.countTime(TimeUtils.getStrTime(mOrderDetail.getCurrentServiceDate()), TimeUtils.getStrTime(String.valueOf(orderNexTime)));
			mCvAwayEnd.customTimeShow(false, false, false, true, false);
			mCvAwayEnd.start(30000L);
			mCvAwayEnd.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
				@Override
				public void onEnd(CountdownView cv) {
					// Unlike the success branch, this starts the shop without CLEAR_TOP and
					// without finish, so this screen stays on the back stack.
					Intent intent = new Intent(mContext, IntegralShopActivity.class);
					startActivity(intent);
				}
			});
		}
	}

	/** 
	 * @method getOrderDetail
	 * @description 请求网络获取数据
	 */
	private void getOrderDetail(){
		GetOrderDetailRequest orderDetailRequest = new GetOrderDetailRequest();
		orderDetailRequest.setOrderNo(mOrderNo);
		// The first argument is the flag the other screens pass as showDialog; mOrderDetail is
		// handed over as the object the response is read into.
		NlwRequest getOrderDetailRequest = new NlwRequest(true, mContext, orderDetailRequest, mOrderDetail);
		getOrderDetailRequest.setUrl("http://hub.shop.example/order/queryOrderById");
		getOrderDetailRequest.execute();
		getOrderDetailRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
			@Override
			public void success(Object obj) {
				// The success path sets error type 101 before drawing content, and the error path
				// sets 102, so the base class can switch its error layout.
				setErrorType("101");
				mOrderDetail = (OrderDetailResponse) obj;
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
	 * @method backToActivity
	 * @description 返回到指定的Activity
	 */
	@Override
	public void backToActivity(Class<?> clazz) {
		//清除目标Activity之上的其它Activity
		Intent intent = new Intent();
		intent.setClass(mContext, clazz);
		// If no IntegralShopActivity instance is on the back stack, the flag has nothing to clear
		// and a new instance is simply launched.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	public void onClickLoading(View view) {
		getOrderDetail();
	}
	
}
