/*
 * Lists the user's integral records, 10 per page, in a pull-to-refresh list. mCurrPage is the
 * shared state: pull-down resets it to 1 and pull-up increments it before getSalesList requests
 * that page. The callback replaces the list on page 1 and appends for later pages; on failure,
 * page 1 shows an error layout and a later page is rolled back so it can be requested again.
 * onClickLoading opens SalesPopularizeActivity for a view tagged 8.
 */
package com.galnevel.naliwan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.adapter.IntegralDetailListAdapter;
import com.galnevel.naliwan.app.BaseErrorActivity;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.request.GetSalesListRequest;
import com.galnevel.naliwan.data.been.response.SalesListResponse;
import com.galnevel.naliwan.http.NlwRequest;

import java.util.ArrayList;
import java.util.List;

public class IntegralDetailActivity extends BaseErrorActivity{

	private PullToRefreshListView mListView;
	/**
	 * One-based page index; it is sent to the server as a string, so page 3 becomes "3".
	 */
	private int mCurrPage = 1;
	private IntegralDetailListAdapter mAdapter;	//积分明细
	/**
	 * Shared with the adapter. A page-1 response replaces it with the returned list object, which
	 * later pages then append to.
	 */
	private List<SalesListResponse.SalesDate> mSalesList = new ArrayList<SalesListResponse.SalesDate>();

	private NlwApplication.ProfilePreferences mProfile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before getSalesList runs, because each request reads the user id from it.
		mProfile = getProfilePreferences();
		setContentView(R.layout.integral_detail_activity);
		setErrorLayout();
		setLayout();
		// The first load shows a dialog; refreshes started by pulling pass false, since the list
		// shows its own indicator.
		getSalesList(true);
	}

	private void setLayout(){
		((TextView)findViewById(R.id.titleText)).setText("积分明细");
		mListView = (PullToRefreshListView)findViewById(R.id.orderList);
		//积分明细
		if (mAdapter == null) {
			mAdapter = new IntegralDetailListAdapter(mContext, mSalesList);
		}
		mListView.setAdapter(mAdapter);
		setListViewLable(mListView);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mCurrPage = 1;
				getSalesList(false);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Increments before the request. The error callback decrements it again, so a
				// failed page is retried by the next pull-up.
				mCurrPage++;
				getSalesList(false);
			}
		});
	}
	
	/** 
	 * @method getSalesList
	 * @description 请求网络获取积分明细
	 * @param showDialog 是否显示更新框
	 */
	private void getSalesList(boolean showDialog){
		GetSalesListRequest request =new GetSalesListRequest();
		request.setPageIndex(""+mCurrPage);
		request.setPageSize("10");
		request.setUserId(mProfile.getUserId());
		request.setFlag("3");	//流水类型
		request.setParentId("");	//父主键
		NlwRequest getSalesListRequest = new NlwRequest(showDialog, mContext, request, new SalesListResponse());
		getSalesListRequest.setUrl("http://hub.shop.example/userIntegral/getUserIntegralList");
		getSalesListRequest.execute();
        getSalesListRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener(){
			@Override
			public void success(Object response) {
				setErrorType("101");
				SalesListResponse sales = (SalesListResponse) response;
				if (mCurrPage == 1) {
					// Page 1 takes the server's list object itself, so the adapter has to be
					// pointed at the new object with setListData; a plain notify would redraw the
					// old list.
					mSalesList = sales.getList();
					mAdapter.setListData(mSalesList);
				}else {
					mSalesList.addAll(sales.getList());
				}
				mAdapter.notifyDataSetChanged();
				// Called on both success and error so the pull-to-refresh indicator always stops.
				mListView.onRefreshComplete();
			}
			@Override
			public void error(com.galnevel.naliwan.messageerror.Error error) {
				ToastMsg(mContext, error.getErrorMsg());
				mListView.onRefreshComplete();
				// Page 1 has no earlier data to fall back on, so it shows error type 113. A later
				// page only rolls back: a failure on page 3 returns mCurrPage to 2, and the next
				// pull-up asks for 3 again.
				if (mCurrPage == 1) {
					setErrorType("113");//提示是否加载
				} else {
					mCurrPage--;
				}
			}
		});
	}
	
	public void onClickLoading(View v){
		// The view's tag must hold an integer string; a missing or non-numeric tag throws here.
		int type = Integer.parseInt(v.getTag().toString());
		switch (type) {
		case 8://跳转到其它页面
			startActivity(new Intent(mContext, SalesPopularizeActivity.class));
			finish();
			break;
		default:
			break;
		}
	}
	
}
