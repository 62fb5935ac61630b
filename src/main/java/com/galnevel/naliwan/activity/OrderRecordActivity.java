/*
 * Shows the current user's paged list of dispatched orders, where they can accept or reject a row
 * and then chat with the other party. Loading goes through getOrderRecordList, which reads the
 * shared page counter mCurrPage: page 1 replaces the list and later pages append to it. Pull-down,
 * onResume and the end of every accept or reject reset to page 1, while pull-up moves to the next
 * page. A successful accept stores the peer's id in mTlsUser, looks up whether the user follows
 * them, and opens the chat. The chat screen then calls back through PersonalInfoListener, and
 * those callbacks act on mTlsUser.
 */
package com.galnevel.naliwan.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.timchat.inter.PersonalInfoListener;
import com.tencent.qcloud.timchat.ui.ChatActivity;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.adapter.OrderRecordListAdapter;
import com.galnevel.naliwan.app.BaseErrorActivity;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.request.GetOrderRecordListRequest;
import com.galnevel.naliwan.data.been.request.GetUserConcernRequest;
import com.galnevel.naliwan.data.been.request.GetUserInfoByIdRequest;
import com.galnevel.naliwan.data.been.request.OrderAcceptRequest;
import com.galnevel.naliwan.data.been.response.GetConernUserInfoResponse;
import com.galnevel.naliwan.data.been.response.GetUserInfoResponse;
import com.galnevel.naliwan.data.been.response.OrderAcceptResponse;
import com.galnevel.naliwan.data.been.response.OrderRecordsResponse;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.messageerror.Error;
import com.galnevel.takeCar.utils.NetworkCheckUtil;
import com.tencent.qcloud.timchat.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the list adapter's click handler, the chat screen's PersonalInfoListener and the
 * pull-to-refresh listener, so user actions from all three arrive here.
 */
public class OrderRecordActivity extends BaseErrorActivity implements OrderRecordListAdapter.OnclickOrder,PersonalInfoListener ,PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshListView  mListView;
    /**
     * One-based page index shared by every load. It is moved before a request is sent and stepped
     * back when that request fails, so it always names the last page asked for.
     */
    private int mCurrPage = 1;
    private OrderRecordListAdapter mAdapter;
    /**
     * Rows shown by the adapter. After a page-1 load this field points at the list from that
     * response, and later pages are appended to that same list.
     */
    private List<OrderRecordsResponse.OrderRecordDate> mOrderList = new ArrayList<>();
    /**
     * Id of the party from the last accepted order, set in acceptOrder's success callback. The
     * chat, feedback and profile actions all use it.
     */
    private String mTlsUser;
    
    private NlwApplication.ProfilePreferences mProfile;
    /**
     * Follow flag from the last user-info lookup, passed on to the chat screen.
     */
    private String isConcern;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNlwApplication = NlwApplication.getInstance();
        mProfile = getProfilePreferences();
        setContentView(R.layout.order_record_activity);
        setErrorLayout();
        setLayout();
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Dismisses the notification posted with id 1, if one is showing, when this screen opens.
        nm.cancel(1);
        getOrderRecordList(true);
    }

    private void setLayout() {
        ((TextView) findViewById(R.id.titleText)).setText("派单记录");
        findViewById(R.id.root).setBackgroundColor(getResources().getColor(R.color.color_F3F4F5));
        findViewById(R.id.viewLine).setVisibility(View.GONE);
        mListView = (PullToRefreshListView) findViewById(R.id.orderList);
        // Builds the adapter only once; the same instance is kept and its data is swapped in on
        // page-1 loads.
        if (mAdapter==null){
             mAdapter = new OrderRecordListAdapter(mContext,mOrderList,this);
        }
        mListView.setAdapter(mAdapter);
        setListViewLable(mListView);
        mListView.setOnRefreshListener(this);
    }

    /**
     * Sends one page request of 10 rows for mCurrPage. The showPro flag is passed to NlwRequest,
     * so the pull gestures call with false and the other loads call with true.
     */
    private void getOrderRecordList(boolean showPro) {
        if (!NetworkCheckUtil.isNetworkConnected(mContext)) {
            // With no network, a page advanced by pull-up is stepped back so the next pull-up asks
            // for the same page again. For example, page 3 becomes 2 and the next pull-up asks for
            // 3.
            if (mCurrPage > 1) {
                mCurrPage -= 1;
            }
            setErrorType("102");
            return;
        }

        GetOrderRecordListRequest request = new GetOrderRecordListRequest();
        request.setPageIndex(mCurrPage+"");
        request.setPageSize("10");
        request.setUserId(mProfilePreferences.getUserId());
        NlwRequest nlwRequest = new NlwRequest(showPro, mContext, request, new OrderRecordsResponse());
        nlwRequest.setUrl("https://api.shop.example/region/dispachList");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object o) {
                OrderRecordsResponse response = (OrderRecordsResponse) o;
                // Page 1 replaces the rows and rebinds the adapter, which clears any rows loaded
                // before; later pages add onto them.
                if (mCurrPage==1){
                    mOrderList =  response.getList();
                    mAdapter.setListData(mOrderList);
                }else{
                    mOrderList.addAll(response.getList());
                }
                mAdapter.notifyDataSetChanged();
                // Ends the pull-to-refresh spinner in both outcomes, or the header or footer would
                // stay in its loading state.
                mListView.onRefreshComplete();
            }

            @Override
            public void error(Error error) {
                ToastMsg(mContext, error.getErrorMsg());
                mAdapter.notifyDataSetChanged();
                mListView.onRefreshComplete();
                // Only a failed first page switches to the error layout. A failure on a later page
                // toasts and steps the page back, so the rows already loaded stay visible.
                if (mCurrPage == 1){
                    setErrorType("103");
                } else {
                    mCurrPage -= 1;
                }
            }
        });
    }

    /**
     * Handler for the reload view's buttons. It reads the view's tag as an integer, so a tag that
     * is not numeric throws NumberFormatException. Tags 8 and 10 leave for
     * SalesPopularizeActivity, and tag 1 reloads with the progress indicator.
     */
    public void onClickLoading(View v){
        if (Integer.parseInt(v.getTag().toString()) == 8 || Integer.parseInt(v.getTag().toString()) == 10){
            Intent intent = new Intent(mContext,SalesPopularizeActivity.class);
            startActivity(intent);
            finish();
        }
        if (Integer.parseInt(v.getTag().toString())==1){
            getOrderRecordList(true);
        }
    }

    /**
     * Accepts the order for the signed-in user. On success it starts the follow lookup and opening
     * of the chat, and in both outcomes it reloads page 1 so the row's new state shows.
     */
    private void acceptOrder(OrderRecordsResponse.OrderRecordDate data){
        if (!NetworkCheckUtil.isNetworkConnected(mContext)) {
            setErrorType("102");
            return;
        }
        OrderAcceptRequest request = new OrderAcceptRequest();
        request.setItinNo(data.getItinNo());
        request.setUserId(mProfilePreferences.getUserId());
        NlwRequest nlwRequest = new NlwRequest(true, mContext, request, new OrderAcceptResponse());
        nlwRequest.setUrl("https://api.shop.example/region/acceptOrder");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object o) {
                OrderAcceptResponse response = (OrderAcceptResponse) o;
                OrderAcceptResponse.Info info = response.getInfo();
                // Stored before getUserInfo, because goToChatRoom and the chat callbacks read this
                // field and not a parameter.
                mTlsUser = info.getTlsUser();
                getUserInfo(mTlsUser);
                onPullDownToRefresh(mListView);
                mListView.onRefreshComplete();
            }

            @Override
            public void error(Error error) {
                ToastMsg(mContext, error.getErrorMsg());
                onPullDownToRefresh(mListView);
                mListView.onRefreshComplete();
            }
        });
    }

    /**
     * Looks up the given user with the signed-in user as friendId to learn the follow state.
     * Either way the chat opens; a failed lookup passes "0" as the flag.
     */
    private void getUserInfo(String userId) {
        GetUserInfoByIdRequest request = new GetUserInfoByIdRequest();
        request.setUserId(userId);
        request.setFriendId(mProfilePreferences.getUserId());
        NlwRequest nlwRequest = new NlwRequest(true, mContext, request, new GetUserInfoResponse());
        nlwRequest.setUrl("https://api.shop.example/user/findUserData");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object o) {
                GetUserInfoResponse response = (GetUserInfoResponse)o;
                isConcern = response.getIsConcern();
                goToChatRoom(isConcern);
            }

            @Override
            public void error(Error error) {
                goToChatRoom("0");
            }
        });
    }

    private void goToChatRoom(String isConcern) {
        // Passes this activity as the listener, so the chat screen's head, menu, follow and update
        // events come back to the methods below.
        ChatActivity.navToChat(this, mTlsUser, TIMConversationType.C2C,0,isConcern,this);
    }

    /**
     * Rejects the order. Unlike acceptOrder, it sends the row's own userId and not the signed-in
     * user's id. Both outcomes reload page 1.
     */
    private void unAcceptOrder(OrderRecordsResponse.OrderRecordDate data){
        if (!NetworkCheckUtil.isNetworkConnected(mContext)) {
            setErrorType("102");
            return;
        }
        OrderAcceptRequest request = new OrderAcceptRequest();
        request.setItinNo(data.getItinNo());
        request.setUserId(data.getUserId());
        NlwRequest nlwRequest = new NlwRequest(true, mContext, request, new OrderAcceptResponse());
        nlwRequest.setUrl("https://api.shop.example/region/RejectOrder");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object o) {
                onPullDownToRefresh(mListView);
                mListView.onRefreshComplete();
                ToastMsg(mContext, "拒绝接单");
            }

            @Override
            public void error(Error error) {
                ToastMsg(mContext, error.getErrorMsg());
                onPullDownToRefresh(mListView);
                mListView.onRefreshComplete();
            }
        });
    }
    
    

    @Override
    public void clickOrder(View v) {
        // The adapter puts the row's record in the clicked view's tag, and the view id decides
        // between accept and reject.
        OrderRecordsResponse.OrderRecordDate data = (OrderRecordsResponse.OrderRecordDate) v.getTag();
        if (v.getId()== R.id.tv_accept ){
            acceptOrder(data);
        }
        if (v.getId() == R.id.tv_unaccept){
            unAcceptOrder(data);
        }
    }

    @Override
    public void update() {
        onPullDownToRefresh(mListView);
    }

    @Override
    protected void onResume() {
       // Resets to page 1 each time the screen returns to the front, so orders changed elsewhere
       // show up. Page 1 also replaces any rows appended before.
       mCurrPage = 1;
       getOrderRecordList(true);
        super.onResume();
    }

    @Override
    public void onClikedSelectItemListener(int flag) {
        if(flag == 1){  //投诉
            Intent intent = new Intent(mContext, MyFeedBackActivity.class);
            intent.putExtra("feedback_quest_type_1",3);
            intent.putExtra("feedback_quest_type_2",mTlsUser);
            mContext.startActivity(intent);
        }else if(flag == 2){
            Intent intent = new Intent(mContext, UserDetailActivity.class);
            intent.putExtra("bundle_user_id",mTlsUser);
            mContext.startActivity(intent);
        }else if(flag == 3){  //查看资料
            Intent intent = new Intent(mContext, UserDetailActivity.class);
            intent.putExtra("bundle_user_id",mTlsUser);
            mContext.startActivity(intent);
        }

    }

    @Override
    public void onClikedHeadItemListener(int type) {
        if (type == 2) {
            Intent intent = new Intent(mContext, UserDetailActivity.class);
            intent.putExtra("bundle_user_id", mTlsUser);
            mContext.startActivity(intent);
        } else if (type == 1) {
            Intent intent = new Intent(mContext, UserDetailActivity.class);
            intent.putExtra("bundle_user_id", mProfile.getIdentifier());
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onClikedConernItemListener(TextView tvConcern) {
        // Disabled so a second tap can't send another request while one is in flight. The
        // callbacks below turn it back on.
        tvConcern.setEnabled(false);
        // The label text decides the request: the follow label sends a follow and any other label
        // sends a cancel.
        if (tvConcern.getText().equals("关注TA")) {
            getConcern(mTlsUser, tvConcern);
        }else{
            getCancelConern(mTlsUser, tvConcern);
        }
    }

    /**
     * Sends a follow request and redraws the button from the server's returned flag, not from the
     * action just taken. "0" gives the follow label with the unfollowed icon; any other value
     * gives the followed label in white. Every path re-enables the button.
     */
    private void getConcern(String useId,final TextView tvConcern) {
        GetUserConcernRequest request = new GetUserConcernRequest();
        request.setUserId(useId);
        request.setFriendId(mProfile.getUserId());
        NlwRequest nlwRequest = new NlwRequest(true, mContext, request, new GetConernUserInfoResponse());
        nlwRequest.setUrl("https://api.shop.example/userfriendship/concernFriendship");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object o) {
                GetConernUserInfoResponse response = (GetConernUserInfoResponse) o;
                String isConern = response.getIsConcern();
                if(isConern.equals("0")){
                    tvConcern.setText("关注TA");
                    tvConcern.setBackgroundResource(R.mipmap.btn_cancel_follow_icon);
                    tvConcern.setTextColor(Color.parseColor("#333333"));
                    tvConcern.setEnabled(true);
                }else{
                    tvConcern.setText("已关注");
                    tvConcern.setTextColor(Color.parseColor("#ffffff"));
                    tvConcern.setBackgroundResource(R.mipmap.btn_follow_icon);
                    tvConcern.setEnabled(true);
                }
            }

            @Override
            public void error(Error error) {
                ToastUtil.showToast(mContext, error.getErrorMsg(), Toast.LENGTH_SHORT);
                tvConcern.setEnabled(true);
            }
        });
    }

    /**
     * The same as getConcern but calls the cancel endpoint. The button is still redrawn from the
     * returned flag, so it shows whatever state the server reports.
     */
    private void getCancelConern(String userId,final TextView tvConcern) {
        GetUserConcernRequest request = new GetUserConcernRequest();
        request.setUserId(userId);
        request.setFriendId(mProfile.getUserId());
        NlwRequest nlwRequest = new NlwRequest(true, mContext, request, new GetConernUserInfoResponse());
        nlwRequest.setUrl("https://api.shop.example/userfriendship/cancelFriendship");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object o) {
                GetConernUserInfoResponse response = (GetConernUserInfoResponse) o;
                String isConern = response.getIsConcern();
                if(isConern.equals("0")){
                    tvConcern.setText("关注TA");
                    tvConcern.setBackgroundResource(R.mipmap.btn_cancel_follow_icon);
                    tvConcern.setTextColor(Color.parseColor("#333333"));
                    tvConcern.setEnabled(true);
                }else{
                    tvConcern.setText("已关注");
                    tvConcern.setTextColor(Color.parseColor("#ffffff"));
                    tvConcern.setBackgroundResource(R.mipmap.btn_follow_icon);
                    tvConcern.setEnabled(true);
                }
            }

            @Override
            public void error(Error error) {
                ToastUtil.showToast(mContext, error.getErrorMsg(), Toast.LENGTH_SHORT);
                tvConcern.setEnabled(true);
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Refreshes without the progress indicator, because the pull header already shows that
        // loading is in progress.
        mCurrPage = 1;
        getOrderRecordList(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Moves to the next page; a failed load steps mCurrPage back so the same page is asked for
        // again.
        mCurrPage += 1;
        getOrderRecordList(false);
    }

}
