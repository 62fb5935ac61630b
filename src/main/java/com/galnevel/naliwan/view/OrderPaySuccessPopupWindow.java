/*
 * Shows the outcome of a payment in a popup that outside taps do not close: setContent switches
 * between a success view with a masked phone number and a failure view with the order number, a
 * retry button and a countdown. The constructor inflates the views in initLayout and then calls
 * setContent, and setData swaps in a new result and order and runs setContent again. Taps in
 * onClick go home, to an order detail screen chosen by the order's type key, to the payment
 * screen, or to the phone dialer. Building the popup dims the host Activity window and dismiss
 * restores it, so the context must be an Activity.
 */
package com.galnevel.naliwan.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.HotelOrderDetailActivity;
import com.galnevel.naliwan.activity.MainFragmentActivity;
import com.galnevel.naliwan.activity.OrderDetailActivity;
import com.galnevel.naliwan.activity.PayMethActivity;
import com.galnevel.naliwan.activity.TravelOrderDetailActivity;
import com.galnevel.naliwan.data.been.response.OrderDetailResponse;

public class OrderPaySuccessPopupWindow extends PopupWindow implements View.OnClickListener {

	private Context mContext;
	/**
	 * Picks the success or failure layout in setContent and the destination of the check-order
	 * button in onClick.
	 */
	private boolean mIsSuccess = false;
	private ImageView mImgPayResult;
	private TextView mTvPayResult, mTvPhone, mTvServePhone,mTvOrderNo;
	private LinearLayout mLayoutPaySuccess,mLayoutPayFailure,mLLFailTime;
	private Button mBtnBackToHome, mBtnCheckOrder;
	/**
	 * Supplies type key, itinerary number, mobile and remaining time; it is read on each
	 * setContent and click, so it must be non-null.
	 */
	private OrderDetailResponse mOrderDetail;
	private CountdownView mCvAwayEnd;
	/**
	 * Called by onClickLoading; it stays null until setOnLoadOrderListener is called.
	 */
	private onClickLoadOrder onClickLoadOrder;

	public interface onClickLoadOrder {
		public void onClick();
	}
	
	public interface OnClickCallBackListener {
		public void onClick(String orderId);
	}
	

	public void setOnLoadOrderListener(onClickLoadOrder listener) {
		this.onClickLoadOrder = listener;
	}


	/**
	 * Uses the no-argument PopupWindow constructor; the context serves inflation, resources,
	 * window alpha and starting activities.
	 */
	public OrderPaySuccessPopupWindow(Context context, boolean isSuccess, OrderDetailResponse orderdetail) {
		this.mContext = context;
		this.mOrderDetail = orderdetail;
		this.mIsSuccess = isSuccess;
		this.initLayout();
		this.setContent();
	}

	private void initLayout() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.pay_success_activity, null);
		((TextView) view.findViewById(R.id.titleText)).setText("付款结果");
		((ImageView) view.findViewById(R.id.titleBack)).setVisibility(View.INVISIBLE);
		mImgPayResult = (ImageView) view.findViewById(R.id.imgPayResult);
		mTvPayResult = (TextView) view.findViewById(R.id.tvPayResult);
		mLayoutPaySuccess = (LinearLayout) view.findViewById(R.id.llPaySuccess);
		mLayoutPayFailure = (LinearLayout) view.findViewById(R.id.llPayFailure);
		mTvPhone = (TextView) view.findViewById(R.id.tvPhone);
		mTvServePhone = (TextView) view.findViewById(R.id.tvServePhone);
		mCvAwayEnd = (CountdownView) view.findViewById(R.id.cvAwayEnd);
		mBtnBackToHome = (Button) view.findViewById(R.id.btnBackToHome);
		mBtnCheckOrder = (Button) view.findViewById(R.id.btnCheckOrder);
		mTvOrderNo = (TextView) view.findViewById(R.id.tvOrderNo);
		mLLFailTime = (LinearLayout) view.findViewById(R.id.llFailTime);

		mTvServePhone.setOnClickListener(this);
		mBtnBackToHome.setOnClickListener(this);
		mBtnCheckOrder.setOnClickListener(this);

		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
		lp.alpha = 0.5f;
		((Activity) mContext).getWindow().setAttributes(lp);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Neither focusable nor outside-touchable, so taps outside do not close it; it closes
		// through the check-order button or an explicit dismiss.
		setFocusable(false);
		setOutsideTouchable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBackToHome: // 回到首页点击
			Intent intent = new Intent();
			intent.setClass(mContext, MainFragmentActivity.class);
			intent.putExtra("callback_for_order_list", "1");
			// 清除掉目标activity之上的所有activity
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Together with CLEAR_TOP, SINGLE_TOP lets an existing MainFragmentActivity in the
			// task receive this intent instead of being recreated; the popup is not dismissed on
			// this path.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mContext.startActivity(intent);
			break;
		case R.id.btnCheckOrder: // 查看订单点击
			Intent intent2;
			if (mIsSuccess) {
				// Type key "2" opens the hotel detail, "30" opens OrderDetailActivity, and
				// anything else, including null, opens the travel detail; the null checks keep a
				// missing key from throwing.
				if (mOrderDetail.getTypeKey() != null && mOrderDetail.getTypeKey().equals("2")) {
					intent2 = new Intent(mContext, HotelOrderDetailActivity.class);
				} else if (mOrderDetail.getTypeKey() != null && mOrderDetail.getTypeKey().equals("30")) {
					intent2 = new Intent(mContext, OrderDetailActivity.class);
				} else {
					intent2 = new Intent(mContext, TravelOrderDetailActivity.class);
				}
				intent2.putExtra("bundle_order_no", mOrderDetail.getItinNo());
				intent2.putExtra("activityFrom", "0");
			} else {
				// On failure the same button retries payment, handing the itinerary number to
				// PayMethActivity.
				intent2 = new Intent(mContext, PayMethActivity.class);
				intent2.putExtra("bundle_order_no", mOrderDetail.getItinNo());
				intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			}
			// addFlags keeps earlier flags, so the SINGLE_TOP added on the retry path is
			// kept alongside CLEAR_TOP.
			intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent2);
			dismiss();
			break;
		case R.id.tvServePhone: // 拨打客服电话
			// ACTION_DIAL only fills the number into the dialer without placing the call, and
			// NEW_TASK starts it in its own task.
			Intent intent3 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
			intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent3);
			break;
		}
	}

	private void setContent() {
		if (mIsSuccess) {
			mLayoutPaySuccess.setVisibility(View.VISIBLE);
			mLayoutPayFailure.setVisibility(View.GONE);
			mImgPayResult.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.pay_result_success_icon));
			mTvPayResult.setText("支付成功");
			// Masks the middle four digits of an 11-digit run, so "12345678901" becomes
			// "123****8901"; strings without such a run are shown unchanged, and getMobile must
			// return non-null.
			String strPhone = mOrderDetail.getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
			mTvPhone.setText(strPhone);
			mTvPayResult.setTextColor(mContext.getResources().getColor(R.color.naliwan_text_color_3));
			mBtnCheckOrder.setText("查看订单");
			mBtnCheckOrder.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.pay_success_btn_bg_normal));
		} else {
			mLayoutPaySuccess.setVisibility(View.GONE);
			mLayoutPayFailure.setVisibility(View.VISIBLE);
			mImgPayResult.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.pay_result_defeated_icon));
			mTvPayResult.setText("支付失败");
			mTvPayResult.setTextColor(mContext.getResources().getColor(R.color.naliwan_text_color_3));
			mTvOrderNo.setText(mOrderDetail.getItinNo());
			mBtnCheckOrder.setText("重新支付");
			mBtnCheckOrder.setTextColor(mContext.getResources().getColor(R.color.naliwan_text_color_3));
			mBtnCheckOrder.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.pay_success_btn_bg_normal));
			// Type key "32" hides the fail-time row; any other value, including null, shows it.
			if ("32".equals(mOrderDetail.getTypeKey())) {
				mLLFailTime.setVisibility(View.GONE);
			} else {
				mLLFailTime.setVisibility(View.VISIBLE);
			}
			mCvAwayEnd.customTimeShow(false, true, true, true, false);
			// getOrderExistTime must hold a parseable long or parseLong throws
			// NumberFormatException; a value below 1, such as "0", leaves the countdown unstarted.
			long surplusTime = Long.parseLong(mOrderDetail.getOrderExistTime());
			if (surplusTime >= 1) {
				mCvAwayEnd.start(surplusTime);
			}

			// When the countdown ends, the detail screen for the type key opens by the same rule
			// as the check-order button, but without CLEAR_TOP and without dismissing the popup.
			mCvAwayEnd.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {

				@Override
				public void onEnd(CountdownView cv) {
					Intent intent2;
					if (mOrderDetail.getTypeKey() != null && mOrderDetail.getTypeKey().equals("2")) {
						intent2 = new Intent(mContext, HotelOrderDetailActivity.class);
					} else if (mOrderDetail.getTypeKey() != null && mOrderDetail.getTypeKey().equals("30")) {
						intent2 = new Intent(mContext, OrderDetailActivity.class);
					} else {
						intent2 = new Intent(mContext, TravelOrderDetailActivity.class);
					}
					intent2.putExtra("bundle_order_no", mOrderDetail.getItinNo());
					intent2.putExtra("activityFrom", "0");
					mContext.startActivity(intent2);
				}
			});

		}
	}

	/**
	 * Re-runs setContent on the same views, so visibility, texts and the countdown are applied
	 * again for the new order.
	 */
	public void setData(boolean isSuccess, OrderDetailResponse order) {
		mIsSuccess = isSuccess;
		mOrderDetail = order;
		setContent();
	}

	/**
	 * 执行回调重新获取状态值
	 * 
	 * @param v
	 */
	public void onClickLoading(View v) {
		// The listener from setOnLoadOrderListener must be set first; the View argument is not
		// used.
		onClickLoadOrder.onClick();
	}

	/**
	 * 弹框展示
	 * 
	 * @param parent
	 */
	public void showAsDropDown(View parent) {
		super.showAsDropDown(parent);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// Restores the window opacity lowered in initLayout.
		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
		lp.alpha = 1f;
		((Activity) mContext).getWindow().setAttributes(lp);
	}

}
