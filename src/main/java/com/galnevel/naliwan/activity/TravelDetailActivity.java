/*
 * Shows one customized trip order. onCreate reads the order number from the launching intent,
 * binds the views in setupLayout, then getOrderDetail requests the order from the server. The
 * success callback replaces mOrderDetail and calls setContent, which fills text, images, web
 * content, the action button state and the countdown; onClickLoading repeats the request. The
 * action button opens TravelOrderWriteActivity, and the phone row shows a dialog that can open the
 * system dialer through call. setupLayout must run before setContent, because setContent writes to
 * the view fields it assigns.
 */
package com.galnevel.naliwan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseActivity;
import com.galnevel.naliwan.data.been.request.GetOrderDetailRequest;
import com.galnevel.naliwan.data.been.response.OrderDetailResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.utils.BitmapUtils;
import com.galnevel.naliwan.utils.CommonUtil;
import com.galnevel.naliwan.utils.TimeUtils;
import com.galnevel.naliwan.view.CountdownView;
import com.galnevel.naliwan.view.clipimage.CircleImageView;
import com.galnevel.naliwan.view.dialog.MyCustomDialog;

public class TravelDetailActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Filled from the bundle_order_no extra in onCreate; getStringExtra returns null when that
     * extra is absent, and that null replaces this empty default.
     */
    private String mOrderNo = "";
    /**
     * Starts as an empty response so reads such as getCustomizedId work before the request
     * returns; the success callback replaces the whole object rather than updating this one.
     */
    private OrderDetailResponse mOrderDetail = new OrderDetailResponse();

    private TextView mTvTitleRight;
    private TextView mTvOrderStateExplain;      //支付状态
    private TextView mTvHotelName;              //行程名
    private TextView mTvPrice;                  //行程价格
    private TextView mTvPersonalNum;            //行程人数
    private WebView mWebDetailNote;             //预订须知
    private WebView mWebDetailPlan;             //行程说明
    private TextView mTvHotelPhone;             //展示客服电话
    private LinearLayout mLLHotelPhone;         //客服电话

    private LinearLayout mLayoutToPay;          //待付款布局
    private TextView mTvOrderPrice;             //订单价格
    private Button mBtnToBePay;                 //去支付按钮
    private CountdownView mCvAwayEnd;           //倒计时

    private LinearLayout mLLCommodityDetail;
    private TextView mTvTravelCreateTime;
    private TextView mTvGoTravelTime;

    /*当前登陆的用户组成*/
    private TextView mTvPublishName;
    private TextView mTvPublishId;

    /*发起人组成*/
    private CircleImageView mIvOtherPhoto;      //图片
    private TextView mTvAuthoInfo;              //标签



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_detail_activity);
        mOrderNo = getIntent().getStringExtra("bundle_order_no");
        // Views must be bound before the request starts, since its success callback writes to them
        // through setContent.
        setupLayout();
        getOrderDetail();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupLayout() {

        //title bar
        TextView tv_title = (TextView) findViewById(R.id.titleText);
        tv_title.setText("行程信息");

        mTvTitleRight = (TextView) findViewById(R.id.titleRight);

        //头布局
        mTvOrderStateExplain = (TextView) findViewById(R.id.tvOrderStateExplain);
        mTvHotelName = (TextView) findViewById(R.id.tvHotelName);
        mTvPrice = (TextView) findViewById(R.id.tvPrice);
        mTvPersonalNum = (TextView) findViewById(R.id.tvPersonalNum);
        mWebDetailNote = (WebView) findViewById(R.id.webDetailNote);
        mWebDetailPlan = (WebView) findViewById(R.id.webDetailPlan);
        mTvHotelPhone = (TextView) findViewById(R.id.tvHotelPhone);
        mLLHotelPhone = (LinearLayout) findViewById(R.id.llHotelPhone);

        //待付款布局
        mLayoutToPay = (LinearLayout) findViewById(R.id.llToPay);
        mTvOrderPrice = (TextView) findViewById(R.id.tvOrderPrice);
        mBtnToBePay = (Button) findViewById(R.id.btnToBePay);
        mBtnToBePay.setOnClickListener(this);
        mCvAwayEnd = (CountdownView) findViewById(R.id.cvAwayEnd);

        //定制信息
        mLLCommodityDetail = (LinearLayout) findViewById(R.id.llCommodityDetail);
        mLLCommodityDetail.setOnClickListener(this);
        mTvTravelCreateTime = (TextView) findViewById(R.id.tvTravelCreateTime);
        mTvGoTravelTime = (TextView) findViewById(R.id.tvGoTravelTime);
        mTvPublishName = (TextView) findViewById(R.id.tvPublishName);
        mTvPublishId = (TextView) findViewById(R.id.tvPublishId);

        mIvOtherPhoto = (CircleImageView) findViewById(R.id.ivOtherPhoto);
        mTvAuthoInfo = (TextView) findViewById(R.id.tvAuthoInfo);


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.titleRight:
                // Disables the right title text once it is clicked; nothing in this class enables
                // it again.
                mTvTitleRight.setEnabled(false);
                break;
            case R.id.btnToBePay:
                // Passes the customized id, not mOrderNo, under the same bundle_order_no key this
                // activity reads; before the detail loads, the id comes from the empty initial
                // response.
                Intent intent = new Intent(TravelDetailActivity.this, TravelOrderWriteActivity.class);
                intent.putExtra("bundle_order_no", mOrderDetail.getCustomizedId());
                startActivity(intent);
                break;



        }

    }

    /**
     * 获取订单的详情
     */
    private void getOrderDetail() {
        GetOrderDetailRequest request = new GetOrderDetailRequest();
        request.setOrderNo(mOrderNo);
        NlwRequest nlwRequest = new NlwRequest(true, mContext, request, mOrderDetail);
        nlwRequest.setUrl("https://hub.travelapp.example/order/queryOrderById");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object object) {
                // The cast assumes the request delivers an OrderDetailResponse; the placeholder
                // instance is dropped here.
                mOrderDetail = (OrderDetailResponse) object;
                setContent();
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                // On error only a toast is shown, so the views keep their layout defaults or the
                // previous load's content.
                ToastMsg(mContext, error.getErrorMsg());
            }
        });
    }

    private void setContent() {

        // The button defaults to the invalid, disabled state; only status 12 enables it and only
        // 13 changes its text, so statuses 0 to 8, 11 and any unlisted value keep this default.
        // getStatus must be non-null because equals is called on it.
        mBtnToBePay.setText("行程已失效");
        mBtnToBePay.setBackgroundResource(R.mipmap.btn_nom_bg_icon);
        mBtnToBePay.setEnabled(false);
        //12：待填写信息；13：已过期；其余状态保持默认显示
        if (mOrderDetail.getStatus().equals("0")
                || mOrderDetail.getStatus().equals("1")
                || mOrderDetail.getStatus().equals("2")
                || mOrderDetail.getStatus().equals("3")
                || mOrderDetail.getStatus().equals("4")
                || mOrderDetail.getStatus().equals("5")
                || mOrderDetail.getStatus().equals("6")
                || mOrderDetail.getStatus().equals("7")
                || mOrderDetail.getStatus().equals("8")
                || mOrderDetail.getStatus().equals("11")) {

        } else if (mOrderDetail.getStatus().equals("12")) {
            mBtnToBePay.setText("填写信息");
            mBtnToBePay.setBackgroundResource(R.mipmap.btn_gold_bg_icon);
            mBtnToBePay.setEnabled(true);
        } else if (mOrderDetail.getStatus().equals("13")) {
            mBtnToBePay.setText("行程已过期");
            mBtnToBePay.setBackgroundResource(R.mipmap.btn_nom_bg_icon);
            mBtnToBePay.setEnabled(false);

        }

        /*行程基本信息*/
        mTvHotelName.setText(mOrderDetail.getCustomizedName());
        mTvTravelCreateTime.setText("行程创建时间：" + TimeUtils.getStrDate(mOrderDetail.getCreateDate()));
        mTvGoTravelTime.setText("出行日期：" + TimeUtils.getStrDates(mOrderDetail.getCustomizedValidBegDate())
                + "—" +TimeUtils.getStrDates(mOrderDetail.getCustomizedValidEndDate()));

        /*发起人信息*/
        if (!TextUtils.isEmpty(mOrderDetail.getPhoto())) {
            // The photo is a relative path appended to the image host; TextUtils.isEmpty treats
            // null and "" alike, and both fall back to the bundled group head image.
            BitmapUtils.loadBitmap(TravelDetailActivity.this, "https://img.travelapp.example/" + mOrderDetail.getPhoto(),
                    mIvOtherPhoto, 0, 0);
        } else {
            mIvOtherPhoto.setImageResource(R.mipmap.head_group);
        }

        if (!CommonUtil.isNull(mOrderDetail.getAttestationInfo())) {
            // GONE rather than INVISIBLE, so the tag takes no space when there is no attestation
            // info.
            mTvAuthoInfo.setVisibility(View.VISIBLE);
            mTvAuthoInfo.setText(mOrderDetail.getAttestationInfo());
        } else {
            mTvAuthoInfo.setVisibility(View.GONE);
        }

        /*行程价格*/
        mTvPrice.setText(CommonUtil.getDecimalFormat(mOrderDetail.getCustomizedPrice(), "0.00"));

        /*行程人数*/
        mTvPersonalNum.setText("出行人数：" + mOrderDetail.getCustomizedNum() + "人 ");
        /*预订须知*/
        CommonUtil.getShowWebViewContent(mWebDetailNote, mOrderDetail.getCustomizedBookingNotice());
        /*行程说明*/
        CommonUtil.getShowWebViewContent(mWebDetailPlan, mOrderDetail.getCustomizedIntroduction());

        /*当前登录用户信息*/
        mTvPublishName.setText(mOrderDetail.getPlayCurryName());
        mTvPublishId.setText("ID：" + mOrderDetail.getPlayerId());

        /*订单价格与电话*/
        mTvOrderPrice.setText("" + CommonUtil.getDecimalFormat(mOrderDetail.getCustomizedPrice(), "0.00"));
        // The hotline is fixed here and not taken from the response; the dialog and the dialer
        // strip its dashes, so a value such as 12-34 becomes 1234.
        mTvHotelPhone.setText("400-123-4567");
        mLLHotelPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCustomDialog.CustomDialogOkCancel(mContext, "客服热线：" + mTvHotelPhone.getText().toString().replace("-", ""),
                        "", "取消", "拨打", new MyCustomDialog.OnOkCancelListener() {
                            @Override
                            public void onOk() {
                            }

                            @Override
                            public void onCancel() {
                                // Dialing is wired to onCancel while onOk and onDismiss do
                                // nothing, so which button dials depends on how MyCustomDialog
                                // maps its buttons to these callbacks.
                                call(mTvHotelPhone.getText().toString().replace("-", ""));
                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
            }
        });

        //时间倒计时
        long remainingTime = Long.parseLong(mOrderDetail.getTimeRemainingTime());

        // parseLong above needs a numeric string and throws NumberFormatException otherwise. Both
        // views are hidden in every case; the branch below only decides whether the countdown
        // runs.
        mCvAwayEnd.setVisibility(View.GONE);
        mTvOrderStateExplain.setVisibility(View.GONE);

        mCvAwayEnd.customTimeShow(false, true, true, true, false);
        // Zero or negative time means there is nothing to count: 0 leaves both views hidden and
        // starts nothing. A value such as 90 goes to start unchanged, since multiplying by 1 keeps
        // it the same.
        if (remainingTime < 1) {
            mCvAwayEnd.setVisibility(View.GONE);
            mTvOrderStateExplain.setVisibility(View.GONE);
        } else {

            mCvAwayEnd.start(remainingTime * 1);
        }

        //倒计时结束
        mCvAwayEnd.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                // When the countdown ends, the button takes the same expired state as status 13,
                // replacing whatever setContent chose, including the enabled state of status 12.
                mBtnToBePay.setText("行程已过期");
                mBtnToBePay.setBackgroundResource(R.mipmap.btn_nom_bg_icon);
                mBtnToBePay.setEnabled(false);

            }
        });
    }


    /**
     * 调用系统拨号器
     */
    private void call(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in and needs no call permission; the
        // user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phoneNumber));
        // Starts the dialer in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Public with a single View parameter, the form an android:onClick layout attribute needs. It
     * reruns the request, and a successful reply refills every view through setContent.
     */
    public void onClickLoading(View view) {
        getOrderDetail();
    }

}
