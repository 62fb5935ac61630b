/*
 * Shows one page of a commodity list filtered by the business type given at creation, loading it
 * from the product page endpoint only when the fragment is both visible and has a view. Visibility
 * changes, pull gestures and city taps set mCurrPage and cityCode, then prepareFetchData or a
 * direct getCommodityList call builds the request. The response callback either replaces the list
 * for page 1 or appends later pages, and stores the server time offset in the profile. When a
 * later page fails, mCurrPage is stepped back so the same page is asked for again.
 */
package com.galnevel.naliwan.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.adapter.CommodityListAdapter;
import com.galnevel.naliwan.app.BaseErrorFragment;
import com.galnevel.naliwan.data.been.DiscoverModel;
import com.galnevel.naliwan.data.been.request.GetCommodityListRequest;
import com.galnevel.naliwan.data.been.response.CommodityListResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.utils.TimeUtils;
import com.galnevel.naliwan.view.OverScrollListView;
import com.galnevel.takeCar.view.XListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class HomeNewPagerFragment extends BaseErrorFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Bundle key under which newInstance stores the type string that onCreateView reads into
	 * mCommodityType.
	 */
	private static final String ARGS_DATA = "data.args";
	private RelativeLayout rlNoData;
	private TextView mImgNothing;
	private OverScrollListView mListView;
	private CommodityListAdapter mAdapter;
	/**
	 * Page number, starting at 1, sent with each request; reset to 1 on refresh, on becoming
	 * visible and on a city change, raised on pull-up and lowered again when a later page fails.
	 */
	private int mCurrPage = 1;
	private List<DiscoverModel> mDiscoverList = new ArrayList<DiscoverModel>();
	/**
	 * isUserVisible and isCreateView are the two gates that prepareFetchData checks; a fetch
	 * happens only when both are true.
	 */
	public boolean isUserVisible = false;
	public boolean isCreateView = false;
	private boolean isDataInitiated = false;
	private List<CommodityListResponse.Commodity> mCommodityList = new ArrayList<CommodityListResponse.Commodity>();
	private String mCurrentTime;
	private String mDistance = "";
	private String cityCode = "";
	private String mCommodityType = "";
	/**
	 * Sent as the sort flag string on every request; nothing in this class changes it.
	 */
	private int mSortFlag = 8;

	/**
	 * @param data
	 *            接收传递数据
	 * @return HomeNewPagerFragment
	 */
	public static HomeNewPagerFragment newInstance(String data) {
		// The type is kept in the arguments bundle rather than a field because the framework
		// restores arguments when it re-creates the fragment.
		Bundle bundle = new Bundle();
		bundle.putString(ARGS_DATA, data);
		HomeNewPagerFragment fragment = new HomeNewPagerFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	/**
	 * 绑定布局
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_new_pager_fragment,
				container, false);
		setLayout(view);
		setErrorLayout(view);
		// On a re-created view the rows left from the earlier view are dropped; setLayout has just
		// run, so mAdapter exists here.
		if (mCommodityList != null && mCommodityList.size() > 0) {
			mCommodityList.clear();
			mAdapter.notifyDataSetChanged();
		}
		mCurrPage = 1;
		// The type read here is sent as businessType on every request.
		mCommodityType = getArguments().getString(ARGS_DATA);
		isCreateView = true;
		mCurrentTime = TimeUtils.getSystomTime();
		// Fetches now only if setUserVisibleHint already reported visible; otherwise the first
		// fetch waits for that call.
		prepareFetchData();
		return view;
	}

	// 下拉刷新
	public void onRefeshMore(PullToRefreshScrollView pullToRefreshBase,
			HomeNewPagerFragment homeNewPagerFragment) {
		mCurrPage = 1;
		prepareFetchData();
	}

	// 上拉加载新内容
	public void onPullRefeshMore(PullToRefreshScrollView pullToRefreshBase,
			HomeNewPagerFragment homeNewPagerFragment) {
		// Ends the pull indicator at once, before the next page is requested, not in the response
		// callback.
		pullToRefreshBase.onRefreshComplete();
		boolean isCreateView = homeNewPagerFragment.isCreateView;
		// For example, with page 2 shown this asks for page 3; if that fails the error handler
		// drops mCurrPage back to 2.
		mCurrPage++;
		prepareFetchData();
	}

	/**
	 * fragment可见状态的改变
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A hide call sets the gate false so prepareFetchData does nothing, while a show call
		// restarts at page 1. If this arrives before onCreateView, isCreateView is still false and
		// the fetch is left to onCreateView.
		isUserVisible = isVisibleToUser;
		if (isVisibleToUser) {
			mCurrPage = 1;
		}
		prepareFetchData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A city choice changes cityCode, resets the page and drops the current rows. The new
		// code is sent with the next fetch.
		case R.id.tv_all:
			cityCode = "";
			mCurrPage = 1;
			mCommodityList.clear();
			mAdapter.notifyDataSetChanged();
			break;
		case R.id.tv_haikou:
			cityCode = "6410";
			mCurrPage = 1;
			mCommodityList.clear();
			mAdapter.notifyDataSetChanged();
			break;
		case R.id.tv_sanya:
			cityCode = "6420";
			mCurrPage = 1;
			mCommodityList.clear();
			mAdapter.notifyDataSetChanged();
			break;
		// Tapping the empty-state text reloads the current page with the current filters.
		case R.id.img_nothing:
			getCommodityList(true);
			break;
		}
	}

	/**
	 * 当该页面可见且视图已创建时，加载数据
	 */
	private void prepareFetchData() {
		if (isUserVisible) {
			if (isCreateView) {
				getCommodityList(true);
			}
		}
	}

	/**
	 * 设置页面的基础布局
	 * 
	 * @param view
	 */
	private void setLayout(View view) {
		rlNoData = (RelativeLayout) view.findViewById(R.id.rlNoData);
		
		mImgNothing = (TextView) view.findViewById(R.id.img_nothing);
		mImgNothing.setOnClickListener(this);
		mListView = (OverScrollListView) view.findViewById(R.id.list_home);
		// Created once and kept across view re-creation, so the same adapter is attached to each
		// new list view.
		if (mAdapter == null) {
			mAdapter = new CommodityListAdapter(getContext(), mCommodityList,
					mCurrentTime);
		}
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(new XListView.OnXScrollListener() {

			@Override
			public void onXScrolling(View view) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			
			}
		});
	}

	/**
	 * 获取首页商品列表
	 */
	private void getCommodityList(boolean isReload) {
		GetCommodityListRequest request = new GetCommodityListRequest();
		// Paging values are sent as strings; the page size is fixed at 10 rows.
		request.setPageIndex(mCurrPage + "");
		request.setPageSize("10");
		// Without a profile the coordinates stay unset on the request.
		if (mProfile != null) {
			request.setLatitude(mProfile.getLocationLat());
		}
		if (mProfile != null) {
			request.setLongitude(mProfile.getLocationLng());
		}
		request.setDistance(mDistance);
		request.setBusinessType(mCommodityType);
		request.setCityCode(cityCode);
		request.setSortFlag(mSortFlag + "");
		request.setActivityType("0");
		// Falls back to the host activity when no context has been set yet.
		if (mContext == null) {
			mContext = getActivity();
		}
		NlwRequest requestModel = new NlwRequest(isReload, mContext, request,
				new CommodityListResponse());
		String url = "http://hub.example/product/productPage";
		requestModel.setUrl(url);
		requestModel.execute();
		requestModel.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
			@Override
			public void success(Object response) {
				setErrorType("101");
				if (mCommodityList == null||mCommodityList.size() == 0) {
					mListView.setVisibility(View.VISIBLE);
					mImgNothing.setVisibility(View.GONE);
				}
				CommodityListResponse mResponse = (CommodityListResponse) response;
				// The server date replaces mCurrentTime and is used both by the adapter and by the
				// clock check in setTime.
				mCurrentTime = mResponse.getServiceDate();
				setTime(mCurrentTime);
				// Page 1 swaps mCommodityList for the response list and hands it to the adapter;
				// later pages append to that field, which is the list last passed to setListData.
				if (mCurrPage == 1) {
					mListView.setVisibility(View.VISIBLE);
					mImgNothing.setVisibility(View.GONE);
					mCommodityList = mResponse.getList();
					mAdapter.setListData(mCommodityList, mCurrentTime);
				} else {
					mListView.setVisibility(View.VISIBLE);
					mImgNothing.setVisibility(View.GONE);
					mCommodityList.addAll(mResponse.getList());
				}
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void error(com.galnevel.naliwan.messageerror.Error mErrorMsg) {
				// A match on this exact message text shows rlNoData on any page.
				if (mErrorMsg.getErrorMsg().equals("已经没有更多产品了")) {
					rlNoData.setVisibility(View.VISIBLE);
				}
				// Only a failed first page hides the list: code 10006 goes to the error layout
				// through setErrorType, any other code shows the tappable mImgNothing.
				if (mCurrPage == 1) {
					if (mErrorMsg.getErrorCode().equals("10006")) {
						mListView.setVisibility(View.GONE);
						setErrorType("10006");
					} else {
						mListView.setVisibility(View.GONE);
						mImgNothing.setVisibility(View.VISIBLE);
					}
				}
				// Undoes the increment from onPullRefeshMore so a retry asks for the same page.
				if (mCurrPage > 1) {
					mCurrPage--;
				}
			}
		});
	}

	/**
	 * 处理手机与服务器时差
	 */
	private void setTime(String time) {
		// When TimeUtils.isTimeSync accepts the server time only the sync flag is stored;
		// otherwise the difference that TimeUtils.countTime computes between local and server time
		// is also saved, as a string.
		if (TimeUtils.isTimeSync(time)) {
			mProfile.beginEdit().setTimeSync(true).apply();
		} else {
			mProfile.beginEdit()
					.setTimeSync(false)
					.setMistiming(
							String.valueOf(TimeUtils.countTime(
									TimeUtils.getSystomTime(), time))).apply();
		}
	}
}
