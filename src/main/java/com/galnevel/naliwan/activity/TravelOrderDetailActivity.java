/*
 * Shows one custom itinerary order, loaded by the order number in the launching intent, and lets
 * the user pay, cancel, open the product, invoice or verification screens, or dial the hotline.
 * onCreate binds the views in setupLayout and then calls getOrderDetail. When that load succeeds,
 * the response is stored in mOrderDetail and mInvoiceModel and setContent renders it. setContent
 * computes the payable amount into mAprice, starts the payment countdown and fires a preferential
 * check whose failure overwrites the pay-bar price. A successful cancel calls getOrderDetail
 * again, so the whole page is re-rendered from the server; this is why setContent begins by hiding
 * the status-dependent controls.
 */
package com.galnevel.naliwan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseErrorActivity;
import com.galnevel.naliwan.data.been.Invoice;
import com.galnevel.naliwan.data.been.request.GetOrderDetailRequest;
import com.galnevel.naliwan.data.been.request.PostCancelOrderRequest;
import com.galnevel.naliwan.data.been.request.PostOrderCheckPreferentialRequest;
import com.galnevel.naliwan.data.been.response.DiscountsModel;
import com.galnevel.naliwan.data.been.response.OrderDetailResponse;
import com.galnevel.naliwan.data.been.response.couponResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.messageerror.Error;
import com.galnevel.naliwan.utils.BitmapUtils;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.TimeUtils;
import com.galnevel.naliwan.view.CountdownView;
import com.galnevel.naliwan.view.clipimage.CircleImageView;
import com.galnevel.naliwan.view.dialog.MyCustomDialog;

import java.util.ArrayList;

/**
 * 行程订单详情
 */
public class TravelOrderDetailActivity extends BaseErrorActivity implements View.OnClickListener {
    /**
     * Title-bar action that opens the cancel dialog; setContent shows it only for status "1", and
     * onClick disables it while the dialog is open.
     */
    private TextView mTvTitleRight;

    //-------------------页面内容
    private TextView mTvOrderState;
    private TextView mTvOrderStateExplain;
    private TextView mTvHotelName;
    private TextView mTvPrice;
    private TextView mTvPersonalNum;
    private WebView mWebDetailNote;
    private WebView mWebDetailPlan;
    private TextView mTvName;
    private TextView mTvPhone;
    private TextView mTvOrderId;
    private TextView mTvAgent;
    private TextView mTvOrderTime;
    private TextView mTvHotelPhone;
    private LinearLayout mLLHotelPhone;
    private LinearLayout mLayoutToPay;
    private TextView mTvOrderPrice;
    private Button mBtnToBePay;

    private TextView mTvComboPrice;
    private TextView mTvIntegral;
    private TextView mTvAmount;
    private CountdownView mCvAwayEnd;
    private LinearLayout mLayoutShowPriceDetail;
    private LinearLayout mLayoutShowPrice;
    private TextView mTvRemark;
    private LinearLayout mLayoutInvoiceInfo;
    private TextView mTvVerifyTime;
    private TextView mTvPayType;
    private LinearLayout mLayoutVerifyNo;
    private TextView mTvInvoiceName;
    private ImageView mIvUpDown;
    private LinearLayout llCombo;

    private LinearLayout mLayoutPayType;
    /**
     * 导入权益
     */
    private LinearLayout mLayoutIntegral;

    private LinearLayout mLLCommodityDetail;

    private TextView mTvTravelCreateTime;
    private TextView mTvGoTravelTime;
    private TextView mTvPublishName;
    private TextView mTvPublishId;
    private CircleImageView mIvOtherPhoto;
    private TextView mTvAuthoInfo;
    /**
     * Order number read from the "bundle_order_no" extra; every request here sends it, and it is
     * forwarded under the same key to the payment and verification screens. If the extra is
     * absent, getStringExtra returns null and replaces this empty default.
     */
    private String mOrderNo = "";
    /**
     * Latest detail response; it starts as an empty object so clicks made before the first load
     * find a non-null instance, and each successful getOrderDetail replaces it.
     */
    private OrderDetailResponse mOrderDetail = new OrderDetailResponse();
    /**
     * Coupons from the last response; only the first entry's start and end times are displayed.
     */
    private ArrayList<couponResponse> mCouponList = new ArrayList<>();


    /**
     * Invoice copied from the response and passed to OrderBillDetailActivity through
     * Intent.putExtra, so Invoice must be Serializable or Parcelable; until a load succeeds it is
     * the empty default.
     */
    private Invoice mInvoiceModel = new Invoice();

    /**
     * Payable amount shown in both mTvAmount and mTvOrderPrice. It is the total minus the first
     * discount when the integral flag is "1", otherwise the full total, and it never drops below
     * 0.01.
     */
    private float mAprice = 0;

    /**
     * Toggle state for the price breakdown; it starts false, so the first tap on llShowPrice hides
     * the breakdown and shows the up icon.
     */
    private boolean mIsShowPrice = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_order_detail_activity);
        setErrorLayout();
        mOrderNo = getIntent().getStringExtra("bundle_order_no");
        setupLayout();
        // setupLayout must run before this call because the success callback renders into the
        // views it binds.
        getOrderDetail();
    }

    /**
     * Binds each view once and makes this activity the click listener for the pay button, title
     * action, price toggle, invoice row, verification row and product row; the hotline row gets
     * its own listener in setContent.
     */
    private void setupLayout() {
        ((TextView) findViewById(R.id.titleText)).setText("订单详情");
        mTvTitleRight = ((TextView) findViewById(R.id.titleRight));
        // The action is labelled and coloured here, but setContent hides it unless the status is
        // "1".
        mTvTitleRight.setText("取消行程");
        mTvTitleRight.setTextColor(Color.parseColor("#195088"));
        mTvTitleRight.setOnClickListener(this);

        mTvOrderState = (TextView) findViewById(R.id.tvOrderState);
        mTvOrderStateExplain = (TextView) findViewById(R.id.tvOrderStateExplain);
        mTvHotelName = (TextView) findViewById(R.id.tvHotelName);
        mTvPrice = (TextView) findViewById(R.id.tvPrice);
        mTvPersonalNum = (TextView) findViewById(R.id.tvPersonalNum);
        mWebDetailNote = (WebView) findViewById(R.id.webDetailNote);
        mWebDetailPlan = (WebView) findViewById(R.id.webDetailPlan);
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

        mTvVerifyTime = (TextView) findViewById(R.id.tvVerifyTime);
        mTvPayType = (TextView) findViewById(R.id.tvPayType);


        mLayoutVerifyNo = (LinearLayout) findViewById(R.id.llVerifyNo);
        mTvInvoiceName = (TextView) findViewById(R.id.tvInvoiceName);
        mLayoutVerifyNo.setOnClickListener(this);

        llCombo = (LinearLayout) findViewById(R.id.llCombo);
        mLayoutPayType = (LinearLayout) findViewById(R.id.llPayType);
        mLayoutIntegral = (LinearLayout) findViewById(R.id.llIntegral);
        mIvUpDown = (ImageView) findViewById(R.id.ivUpDown);
        mLLCommodityDetail = (LinearLayout) findViewById(R.id.llCommodityDetail);
        mLLCommodityDetail.setOnClickListener(this);

        mTvTravelCreateTime = (TextView) findViewById(R.id.tvTravelCreateTime);
        mTvGoTravelTime = (TextView) findViewById(R.id.tvGoTravelTime);
        mTvPublishName = (TextView) findViewById(R.id.tvPublishName);
        mTvPublishId = (TextView) findViewById(R.id.tvPublishId);
        mIvOtherPhoto = (CircleImageView) findViewById(R.id.ivOtherPhoto);
        mTvAuthoInfo = (TextView) findViewById(R.id.tvAuthoInfo);
    }
    /**
     * 校验订单优惠
     */
    private void getOrderCheckPreferentialParams() {
        // Posts the itinerary number with order type "custom". The success callback is empty, so
        // the pay bar keeps the mAprice value set just before this call. On error the pay bar is
        // overwritten with the full total in "0.00" format, e.g. a total of "99.5" shows "99.50"
        // with no discount subtracted.
        PostOrderCheckPreferentialRequest request = new PostOrderCheckPreferentialRequest();
        request.setItinNo(mOrderNo);
        request.setOrderType("custom");
        NlwRequest nlwRequest = new NlwRequest(true, mContext, request, null);
        nlwRequest.setUrl("https://hub.travel.example/check/checkOrderPreferential");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object response) {
            }

            @Override
            public void error(Error error) {
                mTvOrderPrice.setText(CommonUtil.getDecimalFormat(mOrderDetail.getPayTotalPrice(), "0.00") + "");
            }
        });
    }

    /**
     * Sends the cancel request for mOrderNo. On success it toasts and reloads the order, so
     * setContent re-renders with the new status. On failure it toasts the server message and
     * leaves the page as it was.
     */
    private void postCancelOrder(boolean needLoading) {
        PostCancelOrderRequest request = new PostCancelOrderRequest();
        request.setOrderNo(mOrderNo);
        NlwRequest nlwRequest = new NlwRequest(needLoading, mContext, request, null);
        nlwRequest.setUrl("https://hub.travel.example/order/cancelOrder");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object response) {
                ToastMsg(mContext, "订单取消成功");
                getOrderDetail();
            }

            @Override
            public void error(Error error) {
                ToastMsg(mContext, error.getErrorMsg());
            }
        });
    }

    /**
     * Asks for confirmation before cancelling; confirming, cancelling and dismissing all re-enable
     * the title action that onClick disabled.
     */
    private void cancelOrderDialog() {
        MyCustomDialog.CustomDialogOkCancel(mContext, "确定取消订单吗？", "", "确定", "返回", new MyCustomDialog.OnOkCancelListener() {
            @Override
            public void onOk() {
                postCancelOrder(true);
                mTvTitleRight.setEnabled(true);
            }

            @Override
            public void onCancel() {
                mTvTitleRight.setEnabled(true);
            }

            @Override
            public void onDismiss() {
                mTvTitleRight.setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks for the controls registered in setupLayout; the hotline row is handled
        // by its own listener.
        switch (v.getId()) {
            // 去支付
            case R.id.btnToBePay:
                Intent intent1 = new Intent(this, PayMethActivity.class);
                intent1.putExtra("bundle_order_no", mOrderNo);
                startActivity(intent1);
                break;
            //点击查看商品详情
            case R.id.llCommodityDetail:
                if (mOrderDetail != null) {
                    Intent intent = new Intent(this, CommodityDetailActivity.class);
                    intent.putExtra("commodityId", mOrderDetail.getProductId());
                    startActivity(intent);
                }
                break;
            //点击查看电子发票详情
            case R.id.llInvoiceInfo:
                // Passes whatever mInvoiceModel holds, which is the empty default until a detail
                // load succeeds.
                Intent intent2 = new Intent(mContext, OrderBillDetailActivity.class);
                intent2.putExtra("bundle_order_invoice", mInvoiceModel);
                startActivity(intent2);
                break;
            //取消订单
            case R.id.titleRight:
                // Disabling the action before the dialog opens stops repeated taps from stacking
                // dialogs; cancelOrderDialog's callbacks enable it again.
                mTvTitleRight.setEnabled(false);
                cancelOrderDialog();
                break;
            //显示详情
            case R.id.llShowPrice:
                // Each tap flips mIsShowPrice and swaps the icon: from false it hides the
                // breakdown and shows the up icon, from true it shows the breakdown and the down
                // icon.
                if (!mIsShowPrice) {
                    mLayoutShowPriceDetail.setVisibility(View.GONE);
                    mIsShowPrice = !mIsShowPrice;
                    mIvUpDown.setImageDrawable(getResources().getDrawable(R.drawable.order_icon_up));
                } else {
                    mLayoutShowPriceDetail.setVisibility(View.VISIBLE);
                    mIvUpDown.setImageDrawable(getResources().getDrawable(R.drawable.order_icon_down));
                    mIsShowPrice = !mIsShowPrice;
                }
                break;
            //点击查看核销码
            case R.id.llVerifyNo:
                Intent intent = new Intent(mContext, VerifyNumberActivity.class);
                intent.putExtra("bundle_order_no", mOrderNo);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取订单详情
     */
    private void getOrderDetail() {
        // Loads the order by mOrderNo; setErrorType receives "101" on success and "102" on
        // failure, and onClickLoading repeats this call.
        GetOrderDetailRequest orderDetailRequest = new GetOrderDetailRequest();
        orderDetailRequest.setOrderNo(mOrderNo);
        // The current mOrderDetail is handed to the request, and the success response, cast to
        // OrderDetailResponse, replaces it.
        NlwRequest nlwRequest = new NlwRequest(true, mContext, orderDetailRequest, mOrderDetail);
        nlwRequest.setUrl("https://hub.travel.example/order/queryOrderById");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object response) {
                setErrorType("101");
                mOrderDetail = (OrderDetailResponse) response;
                // The invoice is copied out of the new response so the invoice click handler uses
                // the one just loaded.
                mInvoiceModel = mOrderDetail.getInvoice();
                setContent();
            }

            @Override
            public void error(Error error) {
                ToastMsg(mContext, error.getErrorMsg());
                setErrorType("102");
            }
        });
    }

    /**
     * Renders mOrderDetail after every successful load, including the reload after a cancel. It
     * therefore first hides the pay bar, pay-type row and cancel action, then shows only what the
     * new data calls for.
     */
    private void setContent() {
        mLayoutToPay.setVisibility(View.GONE);
        mLayoutPayType.setVisibility(View.GONE);
        mTvTitleRight.setVisibility(View.GONE);
        // Status is matched as a string, and getStatus must be non-null or equals throws. Only "1"
        // reveals the cancel action, the remaining-time label and the pay bar; an unlisted value
        // such as "9" falls through to the abnormal-order label.
        if (mOrderDetail.getStatus().equals("0")) {
            mTvOrderState.setText("到店付");
        } else if (mOrderDetail.getStatus().equals("1")) {
            mTvOrderState.setText("待支付");
            mTvTitleRight.setVisibility(View.VISIBLE);
            mTvOrderStateExplain.setText("剩余支付时间");
            mLayoutToPay.setVisibility(View.VISIBLE);
        } else if (mOrderDetail.getStatus().equals("2")) {
            mTvOrderState.setText("已取消");
        } else if (mOrderDetail.getStatus().equals("3")) {
            mTvOrderState.setText("已支付");
        } else if (mOrderDetail.getStatus().equals("4")) {
            mTvOrderState.setText("退款中");
        } else if (mOrderDetail.getStatus().equals("5")) {
            mTvOrderState.setText("退款失败");
        } else if (mOrderDetail.getStatus().equals("6")) {
            mTvOrderState.setText("已退款");
        } else if (mOrderDetail.getStatus().equals("7")) {
            mTvOrderState.setText("已完成");
        } else if (mOrderDetail.getStatus().equals("8")) {
            mTvOrderState.setText("已删除");
        } else if (mOrderDetail.getStatus().equals("11")) {
            mTvOrderState.setText("支付异常");
        } else if (mOrderDetail.getStatus().equals("12")) {
            mTvOrderState.setText("待下单");
        } else if (mOrderDetail.getStatus().equals("13")) {
            mTvOrderState.setText("已过期");
        } else {
            mTvOrderState.setText("订单异常");
        }

        mTvHotelName.setText(mOrderDetail.getCustomizedName());
        //自定义行程创建时间
        mTvTravelCreateTime.setText("行程创建时间：" + TimeUtils.getStrDate(mOrderDetail.getCustomizedCreateDate()));
        //自定义行程的日期区间
        mTvGoTravelTime.setText("出行日期：" + TimeUtils.getStrDates(mOrderDetail.getCustomizedValidBegDate()) + "—" + TimeUtils.getStrDates(mOrderDetail.getCustomizedValidEndDate()));

        //自定义发布人的头像
        BitmapUtils.disPlayerImageView(mIvOtherPhoto, "https://img.travel.example/" + mOrderDetail.getPhoto(), R.mipmap.head_group);

        // Attestation text is shown only when CommonUtil.isNull reports it present; otherwise the
        // view is hidden.
        if (!CommonUtil.isNull(mOrderDetail.getAttestationInfo())) {
            mTvAuthoInfo.setText(mOrderDetail.getAttestationInfo());
            mTvAuthoInfo.setVisibility(View.VISIBLE);
        } else {
            mTvAuthoInfo.setVisibility(View.GONE);
        }
        // The combo row is shown when the name is non-empty; nothing in this method hides it
        // again.
        if (!TextUtils.isEmpty(mOrderDetail.getName())) {
            llCombo.setVisibility(View.VISIBLE);
        }
        //自定义行程的价格
        mTvPrice.setText(CommonUtil.getDecimalFormat(mOrderDetail.getCustomizedPrice(), "0.00"));

        mTvPersonalNum.setText("出行人数：" + mOrderDetail.getCustomizedNum() + "人 ");
        CommonUtil.getShowWebViewContent(mWebDetailNote, mOrderDetail.getCustomizedBookingNotice());
        CommonUtil.getShowWebViewContent(mWebDetailPlan, mOrderDetail.getCustomizedIntroduction());
        mTvName.setText(mOrderDetail.getLinkman());
        mTvPhone.setText(mOrderDetail.getMobile());
        mTvOrderId.setText(mOrderDetail.getItinNo());
        mTvAgent.setText("哪里玩");
        mTvOrderTime.setText(TimeUtils.getStrTime(mOrderDetail.getCreateDate()));


        mTvPublishName.setText(mOrderDetail.getPlayCurryName());

        mTvPublishId.setText("ID：" + mOrderDetail.getPlayerId());


        mTvComboPrice.setText("" + CommonUtil.getDecimalFormat(mOrderDetail.getComboPrice(), "0.00"));
        // Float.parseFloat throws on a non-numeric total, which would stop rendering at this
        // point.
        mAprice = Float.parseFloat(mOrderDetail.getPayTotalPrice());
        // Only the first discount entry counts, and only when its preferential price is above
        // zero. Example: with total "100", preferential "30" and flag "1", mAprice becomes
        // priceSub("100", "30") and the row shows "30" with the icon. With any other flag, the row
        // shows the insufficient-coins text and mAprice goes back to 100.
        if (mOrderDetail.getOpList() != null && mOrderDetail.getOpList().size() > 0) {
            DiscountsModel model = mOrderDetail.getOpList().get(0);
            //判断导入的权益是否大于0
            if ((Float.parseFloat(model.getPreferentialPrice())) > 0) {
                mAprice = CommonUtil.priceSub(mOrderDetail.getPayTotalPrice(), model.getPreferentialPrice());
                //判断是否导入权益
                if (mOrderDetail.getIntegralFlag().equals("1")) {
                    mTvIntegral.setText(model.getPreferentialPrice());
                    mTvIntegral.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.yang_icon_8), null, null, null);
                    findViewById(R.id.tvfu).setVisibility(View.VISIBLE);
                    mLayoutIntegral.setVisibility(View.VISIBLE);
                } else {
                    mTvIntegral.setText("玩币不足，无法抵扣");
                    findViewById(R.id.tvfu).setVisibility(View.GONE);
                    mTvIntegral.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    mLayoutIntegral.setVisibility(View.VISIBLE);
                    // Restores the full total, undoing the subtraction made above, because the
                    // discount is not applied without the flag.
                    mAprice = Float.parseFloat(mOrderDetail.getPayTotalPrice());
                }
            }
        }

        if (TextUtils.isEmpty(mOrderDetail.getRemark())) {
            mTvRemark.setText("无");
        } else {
            mTvRemark.setText(mOrderDetail.getRemark());
        }

        // The invoice row appears only when isInvoice is "1", and its title is set only when an
        // invoice object came back.
        if (mOrderDetail.getIsInvoice().equals("1")) {
            mLayoutInvoiceInfo.setVisibility(View.VISIBLE);
            if (mOrderDetail.getInvoice() != null) {
                mTvInvoiceName.setText(mOrderDetail.getInvoice().getTitle());
            }
        } else {
            mLayoutInvoiceInfo.setVisibility(View.GONE);
        }
        mCouponList = mOrderDetail.getCouponList();
        // The verification row appears only when at least one coupon exists. The first coupon's
        // times are numeric strings that Long.parseLong converts before CommonUtil.longToTime
        // formats them.
        if (mCouponList != null && mCouponList.size() > 0) {
            mLayoutVerifyNo.setVisibility(View.VISIBLE);
            mTvVerifyTime.setText("使用日期：" + CommonUtil.longToTime(Long.parseLong(mCouponList.get(0).getCouponStartTime()), 5) + " 至 " + CommonUtil.longToTime(Long.parseLong(mCouponList.get(0).getCouponEndTime()), 5));
        }
        // Pay type is shown only when the server sent a method; this repeats the hiding done at
        // the top so both cases are explicit.
        if (!TextUtils.isEmpty(mOrderDetail.getPayMethod())) {
            mTvPayType.setText(mOrderDetail.getPayMethod());
            mLayoutPayType.setVisibility(View.VISIBLE);
        } else {
            mLayoutPayType.setVisibility(View.GONE);
        }

        // 应付金额最低为0.01
        if(mAprice<=0){
            mAprice=0.01f;
        }

        // Concatenating the float uses Float.toString, so 70 displays as "70.0" rather than in the
        // "0.00" pattern the other prices use.
        mTvAmount.setText(mAprice + "");
        mTvHotelPhone.setText("400-000-0000");
        // The listener is reassigned on every render; the hotline number is read back from the
        // view when tapped.
        mLLHotelPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hyphens are stripped from the displayed number for both the prompt and the dial.
                // The dialog's first button carries the cancel label and its second the dial
                // label, so dialling happens in onCancel while onOk does nothing.
                MyCustomDialog.CustomDialogOkCancel(mContext, "客服热线：" + mTvHotelPhone.getText().toString().replace("-", ""), "", "取消", "拨打", new MyCustomDialog.OnOkCancelListener() {
                    @Override
                    public void onOk() {

                    }

                    @Override
                    public void onCancel() {
                        call(mTvHotelPhone.getText().toString().replace("-", ""));
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            }
        });
        // Set before the preferential check starts, so this value stays when the check succeeds
        // and is replaced only if it fails.
        mTvOrderPrice.setText("" + mAprice);
        getOrderCheckPreferentialParams();

        // Remaining payment time in seconds; Long.parseLong throws if it is not numeric. Below 1
        // the countdown and its label are hidden, otherwise the countdown starts from this value.
        long second = Long.parseLong(mOrderDetail.getTimeRemainingTime());
        mCvAwayEnd.customTimeShow(false, true, true, true, false);
        if (second < 1) {
            mCvAwayEnd.setVisibility(View.GONE);
            mTvOrderStateExplain.setVisibility(View.GONE);
        } else {
            mCvAwayEnd.start(second);
        }
        // On expiry the page switches to the cancelled text locally, hiding the pay bar, countdown
        // and label without contacting the server.
        mCvAwayEnd.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                mLayoutToPay.setVisibility(View.GONE);
                mCvAwayEnd.setVisibility(View.GONE);
                mTvOrderStateExplain.setVisibility(View.GONE);
                mTvOrderState.setText("已取消");
            }
        });
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call, so no
     * call permission is required.
     */
    private void call(String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * Retries the detail load; the View argument is not used.
     */
    public void onClickLoading(View view) {
        getOrderDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
