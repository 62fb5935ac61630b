/*
 * Runs the integral mall screen: the user's exchangeable integral total, a paged product list, a
 * help dialog and links to the detail, invite and exchange-record screens. getCommodityList first
 * calls getSalesDate to refresh the total, then requests one page of 10 products, using the same
 * page-replace, append and roll-back scheme as the detail list. onResume requests the total again,
 * so both the total request and the product request run on first launch. A product click forwards
 * the product id and the current total to IntegralShopConvertActivity.
 */
package com.galnevel.naliwan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.adapter.IntegralShopListAdapter;
import com.galnevel.naliwan.app.BaseErrorActivity;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.request.GetCommodityListRequest;
import com.galnevel.naliwan.data.been.request.GetRepositoryRequest;
import com.galnevel.naliwan.data.been.request.GetSalesIntegralRequest;
import com.galnevel.naliwan.data.been.response.CommodityListResponse;
import com.galnevel.naliwan.data.been.response.RepositoryResponse;
import com.galnevel.naliwan.data.been.response.SalesIntegralResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.view.dialog.MyCustomDialog;

import java.util.ArrayList;
import java.util.List;

/** 
 * @description 积分商城
 */

public class IntegralShopActivity extends BaseErrorActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private PullToRefreshListView mListView;
	private LinearLayout mLLIntegralDetail,mLLGetIntegral,mLLConvertIntegral;
	private TextView mTvIntegral;
	private IntegralShopListAdapter mAdapter;
	
	private List<CommodityListResponse.Commodity> mCommodityList = new ArrayList<CommodityListResponse.Commodity>();
	/**
	 * Passed to NlwRequest as the response object and replaced on success. onItemClick reads the
	 * total from it, so a click before the first response passes whatever the empty object
	 * returns.
	 */
	private SalesIntegralResponse mResponse = new SalesIntegralResponse();
	
	/**
	 * These four filter strings are sent as they are with every product page request.
	 */
	private String mBusinessType = "";	//业务类型列表
	private String mActivityType = "1";	//活动名称(含商城)
	private String mDistance = "";		//距离查询范围
    private String mPositionValue = ""; //位置属性标签
	
	private ImageView mIvHelp;	//积分说明
	private String mIntegralExplain = "";	//积分说明

	private NlwApplication.ProfilePreferences mProfile;
	/**
	 * Sent as the string "1" in each request.
	 */
	private int mSortFlag = 1;	//排序类型
	private int mCurrPage = 1; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mProfile = getProfilePreferences();
		setContentView(R.layout.integral_shop_activity);
		setLayout();
		setErrorLayout();
		getCommodityList(true);
	}
	
	private void setLayout(){
		((TextView)findViewById(R.id.titleText)).setText("积分商城");
		mIvHelp = (ImageView)findViewById(R.id.ivHelp);
		mIvHelp.setOnClickListener(this);
		mTvIntegral = (TextView)findViewById(R.id.tvIntegral);
		mListView = (PullToRefreshListView)findViewById(R.id.integralList);
		mLLIntegralDetail = (LinearLayout)findViewById(R.id.llIntegralDetail);
		mLLIntegralDetail.setOnClickListener(this);
		mLLGetIntegral = (LinearLayout)findViewById(R.id.llGetIntegral);
		mLLGetIntegral.setOnClickListener(this);
		mLLConvertIntegral = (LinearLayout)findViewById(R.id.llConvertIntegral);
		mLLConvertIntegral.setOnClickListener(this);
		
		//积分商品列表
		if (mAdapter == null) {
			mAdapter = new IntegralShopListAdapter(mContext, mCommodityList);
		}
		mListView.setAdapter(mAdapter);
		setListViewLable(mListView);
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mCurrPage = 1;
				getCommodityList(false);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mCurrPage++;
				getCommodityList(false);
			}
		});
		
		// The help text is requested once per creation and without a dialog. Until the response
		// arrives, mIntegralExplain stays "" and the help dialog shows empty content.
		getIntegralExplain();	//说明
	}
	
	/** 
	 * @method getIntegralExplain
	 * @description 获取积分规则内容
	 */
	private void getIntegralExplain(){
		GetRepositoryRequest request = new GetRepositoryRequest();
		// The server looks up the help text by this fixed key.
		request.setUniqueKey("INTEGRALEXPLAIN");
		NlwRequest getIntegralExplainRequest = new NlwRequest(false, mContext, request, new RepositoryResponse());
		getIntegralExplainRequest.setUrl("http://hub.shop.example/common/getRepositorByUniqueKey");
		getIntegralExplainRequest.execute();
		getIntegralExplainRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
			@Override
			public void success(Object response) {
				RepositoryResponse repo =(RepositoryResponse) response;
				mIntegralExplain = repo.getContent();
			}
			@Override
			public void error(com.galnevel.naliwan.messageerror.Error error) {
				ToastMsg(mContext, error.getErrorMsg());
			}
		});
	}
	/** 
	 * @method getSalesDate
	 * @description 获取积分总额
	 */
	private void getSalesDate (){
		GetSalesIntegralRequest getSalesIntegralRequest =new GetSalesIntegralRequest();
		getSalesIntegralRequest.setUserId(mProfile.getUserId());
		NlwRequest getSalesDateRequest = new NlwRequest(true, mContext, getSalesIntegralRequest, mResponse);
		getSalesDateRequest.setUrl("http://hub.shop.example/userIntegral/getUserIntegral");
		getSalesDateRequest.execute();
        getSalesDateRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener(){
			@Override
			public void success(Object response) {
				mResponse =(SalesIntegralResponse) response;
				// The total is written to the header as the string the server returned.
				mTvIntegral.setText(mResponse.getExchangeTotalIntegral());
			}
			@Override
			public void error(com.galnevel.naliwan.messageerror.Error error) {
			}
		});
	}
	/** 
	 * @method getCommodityList
	 * @description 请求网络获取积分商品列表
	 * @param showDialog 是否显示更新框
	 */
	private void getCommodityList(boolean showDialog){
		// Each product request, including every refresh and pull-up, also re-requests the total.
		getSalesDate();
		GetCommodityListRequest request = new GetCommodityListRequest();
		request.setPageIndex(""+mCurrPage);
		request.setPageSize("10");
		// The location comes from the inherited mProfilePreferences field, not from mProfile.
		request.setLatitude(mProfilePreferences.getLocationLat());
		request.setLongitude(mProfilePreferences.getLocationLng());
		request.setDistance(mDistance);
		request.setPositionValue(mPositionValue);
		request.setBusinessType(mBusinessType);
		request.setSortFlag(""+mSortFlag);
		request.setActivityType(mActivityType);
		NlwRequest getCommodityRequest = new NlwRequest(showDialog, mContext, request, new CommodityListResponse());
		getCommodityRequest.setUrl("http://hub.shop.example/product/productPage");
		getCommodityRequest.execute();
		getCommodityRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
			@Override
			public void success(Object response) {
				setErrorType("101");
				CommodityListResponse mCommodityListResponse = (CommodityListResponse) response;
				if (mCurrPage == 1) {
					// Page 1 replaces the list with the returned object, so setListData must point
					// the adapter at it; later pages append to that same object.
					mCommodityList = mCommodityListResponse.getList();
					mAdapter.setListData(mCommodityList);
				}else {
					mCommodityList.addAll(mCommodityListResponse.getList());
				}
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
			}
			@Override
			public void error(com.galnevel.naliwan.messageerror.Error error) {
				ToastMsg(mContext, error.getErrorMsg());
				mListView.onRefreshComplete();
				// Only page 1 shows error type 114. For a later page the index is rolled back, so
				// the next pull-up requests the same page again.
				if (mCurrPage == 1) {
					setErrorType("114");	//提示是否加载
				} else {
					mCurrPage--;
				}
			}
		});
	}
	
	
	@Override
	protected void onResume() {
		// The total is re-read every time the screen comes back to the front.
		getSalesDate();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivHelp://说明
			// Disabled while the dialog is open so repeated taps cannot stack dialogs; both
			// onClose and onDismiss re-enable it, so closing the dialog either way restores the
			// button.
			mIvHelp.setEnabled(false);
			MyCustomDialog.CustomDialogClose(mContext, "积分说明", mIntegralExplain, 1, new MyCustomDialog.OnCloseListener() {
				@Override
				public void onClose() {
					mIvHelp.setEnabled(true);
				}

				@Override
				public void onDismiss() {
					mIvHelp.setEnabled(true);
				}
			});
			break;
		case R.id.llIntegralDetail:
			//积分明细
			startActivity(new Intent(mContext, IntegralDetailActivity.class));
			break;
		case R.id.llGetIntegral:
			//跳转到邀请有奖界面
			startActivity(new Intent(mContext, SalesPopularizeActivity.class));
			break;
		case R.id.llConvertIntegral:
			//积分兑换记录
			startActivity(new Intent(mContext, IntegralConvertOrderActivity.class));
			break;
		default:
			break;
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//商城兑换积分，列表首项为下拉头部，故位置减一
		Intent intent = new Intent(mContext, IntegralShopConvertActivity.class);
		// The product id travels under the "bundle_order_no" key. Because of the header row,
		// position 1 maps to index 0 of mCommodityList.
		intent.putExtra("bundle_order_no", mCommodityList.get(position-1).getId()+"");
		// Passes the total last read into mResponse as a string extra.
		intent.putExtra("bundle_user_integral",mResponse.getExchangeTotalIntegral());
		mContext.startActivity(intent);
	}
	
}
