/*
 * Shows a paged list of invitation records with pull-to-refresh and a header holding two counters.
 * onCreate binds the views and loads page 1 with the loading indicator flag set. Pulling down
 * resets mCurrPage to 1 and pulling up increments it before each request. A successful response
 * replaces the list on page 1 and appends to it on later pages. An error on page 1 switches the
 * error layout, while an error on a later page rolls mCurrPage back and shows the message.
 */
package com.galnevel.naliwan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.adapter.InviteRecordAdapter;
import com.galnevel.naliwan.app.BaseErrorActivity;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.request.GetRecommendListRequest;
import com.galnevel.naliwan.data.been.response.GetRecommendListResponse;
import com.galnevel.naliwan.http.NlwRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 邀请记录.
 * </pre>
 */
public class InvitationRecordActivity extends BaseErrorActivity {

    /**
     * Assigned in onCreate before initView runs, because initView and every request read the user
     * id and count from it.
     */
    private NlwApplication.ProfilePreferences mProfilePreferences;
    private PullToRefreshListView mRecordListView;
    private List<GetRecommendListResponse.RecommendResponse> mList = new ArrayList<>();
    private InviteRecordAdapter mAdapter;
    /**
     * Page index sent to the server, starting at 1. It is changed before each request is made, not
     * after the response.
     */
    private int mCurrPage = 1;
    private TextView mTotalNumTv;
    private TextView mSuccessNumTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invitation_record_layout);
        setErrorLayout();
        mProfilePreferences = getProfilePreferences();
        initView();
        getRecommendList(true);
    }

    private void initView() {
        setErrorType("101");
        ((TextView) findViewById(R.id.titleText)).setText("邀请记录");
        // The header is inflated with no parent and added to the inner ListView. Both counters
        // show the same getCount() preference value.
        View view = LayoutInflater.from(this).inflate(R.layout.invitation_record_head_layout, null);

        mTotalNumTv = (TextView) view.findViewById(R.id.total_num_tv);
        mSuccessNumTv = (TextView) view.findViewById(R.id.success_num_tv);
        mTotalNumTv.setText(mProfilePreferences.getCount());
        mSuccessNumTv.setText(mProfilePreferences.getCount());

        mRecordListView = (PullToRefreshListView) findViewById(R.id.record_list);
        mRecordListView.getRefreshableView().addHeaderView(view);
        mAdapter = new InviteRecordAdapter(this, mList);

        setListViewLable(mRecordListView);
        mRecordListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrPage = 1;
                getRecommendList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrPage++;
                getRecommendList(false);
            }
        });

        mRecordListView.setAdapter(mAdapter);
    }

    private void getRecommendList(boolean isShowLoading) {

        GetRecommendListRequest request = new GetRecommendListRequest();
        request.setPageIndex(mCurrPage + "");
        // Each request asks for 5 records per page.
        request.setPageSize("5");
        request.setUserId(mProfilePreferences.getUserId());
        NlwRequest nlwRequest = new NlwRequest(isShowLoading, mContext, request, new GetRecommendListResponse());
        nlwRequest.setUrl("http://hub.app.example/recommend/getRecommendList");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object response) {
                setErrorType("101");
                GetRecommendListResponse get = (GetRecommendListResponse) response;
                if (get != null) {
                    List<GetRecommendListResponse.RecommendResponse> list = get.getList();
                    // A null or empty page leaves the shown list unchanged, but the refresh is
                    // still completed below.
                    if (list != null && list.size() > 0) {
                        // Page 1 replaces the list reference and hands it to the adapter. Later
                        // pages append to mList in place before notifyDataSetChanged.
                        if (mCurrPage == 1) {
                            mList = list;
                            mAdapter.setListData(mList);
                        } else {
                            mList.addAll(list);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // 无论是否有数据都结束刷新状态
                mRecordListView.onRefreshComplete();
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                // The refresh is ended first so the spinner stops on every error. On page 1 error
                // code "10006" selects its own error layout type and all other codes select "102".
                // On later pages the page index is decremented so the next pull-up asks for the
                // same page again, and the message is toasted only if it is non-empty.
                mRecordListView.onRefreshComplete();
                if (mCurrPage == 1) {
                    if(error.getErrorCode().equals("10006")){
                        setErrorType("10006");
                    }else{
                        setErrorType("102");
                    }
                } else {
                    mCurrPage--;
                    if (!TextUtils.isEmpty(error.getErrorMsg())) {
                        ToastMsg(mContext, error.getErrorMsg());
                    }
                }
            }
        });
    }
}
