/*
 * Lists hotel search results for a keyword from the shared search endpoint, sending type "2" and
 * ten rows per page. A broadcast carrying a new keyword resets to page 1 and fetches right away
 * when the fragment is shown, or sets mIsChangeKeyword so the next setUserVisibleHint fetches
 * instead. Pull-down reloads the first page, pull-up requests the next one, and the success
 * callback replaces or extends mHotelList; an error on a later page lowers mCurrPage again.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.HotelListDetailActivity;
import com.galnevel.naliwan.adapter.HotelListAdapter;
import com.galnevel.naliwan.app.BaseErrorFragment;
import com.galnevel.naliwan.data.been.request.GetHomeSearchRequest;
import com.galnevel.naliwan.data.been.response.HotelListResponse;
import com.galnevel.naliwan.http.NlwRequest;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchHotelFragment extends BaseErrorFragment {

	private HotelListAdapter mAdapter;
	private PullToRefreshListView mListView;
	private int mCurrPage = 1;
	private List<HotelListResponse.HotelModel> mHotelList = new ArrayList<HotelListResponse.HotelModel>();
	private String mKeyword;
	/**
	 * Given to NlwRequest as the response object and swapped for each successful response.
	 */
	private HotelListResponse mResponse = new HotelListResponse();
	private BroadcastReceiver mReceiver;
	/**
	 * mIsCreate is set once a view exists; mIsChangeKeyword holds a keyword change that arrived
	 * while hidden.
	 */
	private boolean mIsCreate = false;
	private boolean mIsChangeKeyword = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_search_hotel_fragment,
				container, false);
		setErrorLayout(view);
		mIsCreate = true;
		// Registration happens only for the first view of this instance and lasts until onDestroy,
		// so view re-creation adds no duplicate receiver.
		if (mReceiver == null) {
			setupReceiver();
		}
		setLayout(view);
		getHotelList(true);
		return view;
	}

	private void setupReceiver() {
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals("broadcast_home_search")) {
					mKeyword = intent
							.getStringExtra("bundle_search_keyword");
					mCurrPage = 1;
					// mIsShow is a base-class field; when false, the reload waits for
					// setUserVisibleHint.
					if (mIsShow) {
						getHotelList(true);
					} else {
						mIsChangeKeyword = true;
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("broadcast_home_search");// 只有持有相同的action的接受者才能接收此广播
		getActivity().registerReceiver(mReceiver, filter);
	}

	private void setLayout(View view) {
		Button mBtnLoadingAgain = (Button) view
				.findViewById(R.id.btnLoadingAgain);
		// Retry button in the error layout requests the current page again.
		mBtnLoadingAgain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getHotelList(true);
			}
		});

		mListView = (PullToRefreshListView) view.findViewById(R.id.hotelList);
		if (mAdapter == null) {
			mAdapter = new HotelListAdapter(getActivity(), mHotelList);
		}
		mListView.setAdapter(mAdapter);
		setListViewLable(mListView);
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mCurrPage = 1;
						// Pull gestures send isReload as false; the first load, retry and keyword
						// changes send true.
						getHotelList(false);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mCurrPage++;
						getHotelList(false);
					}

				});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				Intent intent = new Intent(getActivity(),
						HotelListDetailActivity.class);
				// The row position is reduced by one before reading mHotelList, e.g. tapping
				// position 1 opens the hotel at index 0.
				intent.putExtra("hotelId", mHotelList.get(position - 1)
						.getHotelId());
				getActivity().startActivity(intent);
			}
		});
	}

	/**
	 * 获取酒店搜索列表
	 */
	private void getHotelList(boolean isReload) {
		GetHomeSearchRequest request = new GetHomeSearchRequest();
		request.setPageIndex(mCurrPage + "");
		request.setPageSize("10");
		request.setType("2");
		request.setKeywords(mKeyword);
		request.setLatitude(mProfile.getLocationLat());
		request.setLongitude(mProfile.getLocationLng());
		NlwRequest requestModel = new NlwRequest(isReload, mContext, request,
				mResponse);
		requestModel.setUrl("http://hub.example/index/searchIndex");
		requestModel.execute();
		requestModel.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

			@Override
			public void success(Object response) {
				setErrorType("101");
				mResponse = (HotelListResponse) response;
				// The first page replaces mHotelList with the response list and passes it to the
				// adapter; later pages add to that same list.
				if (mCurrPage == 1) {
					mHotelList = mResponse.getList();
					mAdapter.setListData(mHotelList);
				} else {
					mHotelList.addAll(mResponse.getList());
				}
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
			}

			@Override
			public void error(com.galnevel.naliwan.messageerror.Error mErrorMsg) {
				mListView.onRefreshComplete();
				// A failed first page with code 10006 sets error type 106 if a keyword is present
				// and 103 if not; any other code sets 102. A failed later page only lowers
				// mCurrPage, e.g. from 4 back to 3, so the next pull-up retries page 4. The error
				// message is toasted either way.
				if (mCurrPage == 1) {
					if (mErrorMsg.getErrorCode().equals("10006")) {
						// 搜索没数据
						if (!TextUtils.isEmpty(mKeyword)) {
							setErrorType("106");
						} else {
							setErrorType("103");
						}
					} else {
						setErrorType("102");
					}
				} else {
					mCurrPage--;
				}
				showToastShortMsg(mErrorMsg.getErrorMsg());
			}
		});
	}

	/**
	 * 设置关键词
	 * 
	 * @param mKeyword
	 */
	public void setKeyword(String mKeyword) {
		// Stores the keyword without fetching; the next request sends it.
		this.mKeyword = mKeyword;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Fragment可见
			if (mIsCreate && mIsChangeKeyword) {
				getHotelList(true);
				mIsChangeKeyword = false;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration done in setupReceiver.
		getActivity().unregisterReceiver(mReceiver);
	}
}
