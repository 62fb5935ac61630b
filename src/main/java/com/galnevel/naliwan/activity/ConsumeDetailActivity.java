/*
 * Lists the user's consumption records in a pull-to-refresh list, ten per page. onCreate builds
 * the list and loads page 1. Pulling down reloads page 1 and pulling up asks for the next page;
 * both go through getSalesList, which checks the network, sends the page request, and replaces or
 * extends mSalesList. mCurrPage is advanced before a next-page load and stepped back when that
 * load fails, so it keeps naming the last page that loaded.
 */
package com.galnevel.naliwan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.adapter.ConsumeDetailListAdapter;
import com.galnevel.naliwan.app.BaseErrorActivity;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.request.GetSalesListRequest;
import com.galnevel.naliwan.data.been.response.SalesListResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.takeCar.utils.NetworkCheckUtil;

import java.util.ArrayList;
import java.util.List;

public class ConsumeDetailActivity extends BaseErrorActivity {
	private PullToRefreshListView mListView;
	private ConsumeDetailListAdapter mAdapter;
	private NlwApplication.ProfilePreferences mProfile;
	/**
	 * 1-based page index, sent as pageIndex.
	 */
	private int mCurrPage = 1;
	private List<SalesListResponse.SalesDate> mSalesList = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mProfile = getProfilePreferences();
		setContentView(R.layout.consume_detail_activity);
		setErrorLayout();
		setLayout();
		getSalesList(true);
	}

	private void setLayout() {
		((TextView)findViewById(R.id.titleText)).setText("消费明细");
		findViewById(R.id.root).setBackgroundColor(getResources().getColor(R.color.color_F3F4F5));
		findViewById(R.id.viewLine).setVisibility(View.GONE);
		//消费明细列表
		mListView = (PullToRefreshListView) findViewById(R.id.orderList);
		if (mAdapter == null) {
			mAdapter = new ConsumeDetailListAdapter(mContext, mSalesList);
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

	private void getSalesList(boolean bl) {
		//网络
        if (!NetworkCheckUtil.isNetworkConnected(mContext)){
            setErrorType("102");
            mListView.onRefreshComplete();
            if (mCurrPage > 1)
                mCurrPage--;
            return;
        }
		GetSalesListRequest request = new GetSalesListRequest();
		request.setPageIndex(mCurrPage + "");
		request.setPageSize("10");
		request.setUserId(mProfile.getUserId());
		request.setFlag("4");
		request.setParentId("");

		NlwRequest getSalesListRequest = new NlwRequest(bl, mContext, request, new SalesListResponse());
		getSalesListRequest.setUrl("https://hub.shop.example/userIntegral/getUserIntegralList");
		getSalesListRequest.execute();
		getSalesListRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

			@Override
			public void success(Object o) {
				SalesListResponse response = (SalesListResponse) o;
				// Page 1 replaces mSalesList and passes the new list to the adapter; later pages
				// are appended. The refresh indicator stops either way.
				if (mCurrPage == 1) {
					mSalesList = response.getList();
					mAdapter.setListData(mSalesList);
				} else {
					mSalesList.addAll(response.getList());
				}
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
			}

			@Override
			public void error(com.galnevel.naliwan.messageerror.Error e) {
				ToastMsg(mContext, e.getErrorMsg());
				mListView.onRefreshComplete();
				// A failed first page shows error type "115"; a failed later page steps mCurrPage
				// back so the same page is requested on the next pull-up.
				if (mCurrPage == 1)
					setErrorType("115");
				else
					mCurrPage--;
			}
		});
	}

	/**
	 * Handles taps from the error layout by view tag: tags 8 and 10 open SalesPopularizeActivity
	 * and close this screen, tag 1 reloads with true as the first request argument. The tag must
	 * be numeric text, or parseInt throws.
	 */
	public void onClickLoading(View v) {
		if(Integer.parseInt(v.getTag().toString())==8||Integer.parseInt(v.getTag().toString())==10) {
			Intent intent = new Intent(mContext,SalesPopularizeActivity.class);
			startActivity(intent);
			finish();
		}
		if(Integer.parseInt(v.getTag().toString())==1)
			getSalesList(true);
	}
}
