/*
 * Shows a single flight ticket order. onCreate reads the order number and a segment type from the
 * launching Intent, binds every view once in setupLayout, then fetches the order from the server
 * and repaints the screen. Each successful fetch replaces the shared model, passenger list,
 * order-track list, invoice and discounts, hands the new lists to both adapters and calls
 * setContent, which first runs setOrderStatus to choose which of the pay bar, cancel button and
 * paid-amount rows show. Fetches start on create, on pull-to-refresh, from onClickLoading and
 * after a successful cancel. Cancelling and calling support each go through a confirm dialog that
 * keeps its trigger disabled until the dialog closes.
 */
package com.galnevel.naliwan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.adapter.OrderStatusListAdapter;
import com.galnevel.naliwan.app.BaseErrorActivity;
import com.galnevel.naliwan.data.been.Invoice;
import com.galnevel.naliwan.data.been.request.GetTicketOrderDetailRequest;
import com.galnevel.naliwan.data.been.request.PostCancelOrderRequest;
import com.galnevel.naliwan.data.been.response.DiscountsModel;
import com.galnevel.naliwan.data.been.response.HotelDetailComboPriceResponse;
import com.galnevel.naliwan.data.been.response.HotelListDetailResponse;
import com.galnevel.naliwan.data.been.response.OrderTrackModel;
import com.galnevel.naliwan.data.been.response.TicketOrderDetailResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.TimeUtils;
import com.galnevel.naliwan.view.CountdownView;
import com.galnevel.naliwan.view.DeleteListView;
import com.galnevel.naliwan.view.OverScrollListView;
import com.galnevel.naliwan.view.TicketCostDetailPopupWindow;
import com.galnevel.naliwan.view.dialog.MyCustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener, so one onClick switch on view id handles the title
 * cancel button, the invoice row, the cost row, the support-phone row and the pay button.
 */
public class TicketOrderDetailActivity extends BaseErrorActivity implements View.OnClickListener {

    // 订单No
    private String mOrderNo = "";

    // 订单详细模型
    private TicketOrderDetailResponse ticketOrderDetail = new TicketOrderDetailResponse();

    // 预订人信息
    private TextView mTvName;
    private TextView mTvPhone;

    // 支付方式
    private LinearLayout mLayoutPayMethod;
    private TextView mTvPayMethod;

    // 订单信息
    private TextView mTvOrderNo;
    private TextView mTvOrderTime;
    private TextView tvPayPrice;//实付金额
    private TextView tv_pay_integral;//积分金额
    private LinearLayout mLayoutInvoiceInfo;// 发票信息
    private LinearLayout llPay_price, llPay_integral;

    // 客服电话以及待支付
    private TextView mTvSeverPhone;
    private LinearLayout mLayoutSeverPhone;
    /**
     * Pay bar holding the price, countdown and pay button; setupLayout hides it and setOrderStatus
     * shows it only for status "1".
     */
    private LinearLayout mLayoutPay;
    private TextView mTvPrice;
    private CountdownView mCvAwayEnd;
    private Button mBtnPay;

    // 标题上的按钮
    private TextView tvTitle_right;

    // 标题
    private TextView tvTitle;

    // 订单状态
    private OrderStatusListAdapter mAdapter;
    private LinearLayout mLayoutOrderStatus;
    private OverScrollListView mListOrderStatus;
    /**
     * Each fetch replaces this list object, so setOrderStatus hands the new list to mAdapter
     * instead of relying on the one given at construction.
     */
    private List<OrderTrackModel> mOrderStatusList = new ArrayList<OrderTrackModel>();

    // 详细信息
    private LinearLayout llDetailCost;

    // 下拉刷新的滚动视图
    private PullToRefreshScrollView mScrollView;

    // 展开订单状态
    private CheckBox mCbOrderStatus;

    // 可删除的listView
    private DeleteListView mListView;
    /**
     * Built in setupLayout over contactList and given each fetched passenger list through setData.
     */
    private MyAdapter delAdapter = null;

    // 发票
    private Invoice mInvoiceModel = new Invoice();

    // 抵扣金额集合
    private List<DiscountsModel> mDoscountsList = new ArrayList<DiscountsModel>();

    // 出行人集合
    private List<TicketOrderDetailResponse.TicketContactDetailModel> contactList = new ArrayList<TicketOrderDetailResponse.TicketContactDetailModel>();

    private TextView tv_bill_name, tv_flight_name, tv_idcard_type, tv_idcard;

    /**
     * onCreate overwrites this initial 3 with the ticket_type extra. A missing extra yields 0,
     * which matches neither 3 nor 4, so neither the segment toggles in setupLayout nor the flight
     * fields in setContent run.
     */
    private int select_type = 3;
    private LinearLayout llTicket_one;
    private LinearLayout llTicket_two;
    private LinearLayout ll_flight_description; // 航班Dom节点
    private TextView tv_start_day_1; // 第一段航程出发日期
    private TextView tv_start_day_2;
    private TextView tv_start_week_2;
    private TextView tv_start_week_1;
    private TextView tv_start_time_2; // 开始时间
    private TextView tv_start_time_1;
    private TextView tv_start_airport_1;
    private TextView tv_start_airport_2;
    private TextView tv_end_airport_1;
    private TextView tv_end_airport_2;

    private TextView tv_flight_name_1;
    private TextView tv_flight_name_2;

    private TextView tv_flight_type_1; // 舱位
    private TextView tv_flight_type_2;
    private TextView tv_custom_full_1; // 机型
    private TextView tv_custom_full_2;

    private TextView tv_go_city_1; // 出发城市
    private TextView tv_go_city_2;
    private TextView tv_back_city_1; // 抵达城市
    private TextView tv_back_city_2;

    private TextView tv_stop_1; // 经停
    private TextView tv_stop_2;
    private ImageView iv_stop_1; // 标识
    private ImageView iv_stop_2;

    private ImageView iv_go;
    private ImageView iv_back;

    private TextView tv_time_1; // 历时
    private TextView tv_time_2;
    private TextView tv_end_time_1; // 到达时间
    private TextView tv_end_time_2;

    private TextView tv_end_day_1;
    private TextView tv_end_day_2;
    private View v_bgray;// 两段联程分割线

    // 酒店模型
    private HotelListDetailResponse.HotelListDetailModel mHotelModel = new HotelListDetailResponse.HotelListDetailModel();

    /**
     * The order of steps matters. select_type and mOrderNo must be read before setupLayout and the
     * first fetch, because setupLayout toggles the second segment by select_type and the request
     * carries mOrderNo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_order_detail_activity);

        // getIntExtra falls back to 0 when the extra is absent, not to the field's initial 3.
        select_type = getIntent().getIntExtra("ticket_type", 0);
        setErrorLayout();
        mProfilePreferences = getProfilePreferences();

        Intent intent = getIntent();
        // Replaces the empty default. Without the extra this becomes null, and null is what
        // setItinNo receives.
        mOrderNo = intent.getStringExtra("bundle_order_no");
        setupLayout();
        getTicketOrderDetail(true);
    }

    /**
     * 初始化
     */
    private void setupLayout() {
        tvTitle_right = (TextView) findViewById(R.id.titleRight);
        // The button gets its text and listener but ends up GONE. Only setOrderStatus shows it,
        // for statuses "0", "1" and "9".
        tvTitle_right.setVisibility(View.VISIBLE);
        tvTitle_right.setText("取消订单");
        tvTitle_right.setOnClickListener(this);
        tvTitle_right.setVisibility(View.GONE);
        tvTitle_right.setEnabled(true);

        tvTitle = (TextView) findViewById(R.id.titleText);
        tvTitle.setText("订单信息");

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.srView);
        mScrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
        mScrollView.getLoadingLayoutProxy().setRefreshingLabel("数据刷新中...");
        mScrollView.getLoadingLayoutProxy().setReleaseLabel("放开以刷新");
        // Refresh happens only when pulling from the top. This path passes false, so unlike the
        // other fetches it hands isShow=false to NlwRequest.
        mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getTicketOrderDetail(false);
            }
        });

        mCbOrderStatus = (CheckBox) findViewById(R.id.cbOrderStatus);
        // The listener reads mLayoutOrderStatus, which is assigned just below. That works because
        // the listener runs only on a later check change, not when it is registered.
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
        // Starts out over the still-empty mOrderStatusList; real data arrives through setListData
        // after a fetch.
        if (mAdapter == null) {
            mAdapter = new OrderStatusListAdapter(mContext, mOrderStatusList);
        }
        mListOrderStatus.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // 支付金额
        llPay_price = (LinearLayout) findViewById(R.id.llPay_price);
        tvPayPrice = (TextView) findViewById(R.id.tvPayPrice);
        llPay_integral = (LinearLayout) findViewById(R.id.llPay_integral);
        tv_pay_integral = (TextView) findViewById(R.id.tv_pay_integral);
        llDetailCost = (LinearLayout) findViewById(R.id.llDetailCost);
        llDetailCost.setOnClickListener(this);

        mTvName = (TextView) findViewById(R.id.tvName);
        mTvPhone = (TextView) findViewById(R.id.tvPhone);

        mLayoutPayMethod = (LinearLayout) findViewById(R.id.llPayMethod);
        mLayoutPayMethod.setVisibility(View.GONE);
        mTvPayMethod = (TextView) findViewById(R.id.tvPayMethod);
        mTvOrderNo = (TextView) findViewById(R.id.tvOrderNo);
        mTvOrderTime = (TextView) findViewById(R.id.tvOrderTime);
        mLayoutInvoiceInfo = (LinearLayout) findViewById(R.id.llInvoiceInfo);
        mLayoutInvoiceInfo.setOnClickListener(this);

        mLayoutSeverPhone = (LinearLayout) findViewById(R.id.llSeverPhone);
        mLayoutSeverPhone.setOnClickListener(this);
        mTvSeverPhone = (TextView) findViewById(R.id.tvSeverPhone);

        mLayoutPay = (LinearLayout) findViewById(R.id.llPay);
        mLayoutPay.setVisibility(View.GONE);
        mTvPrice = (TextView) findViewById(R.id.tvPrice);
        mCvAwayEnd = (CountdownView) findViewById(R.id.cvAwayEnd);
        mBtnPay = (Button) findViewById(R.id.btnPay);
        mBtnPay.setOnClickListener(this);

        tv_bill_name = (TextView) findViewById(R.id.tv_bill_name);
        tv_flight_name = (TextView) findViewById(R.id.tv_flight_name);
        tv_idcard_type = (TextView) findViewById(R.id.tv_idcard_type);
        tv_idcard = (TextView) findViewById(R.id.tv_idcard);
        llTicket_one = (LinearLayout) findViewById(R.id.llTicket_one);
        llTicket_two = (LinearLayout) findViewById(R.id.llTicket_two);

        ll_flight_description = (LinearLayout) findViewById(R.id.ll_flight_description); // 航班Dom节点

        tv_start_day_1 = (TextView) findViewById(R.id.tv_start_day_1); // 第一段航程出发日期
        tv_start_day_2 = (TextView) findViewById(R.id.tv_start_day_2);

        tv_start_week_2 = (TextView) findViewById(R.id.tv_start_week_2);
        tv_start_week_1 = (TextView) findViewById(R.id.tv_start_week_1);

        tv_start_time_2 = (TextView) findViewById(R.id.tv_start_time_2); // 开始时间
        tv_start_time_1 = (TextView) findViewById(R.id.tv_start_time_1);
        tv_start_airport_1 = (TextView) findViewById(R.id.tv_start_airport_1); // 机场
        tv_start_airport_2 = (TextView) findViewById(R.id.tv_start_airport_2);
        tv_end_airport_1 = (TextView) findViewById(R.id.tv_end_airport_1); // 终点机场
        tv_end_airport_2 = (TextView) findViewById(R.id.tv_end_airport_2);

        tv_flight_type_1 = (TextView) findViewById(R.id.tv_flight_type_1); // 舱位
        tv_flight_type_2 = (TextView) findViewById(R.id.tv_flight_type_2);
        tv_custom_full_1 = (TextView) findViewById(R.id.tv_custom_full_1); // 机型
        tv_custom_full_2 = (TextView) findViewById(R.id.tv_custom_full_2);

        tv_flight_name_1 = (TextView) findViewById(R.id.tv_flight_name_1);
        tv_flight_name_2 = (TextView) findViewById(R.id.tv_flight_name_2);

        tv_go_city_1 = (TextView) findViewById(R.id.tv_go_city_1); // 出发城市
        tv_go_city_2 = (TextView) findViewById(R.id.tv_go_city_2);
        tv_back_city_1 = (TextView) findViewById(R.id.tv_back_city_1); // 抵达城市
        tv_back_city_2 = (TextView) findViewById(R.id.tv_back_city_2);

        tv_stop_1 = (TextView) findViewById(R.id.tv_stop_1); // 经停
        tv_stop_2 = (TextView) findViewById(R.id.tv_stop_2);
        iv_stop_1 = (ImageView) findViewById(R.id.iv_stop_1); // 标识
        iv_stop_2 = (ImageView) findViewById(R.id.iv_stop_2);

        tv_time_1 = (TextView) findViewById(R.id.tv_time_1); // 历时
        tv_time_2 = (TextView) findViewById(R.id.tv_time_2);
        tv_end_time_1 = (TextView) findViewById(R.id.tv_end_time_1); // 到达时间
        tv_end_time_2 = (TextView) findViewById(R.id.tv_end_time_2);
        tv_end_day_1 = (TextView) findViewById(R.id.tv_end_day_1);

        v_bgray = findViewById(R.id.v_bgray);

        iv_go = (ImageView) findViewById(R.id.iv_go);
        iv_back = (ImageView) findViewById(R.id.iv_back);

        // Same toggle as in setContent, applied here so the layout already matches before the
        // first response. Type 4 shows the second segment block, its arrow and the divider.
        if (select_type == 3) {
            v_bgray.setVisibility(View.GONE);
            llTicket_two.setVisibility(View.GONE);
            iv_go.setVisibility(View.GONE);
        } else if (select_type == 4) {
            v_bgray.setVisibility(View.VISIBLE);
            iv_go.setVisibility(View.VISIBLE);
            llTicket_two.setVisibility(View.VISIBLE);
        }

        // listView
        mListView = (DeleteListView) findViewById(R.id.lv_contact);
        // MyAdapter keeps the very list object it is given, so row deletions inside it also shrink
        // contactList.
        delAdapter = new MyAdapter(mContext, contactList);
        mListView.setAdapter(delAdapter);

        // Row taps do nothing; only the delete control inside each row acts.
        mListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * 设置内容
     */
    private void setContent() {
        // setOrderStatus runs first, so the pay bar, cancel button and paid rows are settled
        // before the order fields are written.
        setOrderStatus();
        mTvName.setText(ticketOrderDetail.getLinkMan());
        mTvPhone.setText(ticketOrderDetail.getLinkPhone());

        // The invoice row shows only when getIsInvoice is exactly "1". Any other value hides it,
        // and with it the way into the invoice screen.
        if (ticketOrderDetail.getIsInvoice().equals("1")) {
            mLayoutInvoiceInfo.setVisibility(View.VISIBLE);
        } else {
            mLayoutInvoiceInfo.setVisibility(View.GONE);
        }
        mTvOrderNo.setText(ticketOrderDetail.getItinNo());
        mTvOrderTime.setText(TimeUtils.getStrTime(ticketOrderDetail.getCreateDate()));
        // The amount is ￥ followed by the raw price string; setPaySuccessLayout writes the same
        // text again for paid statuses.
        tvPayPrice.setText("￥" + ticketOrderDetail.getPrice());

        // Only type 3 fills the first-segment fields. Type 4 only toggles visibility and leaves
        // the second-segment views as the layout defines them.
        if (select_type == 3) {
            v_bgray.setVisibility(View.GONE);
            llTicket_two.setVisibility(View.GONE);
            iv_go.setVisibility(View.GONE);
            // The label is the airline name looked up from its code with the flight number
            // appended directly.
            tv_flight_name_1.setText(
                    CommonUtil.getFlightName(ticketOrderDetail.getAirlineCode(), mContext) + ticketOrderDetail.getFlightNo());
            tv_go_city_1.setText(CommonUtil.getCityName(ticketOrderDetail.getBeginCity(), mContext)); // 出发城市
            tv_back_city_1.setText(CommonUtil.getCityName(ticketOrderDetail.getEndCity(), mContext)); // 抵达城市

            tv_flight_type_1.setText(ticketOrderDetail.getSeatClass());
            tv_start_time_1.setText(ticketOrderDetail.getDepTime());
            tv_end_time_1.setText(ticketOrderDetail.getArrTime());

            // A null stop city picks arrowhead04 with empty text; any non-null value picks
            // arrowhead05 and the 经停 label.
            if (ticketOrderDetail.getStopCity() == null) {
                iv_stop_1.setImageDrawable(getResources().getDrawable(R.drawable.oneway_arrowhead04));
                tv_stop_1.setText("");
            } else {
                iv_stop_1.setImageDrawable(getResources().getDrawable(R.drawable.oneway_arrowhead05));
                tv_stop_1.setText("经停");
            }

            final Map<String, String> map = new HashMap<String, String>();
            // Only the first five characters of each time are passed, for example "08:30:00"
            // becomes "08:30". The returned map supplies the istoday flag and the jetLag duration
            // text.
            Map<String, String> jetLag = TimeUtils.getJetLag(ticketOrderDetail.getDepTime().substring(0, 5),
                    ticketOrderDetail.getArrTime().substring(0, 5));
            tv_start_week_1.setText(CommonUtil.getWeek(ticketOrderDetail.getDepDate(), "周"));
            tv_start_day_1.setText((CharSequence) TimeUtils.getXdateFormat(ticketOrderDetail.getDepDate()).get("sdate"));

            String currTime = "";
            // When istoday is not "true", the arrival day is the day after the departure date,
            // taken from getSpecifiedDayAfter. A flight landing after midnight therefore shows the
            // next date in tv_end_day_1.
            if (jetLag.get("istoday").equals("true")) {
                currTime = ticketOrderDetail.getDepDate();
            } else {
                currTime = TimeUtils.getSpecifiedDayAfter(ticketOrderDetail.getDepDate());
            }
            tv_custom_full_1.setText(ticketOrderDetail.getPlaneModel());

            tv_end_day_1.setText(TimeUtils.getXdateFormat(currTime).get("sdate"));
            tv_time_1.setText(jetLag.get("jetLag"));

            String depTerminal = "T1".equals("--") ? "" : "T1";
            String arrTerminal = "T1".equals("--") ? "" : "T1";

            // Airport labels use the three-argument getCityName with 5 and append the terminal
            // text.
            tv_start_airport_1
                    .setText(CommonUtil.getCityName(ticketOrderDetail.getBeginCity(), mContext, 5) + depTerminal); // 机场
            tv_end_airport_1.setText(CommonUtil.getCityName(ticketOrderDetail.getEndCity(), mContext, 5) + arrTerminal);

            tv_custom_full_1.setText(ticketOrderDetail.getPlaneModel());

        } else if (select_type == 4) {
            v_bgray.setVisibility(View.VISIBLE);
            iv_go.setVisibility(View.VISIBLE);
            llTicket_two.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 根据订单状态设置状态文字、待支付栏及取消订单按钮
     */
    @SuppressLint("NewApi")
    private void setOrderStatus() {
        // The pay bar and cancel button are hidden first, so a refresh after a status change (for
        // example from "1" to "8" after cancelling) does not leave them showing. Each case then
        // re-shows only what it needs.
        mLayoutPay.setVisibility(View.GONE);
        tvTitle_right.setVisibility(View.GONE);
        boolean paySuccess = false;
        // Statuses "3" to "7" count as paid and turn on the paid rows. Status "2" is labelled but
        // not treated as paid. An unlisted status changes no label and leaves both controls
        // hidden.
        switch (ticketOrderDetail.getStatus()) {
            case "0":
                mCbOrderStatus.setText("到店付");
                tvTitle_right.setVisibility(View.VISIBLE);
                break;
            case "1":
                mCbOrderStatus.setText("未支付");
                mLayoutPay.setVisibility(View.VISIBLE);
                tvTitle_right.setVisibility(View.VISIBLE);
                break;
            case "2":
                mCbOrderStatus.setText("已支付");
                break;
            case "3":
                mCbOrderStatus.setText("已出票");
                paySuccess = true;
                break;
            case "4":
                mCbOrderStatus.setText("申请退废票");
                paySuccess = true;
                break;
            case "5":
                mCbOrderStatus.setText("退废票结束");
                paySuccess = true;
                break;
            case "6":
                mCbOrderStatus.setText("申请变更");
                paySuccess = true;
                break;
            case "7":
                mCbOrderStatus.setText("变更结束");
                paySuccess = true;
                break;
            case "8":
                mCbOrderStatus.setText("订单已取消");
                break;
            case "9":
                mCbOrderStatus.setText("待确认");
                tvTitle_right.setVisibility(View.VISIBLE);
                break;
        }
        setPaySuccessLayout(paySuccess);
        // mOrderStatusList was replaced by the fetch, so it is passed again before the track list
        // is refreshed.
        mAdapter.setListData(mOrderStatusList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 设置支付成功相关
     */
    private void setPaySuccessLayout(boolean paySuccess) {
        // A false argument does nothing, so rows made visible by an earlier call stay visible.
        if (paySuccess) {
            llPay_price.setVisibility(View.VISIBLE);
            mLayoutPayMethod.setVisibility(View.VISIBLE);
            // With no discounts the points amount reads "0". Otherwise each entry of type "2"
            // overwrites the text, so the last such entry wins. If no entry has that type, the
            // text keeps its previous value.
            if (mDoscountsList.size() == 0) {
                tv_pay_integral.setText("0");
            } else {
                for (DiscountsModel discountsModel : mDoscountsList) {
                    if (discountsModel.getPreferentialType().equals("2")) {
                        tv_pay_integral.setText(discountsModel.getPreferentialPrice());
                    }

                }
            }

            tvPayPrice.setText("￥" + ticketOrderDetail.getPrice());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titleRight:// 取消订单
                // The button stays disabled until the dialog's ok, cancel or dismiss callback
                // re-enables it, so repeated taps cannot stack dialogs.
                tvTitle_right.setEnabled(false);
                cancelOrderDialog();
                break;
            case R.id.llHotelDetail: // 酒店详细
                Intent intent3 = new Intent(this, HotelListDetailActivity.class);
                intent3.putExtra("hotelId", mHotelModel.getId());
                startActivity(intent3);
                break;
            case R.id.llInvoiceInfo:// 发票信息
                Intent intent2 = new Intent(this, OrderBillActivity.class);
                // Passes the invoice from the last fetch, or the initial empty Invoice if none has
                // arrived yet, together with bill_type 3.
                intent2.putExtra("bundle_order_invoice", mInvoiceModel);
                intent2.putExtra("bill_type", 3);
                startActivity(intent2);
                break;
            case R.id.llDetailCost:// 详细费用
                popupWindowTicketCostDetail(view, null, 1);
                break;
            case R.id.llSeverPhone:// 客服热线
                // Disabled for the same reason as the cancel button; each callback of
                // callSeverDialog enables it again.
                mLayoutSeverPhone.setEnabled(false);
                callSeverDialog();
                break;
            case R.id.btnPay:// 付款
                // The payment screen receives only the order number.
                Intent intent = new Intent(this, PayMethActivity.class);
                intent.putExtra("bundle_order_no", mOrderNo);
                startActivity(intent);
                break;
        }
    }

    /**
     * 详细费用
     */
    private void popupWindowTicketCostDetail(View view, HotelDetailComboPriceResponse model, int tpye) {
        TicketCostDetailPopupWindow costDetailPopupWindow = new TicketCostDetailPopupWindow(mContext, null, 1);
        costDetailPopupWindow.setFocusable(true);
        costDetailPopupWindow.setOutsideTouchable(true);
        // The popup is shown centred in the window that holds the clicked view.
        costDetailPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * 取消订单对话框
     */
    private void cancelOrderDialog() {
        // Ok sends the cancel request with the loading flag on. Every path re-enables the title
        // button first.
        MyCustomDialog.CustomDialogOkCancel(mContext, "确定取消订单吗？", "", "确定", "返回", new MyCustomDialog.OnOkCancelListener() {
            @Override
            public void onOk() {
                tvTitle_right.setEnabled(true);
                postCancelOrder(true);
            }

            @Override
            public void onCancel() {
                tvTitle_right.setEnabled(true);
            }

            @Override
            public void onDismiss() {
                tvTitle_right.setEnabled(true);
            }
        });
    }

    /**
     * 客服热线对话框
     */
    private void callSeverDialog() {
        // The labels are passed in the opposite order to cancelOrderDialog, so dialing happens in
        // onCancel while onOk only re-enables the row.
        MyCustomDialog.CustomDialogOkCancel(mContext, "客服热线：" + mTvSeverPhone.getText().toString().trim(), "", "取消", "拨打",
                new MyCustomDialog.OnOkCancelListener() {
                    @Override
                    public void onOk() {
                        mLayoutSeverPhone.setEnabled(true);
                    }

                    @Override
                    public void onCancel() {
                        mLayoutSeverPhone.setEnabled(true);
                        String phoneNumber = mTvSeverPhone.getText().toString().trim();
                        // ACTION_DIAL only opens the dialer with the trimmed number from
                        // mTvSeverPhone filled in; the user still has to place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                    @Override
                    public void onDismiss() {
                        mLayoutSeverPhone.setEnabled(true);
                    }
                });
    }

    /**
     * 网络请求 订单信息and预订人
     */
    private void getTicketOrderDetail(boolean isShow) {

        GetTicketOrderDetailRequest model = new GetTicketOrderDetailRequest();
        model.setItinNo(mOrderNo);

        // The empty TicketOrderDetailResponse tells NlwRequest which type to produce, and success
        // casts its result back to that type.
        NlwRequest mRequest = new NlwRequest(isShow, mContext, model, new TicketOrderDetailResponse());
        mRequest.setUrl("https://hub.travel.example/flight/flightOrderInfoSearch");
        mRequest.execute();
        mRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

            @Override
            public void success(Object t) {
                setErrorType("101");
                // The pull header is closed on both success and error, so it does not stay in its
                // refreshing state.
                mScrollView.onRefreshComplete();

                ticketOrderDetail = (TicketOrderDetailResponse) t;
                // Passengers and the track list are taken as returned. Invoice and discounts are
                // replaced only when non-null, so a response without them keeps the previous
                // values.
                contactList = ticketOrderDetail.getPassengers();
                mOrderStatusList = ticketOrderDetail.getOrderTrackList();

                if (ticketOrderDetail.getInvoice() != null) {
                    mInvoiceModel = ticketOrderDetail.getInvoice();
                }
                if (ticketOrderDetail.getOpList() != null) {
                    mDoscountsList = ticketOrderDetail.getOpList();
                }

                // The passenger adapter must receive the new list, because it still holds its own
                // reference to the old one.
                delAdapter.setData(contactList);
                delAdapter.notifyDataSetChanged();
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
     * 取消订单
     */
    private void postCancelOrder(boolean isShow) {
        PostCancelOrderRequest model = new PostCancelOrderRequest();
        model.setOrderNo(mOrderNo);

        // No response template is given, so success ignores its argument and only reloads.
        NlwRequest mRequest = new NlwRequest(isShow, mContext, model, null);
        mRequest.setUrl("https://hub.travel.example/order/cancelOrder");
        mRequest.execute();
        mRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object t) {
                ToastMsg(mContext, "订单取消成功");
                // Reloading with the loading flag on repaints status, pay bar and cancel button
                // from the server's view of the order.
                getTicketOrderDetail(true);
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                ToastMsg(mContext, error.getErrorMsg());
            }
        });
    }

    /**
     * 刷新view
     */
    public void onClickLoading(View v) {
        // The same fetch as onCreate, with the loading flag on.
        getTicketOrderDetail(true);
    }

    /**
     * Passenger rows over a list shared with the activity. getCount and getView read that list
     * directly, so new data appears only through setData followed by notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter {
        private Context mContext;
        private List<TicketOrderDetailResponse.TicketContactDetailModel> mContactList = new ArrayList<TicketOrderDetailResponse.TicketContactDetailModel>();

        public MyAdapter(Context mContext, List<TicketOrderDetailResponse.TicketContactDetailModel> list) {
            this.mContext = mContext;
            this.mContactList = list;
        }

        public void setData(List<TicketOrderDetailResponse.TicketContactDetailModel> mList) {
            this.mContactList = mList;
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
            // The id is simply the row position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a view is inflated only when none is offered, and every field and
            // the delete listener are set again on each bind.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.flight_detail_delete_item, null);
            }

            TextView tv_name_item = (TextView) convertView.findViewById(R.id.tvName);
            TextView tv_idtype_item = (TextView) convertView.findViewById(R.id.tv_idtype);
            TextView tv_idcard_item = (TextView) convertView.findViewById(R.id.tv_idcard);
            final LinearLayout ll_delete_item = (LinearLayout) convertView.findViewById(R.id.ll_delete);
            TicketOrderDetailResponse.TicketContactDetailModel model = mContactList.get(position);
            tv_name_item.setText(model.getName());
            tv_idtype_item.setText(CommonUtil.getCTidTypeName(model.getIdType()));
            tv_idcard_item.setText(model.getIdCard());

            // position is captured when the row is bound. notifyDataSetChanged rebinds every row,
            // so the remaining rows get fresh positions. The removal is local only, with no
            // request sent, and it also shrinks contactList because both names refer to the same
            // list.
            ll_delete_item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mContactList.remove(position);
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }
    }
}
