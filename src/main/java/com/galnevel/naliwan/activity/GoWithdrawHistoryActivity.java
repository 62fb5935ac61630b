/*
 * Shows the signed-in user's withdrawal records as a paged pull-to-refresh list, loading page 1
 * with a dialog on start. Pull-down reloads page 1 and pull-up fetches the next page, both through
 * getWithdrawrecord, which shares mCurrPage with its response callbacks. A failed first page
 * switches to an empty-state error view whose button opens SalesPopularizeActivity and closes this
 * screen.
 */
package com.galnevel.naliwan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.adapter.GoWithdrawHistoryListAdapter;
import com.galnevel.naliwan.app.BaseErrorActivity;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.request.GetGowithdrawRecordRequest;
import com.galnevel.naliwan.data.been.response.WithdrawRecordListResponse;
import com.galnevel.naliwan.http.NlwRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:提现记录页面
 */

public class GoWithdrawHistoryActivity extends BaseErrorActivity {

    private NlwApplication.ProfilePreferences mProfile;
    private PullToRefreshListView mListView;
    private int mCurrPage = 1; //当前页码
    private List<WithdrawRecordListResponse.WithdraModel> mWithdrawList = new ArrayList<>();//提现列表
    private GoWithdrawHistoryListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The profile is read before any request, since getWithdrawrecord sends its user id.
        mProfile = getProfilePreferences();
        setContentView(R.layout.go_withdraw_history_activity);
        setErrorLayout();
        setLayout();
        getWithdrawrecord(true);
    }

    private void setLayout() {
        TextView titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText("提现记录");
        Button btnLoadingAgain = (Button) findViewById(R.id.btnLoadingAgain);

        btnLoadingAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the error layout this button opens SalesPopularizeActivity and finishes this
                // screen instead of retrying the load.
                Intent intent = new Intent(mContext, SalesPopularizeActivity.class);
                startActivity(intent);
                finish();
            }
        });

        mListView = (PullToRefreshListView) findViewById(R.id.orderList);
        if (mAdapter == null) {
            mAdapter = new GoWithdrawHistoryListAdapter(mContext, mWithdrawList);
        }
        mListView.setAdapter(mAdapter);
        setListViewLable(mListView);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mCurrPage = 1;
                getWithdrawrecord(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // A failed next page steps mCurrPage back in the error handler, so the next pull
                // asks for the same page again.
                mCurrPage++;
                getWithdrawrecord(false);
            }
        });
    }

    private void getWithdrawrecord(boolean show) {
        GetGowithdrawRecordRequest request = new GetGowithdrawRecordRequest();
        request.setUserId(mProfile.getUserId());
        request.setPageIndex(mCurrPage + "");
        // Every page is requested with the same status and sort key, so only the page index
        // changes between calls.
        request.setStatus("1");
        request.setType("createDate"); //createDate创建时间
        NlwRequest dReq = new NlwRequest(show, mContext, request, new WithdrawRecordListResponse());
        dReq.setUrl("http://hub.example/withdrawCash/withdrawRecordList");
        dReq.execute();
        dReq.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object object) {
                setErrorType("101");
                WithdrawRecordListResponse res = (WithdrawRecordListResponse) object;//接口返回的信息
                // Page 1 replaces the list object and passes it to the adapter; later pages append
                // to it.
                if (mCurrPage == 1) {
                    mWithdrawList = res.getList();
                    mAdapter.setListData(mWithdrawList);
                } else {
                    mWithdrawList.addAll(res.getList());
                }
                mAdapter.notifyDataSetChanged();
                mListView.onRefreshComplete();
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                mListView.onRefreshComplete();
                // Any first-page failure shows the empty-state message with its button label; a
                // later-page failure keeps the loaded rows and steps back one page. No toast is
                // shown in either case.
                if (mCurrPage == 1) {
                    setErrorType("110", "您还没有提现过~", "去分享看看");
                } else {
                    mCurrPage--;
                }
            }
        });

    }

}
