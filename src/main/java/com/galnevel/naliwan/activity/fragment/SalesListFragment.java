/*
 * Loads a paged list of sales entries for the current user, five per page, as soon as the view is
 * created. Pull-down reloads from page 1 and replaces the list; pull-up appends the next page. On
 * a failed later page the page counter is stepped back, so the next pull-up asks for the same page
 * again. The error layout's button opens SalesPopularizeActivity.
 */
package com.galnevel.naliwan.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.SalesPopularizeActivity;
import com.galnevel.naliwan.adapter.SalesListAdapter;
import com.galnevel.naliwan.app.BaseErrorFragment;
import com.galnevel.naliwan.data.been.request.GetSalesListRequest;
import com.galnevel.naliwan.data.been.response.SalesListResponse;
import com.galnevel.naliwan.http.NlwRequest;

import java.util.ArrayList;
import java.util.List;

public class SalesListFragment extends BaseErrorFragment{

	private PullToRefreshListView mListView;
	private SalesListAdapter mAdapter;
	private List<SalesListResponse.SalesDate> mSalesList = new ArrayList<SalesListResponse.SalesDate>();
	/**
	 * One-based page index shared by the pull handlers and the response callbacks.
	 */
	private int mCurrPage = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.sales_list_fragment, container, false);
		setErrorLayout(v);
		setLayout(v);
		// The first load shows the loading indicator; pull-triggered loads pass false.
		getSalesList(true);
		return v;
	}

	private void setLayout(View v) {
		// The retry button always opens SalesPopularizeActivity, whatever the list state.
		Button mBtnMore = (Button) v.findViewById(R.id.btnLoadingAgain);
		mBtnMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, SalesPopularizeActivity.class);
				startActivity(intent);
			}
		});
		mListView = (PullToRefreshListView) v.findViewById(R.id.salesList);
		// The adapter is created once and keeps the list reference it was given until setListData
		// swaps it.
		if (mAdapter == null) {
			mAdapter = new SalesListAdapter(mContext, mSalesList);
		}
		mListView.setAdapter(mAdapter);
		setListViewLable(mListView);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				mCurrPage = 1;
				getSalesList(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				mCurrPage++;
				getSalesList(false);
			}

		});

	}

	/**
	 * 获取分销列表
	 * 
	 * @param isShowLoading
	 */
	private void getSalesList(boolean isShowLoading) {
		GetSalesListRequest request = new GetSalesListRequest();
		request.setPageIndex(mCurrPage + "");
		// Pages hold five entries, so page 3 starts after the fifteenth entry.
		request.setPageSize("5");
		request.setUserId(mProfile.getUserId());
		request.setFlag("1");
		request.setParentId("");

		NlwRequest Req = new NlwRequest(isShowLoading, mContext, request,new SalesListResponse());
		Req.setUrl("http://hub.example/userIntegral/getUserIntegralList");
		Req.execute();
		Req.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

			@Override
			public void success(Object result) {
				setErrorType("101");
				SalesListResponse response = (SalesListResponse) result;
				if (mCurrPage == 1) {
					// Page 1 replaces the field with the response list and passes it to the
					// adapter; later pages add to that same list.
					mSalesList = response.getList();
					mAdapter.setListData(mSalesList);
				} else {
					mSalesList.addAll(response.getList());
				}
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
			}

			@Override
			public void error(com.galnevel.naliwan.messageerror.Error error) {
				// The indicator is closed before the error handling so the list stops refreshing
				// on failure too.
				mListView.onRefreshComplete();
				if (mCurrPage == 1) {
					if (error.getErrorCode().equals("10006")) {
						// Code "10006" on the first page shows error type "110" with a custom
						// message and button label; other codes use "102".
						setErrorType("110","暂无返利信息，赶紧去推广赚钱吧！", "去推广赚钱");
					} else {
						setErrorType("102");
					}
				} else {
					// Undoes the pull-up increment: if page 3 fails, the counter goes back to 2
					// and the next pull-up requests page 3 again.
					mCurrPage--;
					showToastShortMsg(error.getErrorMsg());
				}
			}
		});
	}

}
