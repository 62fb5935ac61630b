/*
 * Shows the user's paged order list with pull-to-refresh and opens a detail screen when a
 * supported order is tapped. A host calls selectOrderListType with a type code: "40" is kept in
 * ticketOrderType and loads nothing, while any other code goes into mOrderType and, once the view
 * exists, triggers getAllOrder. getAllOrder posts the page and type, then replaces or appends to
 * mOrderList, which the adapter shares. The retry button does not refetch here but brings
 * MainFragmentActivity back with a callback extra.
 */
package com.galnevel.naliwan.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnevel.inter.TicketListCallBack;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.MainFragmentActivity;
import com.galnevel.naliwan.activity.OrderDetailActivity;
import com.galnevel.naliwan.activity.TravelOrderDetailActivity;
import com.galnevel.naliwan.adapter.MyOrderListAdapter;
import com.galnevel.naliwan.app.BaseErrorFragment;
import com.galnevel.naliwan.data.been.request.GetOrderListRequest;
import com.galnevel.naliwan.data.been.response.OrderListResponse;
import com.galnevel.naliwan.data.been.response.TicketOrderListResponse;
import com.galnevel.naliwan.http.NlwRequest;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAllFragment extends BaseErrorFragment implements TicketListCallBack {

	private PullToRefreshListView mListView;
	private MyOrderListAdapter mAdapter;
	/**
	 * After selectOrderListType, at most one of these two holds a code and the other is empty.
	 */
	private String mOrderType = "";
	private String ticketOrderType = "";
	private int mCurrPage = 1;
	private List<OrderListResponse.OrderDetail> mOrderList = new ArrayList<OrderListResponse.OrderDetail>();
	private List<TicketOrderListResponse.TicketOrderDetail> mTicketOrderList = new ArrayList<TicketOrderListResponse.TicketOrderDetail>();
	/**
	 * Stays true until onCreateView has run, so a type picked before the view exists is only
	 * recorded and not loaded.
	 */
	private boolean isFirsInit = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_order_all_fragment, container, false);
		setErrorLayout(view);

		setLayout(view);
		isFirsInit = false;

		Intent intent = new Intent("broadcast_order_status_success");
		intent.putExtra("bundle_order_type", 0);
		mContext.sendBroadcast(intent);

		// No load starts here; the first request comes from selectOrderListType once the view
		// exists.
		return view;
	}

	private void setLayout(View view) {

		Button button = (Button) view.findViewById(R.id.btnLoadingAgain);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ticket orders (type "40") are never loaded by this fragment, so retry and
				// pull-to-refresh send no request for them; a pull only closes its indicator.
				if (!ticketOrderType.equals("40")) {
					// CLEAR_TOP with SINGLE_TOP returns to an existing MainFragmentActivity,
					// passing "callback_for_order_list" set to "1".
					Intent intent = new Intent();
					intent.setClass(mContext, MainFragmentActivity.class);
					intent.putExtra("callback_for_order_list", "1");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}

			}
		});

		mListView = (PullToRefreshListView) view.findViewById(R.id.orderList);
		if (mAdapter == null) {
			// The adapter receives ticketOrderType as it stands at creation; later changes reach
			// it only through setListData.
			mAdapter = new MyOrderListAdapter(mContext, mOrderList, mTicketOrderList, ticketOrderType);
		}
		mListView.setAdapter(mAdapter);
		setListViewLable(mListView);


		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mCurrPage = 1;
				if (!ticketOrderType.equals("40")) {
					getAllOrder(false);
				} else {
					mListView.onRefreshComplete();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mCurrPage++;
				if (!ticketOrderType.equals("40")) {
					getAllOrder(false);
				} else {
					mListView.onRefreshComplete();
				}
			}
		});


		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent();
				if (!ticketOrderType.equals("40")) {

					// The clicked row is one ahead of mOrderList, so row 1 reads element 0. Type
					// "2" is skipped, "30" opens OrderDetailActivity, "32" opens
					// TravelOrderDetailActivity, and any other type leaves the intent without a
					// target.
					if (!mOrderList.get(position - 1).getTypeKey().equals("2")) {
						if (mOrderList.get(position - 1).getTypeKey().equals("30")) {
							intent.setClass(getActivity(), OrderDetailActivity.class);
							intent.putExtra("activityFrom", "0");
							intent.putExtra("bundle_order_no", mOrderList.get(position - 1).getItinNo());
						} else if (mOrderList.get(position - 1).getTypeKey().equals("32")) {
							intent.setClass(getActivity(), TravelOrderDetailActivity.class);
							intent.putExtra("activityFrom", "0");
							intent.putExtra("bundle_order_no", mOrderList.get(position - 1).getItinNo());
						}
					}
				}

				// Only open a detail page when an order type with a target was clicked
				if (intent.getComponent() != null) {
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void selectOrderListType(String type) {
		// Choosing any type restarts paging from page 1.
		mCurrPage = 1;

		if (type.equals("40")) {
			mOrderType = "";
			ticketOrderType = type;
		} else {
			ticketOrderType = "";
			mOrderType = type;
			if (!isFirsInit) {
				getAllOrder(true);
			}
		}
	}

	private void getAllOrder(boolean isShowLoading) {

		GetOrderListRequest request = new GetOrderListRequest();
		request.setUserId(mProfile.getUserId());
		request.setPageIndex(mCurrPage + "");
		request.setOrderStruts("");
		request.setType(mOrderType);

		NlwRequest mNlwRequest = new NlwRequest(isShowLoading, mContext, request, new OrderListResponse());
		mNlwRequest.setUrl("http://hub.service.example/order/showOrderList");
		mNlwRequest.execute();
		mNlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

			@Override
			public void success(Object response) {
				// Each successful load empties the ticket list, so the adapter shows only regular
				// orders.
				mTicketOrderList.clear();

				setErrorType("101");
				OrderListResponse tResponse = (OrderListResponse) response;

				// Page 1 replaces the list and rebinds the adapter to the new reference; later
				// pages append to the shared list in place.
				if (mCurrPage == 1) {
					mOrderList.clear();
					mOrderList = tResponse.getList();
					mAdapter.setListData(mOrderList, mTicketOrderList, ticketOrderType);
				} else {
					mOrderList.addAll(tResponse.getList());
				}
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
			}

			@Override
			public void error(com.galnevel.naliwan.messageerror.Error e) {
				mListView.onRefreshComplete();
				// A first-page failure shows only an error layout, "110" for code "10006" and
				// "102" otherwise. A failed page 2 steps mCurrPage back to 1 and shows the message
				// as a toast.
				if (mCurrPage == 1) {
					if (e.getErrorCode().equals("10006")) {
						setErrorType("110");
					} else {
						setErrorType("102");
					}
				} else {
					mCurrPage--;
					showToastShortMsg(e.getErrorMsg());
				}
			}
		});
	}
}
