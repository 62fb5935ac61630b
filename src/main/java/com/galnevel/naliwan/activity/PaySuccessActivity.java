/*
 * Shows the payment result for the order number passed in the intent. onCreate calls
 * getOrderPayState; its success, or any error outside three specific codes, sets mIsSuccess and
 * calls getOrderDetail. The detail response then feeds setContent, which draws either the success
 * panel or the failure panel with a countdown. Those three codes show the error layout instead,
 * and onClickLoading starts the whole chain again.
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
import com.galnevel.naliwan.data.been.request.GetOrderPayStateRequest;
import com.galnevel.naliwan.data.been.response.OrderDetailResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.messageerror.Error;
import com.galnevel.naliwan.view.CountdownView;

public class PaySuccessActivity extends BaseErrorActivity implements View.OnClickListener{

    private ImageView mImgPayResult;
    private TextView mTvPayResult;
    private LinearLayout mLayoutPaySuccess;
    private LinearLayout mLayoutPayFailure;
    private TextView mTvPhone;
    private TextView mTvServePhone;
    private CountdownView mCvAwayEnd;
    private Button mBtnBackToHome;
    private Button mBtnCheckOrder;
    private TextView mTvOrderNo;
    /**
     * Read from the "bundle_order_no" extra and sent with both requests and every onward screen.
     */
    private String mOrderNo = "";
    /**
     * Set by getOrderPayState before the detail is fetched. It picks the panel in setContent and
     * where the check-order button goes.
     */
    private boolean mIsSuccess = true;
    /**
     * Starts as an empty instance so that onClick's typeKey checks have an object before the
     * detail arrives. It is also the parse target passed to the detail request.
     */
    private OrderDetailResponse mOrderDetail = new OrderDetailResponse();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_success_activity);
        setErrorLayout();
        mOrderNo = getIntent().getStringExtra("bundle_order_no");
        setupLayout();
        getOrderPayState();
    }

    private void setupLayout() {
        ((TextView)findViewById(R.id.titleText)).setText("付款结果");
        findViewById(R.id.titleBack).setVisibility(View.INVISIBLE);
        mImgPayResult = (ImageView) findViewById(R.id.imgPayResult);
        mTvPayResult = (TextView) findViewById(R.id.tvPayResult);
        mLayoutPaySuccess = (LinearLayout) findViewById(R.id.llPaySuccess);
        mLayoutPayFailure = (LinearLayout) findViewById(R.id.llPayFailure);
        mTvPhone = (TextView) findViewById(R.id.tvPhone);
        mTvServePhone = (TextView) findViewById(R.id.tvServePhone);
        mCvAwayEnd = (CountdownView) findViewById(R.id.cvAwayEnd);
        mBtnBackToHome = (Button) findViewById(R.id.btnBackToHome);
        mBtnCheckOrder = (Button) findViewById(R.id.btnCheckOrder);
        mTvOrderNo = (TextView) findViewById(R.id.tvOrderNo);
        mTvServePhone.setOnClickListener(this);
        mBtnBackToHome.setOnClickListener(this);
        mBtnCheckOrder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBackToHome:
                backToActivity(MainFragmentActivity.class);
                break;
            case R.id.btnCheckOrder:
                // On success the order type decides the detail screen: "2" goes to the hotel
                // screen, "30" to OrderDetailActivity, and anything else, including null, to the
                // travel screen. On failure the button leads back to paying. SINGLE_TOP with
                // CLEAR_TOP reuses a PayMethActivity already on the back stack and closes the
                // screens above it, this one included.
                Intent intent = null;
                if(mIsSuccess){
                    if(mOrderDetail.getTypeKey() != null && mOrderDetail.getTypeKey().equals("2")){
                        intent = new Intent(this,HotelOrderDetailActivity.class);
                    }else if (mOrderDetail.getTypeKey() != null && mOrderDetail.getTypeKey().equals("30")){
                        intent = new Intent(this,OrderDetailActivity.class);
                    }else {
                        intent = new Intent(this,TravelOrderDetailActivity.class);
                    }
                    intent.putExtra("bundle_order_no",mOrderNo);
                    intent.putExtra("activityFrom", "0");
                }else{
                    intent = new Intent(this,PayMethActivity.class);
                    intent.putExtra("bundle_order_no",mOrderNo);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.tvServePhone:
                //调用系统拨号程序
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phoneIntent);
                break;
        }
    }

    /**
     * Fills the panels after the detail has loaded; it needs mIsSuccess and mOrderDetail to be set
     * first.
     */
    private void setContent(){
        if (mIsSuccess) {
            mLayoutPaySuccess.setVisibility(View.VISIBLE);
            mLayoutPayFailure.setVisibility(View.GONE);
            mImgPayResult.setImageDrawable(getResources().getDrawable(R.drawable.pay_result_success_icon));
            mTvPayResult.setText("支付成功");
            String mobile = mOrderDetail.getMobile();
            // Masks the middle four digits of the first run of 11 digits, so 13812345678 becomes
            // 138****5678. Text without 11 digits in a row stays as it is.
            String pattern = "(\\d{3})\\d{4}(\\d{4})";
            mobile = mobile.replaceAll(pattern, "$1****$2");
            mTvPhone.setText(mobile);
            mTvPayResult.setTextColor(getResources().getColor(R.color.text_green));
            mBtnCheckOrder.setText("查看订单");
            mBtnCheckOrder.setBackgroundDrawable(getResources().getDrawable(R.drawable.pay_success_btn_bg_normal));
        }else{
            mLayoutPaySuccess.setVisibility(View.GONE);
            mLayoutPayFailure.setVisibility(View.VISIBLE);
            mImgPayResult.setImageDrawable(getResources().getDrawable(R.drawable.pay_result_defeated_icon));
            mTvPayResult.setText("支付失败");
            mTvPayResult.setTextColor(getResources().getColor(R.color.naliwan_text_color_gold_3));
            mTvOrderNo.setText(mOrderNo);
            mBtnCheckOrder.setText("重新支付");
            mBtnCheckOrder.setTextColor(getResources().getColor(R.color.white));
            mBtnCheckOrder.setBackgroundDrawable(getResources().getDrawable(R.drawable.pay_success_btn_bg_green));
            // Order type "32" hides the remaining-time row; every other type shows it.
            if ("32".equals(mOrderDetail.getTypeKey())){
                findViewById(R.id.llFailTime).setVisibility(View.GONE);
            } else{
                findViewById(R.id.llFailTime).setVisibility(View.VISIBLE);
            }
            mCvAwayEnd.customTimeShow(false, true, true, true, false);
            // Remaining payment time from the detail. A value that is not numeric throws here, and
            // a value below 1 leaves the countdown unstarted.
            long payRemainTime = Long.parseLong(mOrderDetail.getOrderExistTime());
            if (payRemainTime >= 1){
                mCvAwayEnd.start(payRemainTime);
            }
            // When the countdown ends, the order type picks the screen: "2" goes to the hotel
            // detail and any other type to OrderDetailActivity. There is no travel branch here as
            // in onClick.
            mCvAwayEnd.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    Intent intent = null;
                    if(mOrderDetail.getTypeKey() != null && mOrderDetail.getTypeKey().equals("2")){
                        intent = new Intent(PaySuccessActivity.this,HotelOrderDetailActivity.class);
                    }else{
                        intent = new Intent(PaySuccessActivity.this,OrderDetailActivity.class);
                    }
                    intent.putExtra("bundle_order_no",mOrderNo);
                    intent.putExtra("activityFrom", "0");
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    private void getOrderPayState() {
        GetOrderPayStateRequest request = new GetOrderPayStateRequest();
        request.setOrderNo(mOrderNo);
        // The null response object means only which callback fires matters here, not the response
        // body.
        NlwRequest nlwRequest = new NlwRequest(true, mContext, request, null);
        nlwRequest.setUrl("https://api.shop.example/buyPay/orderCheck");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object o) {
                mIsSuccess = true;
                getOrderDetail();
            }

            @Override
            public void error(Error error) {
                // Error codes 11112, 11111 and 11110 show the error layout and do not treat the
                // payment as failed. Any other error counts as an unpaid order and still loads its
                // detail.
                if (error.getErrorCode().equals("11112") || error.getErrorCode().equals("11111") || error.getErrorCode().equals("11110")){
                    ToastMsg(mContext, error.getErrorMsg());
                    setErrorType("102");
                }else {
                    mIsSuccess = false;
                    getOrderDetail();
                }
            }
        });
    }

    private void getOrderDetail() {
        GetOrderDetailRequest request = new GetOrderDetailRequest();
        request.setOrderNo(mOrderNo);
        NlwRequest nlwRequest = new NlwRequest(true, mContext, request, mOrderDetail);
        nlwRequest.setUrl("https://api.shop.example/order/queryOrderById");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object o) {
                // Switches the error layout to state 101 before drawing, then replaces the
                // placeholder detail with the parsed response.
                setErrorType("101");
                mOrderDetail = (OrderDetailResponse) o;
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
     * Retry from the error layout restarts at the payment check, not at the detail fetch.
     */
    public void onClickLoading(View v) {
        getOrderPayState();
    }
}
