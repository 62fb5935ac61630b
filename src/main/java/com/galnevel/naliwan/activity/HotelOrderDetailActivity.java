/*
 * Shows one hotel order: it reads an order number from the launching intent, fetches the order
 * detail, and fills hotel, room, stay, contact, invoice, price and status views from the response.
 * Each successful load replaces the shared fields mResponse, mHotelModel, mOrderStatusList and
 * mInvoiceModel, then runs setContent, which runs setOrderStatus and a separate discount check
 * request. Pull-to-refresh, the retry handler, a successful cancel and the end of the pay
 * countdown all call getOrderDetail again, so every view is rewritten on each load. Clicks open
 * payment, hotel detail, invoice or map screens, or show phone and cancel dialogs that disable
 * their trigger until a dialog callback re-enables it.
 */
package com.galnevel.naliwan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.adapter.OrderStatusListAdapter;
import com.galnevel.naliwan.app.BaseErrorActivity;
import com.galnevel.naliwan.data.been.Invoice;
import com.galnevel.naliwan.data.been.LocatioinBundle;
import com.galnevel.naliwan.data.been.request.GetOrderDetailRequest;
import com.galnevel.naliwan.data.been.request.PostCancelOrderRequest;
import com.galnevel.naliwan.data.been.request.PostOrderCheckPreferentialRequest;
import com.galnevel.naliwan.data.been.response.DiscountsModel;
import com.galnevel.naliwan.data.been.response.HotelListDetailResponse;
import com.galnevel.naliwan.data.been.response.OrderDetailResponse;
import com.galnevel.naliwan.data.been.response.OrderTrackModel;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.TimeUtils;
import com.galnevel.naliwan.view.CountdownView;
import com.galnevel.naliwan.view.OverScrollListView;
import com.galnevel.naliwan.view.dialog.MyCustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：酒店类的订单信息
 */
public class HotelOrderDetailActivity extends BaseErrorActivity implements View.OnClickListener {

    private TextView mTvTitle, mTvTitleRight;
    private TextView mTvHotelName, mTvHotelDescribe;
    private TextView mTvRoomType, mTvRoomNum;
    private TextView mTvCheckInDate, mTvCheckInWeek;
    private TextView mTvCheckOutDate, mTvCheckOutWeek;
    private TextView mTvDateNum, mTvOrderPrice, mTvPayPrice, mTvPayIntegral;
    private TextView mTvAddress, mTvProductPhone, mTvName, mTvPhone, mTvRemark;
    private TextView mTvPayMethod;
    private TextView mTvOrderNo, mTvOrderTime;
    private TextView mTvSeverPhone;
    /**
     * Amount in the bottom pay bar, shown only while the order waits for payment (status "1").
     */
    private TextView mTvPrice;//待支付时显示的金额
    /**
     * setOrderStatus picks the "应付金额" (amount due) or "实付金额" (amount paid) label; the discount
     * check error path also rewrites mTvIntergralName.
     */
    private TextView mTvPayPriceName, mTvIntergralName;//应付金额 或者 实付金额
    private Button mBtnPay;

    private CheckBox mCbOrderStatus;
    private TextView mTvInvoiceName;/*发票信息名*/

    private LinearLayout mLLHotelDetail;/*酒店描述*/
    private LinearLayout mLayoutOrderStatus;
    private OverScrollListView mListOrderStatus;
    private OrderStatusListAdapter mAdapter;
    private LinearLayout mLayoutPayPrice;
    private LinearLayout mLayoutPayIntegral;
    private LinearLayout mLayoutPayMethod;
    private LinearLayout mLayoutSeverPhone;
    private LinearLayout mLayoutInvoiceInfo;/*发票信息布局*/
    private LinearLayout mLayoutPay;
    private PullToRefreshScrollView mScrollView;
    private CountdownView mCvAwayEnd;
    /**
     * Order number from the intent extra "bundle_order_no"; every request here (detail, cancel,
     * discount check) and the pay screen use it.
     */
    private String mOrderNo = "";
    /**
     * Starts as an empty response object and is replaced on each successful load; getOrderDetail
     * also passes the current instance into NlwRequest.
     */
    private OrderDetailResponse mResponse = new OrderDetailResponse();
    /**
     * Hotel part of the response, taken from mResponse.getModel() on each load; setContent and the
     * phone click read it.
     */
    private HotelListDetailResponse.HotelListDetailModel mHotelModel = new HotelListDetailResponse.HotelListDetailModel();
    /**
     * Track entries for the status list; the adapter is built with the initial empty list, and
     * setOrderStatus hands it the list from each new response.
     */
    private List<OrderTrackModel> mOrderStatusList = new ArrayList<>();
    /**
     * Stays null until a loaded hotel has both latitude and longitude; a null value makes the
     * address click show a toast instead of opening the map.
     */
    private LocatioinBundle mLocationBundle;
    /**
     * Gate so one address tap opens at most one map screen; the tap clears it and onResume sets it
     * back when the user returns.
     */
    private boolean mIsClickMap = true;
    /**
     * Invoice object from the last response, passed unchanged to the invoice detail screen.
     */
    private Invoice mInvoiceModel = new Invoice();/*发票信息*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the error layout prepared before setupLayout looks up views, and
        // the order number is read before the first request uses it.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hotel_order_detail_activity);
        setErrorLayout();
        mOrderNo = getIntent().getStringExtra("bundle_order_no");
        setupLayout();
        getOrderDetail(true);
    }

    /**
     * Looks up every view, sets listeners and default visibility, and creates the status adapter
     * once; it loads no data, so views stay empty until the first successful response reaches
     * setContent.
     */
    private void setupLayout() {

        mTvTitleRight = (TextView) findViewById(R.id.titleRight);
        mTvTitleRight.setVisibility(View.VISIBLE);
        // The cancel action starts visible here, but setOrderStatus hides it and shows it again
        // only for statuses "0", "1" and "9".
        mTvTitleRight.setText("取消订单");
        mTvTitleRight.setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.titleText);
        mTvTitle.setText("订单信息");

        /* 发票信息 */
        mTvInvoiceName = (TextView) findViewById(R.id.tvInvoiceName);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.srView);
        mScrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
        mScrollView.getLoadingLayoutProxy().setRefreshingLabel("数据刷新中...");
        mScrollView.getLoadingLayoutProxy().setReleaseLabel("放开以刷新");
        // Only pulling down from the top triggers a refresh, which reloads with false as the first
        // argument, where the initial load, retry, countdown end and post-cancel reload pass true.
        mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getOrderDetail(false);
            }
        });
        mTvHotelName = (TextView) findViewById(R.id.tvHotelName);
        mTvHotelDescribe = (TextView) findViewById(R.id.tvHotelDescribe);
        mCbOrderStatus = (CheckBox) findViewById(R.id.cbOrderStatus);
        // The checkbox doubles as the status label (setOrderStatus sets its text) and as a toggle
        // that shows or hides the track list; the listener reads mLayoutOrderStatus only when
        // fired, by which time that field is set just below.
        mCbOrderStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    mLayoutOrderStatus.setVisibility(View.VISIBLE);
                } else {
                    mLayoutOrderStatus.setVisibility(View.GONE);
                }
            }
        });
        mLayoutOrderStatus = (LinearLayout) findViewById(R.id.llOrderStatus);
        mListOrderStatus = (OverScrollListView) findViewById(R.id.listOrderStatus);

        // The adapter wraps the current list object; later loads pass the new list through
        // setListData in setOrderStatus.
        if (mAdapter == null) {
            mAdapter = new OrderStatusListAdapter(mContext, mOrderStatusList);
        }
        mListOrderStatus.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        mTvRoomType = (TextView) findViewById(R.id.tvRoomType);
        mTvRoomNum = (TextView) findViewById(R.id.tvRoomNum);
        mTvCheckInDate = (TextView) findViewById(R.id.tvCheckInDate);
        mTvCheckInWeek = (TextView) findViewById(R.id.tvCheckInWeek);
        mTvCheckOutDate = (TextView) findViewById(R.id.tvCheckOutDate);
        mTvCheckOutWeek = (TextView) findViewById(R.id.tvCheckOutWeek);

        mTvDateNum = (TextView) findViewById(R.id.tvDateNum);
        mTvOrderPrice = (TextView) findViewById(R.id.tvOrderPrice);
        mLayoutPayPrice = (LinearLayout) findViewById(R.id.llPayPrice);
        // Initial visibility: pay price row shown, discount row and pay method row hidden;
        // setContent, setOrderStatus and setPaySuccessLayout change these per order.
        mLayoutPayPrice.setVisibility(View.VISIBLE);
        mTvPayPrice = (TextView) findViewById(R.id.tvPayPrice);

        mLayoutPayIntegral = (LinearLayout) findViewById(R.id.llPayIntegral);
        mLayoutPayIntegral.setVisibility(View.GONE);
        mTvPayIntegral = (TextView) findViewById(R.id.tvPayIntegral);

        mTvAddress = (TextView) findViewById(R.id.tvAddress);
        mTvAddress.setOnClickListener(this);
        mTvProductPhone = (TextView) findViewById(R.id.tvProductPhone);
        mTvProductPhone.setOnClickListener(this);

        mTvName = (TextView) findViewById(R.id.tvName);
        mTvPhone = (TextView) findViewById(R.id.tvPhone);
        mTvRemark = (TextView) findViewById(R.id.tvRemark);
        mLayoutPayMethod = (LinearLayout) findViewById(R.id.llPayMethod);
        mLayoutPayMethod.setVisibility(View.GONE);
        mTvPayMethod = (TextView) findViewById(R.id.tvPayMethod);

        mTvOrderNo = (TextView) findViewById(R.id.tvOrderNo);
        mTvOrderTime = (TextView) findViewById(R.id.tvOrderTime);

        mLayoutInvoiceInfo = (LinearLayout)findViewById(R.id.llInvoiceInfo);
        mLayoutInvoiceInfo.setOnClickListener(this);
        mLayoutSeverPhone = (LinearLayout) findViewById(R.id.llSeverPhone);
        mLayoutSeverPhone.setOnClickListener(this);
        mTvSeverPhone = (TextView) findViewById(R.id.tvSeverPhone);

        //待支付显示合计金额
        mLayoutPay = (LinearLayout) findViewById(R.id.llPay);
        mLayoutPay.setVisibility(View.GONE);
        mTvPrice = (TextView) findViewById(R.id.tvPrice);
        mCvAwayEnd = (CountdownView) findViewById(R.id.cvAwayEnd);

        mBtnPay = (Button) findViewById(R.id.btnPay);
        mBtnPay.setOnClickListener(this);

        //应发金额，实发金额根据订单状态判断
        mTvPayPriceName = (TextView) findViewById(R.id.tvPayPriceName);
        mTvIntergralName = (TextView) findViewById(R.id.tvIntergralName);

        //酒店描述
        mLLHotelDetail = (LinearLayout) findViewById(R.id.llHotelDetail);
        mLLHotelDetail.setOnClickListener(this);
    }


    /**
     * Copies the freshly loaded response into the views, builds the map location if coordinates
     * exist, and computes the amount to pay from the combo price and any discount of type "2". It
     * always ends by applying the status layout and starting the discount check, so calling it
     * again fully refreshes the screen.
     */
    private void setContent() {

        mTvHotelName.setText(mHotelModel.getName());
        mTvHotelDescribe.setText(mHotelModel.getIntroduction());

        mTvRoomType.setText(mResponse.getName());
        mTvRoomNum.setText(mResponse.getNum() + "间");

        mTvCheckInDate.setText(TimeUtils.getStrDate(mResponse.getBeginTime()));
        mTvCheckInWeek.setText(TimeUtils.getWeek(mResponse.getBeginTime()));

        mTvCheckOutDate.setText(TimeUtils.getStrDate(mResponse.getEndTime()));
        mTvCheckOutWeek.setText(TimeUtils.getWeek(mResponse.getEndTime()));

        // The night count and the combo price are shown as received, not multiplied by the room
        // count.
        mTvDateNum.setText("共" + mResponse.getDay() + "晚");/*不根据房间数处理*/
        mTvOrderPrice.setText("￥" + CommonUtil.getDecimalFormat(mResponse.getComboPrice(), "0.00"));/*不显示房间数*/

        mTvAddress.setText(mHotelModel.getAddress());

        // Both coordinates must be non-empty, and they must parse as numbers because
        // Double.valueOf throws NumberFormatException otherwise; on a reload without coordinates
        // the bundle from an earlier load is kept.
        if (!TextUtils.isEmpty(mHotelModel.getLatitude()) &&
                !TextUtils.isEmpty(mHotelModel.getLongitude())) {
            mLocationBundle = new LocatioinBundle();
            mLocationBundle.setAddress(mHotelModel.getAddress());
            mLocationBundle.setName(mHotelModel.getName());
            mLocationBundle.setLat(Double.valueOf(mHotelModel.getLatitude()));
            mLocationBundle.setLng(Double.valueOf(mHotelModel.getLongitude()));

            // The extra "lat,lng" point is used only when splitting on commas gives exactly two
            // parts, the first stored as latitude and the second as longitude; any other part
            // count leaves those two values unset.
            if (!TextUtils.isEmpty(mHotelModel.getGpoint())) {
                String[] mCoordinateInfo = mHotelModel.getGpoint().split(",");
                if (mCoordinateInfo.length == 2) {
                    mLocationBundle.setGaodeLat(Double.valueOf(mCoordinateInfo[0]));
                    mLocationBundle.setGaodeLng(Double.valueOf(mCoordinateInfo[1]));
                }
            }
        }

        mTvName.setText(mResponse.getLinkman());
        mTvPhone.setText(mResponse.getMobile());

        // An empty or null remark is shown as "无" (none).
        if (TextUtils.isEmpty(mResponse.getRemark())) {
            mTvRemark.setText("无");
        } else {
            mTvRemark.setText(mResponse.getRemark());
        }

        /* 发票信息 */
        if (mResponse.getIsInvoice().equals("1")) {
            mLayoutInvoiceInfo.setVisibility(View.VISIBLE);
            mTvInvoiceName.setText(mResponse.getInvoice().getTitle());
        } else {
            mLayoutInvoiceInfo.setVisibility(View.GONE);
        }

        float mPayPrice;
        /*刷新界面时，的优惠信息，默认有opList这个字段,根据preferentialType确定是否有玩币抵扣,不为 “2” 则不显示想关内容*/
        if (mResponse.getOpList() != null && mResponse.getOpList().size()!=0) {
            float mPriceIntegral = 0.00f;
            for (DiscountsModel discountsModel : mResponse.getOpList()) {
                if ("2".equals(discountsModel.getPreferentialType())
                        && !TextUtils.isEmpty(discountsModel.getPreferentialPrice())) {
                    mTvPayIntegral.setText(discountsModel.getPreferentialPrice());
                    /*用总价减去优惠的玩币等于实际的应付价格*/
                    mPriceIntegral = CommonUtil.priceSub(mResponse.getComboPrice(), discountsModel.getPreferentialPrice());
                    mLayoutPayIntegral.setVisibility(View.VISIBLE);
                    break;
                } else {
                    mLayoutPayIntegral.setVisibility(View.GONE);
                    mPriceIntegral = Float.valueOf(mResponse.getComboPrice());
                }
            }
            mPayPrice = mPriceIntegral;
        } else {
            mLayoutPayIntegral.setVisibility(View.GONE);
            mPayPrice = Float.valueOf(mResponse.getComboPrice());
        }
        // An amount of exactly zero, such as a discount equal to the whole price, is shown as 0.01
        // instead of 0.00.
        if (mPayPrice == 0.00f) {
            mPayPrice = 0.01f;
        }

        mTvOrderNo.setText(mResponse.getItinNo());
        mTvOrderTime.setText(TimeUtils.getStrTime(mResponse.getCreateDate()));

        // Both amounts are formatted to two decimals with String.format, which uses the default
        // locale; setPaySuccessLayout later overwrites mTvPayPrice for paid statuses.
        mTvPrice.setText(String.format("%.2f", mPayPrice));
        mTvPayPrice.setText("￥" + String.format("%.2f", mPayPrice));

        // Status layout runs after the price texts are set, so its paid-state price text takes
        // precedence.
        setOrderStatus();
        getOrderCheckPreferentialParams();/*检测是否享受新规则下的玩币和vip奖励*/
    }

    //检测是否享受新规则下的玩币和vip奖励
    private void getOrderCheckPreferentialParams() {
        PostOrderCheckPreferentialRequest mRequest = new PostOrderCheckPreferentialRequest();
        mRequest.setItinNo(mOrderNo);
        mRequest.setOrderType("custom");
        NlwRequest request = new NlwRequest(true, mContext, mRequest,
                null);
        request.setUrl("https://hub.travel.example/check/checkOrderPreferential");
        request.execute();
        request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

            @Override
            public void success(Object object) {
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                //隐藏玩币
                mTvPayIntegral.setVisibility(View.GONE);
                mTvPayPrice.setText(String.format("%.2f",Double.valueOf(mResponse.getPayTotalPrice())));
                //待支付金额=实际支付金额
                mTvPrice.setText(String.format("%.2f",Double.valueOf(mResponse.getPayTotalPrice())));
                //玩币抵扣不足
                mTvIntergralName.setText("玩币抵扣不足");
                mTvIntergralName.setTextColor(getResources().getColor(R.color.red));
            }
        });
    }


    /**
     * Resets the cancel action, pay bar and pay price row to a default, then lets the status code
     * set the checkbox label, the amount label and which controls appear. Statuses "3" to "7"
     * count as paid and make setPaySuccessLayout show the amount paid and the pay method. The same
     * call also pushes the current track list into the adapter.
     */
    private void setOrderStatus() {

        //显示待支付时按钮
        mLayoutPay.setVisibility(View.GONE);
        mTvTitleRight.setVisibility(View.GONE);
        mLayoutPayPrice.setVisibility(View.VISIBLE);
        boolean mIsPaySuccess = false;

        String mStatus = mResponse.getStatus();
        // A switch on a String calls hashCode, so a null status throws NullPointerException here;
        // any unlisted non-null code falls to "订单异常".
        switch (mStatus) {
            case "0":
                mCbOrderStatus.setText("到店付");
                mTvTitleRight.setVisibility(View.VISIBLE);
                mTvPayPriceName.setText("应付金额");
                mIsPaySuccess = false;
                break;

            // Waiting for payment: the price row is hidden in favour of the bottom pay bar, and
            // the countdown targets the creation time plus 30 minutes (30 * 60 * 1000 = 1,800,000
            // ms). The creation time must be a numeric millisecond string for Long.valueOf.
            case "1":
                mCbOrderStatus.setText("待支付");
                mLayoutPayPrice.setVisibility(View.GONE);
                mTvPayPriceName.setText("应付金额");

                mLayoutPay.setVisibility(View.VISIBLE);
                mTvTitleRight.setVisibility(View.VISIBLE);
                // TimeUtils.countTime compares the formatted server time with the formatted
                // deadline, and the result goes to start in the same unit as the 60 * 1000
                // fallback. Example: if the server time is 20 minutes after creation, about 10
                // minutes remain.
                long mTimeIntervalMillion = TimeUtils.countTime(TimeUtils.getStrTime(mResponse.getCurrentServiceDate()),
                        TimeUtils.getStrTime(String.valueOf(Long.valueOf(mResponse.getCreateDate()).longValue() + (30 * 60 * 1000))));
                mCvAwayEnd.customTimeShow(false, true, true, true, false);
                // When the deadline has passed (result below 1), the countdown still runs for one
                // minute instead of starting at zero or a negative value.
                if (mTimeIntervalMillion < 1) {
                    mCvAwayEnd.start(60 * 1000);//一分钟剩余
                } else {
                    mCvAwayEnd.start(mTimeIntervalMillion);
                }
                // When the countdown ends, the order is reloaded with true so the screen shows
                // whatever status the server now reports.
                mCvAwayEnd.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {

                    @Override
                    public void onEnd(CountdownView cv) {
                        getOrderDetail(true);
                    }
                });
                break;

            case "2":
                mCbOrderStatus.setText("已取消");
                mTvPayPriceName.setText("应付金额");
                mIsPaySuccess = false;
                break;

            case "3":
                mCbOrderStatus.setText("已支付");
                mTvPayPriceName.setText("实付金额");
                mIsPaySuccess = true;
                break;
            case "4":
                mCbOrderStatus.setText("退款申请中");
                mTvPayPriceName.setText("实付金额");
                mIsPaySuccess = true;
                break;

            case "5":
                mCbOrderStatus.setText("拒绝退款");
                mTvPayPriceName.setText("实付金额");
                mIsPaySuccess = true;
                break;

            case "6":
                mCbOrderStatus.setText("已退款");
                mTvPayPriceName.setText("实付金额");
                mIsPaySuccess = true;
                break;

            case "7":
                mCbOrderStatus.setText("已完成");
                mTvPayPriceName.setText("实付金额");
                mIsPaySuccess = true;
                break;

            case "8":
                mCbOrderStatus.setText("已删除");
                mTvPayPriceName.setText("应付金额");
                mIsPaySuccess = false;
                break;

            case "9":
                mCbOrderStatus.setText("待确认");
                mTvPayPriceName.setText("应付金额");
                mTvTitleRight.setVisibility(View.VISIBLE);
                mIsPaySuccess = false;
                break;

            //处理支付异常的状态
            case "11":
                mCbOrderStatus.setText("支付异常");
                mTvPayPriceName.setText("应付金额");
                mIsPaySuccess = false;
                break;

            default:
                mCbOrderStatus.setText("订单异常");
                mTvPayPriceName.setText("应付金额");
                mIsPaySuccess = false;
                break;
        }
        // The status decides the paid layout; statuses that hid mLayoutPayPrice, like "1", keep it
        // hidden because the unpaid branch does not show it.
        setPaySuccessLayout(mIsPaySuccess);
        mAdapter.setListData(mOrderStatusList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * For paid orders, replaces the computed amount with "￥" plus getPayTotalPrice as received
     * (not reformatted) and shows the pay method row only when a method is present. For unpaid
     * orders it only hides the pay method row.
     */
    private void setPaySuccessLayout(boolean isSuccess) {

        if (isSuccess) {
            mLayoutPayPrice.setVisibility(View.VISIBLE);
            mLayoutPayMethod.setVisibility(View.VISIBLE);

            mTvPayPrice.setText("￥" + mResponse.getPayTotalPrice());
            if (mResponse.getPayMethod() != null) {
                mTvPayMethod.setText(mResponse.getPayMethod());
                mLayoutPayMethod.setVisibility(View.VISIBLE);
            } else {
                mLayoutPayMethod.setVisibility(View.GONE);
            }
        } else {
            mLayoutPayMethod.setVisibility(View.GONE);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The pay screen gets only the order number, under the same "bundle_order_no" key this
            // activity reads.
            case R.id.btnPay:
                Intent intent = new Intent(HotelOrderDetailActivity.this, PayMethActivity.class);
                intent.putExtra("bundle_order_no", mOrderNo);
                startActivity(intent);
                break;

            case R.id.llHotelDetail:
                // The product id is sent as a string under "hotelId", built by concatenating it
                // with an empty string.
                if (mResponse != null) {
                    Intent mIntent = new Intent(mContext, HotelListDetailActivity.class);
                    mIntent.putExtra("hotelId", "" + mResponse.getProductId());
                    mContext.startActivity(mIntent);
                }
                break;

            case R.id.llInvoiceInfo:
                Intent mInvoiceIntent = new Intent(HotelOrderDetailActivity.this, OrderBillDetailActivity.class);
                mInvoiceIntent.putExtra("bundle_order_invoice", mInvoiceModel);
                startActivity(mInvoiceIntent);
                break;

            // The row is disabled before the dialog opens so repeated taps cannot stack dialogs;
            // every dialog callback enables it again.
            case R.id.llSeverPhone:
                mLayoutSeverPhone.setEnabled(false);
                callSeverDialog();
                break;

            // Same disable-until-callback guard as the service phone row, here around the cancel
            // confirmation.
            case R.id.titleRight:
                mTvTitleRight.setEnabled(false);
                cancelOrderDialog();
                break;

            case R.id.tvAddress:
                // Opens the map at most once until onResume resets the gate; without coordinates
                // the gate stays open and a toast explains that the merchant has no map location
                // yet.
                if (mIsClickMap) {
                    if (mLocationBundle != null) {
                        mIsClickMap = false;
                        Intent mLocationIntent = new Intent(mContext, AdressMapActivity.class);
                        mLocationIntent.putExtra("bundle_location", mLocationBundle);
                        startActivity(mLocationIntent);
                    } else {
                        ToastMsg(mContext, "该商家尚未录入地图坐标，请提醒客服人员录入哦^_^");
                    }
                }
                break;

            case R.id.tvProductPhone:
                // Returns early with a toast when the hotel phone is empty; getMobile() must not
                // be null, since toString is called on it.
                if(TextUtils.isEmpty(mHotelModel.getMobile().toString())){
                    ToastMsg(mContext,"商家没有留下联系电话哦");
                    return;
                }
                mTvProductPhone.setEnabled(false);
                // Hyphens are removed from the number both in the dialog text and in what is
                // dialed.
                MyCustomDialog.CustomDialogOkCancel(mContext, "商家电话：" + mHotelModel.getMobile().toString().replace("-",""),
                        "", "取消", "拨打",
                        new MyCustomDialog.OnOkCancelListener() {
                            @Override
                            public void onOk() {
                                mTvProductPhone.setEnabled(true);
                            }

                            // In this dialog the onCancel callback dials the number and onOk only
                            // re-enables the view; all three callbacks re-enable the phone view.
                            @Override
                            public void onCancel() {
                                call(mHotelModel.getMobile().toString().replace("-",""));
                                mTvProductPhone.setEnabled(true);
                            }

                            @Override
                            public void onDismiss() {
                                mTvProductPhone.setEnabled(true);
                            }
                        });
                break;
        }
    }

    /**
     * Here onOk sends the cancel request, while the other two callbacks only re-enable the cancel
     * action.
     */
    private void cancelOrderDialog() {
        MyCustomDialog.CustomDialogOkCancel(mContext, "确定取消订单吗？", "",
                "确定", "返回",
                new MyCustomDialog.OnOkCancelListener() {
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

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call; NEW_TASK
     * is set on the intent before it starts.
     */
    private void call(String phone) {
        Intent intent = new Intent(
                "android.intent.action.DIAL",
                Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The hotline number is taken from the text view's current text, trimmed for the message, with
     * hyphens removed before dialing.
     */
    private void callSeverDialog() {
        MyCustomDialog.CustomDialogOkCancel(mContext, "客服热线：" + mTvSeverPhone.getText().toString().trim(), "",
                "取消", "拨打",
                new MyCustomDialog.OnOkCancelListener() {
                    @Override
                    public void onOk() {
                        mLayoutSeverPhone.setEnabled(true);
                    }

                    @Override
                    public void onCancel() {
                        call(mTvSeverPhone.getText().toString().replace("-",""));
                        mLayoutSeverPhone.setEnabled(true);
                    }

                    @Override
                    public void onDismiss() {
                        mLayoutSeverPhone.setEnabled(true);
                    }
                });

    }

    /**
     * Requests the detail for mOrderNo, passing isCreate as NlwRequest's first argument and
     * mResponse as its response object. On success it sets the error type "101", ends any
     * pull-to-refresh, replaces the shared order, hotel, track and invoice fields from the
     * returned object, and rebuilds the screen. On error it shows the message, sets the error type
     * "102" and ends the refresh, leaving the previous content in place.
     */
    private void getOrderDetail(boolean isCreate) {


        GetOrderDetailRequest request = new GetOrderDetailRequest();
        request.setOrderNo(mOrderNo);
        NlwRequest nlwRequest = new NlwRequest(isCreate, mContext,
                request, mResponse);
        nlwRequest.setUrl("https://hub.travel.example/order/queryOrderById");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object object) {
                setErrorType("101");
                mScrollView.onRefreshComplete();
                // The callback object is cast to OrderDetailResponse; the other fields are read
                // from this new instance, so they always come from the same load.
                mResponse = (OrderDetailResponse) object;
                mHotelModel = mResponse.getModel();
                mOrderStatusList = mResponse.getOrderTrackList();
                mInvoiceModel = mResponse.getInvoice();/*发票信息*/
                setContent();
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                ToastMsg(mContext, error.getErrorMsg());
                setErrorType("102");
                mScrollView.onRefreshComplete();
            }
        });
    }

    /**
     * Sends a cancel request for mOrderNo with no response object; on success it reloads the
     * detail so the status, buttons and countdown reflect the cancelled order, and on error it
     * only shows the server message.
     */
    private void postCancelOrder(boolean isCreate) {

        PostCancelOrderRequest request = new PostCancelOrderRequest();
        request.setOrderNo(mOrderNo);
        NlwRequest nlwRequest = new NlwRequest(isCreate, mContext,
                request, null);
        nlwRequest.setUrl("https://hub.travel.example/order/cancelOrder");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object object) {
                ToastMsg(mContext, "订单取消成功");
                getOrderDetail(true);
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                ToastMsg(mContext, error.getErrorMsg());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reopens the address-to-map gate closed by the address click, so the map can be opened
        // again after coming back.
        mIsClickMap = true;
    }

    /**
     * Public handler taking a View that reloads the order with true, the same first argument as
     * the initial load in onCreate.
     */
    public void onClickLoading(View view) {
        getOrderDetail(true);

    }
}
