/*
 * Shows a paged activity list for one title name and loads it lazily: the first page is requested
 * once, and only when the view exists and the page is visible to the user. Pull-down reloads page
 * 1, pull-up asks for the next page, and a retry button repeats the request for the current page.
 * A page 1 result replaces the list and later pages are appended; a failed page 1 sets an error
 * view type, while a failed later page steps the counter back. Tapping a row opens
 * DiscoverDetailActivity with that item's id.
 */
package com.galnevel.naliwan.activity.fragment;

import android.annotation.SuppressLint;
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
import com.galnevel.naliwan.activity.DiscoverDetailActivity;
import com.galnevel.naliwan.adapter.DiscoverListAdapter;
import com.galnevel.naliwan.app.BaseErrorFragment;
import com.galnevel.naliwan.data.been.DiscoverModel;
import com.galnevel.naliwan.data.been.request.GetDiscoverListRequest;
import com.galnevel.naliwan.data.been.response.DiscoverListResponse;
import com.galnevel.naliwan.http.NlwRequest;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class DiscoverPagerFragment extends BaseErrorFragment implements AdapterView.OnItemClickListener {
    private PullToRefreshListView mListView;
    private DiscoverListAdapter mAdapter;
    /**
     * 1-based page number sent as pageIndex; raised before a pull-up request and lowered again if
     * that request fails, so it ends on the last page that loaded.
     */
    private int mCurrPage = 1;
    private List<DiscoverModel> mDiscoverList = new ArrayList<DiscoverModel>();
    private static final String ARGS_DATA = "data.args";
    /**
     * Set from the arguments in onCreateView; the fixed label that DiscoverFragment puts first
     * sends no title filter.
     */
    private String titleName="";
    private boolean isUserVisible=false;
    private boolean isCreateView =false;
    /**
     * Set once the first load starts and never cleared, so later visibility changes do not reload.
     */
    private boolean isDataInitiated =false;
    public DiscoverPagerFragment() {
    }

    public static DiscoverPagerFragment newInstance(String item) {
        Bundle bdl=new Bundle();
        bdl.putString(ARGS_DATA, item);
        DiscoverPagerFragment discoverPagerFragment = new DiscoverPagerFragment();
        discoverPagerFragment.setArguments(bdl);
        return discoverPagerFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.discover_pager_fragment, container, false);
        setErrorLayout(rootView);
        setLayout(rootView);
        titleName=getArguments().getString(ARGS_DATA);
        isCreateView=true;
        prepareFetchData();
        return rootView;
    }

    /**
     * ViewPager can set this hint before onCreateView runs, so the value is only recorded here and
     * prepareFetchData waits until isCreateView is also true.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;
        prepareFetchData();
    }

    // Loads the first page once, when the view exists and the page is visible
    private void prepareFetchData() {
        // Example: an off-screen page is created with isUserVisible false and loads nothing; when
        // the user swipes to it the hint turns true and page 1 loads with the dialog.
        if (isUserVisible && isCreateView&&!isDataInitiated){
            getDiscoverList(true);
            isDataInitiated=true;
        }
    }

    private void setLayout(View rootView) {
        mListView = (PullToRefreshListView) rootView.findViewById(R.id.discoverList);
        // The adapter is kept across view recreation and stays bound to the current data list.
        if (null == mAdapter) {
            mAdapter = new DiscoverListAdapter(mContext, mDiscoverList);
        }
        mListView.setAdapter(mAdapter);
        setListViewLable(mListView);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                mCurrPage = 1;
                getDiscoverList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                mCurrPage += 1;
                getDiscoverList(false);
            }
        });
        Button btnLoadingAgain = (Button) rootView.findViewById(R.id.btnLoadingAgain);
        btnLoadingAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                    getDiscoverList(false);
            }
        });
    }

    /**
     * explain true shows the request dialog (when mIsShow is set) and is passed on to NlwRequest;
     * only the first lazy load passes true, while refreshes and retry pass false.
     */
    private void getDiscoverList(boolean explain) {
        if (mIsShow && explain) {
            mRequestDialog.show();
        }
        GetDiscoverListRequest discoverRequest = new GetDiscoverListRequest();
        // Page index and size go out as strings, with a fixed size of 10 rows.
        discoverRequest.setPageIndex("" + mCurrPage);
        discoverRequest.setPageSize("10");
        // The fixed first label means no filter, so setTitleName is skipped and the request is not
        // narrowed by title.
        if (!titleName.equals("\u5168\u90e8")){
            discoverRequest.setTitleName(titleName);
        }

        NlwRequest nlwRequest = new NlwRequest(explain, mContext, discoverRequest, new DiscoverListResponse());
        nlwRequest.setUrl("http://hub.service.example/activity/getActivityList");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object object) {
                setErrorType("101");
                DiscoverListResponse discoverResponse = (DiscoverListResponse) object;

                // Page 1 swaps in the response list and hands it to the adapter, so later addAll
                // calls grow the list the adapter shows. Example: page 1 brings 10 rows and page 2
                // brings 4, giving 14 rows.
                if (mCurrPage == 1) {
                    mDiscoverList = discoverResponse.getList();
                    mAdapter.setListData(mDiscoverList);
                } else {
                    mDiscoverList.addAll(discoverResponse.getList());
                }
                if (null != mRequestDialog || null != mAdapter || null != mListView) {
                    mRequestDialog.dismiss();
                    mAdapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();
                }
            }

            @Override
            public void error(com.galnevel.naliwan.messageerror.Error error) {
                mListView.onRefreshComplete();
                mRequestDialog.dismiss();

                // Only a failed first page changes the error layout, with a separate type for
                // error code 10006. A failed later page rolls mCurrPage back, e.g. page 3 fails,
                // the counter returns to 2, and the next pull-up asks for page 3 again.
                if (mCurrPage == 1) {
                    if (error.getErrorCode().equals("10006")) {
                        setErrorType("103");
                    } else {
                        setErrorType("102");
                    }
                } else {
                    mCurrPage -= 1;
                }

                showToastShortMsg(error.getErrorMsg());
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), DiscoverDetailActivity.class);
        // Subtracts one for the header row the pull-to-refresh list puts before the data rows.
        intent.putExtra("discoverId", mDiscoverList.get(position-1).getId());
        startActivity(intent);
    }
}
