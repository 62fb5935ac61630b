/*
 * Shows a paged, pull-to-refresh list of commodities matching a search keyword. The keyword comes
 * from setKeyword or from a "broadcast_home_search" broadcast. onCreateView registers the
 * receiver, wires up the list and fires the first request. Every reload goes through
 * getPurchaseList, where mCurrPage decides whether results replace the list or are appended to it.
 * A keyword broadcast that arrives while mIsShow is false is only recorded in mIsChangeKeyword,
 * and setUserVisibleHint runs that deferred reload once the view exists; the receiver stays
 * registered until onDestroy.
 */
package com.galnevel.naliwan.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.adapter.CommodityListAdapter;
import com.galnevel.naliwan.app.BaseErrorFragment;
import com.galnevel.naliwan.data.been.request.GetHomeSearchRequest;
import com.galnevel.naliwan.data.been.response.CommodityListResponse;
import com.galnevel.naliwan.http.NlwRequest;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchPurchaseFragment extends BaseErrorFragment
{
	private PullToRefreshListView		mListView;
	private CommodityListAdapter		mAdapter;

	private String						mKeyword;
	/**
	 * One-based page index sent as PageIndex; page 1 makes the success callback replace the
	 * results, while any higher page appends to them.
	 */
	private int							mCurrPage			= 1;
	private List<CommodityListResponse.Commodity>	mCommodityList		= new ArrayList<CommodityListResponse.Commodity>();
	/**
	 * Passed to each request as its response holder and reassigned by every successful callback.
	 */
	private CommodityListResponse		mResponse			= new CommodityListResponse();
	/**
	 * Server date from the last successful response, handed to the adapter together with the list.
	 */
	private String						mCurrentTime		= "";
	private BroadcastReceiver			mReceiver;
	private boolean						mIsCreate			= false;																// 页面是否已经被创建出来
	/**
	 * Set when a keyword broadcast arrives while the page is hidden, so that setUserVisibleHint
	 * can reload once the page is shown.
	 */
	private boolean						mIsChangeKeyword	= false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.home_search_hotel_fragment, container, false);

		setErrorLayout(v);
		// Set before any request so that setUserVisibleHint only reloads after the list view has
		// been found.
		mIsCreate = true;
		// The receiver outlives view recreation, so it is registered once per fragment instance
		// and unregistered in onDestroy.
		if (mReceiver == null)
		{
			setupReceiver();
		}
		setLayout(v);
		getPurchaseList(true);
		return v;
	}

	private void setupReceiver()
	{
		mReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				if (intent.getAction().equals("broadcast_home_search"))
				{
					// The keyword is stored even while the page is hidden, so the deferred reload
					// uses the newest one.
					mKeyword = intent.getStringExtra("bundle_search_keyword");
					// 如果该页面此时可见，立即请求数据
					if (mIsShow)
					{
						// Going back to page 1 makes the success callback replace the old results
						// instead of appending to them.
						mCurrPage = 1;
						getPurchaseList(true);
					}
					else
					{
						mIsChangeKeyword = true;
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("broadcast_home_search");
		getActivity().registerReceiver(mReceiver, filter);
	}

	private void setLayout(View v)
	{
		Button btnLoadingAgain = (Button) v.findViewById(R.id.btnLoadingAgain);
		btnLoadingAgain.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getPurchaseList(true);
			}
		});

		mListView = (PullToRefreshListView) v.findViewById(R.id.hotelList);
		// The adapter is kept across view recreation and stays bound to mCommodityList.
		if (mAdapter == null)
		{
			mAdapter = new CommodityListAdapter(getActivity(), mCommodityList, mCurrentTime);
		}
		mListView.setAdapter(mAdapter);
		setListViewLable(mListView);

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// 下拉刷新
				mCurrPage = 1;
				// Pull gestures pass false for isShowDialog, whereas the first load, the retry
				// button and keyword changes pass true.
				getPurchaseList(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// 加载更多
				mCurrPage++;
				// The page is advanced before the request is sent; the error callback steps it
				// back if this later page fails.
				getPurchaseList(false);
			}
		});
	}

	private void getPurchaseList(boolean isShowDialog)
	{
		GetHomeSearchRequest request = new GetHomeSearchRequest();
		// Paging fields are sent as strings, so mCurrPage 3 becomes "3", with a page size of 10.
		request.setPageIndex(mCurrPage + "");
		request.setPageSize("10");
		request.setType("30");
		request.setKeywords(mKeyword);
		request.setLatitude(mProfile.getLocationLat());
		request.setLongitude(mProfile.getLocationLng());

		NlwRequest nlwRequest = new NlwRequest(isShowDialog, mContext, request, mResponse);
		nlwRequest.setUrl("http://api.shop.example/index/searchIndex");
		nlwRequest.execute();
		nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener()
		{
			@Override
			public void success(Object baseResponse)
			{
				setErrorType("101");
				mResponse = (CommodityListResponse) baseResponse;
				mCurrentTime = mResponse.getServiceDate();
				// Page 1 swaps in the response's list and pushes it to the adapter along with the
				// new server date; later pages add their items to mCommodityList.
				if (mCurrPage == 1)
				{
					mCommodityList = mResponse.getList();
					mAdapter.setListData(mCommodityList, mCurrentTime);
				}
				else
				{
					mCommodityList.addAll(mResponse.getList());
				}
				mAdapter.notifyDataSetChanged();
				// Both callbacks end the pull-to-refresh animation and refresh the adapter.
				mListView.onRefreshComplete();
			}

			@Override
			public void error(com.galnevel.naliwan.messageerror.Error error)
			{
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
				// 第一页请求错误，则显示浮层出错界面
				if (mCurrPage == 1)
				{
					// On a first-page failure, code "10006" selects error type "106" when a
					// keyword is set and "103" otherwise; any other code selects "102".
					if (error.getErrorCode().equals("10006"))
					{
						if (!TextUtils.isEmpty(mKeyword))
						{
							setErrorType("106");
						}
						else
						{
							setErrorType("103");
						}

					}
					else
					{
						setErrorType("102");
					}
				}
				else
				{
					// A failed later page undoes the increment, so a failed page 3 leaves
					// mCurrPage at 2 and the next pull-up asks for page 3 again.
					mCurrPage--;
				}
				showToastShortMsg(error.getErrorMsg());
			}
		});
	}

	/**
	 * Only stores the keyword; unlike the broadcast path, it neither resets the page nor starts a
	 * request.
	 */
	public void setKeyword(String keyword)
	{
		mKeyword = keyword;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// Reloads only when the view exists and a keyword change was deferred; clearing the flag
		// stops later visibility changes from fetching again.
		if (isVisibleToUser && mIsCreate)
		{
			if (mIsChangeKeyword)
			{
				mCurrPage = 1;
				getPurchaseList(true);
				mIsChangeKeyword = false;
			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with the single registration made in setupReceiver.
		getActivity().unregisterReceiver(mReceiver);
	}
}
