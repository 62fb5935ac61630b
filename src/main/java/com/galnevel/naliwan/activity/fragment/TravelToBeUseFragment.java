/*
 * Shows the current profile's travel orders in a pull-to-refresh list, one page at a time.
 * onCreateView inflates the layout, wires up the error view and the list, then fetches page 1.
 * Pulling down resets mCurrPage to 1, and pulling up advances it, before getAllOrder runs again.
 * Each response either replaces the list (page 1) or is appended to it (later pages), and then the
 * adapter redraws. The refresh listeners and the request callbacks share mCurrPage, mOrderList and
 * mAdapter, so the page counter has to be set before a request is sent.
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
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.MainFragmentActivity;
import com.galnevel.naliwan.activity.TravelDetailActivity;
import com.galnevel.naliwan.adapter.TravelManageListAdapter;
import com.galnevel.naliwan.app.BaseErrorFragment;
import com.galnevel.naliwan.data.been.request.GetOrderListRequest;
import com.galnevel.naliwan.data.been.response.OrderListResponse;
import com.galnevel.naliwan.http.NlwRequest;

import java.util.ArrayList;
import java.util.List;

public class TravelToBeUseFragment extends BaseErrorFragment {
    private PullToRefreshListView mListView;
    private TravelManageListAdapter mAdapter;

    /**
     * ticketOrderType is compared with "40" in the retry button and in both refresh handlers. Only
     * while it differs from "40" are requests sent or the main screen reopened.
     */
    private String mOrderType = "", ticketOrderType = "";
    /**
     * The page index starts at 1 and is sent with every request. Page 1 means the list is replaced
     * rather than extended.
     */
    private int mCurrPage = 1;
    private List<OrderListResponse.OrderDetail> mOrderList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View sView = inflater.inflate(R.layout.my_route_detail_fragment, container, false);
        setErrorLayout(sView);
        // setLayout must run before getAllOrder, because the request callbacks use mAdapter and
        // mListView, which setLayout assigns.
        setLayout(sView);
        getAllOrder(false);
        return sView;
    }

    private void setLayout(View view) {
        Button btnLoadingAgain = (Button) view.findViewById(R.id.btnLoadingAgain);
        btnLoadingAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ticketOrderType.equals("40")) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, MainFragmentActivity.class);
                    intent.putExtra("callback_for_order_list", "1");
                    // CLEAR_TOP together with SINGLE_TOP brings an existing MainFragmentActivity
                    // to the front and closes the activities above it. The extra is then delivered
                    // to that instance instead of creating a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }
        });
        mListView = (PullToRefreshListView) view.findViewById(R.id.orderList);
        // The adapter is created once and kept if the view is rebuilt. It starts on mOrderList,
        // which a page-1 success later replaces.
        if (mAdapter == null) {
            mAdapter = new TravelManageListAdapter(mContext, mOrderList);
        }
        mListView.setAdapter(mAdapter);
        setListViewLable(mListView);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mCurrPage = 1;
                if (!ticketOrderType.equals("40")) {  //类型为已使用时候，不做请求操作
                    getAllOrder(false);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is advanced before the request. The error callback rolls it back, so a
                // failed load is retried on the same page.
                mCurrPage++;
                if (!ticketOrderType.equals("40")) {  //类型为已使用时候，不做请求操作
                    getAllOrder(false);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Positions are offset by one because the pull-to-refresh list puts its header at
                // position 0. Rows whose type key is not "32" do nothing when clicked.
                if (mOrderList.get(position - 1).getTypeKey().equals("32")) {  //旅游
                    intent.setClass(getActivity(), TravelDetailActivity.class);
                    intent.putExtra("bundle_order_no", mOrderList.get(position - 1).getItinNo());
                    startActivity(intent);
                }
            }
        });
    }

    /* 请求所有的订单 */
    private void getAllOrder(boolean showdialog) {
        GetOrderListRequest order = new GetOrderListRequest();
        order.setUserId(mProfile.getUserId());
        // The page index is sent as a string; for example, mCurrPage 3 becomes "3".
        order.setPageIndex(mCurrPage + "");
        order.setOrderStruts("3,4,5");
        order.setType("32");
        NlwRequest request = new NlwRequest(showdialog, mContext, order, new OrderListResponse());
        request.setUrl("https://hub.travelapp.example/order/showCustomizedOrderList");
        request.execute();
        request.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object obj) {
                setErrorType("101");
                OrderListResponse o = (OrderListResponse) obj;
                // On page 1 the response list replaces mOrderList and is handed to the adapter, so
                // later pages append to that new list. On other pages the response rows are
                // appended in place.
                if (mCurrPage == 1) {
                    mOrderList.clear();
                    mOrderList = o.getList();
                    mAdapter.setListData(mOrderList);
                } else {
                    mOrderList.addAll(o.getList());
                }
                mAdapter.notifyDataSetChanged();
                // The refresh animation is ended in both callbacks so the header or footer does
                // not stay spinning.
                mListView.onRefreshComplete();
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error e) {
                mListView.onRefreshComplete();
                // A failure on the first page switches the fragment to an error view, with a
                // separate type when the error code is "10006". On a later page the loaded rows
                // stay, the page counter steps back, and the server message appears as a toast.
                if (mCurrPage == 1) {
                    if (e.getErrorCode().equals("10006")) {
                        setErrorType("1105");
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
