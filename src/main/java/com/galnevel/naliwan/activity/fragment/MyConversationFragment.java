/*
 * Shows the chat conversation list. A ConversationPresenter made in onCreateView delivers
 * conversations to initView. initView keeps only C2C and Group ones as NomalConversation, sums
 * their unread counts for the tab listener, and fills mConversationList, which the inner adapter
 * reads directly. The list is reloaded on resume, when the fragment is shown again, on refresh and
 * on every new message. The presenter is stopped in onDestroyView. Tapping a row opens
 * ChatActivity for that conversation's identify and type.
 */
package com.galnevel.naliwan.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.qcloud.presentation.presenter.ConversationPresenter;
import com.tencent.qcloud.presentation.viewfeatures.ConversationView;
import com.tencent.qcloud.timchat.model.NomalConversation;
import com.tencent.qcloud.timchat.ui.ChatActivity;
import com.tencent.qcloud.timchat.utils.TimeUtil;
import com.galnevel.inter.ChatMainTabClickListener;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天会话列表：名称、最后一条消息、时间和未读数；点击进入聊天，未读总数告诉ChatMainFragment
 */
public class MyConversationFragment extends BaseFragment implements ConversationView, AdapterView.OnItemClickListener {

    /**
     * Optional. It has to be set before initView runs for the unread total to be reported.
     */
    private ChatMainTabClickListener mMainTabClickListener = null;
    /**
     * Shared by initView, the adapter and onItemClick, so list positions and adapter positions are
     * the same.
     */
    private List<NomalConversation> mConversationList = new ArrayList<>();
    private ConversationAdapter mAdapter = new ConversationAdapter();
    private ConversationPresenter mPresenter;

    public void setmMainTabClickListener(ChatMainTabClickListener mMainTabClickListener) {
        this.mMainTabClickListener = mMainTabClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_conversation, container, false);
        ListView listView = (ListView) view.findViewById(R.id.my_conversation_list);
        listView.setEmptyView(view.findViewById(R.id.my_conversation_empty));
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        mPresenter = new ConversationPresenter(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView always runs before onResume, so the presenter exists here.
        mPresenter.getConversation();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The null check covers a visibility change that arrives before onCreateView has created
        // the presenter.
        if (!hidden && mPresenter != null) {
            mPresenter.getConversation();
        }
    }

    @Override
    public void onDestroyView() {
        mPresenter.stop();
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ListView has no header rows, so the click position indexes mConversationList
        // directly.
        NomalConversation conversation = mConversationList.get(position);
        ChatActivity.navToChat(getActivity(), conversation.getIdentify(), conversation.getType(), 0, "0", null);
    }

    @Override
    public void initView(List<TIMConversation> conversationList) {
        // The list is rebuilt from scratch on every delivery instead of being merged.
        mConversationList.clear();
        int unread = 0;
        for (TIMConversation item : conversationList) {
            // Other conversation types are neither shown nor counted in the unread total.
            if (item.getType() == TIMConversationType.C2C || item.getType() == TIMConversationType.Group) {
                NomalConversation conversation = new NomalConversation(item);
                mConversationList.add(conversation);
                // Example: a C2C conversation with 3 unread and a group with 5 report 8.
                unread += conversation.getUnreadNum();
            }
        }
        // Notify only after the list is fully rebuilt, so the adapter never reads a half-filled
        // list.
        mAdapter.notifyDataSetChanged();
        if (mMainTabClickListener != null) {
            mMainTabClickListener.onNuReaderMessageCount(unread);
        }
    }

    @Override
    public void updateMessage(TIMMessage message) {
        // A new message reloads the whole list instead of updating one row.
        mPresenter.getConversation();
    }

    @Override
    public void updateFriendshipMessage() {
    }

    @Override
    public void removeConversation(String identify) {
    }

    @Override
    public void updateGroupInfo(TIMGroupCacheInfo info) {
    }

    @Override
    public void refresh() {
        mPresenter.getConversation();
    }

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mConversationList.size();
        }

        @Override
        public Object getItem(int position) {
            return mConversationList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are reused through convertView, but the child views are looked up again on
                // each bind.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_conversation, parent, false);
            }
            NomalConversation conversation = mConversationList.get(position);
            ((TextView) convertView.findViewById(R.id.my_conversation_name)).setText(conversation.getName());
            ((TextView) convertView.findViewById(R.id.my_conversation_message)).setText(conversation.getLastMessageSummary());
            ((TextView) convertView.findViewById(R.id.my_conversation_time)).setText(TimeUtil.getTimeStr(conversation.getLastMessageTime()));
            TextView tvUnread = (TextView) convertView.findViewById(R.id.my_conversation_unread);
            long unread = conversation.getUnreadNum();
            // Example: 150 unread shows "99+", and 0 hides the badge completely.
            tvUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
