/*
 * Lists the current user's points-exchange orders in a pull-to-refresh list, fetching one page per
 * request. mCurrPage is shared by the refresh listener and the response handlers. Pulling down
 * resets it to 1 and reloads; pulling up increments it and appends the new page. If a later page
 * fails, the counter is rolled back. Tapping a row opens the order detail screen with that order's
 * number.
 */
package com.galnevel.naliwan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.adapter.IntegralConvertOrderListAdapter;
import com.galnevel.naliwan.app.BaseErrorActivity;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.request.GetOrderListRequest;
import com.galnevel.naliwan.data.been.response.OrderListResponse;
import com.galnevel.naliwan.http.NlwRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分兑换的订单
 */
public class IntegralConvertOrderActivity extends BaseErrorActivity implements AdapterView.OnItemClickListener {
    /**
     * Supplies the user id sent with every order request; it is read in onCreate before the first
     * load.
     */
    private NlwApplication.ProfilePreferences mProfile;
    private PullToRefreshListView mListView;
    private IntegralConvertOrderListAdapter mAdapter;
    /**
     * After a successful first page this becomes the response list and is handed to the adapter.
     * Later pages are appended here and appear after notifyDataSetChanged. onItemClick also reads
     * rows from this list.
     */
    private List<OrderListResponse.OrderDetail> mOrderList = new ArrayList<OrderListResponse.OrderDetail>();
    /**
     * One-based page number, sent as text; page 2 is sent as "2".
     */
    private int mCurrPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before getIntegralOrder, because the request takes its user id from the profile.
        mProfile = getProfilePreferences();
        setContentView(R.layout.integral_convert_order_activity);
        setErrorLayout();
        setLayout();
        // Only this first load shows the request dialog. Pull refreshes pass false, since the list
        // shows its own indicator.
        getIntegralOrder(true);
    }

    private void setLayout() {
        //标题
        TextView tvTitle = (TextView) findViewById(R.id.titleText);
        tvTitle.setText("兑换订单");

        mListView = (PullToRefreshListView) findViewById(R.id.orderList);

        if (mAdapter == null) mAdapter = new IntegralConvertOrderListAdapter(mContext, mOrderList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        //设置下拉刷新
        setListViewLable(mListView);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                mCurrPage = 1;
                getIntegralOrder(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载
                mCurrPage++;
                getIntegralOrder(false);
            }
        });
    }

    /**
     * 获取积分兑换订单
     */
    private void getIntegralOrder(boolean showDialog) {
        GetOrderListRequest request = new GetOrderListRequest();
        request.setUserId(mProfile.getUserId());
        // Concatenating with "" turns the int page into the string the request expects.
        request.setPageIndex("" + mCurrPage);
        request.setOrderStruts("");
        request.setType("31");
        final NlwRequest nlwRequest = new NlwRequest(showDialog, mContext, request,
                new OrderListResponse());
        nlwRequest.setUrl("https://hub.shop.example/order/showOrderList");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object data) {
                if (mRequestDialog.isShowing()) {
                    mRequestDialog.dismiss();
                }
                setErrorType("101");
                OrderListResponse orderList = (OrderListResponse) data;
                // Page 1 replaces the list and rebinds the adapter to it. Any other page appends
                // to the list the adapter already holds.
                if (mCurrPage == 1) {
                    mOrderList = orderList.getList();
                    mAdapter.setListData(mOrderList);
                } else {
                    mOrderList.addAll(orderList.getList());
                }

                mAdapter.notifyDataSetChanged();
                // Also called on the error path, so the pull indicator stops whether or not the
                // request worked.
                mListView.onRefreshComplete();
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                mListView.onRefreshComplete();
                ToastMsg(mContext, error.getErrorMsg());
                // A failed first page switches to the error layout. A failed later page steps the
                // counter back: if page 3 fails, mCurrPage returns to 2, so the next pull up asks
                // for page 3 again.
                if (mCurrPage == 1) {
                    setErrorType("113");
                } else {
                    mCurrPage--;
                }
            }
        });
    }

    public void onClickLoading(View view) {
        // The clicked view's tag must parse as an integer. Tag 8 opens SalesPopularizeActivity and
        // closes this screen.
        if (Integer.parseInt(view.getTag().toString()) == 8) {
            //您可能会喜欢
            startActivity(new Intent(mContext, SalesPopularizeActivity.class));
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(mContext, IntegralConvertOrderDetailActivity.class);
        // Subtracts 1 because the pull-to-refresh list counts its header row as position 0, so the
        // first order arrives as i = 1 and maps to index 0.
        intent.putExtra("bundle_order_no", mOrderList.get(i - 1).getItinNo());
        mContext.startActivity(intent);
    }
}
