/*
 * Shows one product that can be bought with points and lets the user pick a quantity that stays
 * within both the remaining stock and the user's points. It checks the contact fields, and the
 * address fields too when the product is shipped, then posts a redemption order. onCreate reads
 * the product id and the user's points from the intent, binds the views and requests the product
 * detail. When that request succeeds, setContent fills the screen, computes mMaxNum and sets the
 * state of the pay button. The token kept in profile preferences is refreshed on every onResume
 * and again after a failed order, and the order request reads it from there. The plus and minus
 * handlers change mNum and redraw the quantity and the total points.
 */
package com.galnevel.naliwan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseErrorActivity;
import com.galnevel.naliwan.data.been.request.GetCommodityDetailRequest;
import com.galnevel.naliwan.data.been.request.GetIntegralConvertRequest;
import com.galnevel.naliwan.data.been.response.CommodityDetailResponse;
import com.galnevel.naliwan.data.been.response.NewTokenResponse;
import com.galnevel.naliwan.data.been.response.OrderNoResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.utils.BitmapUtils;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.KeyBoardUtils;
import com.galnevel.naliwan.view.dialog.MyCustomDialog;

/**
 * 积分商品兑换
 * 
 */
public class IntegralShopConvertActivity extends BaseErrorActivity implements
		View.OnClickListener {
	/** 上下文 */
	private Context mContext;
	/**
	 * Holds the product id from the "bundle_order_no" extra, which is sent to the detail request.
	 * After a successful order it is overwritten with the returned order number.
	 */
	private String mOrderNo = "";
	private ScrollView mScrollView;
	/** 商品详情页返回的json */
	private CommodityDetailResponse mCommodityDetail = new CommodityDetailResponse();
	/** 订单创建返回的json */
	private OrderNoResponse mOrderResponse;
	private ImageView mImgHotelPic;
	private TextView mTvHotelName, mTvIntegral, mTvMarketPrice;
	private WebView mTvNotice;
	private EditText etName, etPhone;
	private Button mIntegralPay;
	/** 数量 */
	private TextView mTvNum;
	private ImageView mIvSub, mIvSum;
	/** 用户积分 */
	private int mUserIntegral = 0;
	/** 数量 */
	private int mNum = 1;
	/**
	 * Remaining stock, computed in setContent as num minus numed. Until the detail arrives it
	 * stays at 1.
	 */
	private int mMaxNum = 1;
	private String mName;
	private String mPhone;
	private String mCity;
	private String mDetail;
	private String mMark;
	private String mCode;
	private TextView mTvOrderIntegral;
	/** 收货地址 */
	private LinearLayout mLLAddress;
	/** 输入框 */
	private EditText mEtCity, mEtMark, mEtDetail, mEtCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_shop_convert_activity);

		setErrorLayout();

		mContext = this;
		mOrderNo = getIntent().getStringExtra("bundle_order_no");// 商品id
		mUserIntegral = Integer.parseInt(getIntent().getStringExtra(
				"bundle_user_integral"));

		setupLayout();
		getOrderDetail(mOrderNo);
	}

	private void setupLayout() {

		// 商品兑换
		((TextView) findViewById(R.id.titleText)).setText("商品兑换");
		mScrollView = ((ScrollView) findViewById(R.id.srContent));
		mImgHotelPic = ((ImageView) findViewById(R.id.imgHotelPic));
		mTvHotelName = (TextView) findViewById(R.id.tvHotelName);
		mTvNotice = (WebView) findViewById(R.id.tvNotice);

		etName = (EditText) findViewById(R.id.etName);
		etPhone = (EditText) findViewById(R.id.etPhone);

		mTvOrderIntegral = (TextView) findViewById(R.id.tvOrderIntegral);
		mIntegralPay = (Button) findViewById(R.id.btnIntegralPay);

		mTvNum = (TextView) findViewById(R.id.tvNum);
		mIvSub = (ImageView) findViewById(R.id.ivSub);
		// The starting quantity comes from the text in the layout's tvNum, so that text must parse
		// as an integer.
		mNum = Integer.parseInt(mTvNum.getText().toString().trim());
		mIvSum = (ImageView) findViewById(R.id.ivSum);
		mIvSub.setOnClickListener(this);
		mIvSum.setOnClickListener(this);
		mLLAddress = (LinearLayout) findViewById(R.id.llAddress);

		mTvIntegral = (TextView) findViewById(R.id.tvIntegral);
		mTvMarketPrice = ((TextView) findViewById(R.id.tvMarketPrice));

		mEtMark = ((EditText) findViewById(R.id.etMark));
		mEtCity = ((EditText) findViewById(R.id.etCity));
		mEtDetail = ((EditText) findViewById(R.id.etDetail));
		mEtCode = ((EditText) findViewById(R.id.etCode));

		// 立即兑换
		mIntegralPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(etName.getText().toString().trim())) {
					ToastMsg(mContext, "请填写姓名");
					mScrollView.fullScroll(View.FOCUS_DOWN);
					etName.setFocusable(true);
					etName.setFocusableInTouchMode(true);
					etName.requestFocus();
					KeyBoardUtils.openKeybord(etName, mContext);
				} else if (TextUtils
						.isEmpty(etPhone.getText().toString().trim())) {
					ToastMsg(mContext, "请填写手机号");
					mScrollView.fullScroll(View.FOCUS_DOWN);

					etPhone.setFocusable(true);
					etPhone.setFocusableInTouchMode(true);
					etPhone.requestFocus();
					KeyBoardUtils.openKeybord(etPhone, mContext);
				} else if (etPhone.getText().toString().trim().length() < 11) {
					ToastMsg(mContext, "请请输入11位数字的手机号");
					mScrollView.fullScroll(View.FOCUS_DOWN);
					etPhone.setFocusable(true);
					etPhone.setFocusableInTouchMode(true);
					etPhone.requestFocus();
					KeyBoardUtils.openKeybord(etPhone, mContext);
				} else {
					/** 1为实物 */
					if (mCommodityDetail.getIsDispatch().equals("1")) {
						if (TextUtils.isEmpty(mEtCity.getText().toString())) {
							ToastMsg(mContext, "请填写省/市/区");
							mScrollView.fullScroll(View.FOCUS_DOWN);
							mEtCity.setFocusable(true);
							mEtCity.setFocusableInTouchMode(true);
							mEtCity.requestFocus();
							KeyBoardUtils.openKeybord(mEtCity, mContext);
						} else if (TextUtils.isEmpty(mEtDetail.getText()
								.toString().trim())) {
							ToastMsg(mContext, "请填写详细地址");
							mScrollView.fullScroll(View.FOCUS_DOWN);
							mEtDetail.setFocusable(true);
							mEtDetail.setFocusableInTouchMode(true);
							mEtDetail.requestFocus();
							KeyBoardUtils.openKeybord(mEtDetail, mContext);
						} else {
							mName = etName.getText().toString().trim();
							mPhone = etPhone.getText().toString().trim();
							mCity = mEtCity.getText().toString().trim();
							mDetail = mEtDetail.getText().toString().trim();
							mMark = mEtMark.getText().toString().trim();
							mCode = mEtCode.getText().toString().trim();
							getIntegralConvertCreateOrder();
						}
					} else {
						mName = etName.getText().toString().trim();
						mPhone = etPhone.getText().toString().trim();
						mMark = mEtMark.getText().toString().trim();
						getIntegralConvertCreateOrder();
					}
				}
			}
		});
	}

	/** 设定值 */
	private void setContent() {

		if (mCommodityDetail.getIsDispatch().equals("1")) {// 实物
			mLLAddress.setVisibility(View.VISIBLE);
		}

		// 剩余数量
		mMaxNum = Integer.parseInt(mCommodityDetail.getNum())
				- Integer.parseInt(mCommodityDetail.getNumed());

		// 图片
		String[] pic = null;
		// imgUrl is a comma-separated list and only the first entry is shown, with resize
		// parameters for an 80x80 thumbnail. integral_icon is passed as the fallback drawable.
		if (!TextUtils.isEmpty(mCommodityDetail.getImgUrl())) {
			pic = mCommodityDetail.getImgUrl().split(",");
			BitmapUtils.disPlayerImageView(mImgHotelPic,
					"http://img.app.example/" + pic[0] + "?x-oss-process=image/resize,w_80,h_80",
					R.drawable.integral_icon);
		}

		// 商品名称
		mTvHotelName.setText(mCommodityDetail.getName());

		// 市场价
		if (mCommodityDetail.getIsShowSellPrice().equals("1")) {
			String price = CommonUtil.getDecimalFormat(
					mCommodityDetail.getSellPrice(), "0.00");
			mTvMarketPrice.setVisibility(View.VISIBLE);
			mTvMarketPrice.setText("市场价：" + "￥" + price);
		} else {
			// INVISIBLE rather than GONE keeps the price's space in the layout.
			mTvMarketPrice.setVisibility(View.INVISIBLE);
		}

		// 兑换说明
		if (mCommodityDetail.getContent() != null) {

			CommonUtil.getShowWebViewContent(mTvNotice, mCommodityDetail.getContent());

		}

		// 积分
		mTvIntegral.setText("积分 "
				+ CommonUtil.getDecimalFormat(mCommodityDetail.getIntegral(),
						"0"));
		// 需要积分
		mTvOrderIntegral.setText(CommonUtil.getDecimalFormat(
				mCommodityDetail.getIntegral(), "0"));

		// Too few points is checked before stock. For example, a user with 500 points and a price
		// of 600 sees 积分不足 even when stock remains.
		if (mUserIntegral < Integer.parseInt(mCommodityDetail.getIntegral())) {
			mIntegralPay.setText("积分不足");
			mIntegralPay.setEnabled(false);
			mIntegralPay.setBackgroundColor(getResources().getColor(
					R.color.naliwan_ticket_text_color_gray_5));
		} else if (Integer.parseInt(mCommodityDetail.getNum())
				- Integer.parseInt(mCommodityDetail.getNumed()) <= 0) {
			mIntegralPay.setText("库存不足");
			mIntegralPay.setEnabled(false);
			mIntegralPay.setBackgroundColor(getResources().getColor(
					R.color.naliwan_ticket_text_color_gray_5));
		} else {
			mIntegralPay.setText("立即兑换");
			mIntegralPay.setEnabled(true);
			mIntegralPay.setBackgroundColor(getResources().getColor(
					R.color.bg_green));
		}

		// After a load the quantity controls reset: minus is disabled because the quantity starts
		// at 1, and plus is enabled.
		mIvSum.setEnabled(true);
		mIvSub.setEnabled(false);

	}

	/** 获取商品详情 */
	private void getOrderDetail(String productId) {

		GetCommodityDetailRequest request = new GetCommodityDetailRequest();
		request.setProductId(productId);
		request.setUserId(mProfilePreferences.getUserId());
		NlwRequest mNlwRequest = new NlwRequest(true, mContext, request,
				new CommodityDetailResponse());
		mNlwRequest.setUrl("http://hub.app.example/product/productInfo");
		mNlwRequest.execute();
		mNlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
			@Override
			public void success(Object response) {
				// Reports the outcome to the base class's error layout through setErrorType, with
				// "101" on success and "102" on failure.
				setErrorType("101");
				mCommodityDetail = (CommodityDetailResponse) response;
				setContent();
			}

			@Override
			public void error(com.galnevel.naliwan.messageerror.Error error) {
				setErrorType("102");
				ToastMsg(mContext, error.getErrorMsg());
			}
		});
	}

	/** 获取新的tokenId */
	private void getNewToken() {

		// Sends no request body. The returned token is stored with apply(), and
		// getIntegralConvertCreateOrder later reads it from preferences.
		NlwRequest mNlwRequest = new NlwRequest(false, mContext, null,
				new NewTokenResponse());
		mNlwRequest.setUrl("http://hub.app.example/product/newTokenId");
		mNlwRequest.execute();
		mNlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
			@Override
			public void success(Object response) {
				NewTokenResponse reponse = (NewTokenResponse) response;
				mProfilePreferences.beginEdit()
						.setTokenId(reponse.getTokenId()).apply();
			}

			@Override
			public void error(com.galnevel.naliwan.messageerror.Error error) {
				ToastMsg(mContext, error.getErrorMsg());
			}
		});
	}

	/** 在onResume() 方法中，更新tokenId */
	@Override
	protected void onResume() {
		super.onResume();
		// Fetching a fresh token on every resume means that a user coming back to this screen
		// orders with a new token.
		getNewToken();
	}

	/** 积分兑换接口 */
	private void getIntegralConvertCreateOrder() {

		// With no stock left the quantity sent is 0 instead of the displayed value.
		if (mMaxNum <= 0) {
			mNum = 0;
		}
		GetIntegralConvertRequest request = new GetIntegralConvertRequest();
		request.setUserId(mProfilePreferences.getUserId());
		request.setTokenId(mProfilePreferences.getTokenId());
		request.setProductId(mCommodityDetail.getId() + "");
		request.setMobileNo(mPhone);
		request.setName(mName);
		request.setAddress(mDetail);
		request.setDistrict(mCity);
		request.setRemark(mMark);
		request.setSourceId("3");
		request.setPostalcode(mCode);
		request.setNum(mNum + "");

		NlwRequest mNlwRequest = new NlwRequest(true, mContext, request,
				new OrderNoResponse());
		mNlwRequest.setUrl("http://hub.app.example/order/redemption");
		mNlwRequest.execute();
		mNlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
			@Override
			public void success(Object response) {
				setErrorType("101");
				mOrderResponse = (OrderNoResponse) response;
				// The order number is passed to the success screen under the same extra key.
				// finish() removes this screen so Back does not return to the filled form.
				mOrderNo = mOrderResponse.getOrderNo();
				Intent intent = new Intent(mContext,
						IntegralConvertSuccessActivity.class);
				intent.putExtra("bundle_order_no", mOrderNo);
				mContext.startActivity(intent);
				finish();
			}

			@Override
			public void error(com.galnevel.naliwan.messageerror.Error error) {

				// The dialog only shows the server message; both listener callbacks are empty. The
				// following getNewToken call makes a retry use a fresh token.
				MyCustomDialog.CustomDialogOk(mContext, error.getErrorMsg(),
						"", "确定", new MyCustomDialog.OnOkListener() {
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivSub:
			// Decrement is allowed only when stock exceeds 1, mNum is between 2 and mMaxNum, and
			// the points exceed price × (mNum−1). For example, with price 100, 250 points and mNum
			// 3, 250 > 200, so mNum becomes 2 and minus stays enabled.
			if (mMaxNum > 1 && (mNum > 1) && (mNum <= mMaxNum)
					&& (mUserIntegral > Integer.parseInt(mCommodityDetail
							.getIntegral()) * (mNum - 1))) {
				mNum--;
				mIvSum.setEnabled(true);
				if (mNum == 1) {
					mIvSub.setEnabled(false);
				} else {
					mIvSub.setEnabled(true);
				}
			} else {// 最大数量
				// This branch mostly changes only the button states. The case where stock is at
				// most 1 and points are enough forces the quantity back to 1 and disables both
				// buttons.
				if (mMaxNum > 1) {// 剩余数量大于一件
					mIvSum.setEnabled(true);
				} else if (mUserIntegral <= Integer
						.parseInt(mCommodityDetail.getIntegral()) * (mNum - 1)) {
					// 积分不足
					mIvSub.setEnabled(false);
					mIvSum.setEnabled(true);
				} else {
					mNum = 1;
					mIvSum.setEnabled(false);
					mIvSub.setEnabled(false);
				}
			}
			mTvNum.setText(String.valueOf(mNum));

			// The total is the price formatted with pattern "0", parsed to Integer and multiplied
			// by the quantity. For example, a formatted price of 100 with mNum 2 shows 200.
			mTvOrderIntegral.setText((Integer.valueOf(CommonUtil
					.getDecimalFormat(mCommodityDetail.getIntegral(), "0")))
					* mNum + "");

			break;
		case R.id.ivSum:

			// Increment needs stock above 1, mNum below mMaxNum, and points of at least price ×
			// (mNum+1). For example, with price 100, 300 points, stock 5 and mNum 2, 300 ≥ 300, so
			// mNum becomes 3. The next check, 300 < 400, then disables plus.
			if (mNum > 0 && mMaxNum > 1
					&& (mNum < mMaxNum)
					&& (mUserIntegral >= Integer.parseInt(mCommodityDetail
							.getIntegral()) * (mNum + 1))) {

				mNum = mNum + 1;

				// Reaching the stock limit disables plus and enables minus.
				if (mNum == mMaxNum) {
					mNum = mMaxNum;
					mIvSub.setEnabled(true);
					mIvSum.setEnabled(false);
				} else if (mUserIntegral < Integer.parseInt(mCommodityDetail
						.getIntegral()) * (mNum + 1)) {
					// 积分不足
					mIvSum.setEnabled(false);
					mIvSub.setEnabled(true);
				} else {
					mIvSum.setEnabled(true);
					mIvSub.setEnabled(true);
				}
			} else {// 最大数量
				if (mNum >= mMaxNum) {
					mNum = mMaxNum;
					mIvSub.setEnabled(true);
				} else if (mUserIntegral < Integer.parseInt(mCommodityDetail
						.getIntegral()) * (mNum + 1)) {
					// 积分不足
					mIvSum.setEnabled(false);
				} else {
					mNum = 1;
					mIvSub.setEnabled(false);
				}
				mIvSum.setEnabled(false);

			}
			mTvNum.setText(String.valueOf(mNum));
			mTvOrderIntegral.setText((Integer.valueOf(CommonUtil
					.getDecimalFormat(mCommodityDetail.getIntegral(), "0")))
					* mNum + "");

			break;
		default:
			break;
		}
	}
}
