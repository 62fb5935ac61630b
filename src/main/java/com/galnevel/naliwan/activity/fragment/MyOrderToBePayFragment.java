/*
 * Shows a paged, pull-to-refresh list of the current user's orders, requested with order status
 * "1", and opens a detail screen chosen by each order's type key when a row is tapped.
 * onCreateView wires the retry button and list listeners, then broadcasts tab value 1 and clears
 * isFirsInit. After that, selectOrderListType fetches right away. mCurrPage is shared by the pull
 * handlers, the tab switch and the response callbacks. A page-1 response replaces the list held by
 * the adapter, and a later page appends to it.
 */
package com.galnevel.naliwan.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnevel.inter.TicketListCallBack;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.HotelOrderDetailActivity;
import com.galnevel.naliwan.activity.MainFragmentActivity;
import com.galnevel.naliwan.activity.OrderDetailActivity;
import com.galnevel.naliwan.activity.TicketOrderDetailActivity;
import com.galnevel.naliwan.activity.TravelOrderDetailActivity;
import com.galnevel.naliwan.adapter.MyOrderListAdapter;
import com.galnevel.naliwan.app.BaseErrorFragment;
import com.galnevel.naliwan.data.been.request.GetOrderListRequest;
import com.galnevel.naliwan.data.been.response.OrderListResponse;
import com.galnevel.naliwan.data.been.response.TicketOrderListResponse;
import com.galnevel.naliwan.http.NlwRequest;

import java.util.ArrayList;
import java.util.List;

public class MyOrderToBePayFragment extends BaseErrorFragment implements TicketListCallBack{

	private PullToRefreshListView mListView;
	private MyOrderListAdapter mAdapter;

	/**
	 * Sent as the request's type filter; set to empty while "40" is the selected type.
	 */
	private String mOrderType = ""; //订单类型
	/**
	 * Holds "40" only while that type is selected, otherwise empty; the click handlers read it to
	 * choose between the ticket list and the order list.
	 */
	private String mTicketOrderType = "";
	/**
	 * One-based page sent as a string; pull-down and a tab switch reset it to 1, pull-up
	 * increments it.
	 */
	private int mCurrPage = 1;

	private List<OrderListResponse.OrderDetail> mOrderList = new ArrayList<OrderListResponse.OrderDetail>(); //订单列表数据
	private List<TicketOrderListResponse.TicketOrderDetail> mTicketOrderList = new ArrayList<TicketOrderListResponse.TicketOrderDetail>();
	/**
	 * While true, selectOrderListType only records the type and sends no request.
	 */
	private boolean isFirsInit = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println(0);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.my_order_all_fragment, container,
				false);
		setErrorLayout(v);
		setLayout(v);
		/* 通知当前订单状态 */
		Intent intent = new Intent("broadcast_order_status_success");
		// Tab value 1 identifies this fragment in the broadcast; the to-be-used fragment sends 2.
		intent.putExtra("bundle_order_type", 1);
		mContext.sendBroadcast(intent);
		// From here on, a tab switch triggers getAllOrder(true) immediately.
		isFirsInit = false;
		return v;
	}

	private void setLayout(View v) {
		Button mBtnLoadingAgain = (Button) v.findViewById(R.id.btnLoadingAgain);
		mBtnLoadingAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With "40" selected the retry button does nothing; otherwise it brings back
				// MainFragmentActivity with the order-list extra.
				if(!mTicketOrderType.equals("40")){
					Intent intent = new Intent();
					intent.setClass(mContext, MainFragmentActivity.class);
					intent.putExtra("callback_for_order_list", "1");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//跳转到之前栈中已经存在的Activity，但不执行onCreate()
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent); // 启动Activity
				}
			}
		});
		mListView = (PullToRefreshListView) v.findViewById(R.id.orderList);
		// Created once per fragment instance, so a recreated view reuses the adapter and its
		// current lists.
		if (mAdapter == null) {
			mAdapter = new MyOrderListAdapter(mContext, mOrderList,mTicketOrderList,mTicketOrderType);
		}
		mListView.setAdapter(mAdapter);
		setListViewLable(mListView);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Page 1 makes the success callback replace the list rather than append.
				mCurrPage = 1;
				getAllOrder(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				mCurrPage++;
				getAllOrder(false);
			}

		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				Intent intent = new Intent();
				if(mTicketOrderType.equals("40")){
					// Rows map to index position - 1, so position 1 is element 0; with an empty
					// ticket list, position 1 gives index 0 >= 0 and the click is ignored.
					if (position - 1 >= mTicketOrderList.size()) {
						return;
					}
					intent.setClass(getActivity(), TicketOrderDetailActivity.class);
					intent.putExtra("ticket_type", 3);
					intent.putExtra("bundle_order_no", mTicketOrderList.get(position - 1).getItinNo());
				} else{
					// Type keys "2", "30" and "32" each pick a detail activity; any other key
					// leaves the intent without a component.
					if(mOrderList.get(position - 1).getTypeKey().equals("2")) {
						intent.setClass(getActivity(), HotelOrderDetailActivity.class);
						intent.putExtra("bundle_order_no", mOrderList.get(position - 1).getItinNo());
					} else if (mOrderList.get(position - 1).getTypeKey().equals("30")) {
						intent.setClass(getActivity(), OrderDetailActivity.class);
						intent.putExtra("activityFrom", "0");
						intent.putExtra("bundle_order_no", mOrderList.get(position - 1).getItinNo());
					} else if (mOrderList.get(position - 1).getTypeKey().equals("32")) {
						intent.setClass(getActivity(), TravelOrderDetailActivity.class);
						intent.putExtra("activityFrom", "0");
						intent.putExtra("bundle_order_no", mOrderList.get(position - 1).getItinNo());
					}
				}
				// Only starts an activity when one of the branches set a target class.
				if (intent.getComponent() != null) {
					startActivity(intent);
				}
			}

		});
	}


	/* 切换为具体订单Tab */
	@Override
	public void selectOrderListType(String orderType) {
		mCurrPage = 1;
		// Selecting "40" clears the order type and sends no request from here.
		if(orderType.equals("40")){
			mOrderType = "";
			mTicketOrderType = orderType;
		}else{
			mTicketOrderType = "";
			mOrderType = orderType;
			if(!isFirsInit){
				getAllOrder(true);
			}
		}
	}

	private void getAllOrder(boolean isShowLoading) {
		GetOrderListRequest request = new GetOrderListRequest();
		request.setUserId(mProfile.getUserId());
		request.setPageIndex(mCurrPage + "");
		request.setOrderStruts("1");
		request.setType(mOrderType);
		
		
		NlwRequest Req = new NlwRequest(isShowLoading, mContext, request,new OrderListResponse());
		Req.setUrl("http://hub.example/order/showOrderList");
		Req.execute();
		Req.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

			@Override
			public void success(Object result) {
				// Cleared on every success, so the adapter is given only order rows.
				mTicketOrderList.clear();
				setErrorType("101");
				OrderListResponse response = (OrderListResponse) result;
				// For page 1 the field now points at the response list, and that list is handed to
				// the adapter. Later pages add to that same list, e.g. 10 rows from page 1 plus 10
				// from page 2 gives 20.
				if(mCurrPage == 1){
					mOrderList.clear();
					mOrderList = response.getList();
					mAdapter.setListData(mOrderList,mTicketOrderList,mTicketOrderType);
				}else{
					mOrderList.addAll(response.getList());
				}
				mAdapter.notifyDataSetChanged();	
				mListView.onRefreshComplete();
			}

			@Override
			public void error(com.galnevel.naliwan.messageerror.Error error) {
				// The refresh indicator is closed on failure as well as on success.
				mListView.onRefreshComplete();
				// Only a first-page failure switches to an error state ("110" for code "10006",
				// else "102"); a later-page failure shows a toast and keeps the rows already
				// loaded.
				if (mCurrPage == 1) {
					if (error.getErrorCode().equals("10006")) {
						setErrorType("110");
					} else {
						setErrorType("102");
					}
				}else{
					showToastShortMsg(error.getErrorMsg());
				}
			}
		});
	}
}
