/*
 * Fetches the current user's sales statistics five rows at a time and shows them in a
 * pull-to-refresh list, switching to an error layout when the first page fails. onCreateView
 * builds the list through setLayout and then loads page 1 with getSalesList. Pulling down resets
 * mCurrPage to 1, and pulling up advances it, before the next request is sent. The response
 * callback reads mCurrPage to decide whether to replace the rows or append them, and it steps the
 * counter back when a later page fails.
 */
package com.galnevel.naliwan.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.SalesActivity;
import com.galnevel.naliwan.adapter.SalesStatisticsAdapter;
import com.galnevel.naliwan.app.BaseErrorFragment;
import com.galnevel.naliwan.data.been.request.GetSalesStatisticsRequest;
import com.galnevel.naliwan.data.been.response.SalesStatisticsResponse;
import com.galnevel.naliwan.data.been.response.SalesStatisticsResponse.Statistics;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.http.NlwRequest.OnLoadingListener;
import com.galnevel.naliwan.messageerror.Error;

import java.util.ArrayList;
import java.util.List;

/** 
 *	销售统计
 *
 */
public class SalesStatisticsFragment extends BaseErrorFragment implements OnItemClickListener {

	private PullToRefreshListView  mListView;
	private SalesStatisticsAdapter mAdapter;
	
	/**
	 * The adapter is built around this list. A page-1 success swaps in the response list and hands
	 * it over with setListData; later pages append to it in place.
	 */
	private List<Statistics>  mStatisticsList = new ArrayList<Statistics>();
	/**
	 * A 1-based page counter shared by the refresh listeners and the response callbacks, and sent
	 * as the request's page index.
	 */
	private int mCurrPage = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.sales_list_fragment, container, false);
		
		setErrorLayout(v);
		// setLayout must run before the first request, because the request callbacks use mListView
		// and mAdapter, which it assigns.
		setLayout(v);
		
		// The first load passes true for isShowDialog, while loads started from a pull pass false.
		getSalesList(true);
		
		return v;
	}

	private void setLayout(View view) {
		
		Button btnLoadingAgain = (Button) view.findViewById(R.id.btnLoadingAgain);
		// The button on the error layout opens SalesActivity with the extra "flag" set to 100.
		btnLoadingAgain.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
		
				intent.setClass(mContext, SalesActivity.class);
				intent.putExtra("flag", 100);		
				startActivity(intent);
			}
		});
		
		mListView = (PullToRefreshListView) view.findViewById(R.id.salesList);
	
		// An existing adapter is kept when the view is recreated, so rows already loaded are
		// attached to the new list view.
		if (mAdapter == null) {
			mAdapter = new SalesStatisticsAdapter(mContext, mStatisticsList);
		}
		
		mListView.setAdapter(mAdapter);
		setListViewLable(mListView);
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Restarting at page 1 makes the success path replace the rows rather than append.
				mCurrPage = 1;
				getSalesList(false);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Moving to the next page makes the success path append, e.g. the first pull-up
				// after the initial load requests page 2.
				mCurrPage++;
				getSalesList(false);
			}
		});
		
	}
	
	/**
	 *获取销售列表  
	 */
	private void getSalesList(boolean isShowDialog) {
		
		GetSalesStatisticsRequest request = new GetSalesStatisticsRequest();
		// Both values are sent as strings, e.g. "3" and "5" for the third page.
		request.setPageIndex(mCurrPage + "");
		request.setPageSize("5");
		request.setUserId(mProfile.getUserId());
		
		NlwRequest nlwRequest = new NlwRequest(isShowDialog, mContext, request, new SalesStatisticsResponse());
		nlwRequest.setUrl("https://api.travel.example/userIntegral/getEarningDetailsList");
		nlwRequest.execute();
		nlwRequest.setOnLoadingListener(new OnLoadingListener() {
			
			@Override
			public void success(Object response) {
				setErrorType("101");
				SalesStatisticsResponse response2 = (SalesStatisticsResponse) response;
				// The branch is chosen by mCurrPage at the moment the reply arrives.
				if (mCurrPage == 1) {
					mStatisticsList = response2.getList();
					mAdapter.setListData(mStatisticsList);
				}else {
					// Later pages are added to the list the adapter already holds, so
					// notifyDataSetChanged alone refreshes the rows.
					mStatisticsList.addAll(response2.getList());
				}
				mAdapter.notifyDataSetChanged();
				// Ends the pull indicator that the refresh gesture started.
				mListView.onRefreshComplete();
			}
			
			@Override
			public void error(Error error) {
				mListView.onRefreshComplete();
				// A failure on page 1 replaces the list with an error layout: code "10006" gets
				// its own message and button label, and any other code gets type "102". On a later
				// page the counter is stepped back so the next pull-up asks for the same page
				// again, e.g. a failed page 3 leaves mCurrPage at 2.
				if (mCurrPage == 1) {
					if (error.getErrorCode().equals("10006")) {
						setErrorType("110","好惨呀，一个小伙伴都没有~","去拉新伙伴");
					}else {
						setErrorType("102");
					}
				}else {
					mCurrPage--;
					showToastShortMsg(error.getErrorMsg());
				}
			}
		});
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}


}
