/*
 * Shows a paged, pull-to-refresh list of promotion items loaded from a marketing endpoint, 10
 * items per request. mCurrPage is the shared page cursor: pull-down and refreshList reset it to 1,
 * and pull-up advances it. getPopularizeList then requests that page. On success, page 1 replaces
 * the list and later pages are appended. On failure or without a network, error layout changes
 * happen only for page 1, and a later page number is rolled back so the next pull-up asks for it
 * again.
 */
package com.galnevel.naliwan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.adapter.PopularizeListAdapter;
import com.galnevel.naliwan.app.BaseErrorActivity;
import com.galnevel.naliwan.data.been.request.GetMarkingRequest;
import com.galnevel.naliwan.data.been.response.PopularizeListResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.takeCar.utils.NetworkCheckUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  推广赚钱
 */
public class SalesPopularizeActivity extends BaseErrorActivity {

    /**
     * Page 1 replaces this reference with the response list and hands it to the adapter. Later
     * pages are appended to that same object.
     */
    private List<PopularizeListResponse.Popularize> mList = new ArrayList<>();

    private PullToRefreshListView mListView;

    private PopularizeListAdapter mAdapter;

    /**
     * 1-based page number sent as the page index.
     */
    private int mCurrPage = 1;

    /**
     * The overlay view is passed to the adapter.
     */
    private View mViewTranslucence;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sales_popularize_activity);

        setupLayout();

        getPopularizeList(true);
    }

    /**
     * 其他
     */
    private void setupLayout() {
        // 标题
        ((TextView) findViewById(R.id.titleText)).setText("推广赚钱");
        // 错误布局
        setErrorLayout();
        // 背景色，隐藏分割线
        findViewById(R.id.root).setBackgroundColor(getResources().getColor(R.color.color_F3F4F5));
        findViewById(R.id.viewLine).setVisibility(View.GONE);
        // 遮罩层
        mViewTranslucence = findViewById(R.id.viewTranslucence);
        // list
        mListView = (PullToRefreshListView) findViewById(R.id.shareList);
        // 适配器
        if (mAdapter == null) {
            mAdapter = new PopularizeListAdapter(this, mViewTranslucence, mList);
        }
        mListView.setAdapter(mAdapter);
        // 刷新时的标签
        setListViewLable(mListView);
        // 刷新监听器
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads from the first page and pull-up asks for the next one. Either
                // way the page number changes before the request, and a failed later page puts it
                // back.
                mCurrPage = 1;
                getPopularizeList(false);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrPage++;
                getPopularizeList(false);
            }
        });

    }

    /**
     * 获取集合
     */
    private void getPopularizeList(boolean isDialog) {

        // When offline, no request is sent; the error layout is shown only for the first page.
        if (!NetworkCheckUtil.isNetworkConnected(mContext)) {
            // Ends the refresh indicator even though no request was sent.
            mListView.onRefreshComplete();
            if (mCurrPage == 1) {
                // Same error type as the server's "102" code on page 1.
                setErrorType("102");
            } else {
                mCurrPage--;
            }
            return;
        }

        GetMarkingRequest getMarkingRequest = new GetMarkingRequest();
        // Page number and size are sent as strings. Latitude and longitude are empty, and share
        // type is "1".
        getMarkingRequest.setPageIndex("" + mCurrPage);
        getMarkingRequest.setPageSize("10");
        getMarkingRequest.setLat1Str("");
        getMarkingRequest.setLng1Str("");
        getMarkingRequest.setShareType("1");
        // The user id is added only when the profile is logged in.
        if (mProfilePreferences.isLogined()) {
            getMarkingRequest.setUserId(mProfilePreferences.getUserId());
        }

        NlwRequest NlwRequest = new NlwRequest(true, mContext, getMarkingRequest, new PopularizeListResponse());
        NlwRequest.setUrl("http://hub.app.example/advertisement/getMarking");
        NlwRequest.execute();
        NlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {

            @Override
            public void success(Object object) {
                // Success sets error type "101" before the list is updated.
                setErrorType("101");
                PopularizeListResponse mPopularizeResponse = (PopularizeListResponse) object;

                if (mCurrPage == 1) {
                    mList = mPopularizeResponse.getShareList();
                    mAdapter.setListDate(mList);
                } else {
                    mList.addAll(mPopularizeResponse.getShareList());
                }

                // Notify covers both cases: the replaced list on page 1 and an append on later
                // pages.
                mAdapter.notifyDataSetChanged();
                mListView.onRefreshComplete();
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                mListView.onRefreshComplete();
                // Only codes "10006" and "102" on page 1 change the error layout; every error
                // still shows a toast with the server message.
                if (error.getErrorCode().equals("10006") && mCurrPage == 1) {
                    setErrorType("103");
                } else if (error.getErrorCode().equals("102") && mCurrPage == 1) {
                    setErrorType("102");
                }
                // Rolling back a later page keeps mCurrPage at the last page that loaded.
                if (mCurrPage > 1) {
                    mCurrPage--;
                }
                ToastMsg(mContext, error.getErrorMsg());
            }
        });
    }

    /**
     * 刷新列表
     */
    public void refreshList() {
        // Reloads the list from the first page.
        mCurrPage = 1;
        getPopularizeList(false);
    }

    /**
     * 重新加载
     */
    public void onClickLoading(View v) {
        // The retry from the error layout keeps the current mCurrPage.
        getPopularizeList(true);
    }

    /**
     * 返回键
     */
    @Override
    public void onBackPressed() {
        // The back key and the title-bar back button both end up in onBackClick, which finishes at
        // once.
        onBackClick();
    }

    /**
     * 点击返回按钮
     */
    @Override
    public void onClickBack(View view) {
        onBackClick();
    }

    /**
     * 点击返回按钮
     */
    private void onBackClick() {
        // 直接退出
        finish();
    }
}
