/*
 * Shows a paged, pull-to-refresh list of the current user's orders, requested with order statuses
 * "3,5", and routes row taps to a detail screen by order type. onCreateView sets up the views,
 * broadcasts tab value 2 and clears isFirsInit, so later type switches fetch at once. While
 * ticketOrderType is "40", pulls send no request and only close the indicator. Responses use
 * mCurrPage to decide between replacing the list (page 1) and appending to it.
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

public class MyOrderToBeUseFragment extends BaseErrorFragment implements TicketListCallBack{

	private PullToRefreshListView mListView;
	private MyOrderListAdapter mAdapter;
	
	/**
	 * Request type filter; emptied when "40" is selected.
	 */
	private String orderType = "";
	/**
	 * Either "40" or empty; it gates the retry button, the pull handlers and the row click
	 * routing.
	 */
	private String ticketOrderType = "";
	private int mCurrPage = 1;
	private List<OrderListResponse.OrderDetail> mOrderList = new ArrayList<OrderListResponse.OrderDetail>(); //订单列表数据
	private List<TicketOrderListResponse.TicketOrderDetail> mTicketOrderList = new ArrayList<TicketOrderListResponse.TicketOrderDetail>();
	/**
	 * Stays true until onCreateView finishes; until then selectOrderListType records the type
	 * without fetching.
	 */
	private boolean isFirsInit = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.my_order_all_fragment, container,false);
		setErrorLayout(v);
		setLayout(v);
		/* 通知当前订单状态 */
		Intent intent = new Intent("broadcast_order_status_success");
		// Value 2 marks this fragment's tab in the order-status broadcast.
		intent.putExtra("bundle_order_type", 2); 
		mContext.sendBroadcast(intent);
		isFirsInit = false;
		return v;
	}

	private void setLayout(View v) {
		Button mBtnLoadingAgain = (Button) v.findViewById(R.id.btnLoadingAgain);
		mBtnLoadingAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With "40" selected the retry button has no effect.
				if(!ticketOrderType.equals("40")){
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
		// Built once and kept across view recreation, holding references to both lists.
		if (mAdapter == null) {
			mAdapter = new MyOrderListAdapter(mContext, mOrderList,mTicketOrderList,ticketOrderType);
		}
		
		mListView.setAdapter(mAdapter);
		setListViewLable(mListView);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				mCurrPage = 1;
				// While "40" is selected, pulls send no request and only close the indicator, but
				// the page counter still changes.
				if(!ticketOrderType.equals("40")){
					getAllOrder(false);
				} else {
					mListView.onRefreshComplete();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				mCurrPage++;
				if(!ticketOrderType.equals("40")){
					getAllOrder(false);
				} else {
					mListView.onRefreshComplete();
				}
			}

		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				Intent intent = new Intent();
				// The ticket branch needs "40" and a non-empty ticket list; with "40" and an empty
				// ticket list the tap falls through to the order list. Rows are offset by one, so
				// position 1 reads element 0.
				if(ticketOrderType.equals("40") && !mTicketOrderList.isEmpty()){
					intent.setClass(getActivity(), TicketOrderDetailActivity.class);
					intent.putExtra("ticket_type", 3);
					intent.putExtra("bundle_order_no", mTicketOrderList.get(position - 1).getItinNo());
				} else{
					/* 如果是酒店 */
					if(mOrderList.get(position - 1).getTypeKey().equals("2")){
						intent.setClass(getActivity(), HotelOrderDetailActivity.class);
						intent.putExtra("bundle_order_no", mOrderList.get(position - 1).getItinNo());
					} else if (mOrderList.get(position - 1).getTypeKey()
							.equals("30")) {
						intent.setClass(getActivity(), OrderDetailActivity.class);
						intent.putExtra("activityFrom", "0");
						intent.putExtra("bundle_order_no", mOrderList.get(position - 1).getItinNo());
					} else if (mOrderList.get(position - 1).getTypeKey().equals("32")) {
						intent.setClass(getActivity(), TravelOrderDetailActivity.class);
						intent.putExtra("activityFrom", "0");
						intent.putExtra("bundle_order_no", mOrderList.get(position - 1).getItinNo());
					}
				}
				// An unmatched type key leaves the intent without a component, so nothing is
				// started.
				if (intent.getComponent() != null) {
					startActivity(intent);
				}
			}

		});
	}


	/* 切换为具体订单Tab */
	@Override
	public void selectOrderListType(String orderType) {
		// A type switch always restarts paging at page 1.
		mCurrPage = 1;
		if(orderType.equals("40")){
			this.orderType = "";
			ticketOrderType = orderType;
		}else{
			ticketOrderType = "";
			this.orderType = orderType;
			// Fetches with the loading indicator shown, but only once the view exists.
			if(!isFirsInit){
				getAllOrder(true);
			}
		}	
	}

	private void getAllOrder(boolean isShowLoading) {
		GetOrderListRequest request = new GetOrderListRequest();
		request.setUserId(mProfile.getUserId());
		request.setPageIndex(mCurrPage + "");
		// Differs from the to-be-paid list only in this status value and the broadcast tab number.
		request.setOrderStruts("3,5");
		request.setType(orderType);
		
		NlwRequest mrequest = new NlwRequest(isShowLoading, mContext, request,new OrderListResponse());
		mrequest.setUrl("http://hub.example/order/showOrderList");
		mrequest.execute();
		mrequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

			@Override
			public void success(Object result) {
				// Success always empties the ticket list, so only order rows remain in the
				// adapter.
				mTicketOrderList.clear();
				setErrorType("101");
				OrderListResponse response = (OrderListResponse) result;
				// Page 1 swaps in the response list and gives the new reference to the adapter.
				// Later pages append to it, so the adapter sees the added rows after
				// notifyDataSetChanged.
				if(mCurrPage == 1){
					mOrderList.clear();
					/* 当前页面一 */
					mOrderList = response.getList();
					mAdapter.setListData(mOrderList,mTicketOrderList,ticketOrderType);;
				}else{
					mOrderList.addAll(response.getList());
				}
				mAdapter.notifyDataSetChanged();	
				mListView.onRefreshComplete();
			}

			@Override
			public void error(com.galnevel.naliwan.messageerror.Error error) {
				// The adapter is refreshed even on failure before the indicator is closed.
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
				// A first-page failure maps code "10006" to error type "110" and anything else to
				// "102"; later pages only show the server message as a toast.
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
