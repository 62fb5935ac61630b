/*
 * Lists the user's customized orders of type "32" with status "7", page by page in a
 * pull-to-refresh list, and opens an order's details on tap. onCreateView wires the list and
 * adapter in setLayout and then loads page 1 with getAllOrder. Pull-down resets mCurrPage to 1 and
 * pull-up advances it before another request. The success callback compares the current mCurrPage
 * with 1 at reply time to replace or append rows. There is no check for replies that belong to an
 * earlier page.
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
import com.galnevel.naliwan.activity.MainFragmentActivity;
import com.galnevel.naliwan.activity.TravelDetailActivity;
import com.galnevel.naliwan.adapter.TravelManageListAdapter;
import com.galnevel.naliwan.app.BaseErrorFragment;
import com.galnevel.naliwan.data.been.request.GetOrderListRequest;
import com.galnevel.naliwan.data.been.response.OrderListResponse;
import com.galnevel.naliwan.data.been.response.OrderListResponse.OrderDetail;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.http.NlwRequest.OnLoadingListener;
import com.galnevel.naliwan.messageerror.Error;

import java.util.ArrayList;
import java.util.List;

public class TravelToBeFinishFragment extends BaseErrorFragment {
	
	private String mOrderType = "";
    /**
     * Both pull handlers and the error-layout button act only while this is not "40".
     */
    private String ticketOrderType = "";
    
	private PullToRefreshListView mListView;
	private TravelManageListAdapter mAdapter;

	private int mCurrPage = 1;
	/**
	 * The list shared with the adapter: replaced (after being emptied) on page-1 replies and
	 * extended on later pages.
	 */
	private List<OrderDetail> mOrderList = new ArrayList<OrderListResponse.OrderDetail>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_route_detail_fragment,container, false);

		setErrorLayout(view);
		setLayout(view);

		// The first load passes false for isShowDialog. It relies on setLayout having assigned
		// mListView and mAdapter.
		getAllOrder(false);

		return view;
	}

	private void setLayout(View view) {
		Button btnLoadingAgain = (Button) view.findViewById(R.id.btnLoadingAgain);
		btnLoadingAgain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {	
				if (!ticketOrderType.equals("40")) {
					Intent intent = new Intent();
					intent.setClass(mContext, MainFragmentActivity.class);
					intent.putExtra("callback_for_order_list", "1");
					// Opens MainFragmentActivity with "callback_for_order_list" = "1". CLEAR_TOP
					// plus SINGLE_TOP reuses an existing instance of that activity from the back
					// stack instead of creating another one.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);

				}
			}
		});

		mListView = (PullToRefreshListView) view.findViewById(R.id.orderList);

		// The adapter is created once per fragment instance, so loaded rows survive the view being
		// rebuilt.
		if (mAdapter == null) {
			mAdapter = new TravelManageListAdapter(mContext, mOrderList);
		}
		mListView.setAdapter(mAdapter);
		setListViewLable(mListView);

		mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The counter moves even when ticketOrderType blocks the request.
				mCurrPage++;
				if (!ticketOrderType.equals("40")) {
					getAllOrder(false);
				}
			}

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				mCurrPage = 1;
				if (!ticketOrderType.equals("40")) {
					getAllOrder(false);
				}
			}
		});

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {


					Intent intent = new Intent();
					// Positions are one higher than data indexes, so the row at position 1 maps to
					// mOrderList index 0. Only type key "32" opens TravelDetailActivity with the
					// itinerary number under "bundle_order_no".
					if (mOrderList.get(position - 1).getTypeKey().equals("32")) {//旅行订单
						intent.setClass(getActivity(), TravelDetailActivity.class);
		                intent.putExtra("bundle_order_no", mOrderList.get(position - 1).getItinNo());
		                startActivity(intent);
					}
			}
		});
	}

	private void getAllOrder(boolean isShowDialog) {

		GetOrderListRequest request = new GetOrderListRequest();
		request.setUserId(mProfile.getUserId());
		request.setPageIndex(mCurrPage + "");
		// Status "7" narrows this list; the other order fragments send "" and "1" with the same
		// type "32".
		request.setOrderStruts("7");
		request.setType("32");
				
		NlwRequest nlwRequest = new NlwRequest(isShowDialog, mContext, request,
				new OrderListResponse());
		nlwRequest.setUrl("https://api.travel.example/order/showCustomizedOrderList");
		nlwRequest.execute();
		nlwRequest.setOnLoadingListener(new OnLoadingListener() {

			@Override
			public void success(Object response) {

				setErrorType("101");
				OrderListResponse response2 = (OrderListResponse) response;
				// mCurrPage is read when the reply arrives, so a pull gesture made while the
				// request is running decides whether the rows are replaced or appended.
				if (mCurrPage == 1) {
					mOrderList.clear();
					mOrderList = response2.getList();
					mAdapter.setListData(mOrderList);
				} else {
					// Appending to the list the adapter already holds means notifyDataSetChanged
					// is enough to show page 2 and beyond.
					mOrderList.addAll(response2.getList());
				}
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();

			}

			@Override
			public void error(Error error) {
				mListView.onRefreshComplete();
				// Only a first-page failure changes the error layout: 1105 for code 10006, 102 for
				// others. Failures on later pages toast and step the page back.
				if (mCurrPage == 1) {
					if (error.getErrorCode().equals("10006")) {
						setErrorType("1105");
					} else {
						setErrorType("102");
					}
				} else {
					mCurrPage--;
					showToastShortMsg(error.getErrorMsg());
				}
			}
		});

	}



}
