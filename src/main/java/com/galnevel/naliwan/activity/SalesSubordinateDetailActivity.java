/*
 * Shows one subordinate partner's details: the name and masked phone come from the
 * SalesSubordinateBundle passed in the intent, while order count, transaction total, profit share
 * and partner count come from a detail request. Below them, a pull-to-refresh list pages through
 * that partner's sales records five at a time. onCreate must read the bundle before setupLayout
 * and the requests run, because setupLayout reads mBundle and both requests use mSubordinateId.
 * The page counter mCurrPage is shared by the pull listeners, getSalesList and its callbacks,
 * which roll it back when a later page fails.
 */
package com.galnevel.naliwan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.adapter.SalesListAdapter;
import com.galnevel.naliwan.app.BaseErrorActivity;
import com.galnevel.naliwan.data.been.SalesSubordinateBundle;
import com.galnevel.naliwan.data.been.request.GetSalesListRequest;
import com.galnevel.naliwan.data.been.request.SalesSubordinateDetailRequest;
import com.galnevel.naliwan.data.been.response.GetSalesSubordinateDetailResponse;
import com.galnevel.naliwan.data.been.response.SalesListResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.messageerror.Error;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: SalesSubordinateDetailActivity.java
 * @Package com.galnevel.naliwan.activity
 * @Description: 下级分销商详情页面
 */
public class SalesSubordinateDetailActivity extends BaseErrorActivity {

    private TextView mTvName;
    private TextView mTvPhone;
    private TextView mTvOrderSum;
    private TextView mTvTransaction;
    private TextView mTvProfitSharing;
    private TextView mTvPartnerSum;

    private PullToRefreshListView mListView;
    private SalesListAdapter mAdapter;
    /**
     * Backing list for the adapter; a first-page load replaces it and later pages are appended to
     * it.
     */
    private List<SalesListResponse.SalesDate> mList = new ArrayList<>();

    private SalesSubordinateBundle mBundle;

    /**
     * One-based page number sent with the next list request; pull-down resets it to 1 and pull-up
     * advances it.
     */
    private int mCurrPage = 1;
    private String mSubordinateId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sales_subordinate_detail_activity);
        setErrorLayout();
        // Expects the starting intent to carry a SalesSubordinateBundle under "subordinateBundle";
        // the id read from it scopes both requests.
        mBundle = (SalesSubordinateBundle) getIntent().getSerializableExtra("subordinateBundle");
        mSubordinateId = mBundle.getSubordinateId();
        setupLayout();
        // The two requests run independently: the detail call shows no progress dialog, while the
        // first list page does.
        getPartnerDetail();
        getSalesList(true);
    }

    private void setupLayout() {
        TextView titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText("伙伴详细信息");
        mTvName = (TextView) findViewById(R.id.tvName);
        mTvName.setText(mBundle.getName());
        mTvPhone = (TextView) findViewById(R.id.tvPhone);
        // Masks the middle four digits of an 11-digit run, so 12345678901 becomes 123****8901; a
        // value with no 11 consecutive digits is shown unchanged.
        String phone = mBundle.getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        mTvPhone.setText(phone);
        mTvOrderSum = (TextView) findViewById(R.id.tvOrderSum);
        mTvTransaction = (TextView) findViewById(R.id.tvTransaction);
        mTvProfitSharing = (TextView) findViewById(R.id.tvProfitSharing);
        mTvPartnerSum = (TextView) findViewById(R.id.tvPartnerSum);

        mListView = (PullToRefreshListView) findViewById(R.id.salesList);
        // The adapter is created only once, wrapping mList.
        if (mAdapter == null) {
            mAdapter = new SalesListAdapter(this, mList);
        }
        mListView.setAdapter(mAdapter);
        setListViewLable(mListView);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mCurrPage = 1;
                getSalesList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Asks for the next page; if that request fails, the error callback steps
                // mCurrPage back so the same page is requested on the next pull.
                mCurrPage++;
                getSalesList(false);
            }
        });
    }

    /**
     * 填充详情数据
     */
    private void setContent(GetSalesSubordinateDetailResponse response) {
        // Each count is taken straight from the response as display text.
        mTvOrderSum.setText(response.getOrderNum());
        mTvTransaction.setText(response.getTotalPrice());
        mTvProfitSharing.setText(response.getCollegeInterest());
        mTvPartnerSum.setText(response.getUserCount());
    }

    /**
     * 获取详情数据
     */
    private void getPartnerDetail() {
        SalesSubordinateDetailRequest request = new SalesSubordinateDetailRequest();
        // The current user is sent as the parent and the subordinate as the user whose details are
        // wanted.
        request.setParentid(mProfilePreferences.getUserId());
        request.setUserId(mSubordinateId);
        NlwRequest nlwRequest = new NlwRequest(false, mContext, request, new GetSalesSubordinateDetailResponse());
        nlwRequest.setUrl("http://hub.service.example/userIntegral/getDetailInfo");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object o) {
                GetSalesSubordinateDetailResponse bean = (GetSalesSubordinateDetailResponse) o;
                setContent(bean);
            }

            @Override
            public void error(Error error) {
                ToastMsg(mContext, error.getErrorMsg());
            }
        });
    }

    /**
     * 获取订单列表
     */
    private void getSalesList(boolean showDialog) {
        GetSalesListRequest request = new GetSalesListRequest();
        request.setPageIndex(mCurrPage + "");
        // Page size is fixed at 5 and, like the page index, sent as a string.
        request.setPageSize(5 + "");
        request.setUserId(mSubordinateId);
        request.setFlag("2");
        request.setParentId(mProfilePreferences.getUserId());
        NlwRequest nlwRequest = new NlwRequest(showDialog, mContext, request, new SalesListResponse());
        nlwRequest.setUrl("http://hub.service.example/userIntegral/getUserIntegralList");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object o) {
                // Marks the error layout from BaseErrorActivity with state "101" whenever a page
                // arrives.
                SalesSubordinateDetailActivity.this.setErrorType("101");
                SalesListResponse bean = (SalesListResponse) o;
                // Page 1 replaces the list and hands the new one to the adapter. Later pages are
                // appended to the list last handed over, so notifyDataSetChanged shows them.
                if (mCurrPage == 1) {
                    mList = bean.getList();
                    mAdapter.setListData(mList);
                } else {
                    mList.addAll(bean.getList());
                }
                mAdapter.notifyDataSetChanged();
                // The refresh indicator is ended on both success and error, so the list is never
                // left spinning.
                mListView.onRefreshComplete();
            }

            @Override
            public void error(Error error) {
                mListView.onRefreshComplete();
                // An error state is set only when the first page fails. "10006" selects "103" and
                // any other code selects "102"; for later pages the page is only rolled back.
                if (mCurrPage == 1) {
                    if (error.getErrorCode().equals("10006")) {
                        SalesSubordinateDetailActivity.this.setErrorType("103");
                    } else {
                        SalesSubordinateDetailActivity.this.setErrorType("102");
                    }
                } else {
                    mCurrPage--;
                }
                ToastMsg(mContext, error.getErrorMsg());
            }
        });
    }

    /**
     * Reloads the current page with a progress dialog; after a first-page failure mCurrPage is
     * still 1, so this retries the first page.
     */
    public void onClickLoading(View v) {
        getSalesList(true);
    }
}
