/*
 * Shows the user's messages as a paged pull-to-refresh list, five per page, and opens the matching
 * screen when one is tapped. Pull-down resets to page 1 and replaces the list; pull-up moves to
 * the next page and appends. Each successful load posts a MessageTipEvent on the default EventBus.
 * When the first page fails, the error layout is shown; when a later page fails, the page counter
 * is rolled back.
 */
package com.galnevel.naliwan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.adapter.MessageCenterListAdapter;
import com.galnevel.naliwan.app.BaseErrorActivity;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.request.GetMessageCenterRequest;
import com.galnevel.naliwan.data.been.response.MessageCenterListResponse;
import com.galnevel.naliwan.eventbus.MessageTipEvent;
import com.galnevel.naliwan.http.NlwRequest;
import com.galnevel.naliwan.messageerror.Error;
import com.galnevel.naliwan.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageCenterActivity extends BaseErrorActivity implements AdapterView.OnItemClickListener{

    private PullToRefreshListView mListView;   //列表
    private MessageCenterListAdapter mAdapter;
    /**
     * One-based page number. It is changed before a request and rolled back in the error callback
     * when it is above 1.
     */
    private int mCurrPage = 1;
    /**
     * Shared with the adapter: a first-page load swaps in the response list and hands it over
     * through setListData, and later pages append to that same list.
     */
    private List<MessageCenterListResponse.MessageModel> mMessageModels = new ArrayList<>();
    private NlwApplication.ProfilePreferences mProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProfile = getProfilePreferences();
        setContentView(R.layout.message_center_activity);
        // Prepares the no-network layout before the list is built and the first request is sent.
        setErrorLayout();   //无网络处理
        setLayout();
        getMessageList(true);
    }

    private void setLayout() {
        ((TextView) findViewById(R.id.titleText)).setText("消息中心");
        ((ImageView) findViewById(R.id.titleBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //无网络状态下，断网
        ((Button) findViewById(R.id.btnLoadingAgain)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, SalesPopularizeActivity.class);
                startActivity(intent);
                finish();
            }
        });

        mListView = (PullToRefreshListView) findViewById(R.id.orderList);
        if (mAdapter == null) {
            mAdapter = new MessageCenterListAdapter(mContext, mMessageModels);
        }
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
        setListViewLable(mListView);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset to the first page, so the success callback replaces the list instead of
                // appending.
                mCurrPage = 1;
                getMessageList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances first; the error callback decrements, so the next pull-up asks for the
                // same page again.
                mCurrPage++;
                getMessageList(false);
            }
        });
    }

    private void getMessageList(boolean isShowLodding) {
        GetMessageCenterRequest request = new GetMessageCenterRequest();
        request.setUserId(mProfile.getUserId());
        request.setPageIndex(mCurrPage + "");
        // Page index and size are sent as strings.
        request.setPageSize("5");
        NlwRequest nlwRequest = new NlwRequest(isShowLodding, mContext, request, new MessageCenterListResponse());
        nlwRequest.setUrl("https://hub.shop.example/message/messSendRecordList");
        nlwRequest.execute();
        nlwRequest.setOnLoadingListener(new NlwRequest.OnLoadingListener() {
            @Override
            public void success(Object data) {  //成功
                // "101" is passed to setErrorType on any success; "10006" is passed only when the
                // first page fails.
                setErrorType("101");
                MessageCenterListResponse messageCenterListResponse = (MessageCenterListResponse) data;
                // Page 1 replaces the data and gives the new list to the adapter; other pages
                // extend the existing list.
                if (mCurrPage == 1) {
                    mMessageModels = messageCenterListResponse.getList();
                    mAdapter.setListData(mMessageModels);
                } else {
                    mMessageModels.addAll(messageCenterListResponse.getList());
                }
                mAdapter.notifyDataSetChanged();
                // Called on success and on error, so the pull indicator always stops.
                mListView.onRefreshComplete();
                EventBus.getDefault().post(new MessageTipEvent());
            }

            @Override
            public void error(Error error) {  //出错
                mListView.onRefreshComplete();
                if (mCurrPage == 1) {
                    setErrorType("10006");
                } else {
                    // Only pages above 1 roll back; page 1 stays at 1 and shows the error state.
                    mCurrPage--;
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list view's positions sit one ahead of mMessageModels, so position 1 maps to index
        // 0.
        MessageCenterListResponse.MessageModel model = mMessageModels.get(position -1);
        // For type "0", useType "2", "30" and "52" open hotel, commodity and discover details,
        // each only when useId is not null. Any other useType closes this screen and opens a web
        // view with the message URL, adding the title when it is not empty.
        if(model.getType().equals("0")){   //web通知
            //消息类型
            if(!TextUtils.isEmpty(model.getUseType()) && model.getUseType().equals("2")){  //酒店
                if(!CommonUtil.isNull(model.getUseId())) {
                    Intent intent = new Intent(mContext, HotelListDetailActivity.class);
                    intent.putExtra("hotelId", model.getUseId());
                    startActivity(intent);
                }
            }else if(!TextUtils.isEmpty(model.getUseType()) && model.getUseType().equals("30")){ //商品
                if(!CommonUtil.isNull(model.getUseId())) {
                    Intent intent = new Intent(mContext, CommodityDetailActivity.class);
                    intent.putExtra("commodityId", model.getUseId());
                    startActivity(intent);
                }
            }else if(!TextUtils.isEmpty(model.getUseType()) && model.getUseType().equals("52")){ //探索
                if(!CommonUtil.isNull(model.getUseId())) {
                    Intent intent = new Intent(mContext, DiscoverDetailActivity.class);
                    intent.putExtra("discoverId", model.getUseId());
                    startActivity(intent);
                }
            }else {
                finish();
                Intent intent = new Intent(mContext, WebViewActivity.class);
                if (!TextUtils.isEmpty(model.getTitle())) {
                    intent.putExtra("title", model.getTitle());
                }
                intent.putExtra("url", model.getUrl());
                startActivity(intent);
            }
        }else if(model.getType().equals("1")){  //积分商城
            Intent intent = new Intent(mContext, IntegralShopActivity.class);
            startActivity(intent);
        }else if(model.getType().equals("2")){
            finish();
            Intent intent = new Intent("broadcast_sales_fragment");
            sendBroadcast(intent);
        }
    }
}
