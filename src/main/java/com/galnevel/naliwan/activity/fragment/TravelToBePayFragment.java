/*
 * Lists the user's customized orders of type "32" with status "1" in a paged pull-to-refresh list,
 * and opens the details of a tapped order. setLayout builds the list and keeps one adapter per
 * fragment instance; onCreateView then requests page 1 through getAllOrder. Pull gestures set
 * mCurrPage, to 1 or to the next page, and call getAllOrder again. The callbacks use mCurrPage at
 * reply time to replace or append rows, or to step the page back after a failed later page.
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

public class TravelToBePayFragment extends BaseErrorFragment {
	
	private String mOrderType = "";
    /**
     * Requests from the pull handlers and the error-layout button are sent only while this is not
     * "40".
     */
    private String ticketOrderType = "";
    
	private PullToRefreshListView mListView;
	private TravelManageListAdapter mAdapter;

	private int mCurrPage = 1;
	/**
	 * Shared with the adapter; a page-1 reply empties and then replaces it, and later pages are
	 * appended.
	 */
	private List<OrderDetail> mOrderList = new ArrayList<OrderListResponse.OrderDetail>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_route_detail_fragment,container, false);

		setErrorLayout(view);
		setLayout(view);

		// Runs after setLayout because the callbacks use mListView and mAdapter.
		getAllOrder(false);

		return view;
	}


	@Override
	public void onResume() {
		super.onResume();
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
					// Starts MainFragmentActivity with "callback_for_order_list" = "1". CLEAR_TOP
					// with SINGLE_TOP hands the intent to an existing instance that is already on
					// the back stack.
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
				// Advancing first means a pull-up asks for the next page, e.g. page 2 after the
				// initial load.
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
					// The list's positions run one ahead of mOrderList, hence position - 1. A tap
					// on an order with type key "32" opens TravelDetailActivity with its itinerary
					// number.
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
		// Status "1" selects this list's orders; the same request elsewhere in this package uses
		// "" and "7".
		request.setOrderStruts("1");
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
				// Chosen by mCurrPage at reply time: page 1 swaps in the response list through
				// setListData, and other pages extend the current list.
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
				// Only the first page switches the error layout ("1105" for code "10006",
				// otherwise "102"). A later page toasts the message and steps back, e.g. a failed
				// page 4 leaves mCurrPage at 3 for the next pull-up.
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
