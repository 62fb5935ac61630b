/*
 * Shows one points-exchange order. onCreate reads the order number from the intent, and
 * setupLayout binds the views and hides the verify-code and remark sections. getOrderDetail then
 * fetches the order; pulling down calls it again. On success, setContent copies the response into
 * the views and reveals the remark, address and verify-code sections only when the response
 * carries that data. Tapping the verify row opens VerifyNumberActivity with the same order number.
 * The inner MyAdapter renders coupon rows with a status text and a ticket label.
 */
package com.galnevel.naliwan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseErrorActivity;
import com.galnevel.naliwan.data.been.request.GetOrderDetailRequest;
import com.galnevel.naliwan.data.been.response.OrderDetailResponse;
import com.galnevel.naliwan.data.been.response.couponResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.utils.BitmapUtils;
import com.galnevel.naliwan.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分兑换的订单详情
 */
public class IntegralConvertOrderDetailActivity extends BaseErrorActivity implements View.OnClickListener {
    /**
     * Set to this in onCreate before getOrderDetail runs; the request and the image loader both
     * take it.
     */
    private Context mContext;
    /**
     * Order number taken from the intent. It is reused for pull-down reloads and passed on to the
     * verify code screen.
     */
    private String mOrderNo = "";
    private PullToRefreshScrollView mScrollView;
    private Button mBtnPay;
    private ImageView mImgHotelPic;
    private TextView mTvHotelName;
    private TextView mTvNum;
    private WebView mTvNotice;

    private EditText mEtName;
    private EditText mEtPhone;
    private EditText mEtMark;

    private TextView mTvOrderIntegral;
    /**
     * Replaced by each response before setContent reads it.
     */
    private OrderDetailResponse mOrderDetail = new OrderDetailResponse();

    private TextView mTvIntegral;
    private TextView mTvMarketPrice;
    private TextView mTvVerifyTime;

    private LinearLayout mLLAddress;
    private LinearLayout mLLVerifyNo;

    /**
     * Filled from the response in setContent; only the first entry's dates are displayed.
     */
    private ArrayList<couponResponse> mCouponList = new ArrayList<couponResponse>();
    private LinearLayout mLLMark;

    private EditText mEtCity;
    private EditText mEtDetail;
    private EditText mEtCode;
    int mNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.integral_convert_order_detail_activity);
        setErrorLayout();
        mContext = this;
        mOrderNo = getIntent().getStringExtra("bundle_order_no");
        setupLayout();
        getOrderDetail(mOrderNo);
    }

    private void setupLayout() {
        //标题
        TextView tvTitle = (TextView) findViewById(R.id.titleText);
        tvTitle.setText("兑换订单信息");

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.srContent);
        mImgHotelPic = (ImageView) findViewById(R.id.imgHotelPic);
        mTvHotelName = (TextView) findViewById(R.id.tvHotelName);
        mTvNotice = (WebView) findViewById(R.id.tvNotice);

        mEtName = (EditText) findViewById(R.id.etName);
        mEtPhone = (EditText) findViewById(R.id.etPhone);
        mTvOrderIntegral = (TextView) findViewById(R.id.tvOrderIntegral);
        mBtnPay = (Button) findViewById(R.id.btnPay);
        mTvNum = (TextView) findViewById(R.id.tvNum);
        mLLAddress = (LinearLayout) findViewById(R.id.llAddress);

        mLLVerifyNo = (LinearLayout) findViewById(R.id.llVerifyNo);
        // Hidden until setContent finds at least one coupon. The click listener is attached now so
        // the row responds once it is shown.
        mLLVerifyNo.setVisibility(View.GONE);
        mLLVerifyNo.setOnClickListener(this);
        mTvIntegral = (TextView) findViewById(R.id.tvIntegral);
        mTvMarketPrice = (TextView) findViewById(R.id.tvMarketPrice);
        mTvVerifyTime = (TextView) findViewById(R.id.tvVerifyTime);
        mLLMark = (LinearLayout) findViewById(R.id.llMark);
        // Stays hidden unless the order has a non-empty remark.
        mLLMark.setVisibility(View.GONE);
        mEtMark = (EditText) findViewById(R.id.etMark);
        mEtCity = (EditText) findViewById(R.id.etCity);
        mEtDetail = (EditText) findViewById(R.id.etDetail);
        mEtCode = (EditText) findViewById(R.id.etCode);

        //设置滑动上下拉标签
        mScrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
        mScrollView.getLoadingLayoutProxy().setRefreshingLabel("数据刷新中...");
        mScrollView.getLoadingLayoutProxy().setReleaseLabel("放开以刷新");
        // Only pulling from the top is enabled, and it re-requests the same order number.
        mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getOrderDetail(mOrderNo);
            }
        });
    }

    /**
     * 获取订单详情
     *
     * @param itinNo
     */
    private void getOrderDetail(String itinNo) {
        GetOrderDetailRequest request1 = new GetOrderDetailRequest();
        request1.setOrderNo(itinNo);
        // The dialog flag is true here, so pull-down reloads show the request dialog as well.
        final NlwRequest request = new NlwRequest(true, mContext, request1, new OrderDetailResponse());
        request.setUrl("https://hub.shop.example/order/queryOrderById");
        request.execute();
        request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object data) {
                setErrorType("101");
                // Both callbacks call onRefreshComplete, so the pull indicator stops whether or
                // not the request worked.
                mScrollView.onRefreshComplete();
                // The response replaces mOrderDetail before setContent reads from it.
                mOrderDetail = (OrderDetailResponse) data;
                //初始化数据
                setContent();
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                setErrorType("102");
                mScrollView.onRefreshComplete();
                ToastMsg(mContext, error.getErrorMsg());
            }
        });
    }

    private void setContent() {
        // The thumbnail URL is the image host plus the order's imgUrl, with a query asking for a
        // 120 by 80 resize.
        BitmapUtils.loadBitmap(mContext, "https://img.shop.example/" + mOrderDetail.getImgUrl() +
                "?x-oss-process=image/resize,w_120,h_80", mImgHotelPic, 0, 0);
        //商品名
        mTvHotelName.setText(mOrderDetail.getName());
        //市场价
        if (mOrderDetail.getIsShowSellPrice().equals("1")) {
            // The market price shows only when isShowSellPrice is "1"; otherwise INVISIBLE keeps
            // the row's space in the layout.
            mTvMarketPrice.setVisibility(View.VISIBLE);
            mTvMarketPrice.setText("市场价：￥" + CommonUtil.getDecimalFormat(mOrderDetail.getPayPrice(), "0.00"));
        } else {
            mTvMarketPrice.setVisibility(View.INVISIBLE);
        }
        //数量
        mTvNum.setText("x" + mOrderDetail.getNum());
        //积分兑换
        mTvIntegral.setText("积分 " + CommonUtil.getDecimalFormat(mOrderDetail.getIntegralcountRAM(), "0"));

        //使用说明
        if (mOrderDetail.getContent() != null) {

            // Content goes to the WebView only when present; otherwise the WebView keeps what it
            // already showed.
            CommonUtil.getShowWebViewContent(mTvNotice, mOrderDetail.getContent());
        }
        //订单价格
        mTvOrderIntegral.setText(Html.fromHtml(String.format(getResources()
                        .getString(R.string.convert_order_price),
                CommonUtil.getDecimalFormat("" + mOrderDetail.getIntegralcountRAM(), ""))));

        //联系人姓名
        mEtName.setText(mOrderDetail.getLinkman());
        //电话
        mEtPhone.setText(mOrderDetail.getMobile());

        //备注
        if (mOrderDetail.getRemark() != null && !TextUtils.isEmpty(mOrderDetail.getRemark())) {
            // The remark section is made visible only here, after both the null and the empty
            // checks pass.
            mEtMark.setText(mOrderDetail.getRemark());
            mLLMark.setVisibility(View.VISIBLE);
        }

        //是否需要收货地址
        if (mOrderDetail.getIsInvoice().equals("1")) {
            // Address fields are filled only when isInvoice is "1". The city field takes the
            // invoice remark and is skipped when that remark is null.
            mLLAddress.setVisibility(View.VISIBLE);
            mEtDetail.setText(mOrderDetail.getInvoice().getAddress());
            mEtCode.setText(mOrderDetail.getInvoice().getPostalcode());
            if (mOrderDetail.getInvoice().getRemark() != null)
                mEtCity.setText(mOrderDetail.getInvoice().getRemark());
        }

        //验证码
        mCouponList = mOrderDetail.getCouponList();
        // The verify section appears only when the coupon list exists and has at least one entry.
        if (mCouponList != null && mCouponList.size() > 0) {
            mLLVerifyNo.setVisibility(View.VISIBLE);
            // Coupon start and end times arrive as numeric strings. They are parsed with
            // Long.parseLong and formatted by longToTime with style 5. Only the first coupon's
            // range is shown, even when there are several coupons.
            mTvVerifyTime.setText("使用日期：" + CommonUtil.longToTime(Long.parseLong(mCouponList.get(0).getCouponStartTime()), 5)
                    + "至" + CommonUtil.longToTime(Long.parseLong(mCouponList.get(0).getCouponEndTime()), 5));
        }
    }

    @Override
    public void onClick(View v) {
        // The verify row is the only view handled; clicks on any other view do nothing.
        switch (v.getId()) {
            case R.id.llVerifyNo:
                //跳转到查看
                Intent intent = new Intent(mContext, VerifyNumberActivity.class);
                intent.putExtra("bundle_order_no", mOrderNo);
                startActivity(intent);
                break;
        }
    }

    /**
     * Renders coupons one row each, with the code, a status text and a ticket label. setData only
     * swaps the list reference, so the caller has to call notifyDataSetChanged afterwards.
     */
    class MyAdapter extends BaseAdapter {
        /**
         * Inside this adapter the name refers to this field, not to the activity's mCouponList.
         */
        private List<couponResponse> mCouponList = new ArrayList<couponResponse>();

        public void setData(List<couponResponse> list) {
            mCouponList = list;
        }

        @Override
        public int getCount() {
            return mCouponList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCouponList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no view is recycled; the child views are looked up again
            // on every call.
            if (convertView == null)
                convertView = View.inflate(mContext, R.layout.integral_convert_order_detail_item, null);

            TextView tvNo = (TextView) convertView.findViewById(R.id.tvNO);
            TextView tvUsed = (TextView) convertView.findViewById(R.id.tvUsed);
            TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
            LinearLayout mLLDelete = (LinearLayout) convertView.findViewById(R.id.ll_delete);

            couponResponse info = mCouponList.get(position);
            tvNo.setText(info.getCouponNo());
            // Status codes map to text: "0" not activated, "1" unused, "2" used, "3" expired, "4"
            // cancelled. Any other value leaves tvUsed unchanged, so a recycled row keeps its
            // previous text.
            if (info.getCouponStatus().equals("0")) {
                tvUsed.setText("未激活");
            } else if (info.getCouponStatus().equals("1")) {
                tvUsed.setText("未使用");
            } else if (info.getCouponStatus().equals("2")) {
                tvUsed.setText("已使用");
            } else if (info.getCouponStatus().equals("3")) {
                tvUsed.setText("已过期");
            } else if (info.getCouponStatus().equals("4")) {
                tvUsed.setText("已取消");
            }
            // With several coupons each label is numbered from 1; three coupons give 票号1, 票号2 and
            // 票号3. A single coupon gets plain 票号.
            if (mCouponList.size() > 1) {
                tvName.setText("票号" + (position + 1));
            } else {
                tvName.setText("票号");
            }
            return convertView;
        }
    }
}
