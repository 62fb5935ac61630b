/*
 * Lists the user's customized orders of type "32" with an empty status filter, page by page in a
 * pull-to-refresh list, and opens a detail screen when an order is tapped. onCreateView wires the
 * list through setLayout, registers a broadcast receiver if none exists yet, and loads page 1.
 * Pull gestures and that receiver change mCurrPage and call getAllOrder again. Each request
 * remembers the page it asked for, and its success callback drops the reply if mCurrPage has moved
 * since. The receiver is unregistered in onDestroy.
 */
package com.galnevel.naliwan.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

public class TravelManageAllFragment extends BaseErrorFragment {
	
	private String mOrderType = "";
    /**
     * The error-layout button and both pull handlers act only while this is not "40".
     */
    private String ticketOrderType = "";
    
	private PullToRefreshListView mListView;
	private TravelManageListAdapter mAdapter;

	private int mCurrPage = 1;
	/**
	 * The data list shared with the adapter. Page-1 results empty the old list and then replace
	 * it, while later pages append to it.
	 */
	private List<OrderDetail> mOrderList = new ArrayList<OrderListResponse.OrderDetail>();
	/**
	 * Created and registered at most once per fragment instance because of the null check in
	 * onCreateView, which matches the single unregister in onDestroy.
	 */
	private BroadcastReceiver mReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_route_detail_fragment,container, false);

		setErrorLayout(view);
		setLayout(view);
		if (mReceiver == null) {
			setupReceiver();
		}
		// setLayout has already assigned mListView and mAdapter, which the request callbacks use.
		getAllOrder(false);

		return view;
	}

	private void setupReceiver() {

		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// On this action the list restarts at page 1 and reloads, so the success path
				// replaces the rows.
				if (intent.getAction().equals("broadcast_travel_add_click_success")) {
	
					mCurrPage = 1;
					getAllOrder(false);
				}
				
			}
		};

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("broadcast_travel_add_click_success");
		// The receiver is registered on mContext rather than on the view, so it stays registered
		// across view recreation until onDestroy.
		mContext.registerReceiver(mReceiver, intentFilter);
	}

	private void setLayout(View view) {
		Button btnLoadingAgain = (Button) view.findViewById(R.id.btnLoadingAgain);
		btnLoadingAgain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {	
				// The button opens MainFragmentActivity with "callback_for_order_list" set to "1".
				// CLEAR_TOP combined with SINGLE_TOP brings back an existing instance of that
				// activity and delivers the intent to it, instead of stacking a new copy.
				if (!ticketOrderType.equals("40")) {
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
			mAdapter = new TravelManageListAdapter(mContext, mOrderList);
		}
		mListView.setAdapter(mAdapter);
		setListViewLable(mListView);

		mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is advanced before ticketOrderType is checked, so the counter moves
				// even when no request is sent.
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
					// The list reports positions one above the data index, so position - 1 reads
					// mOrderList; for example, the first order arrives as position 1. Only orders
					// with type key "32" open TravelDetailActivity, which receives the itinerary
					// number under "bundle_order_no".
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
		// Records the page this request was for. If a pull-down resets mCurrPage to 1 while a
		// page-2 request is in flight, the page-2 reply is ignored instead of being appended to
		// the fresh list.
		final int requestPage = mCurrPage;
		request.setPageIndex(mCurrPage + "");
		// An empty status with type "32"; the to-pay and to-finish fragments send "1" and "7" for
		// the same type.
		request.setOrderStruts("");
		request.setType("32");
				
		NlwRequest nlwRequest = new NlwRequest(isShowDialog, mContext, request,
				new OrderListResponse());
		nlwRequest.setUrl("https://api.travel.example/order/showCustomizedOrderList");
		nlwRequest.execute();
		nlwRequest.setOnLoadingListener(new OnLoadingListener() {

			@Override
			public void success(Object response) {

				// The error type is set to "101" before the staleness check, so even a dropped
				// reply changes it.
				setErrorType("101");
				OrderListResponse response2 = (OrderListResponse) response;
				if (requestPage != mCurrPage) {
					return;
				}
				// A page-1 reply empties the old list first, then adopts the response list and
				// passes it to the adapter.
				if (mCurrPage == 1) {
					mOrderList.clear();
					mOrderList = response2.getList();
					mAdapter.setListData(mOrderList);
				} else {
					mOrderList.addAll(response2.getList());
				}
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();

			}

			@Override
			public void error(Error error) {
				mListView.onRefreshComplete();
				// A first-page failure picks the error layout ("1105" for code "10006", "102"
				// otherwise). A later-page failure steps the page back so the next pull-up retries
				// it, and shows the server message as a toast.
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


	@Override
	public void onDestroy() {

		super.onDestroy();
		// Releases the receiver registered in setupReceiver; unregistering happens only here.
		mContext.unregisterReceiver(mReceiver);
	}

}
