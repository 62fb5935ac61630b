/*
 * Lists the verification coupons of one order, whose number arrives in the bundle_order_no extra.
 * onCreate prepares the error layout and the list, then getIntegralOrder loads the coupons with
 * the loading dialog shown. Pulling down or up resets mCurrPage to 1 and reloads without the
 * dialog. Tapping a row toggles its QR code panel in place.
 */
package com.galnevel.naliwan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.adapter.VerifyNumberListAdapter;
import com.galnevel.naliwan.app.BaseErrorActivity;
import com.galnevel.naliwan.data.been.request.GetOrderDetailRequest;
import com.galnevel.naliwan.data.been.response.DiscountsModel;
import com.galnevel.naliwan.data.been.response.VerifyNumberDetailResponse;
import com.galnevel.naliwan.data.been.response.couponResponse;
import com.galnevel.naliwan.http.NlwRequest;

import java.util.ArrayList;
import java.util.List;

public class VerifyNumberActivity extends BaseErrorActivity implements AdapterView.OnItemClickListener {

	VerifyNumberDetailResponse mResponse = new VerifyNumberDetailResponse();
	private VerifyNumberListAdapter mAdapter;
	private PullToRefreshListView mListView;
	/**
	 * The same list object is handed to the adapter. A first-page reply replaces it, so
	 * setListData must pass the new list on.
	 */
	private List<couponResponse> mCouponList = new ArrayList<couponResponse>();
	private List<DiscountsModel> mOpList = new ArrayList<DiscountsModel>();
	/**
	 * Chooses between replacing (1) and appending in the success handler.
	 */
	private int mCurrPage = 1;//页面默认等于1
	private String mOrderNo = "";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_number_activity);
        mOrderNo = getIntent().getStringExtra("bundle_order_no");
        
        setErrorLayout();
        setLayout();
        // true shows the loading dialog for the first load; the refresh paths pass false.
        getIntegralOrder(true);
    }
	
    private void setLayout(){
    	((TextView) findViewById(R.id.titleText)).setText("商品验票号");
    	mListView = (PullToRefreshListView) findViewById(R.id.orderList);
    	// The null check keeps an adapter that already exists.
    	if(mAdapter == null) {
			mAdapter = new VerifyNumberListAdapter(mContext,mCouponList);
		}
    	mListView.setAdapter(mAdapter);
    	setListViewLable(mListView);
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            	mCurrPage = 1;
            	getIntegralOrder(false);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            	mCurrPage = 1;
                getIntegralOrder(false);
            }
        });
    }
    
    private void getIntegralOrder(boolean isShow){
    	// Only the order number is sent; mCurrPage is not part of the request.
    	GetOrderDetailRequest request = new GetOrderDetailRequest();
		request.setOrderNo(mOrderNo);
		
		NlwRequest nlwRequest = new NlwRequest(isShow,
				mContext, request, new VerifyNumberDetailResponse());
		nlwRequest.setUrl("http://hub.service.example/order/queryCouponByOrderNo");
		nlwRequest.execute();
		nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

			@Override
			public void success(Object obj) {
				// Closes the base class dialog first, in both outcomes.
				if(mRequestDialog.isShowing()){
					mRequestDialog.dismiss();
				}
				// Success sets error type "101". Failure sets "102" only when it was a first-page
				// load.
				setErrorType("101");
				
				mResponse = (VerifyNumberDetailResponse)obj;
				if(mCurrPage == 1){
					mCouponList = mResponse.getCouponList();
					mOpList = mResponse.getOpList();
					mAdapter.setListData(mCouponList);
				}else{
					mCouponList.addAll(mResponse.getCouponList());
					mOpList.addAll(mResponse.getOpList());
				}
				mAdapter.notifyDataSetChanged();
				// Ends the pull-to-refresh animation. The error path does the same, so a failed
				// refresh does not hang.
				mListView.onRefreshComplete();
			}
			@Override
			public void error(com.galnevel.naliwan.messageerror.Error e) {
				if(mRequestDialog.isShowing()){
					mRequestDialog.dismiss();
				}
				mListView.onRefreshComplete();
				ToastMsg(mContext, e.getErrorMsg());
				if(mCurrPage == 1){
					setErrorType("102");
				}
			}
		});
    }

    //加载异常
  	public void onClickLoading(View v){
  		getIntegralOrder(true);
  	}
		
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The lookups are scoped to the tapped row. isShown decides the direction: a shown panel
		// collapses with the down icon and tvDownOpen visible, and a hidden one expands with the
		// up icon and tvDownOpen invisible.
		LinearLayout llQrCode = (LinearLayout) view.findViewById(R.id.llQrCode);
		ImageView ivQrCode = (ImageView) view.findViewById(R.id.ivQrCode);
		TextView tvDownOpen = (TextView) view.findViewById(R.id.tvDownOpen);
		if(llQrCode.isShown()){
			llQrCode.setVisibility(View.GONE);
			ivQrCode.setImageDrawable(mContext.getResources().getDrawable(R.drawable.order_icon_down));
			tvDownOpen.setVisibility(View.VISIBLE);
		}else{
			llQrCode.setVisibility(View.VISIBLE);
			ivQrCode.setImageDrawable(mContext.getResources().getDrawable(R.drawable.order_icon_up));
			tvDownOpen.setVisibility(View.INVISIBLE);
		}
	}
}
