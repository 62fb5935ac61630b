/*
 * Lists the user's one-to-one and group conversations so that one message can be forwarded to one
 * or more of them. The message arrives through a sticky ChatMessageEvent. onCreate registers with
 * EventBus, binds the adapter to conversationList and asks ConversationPresenter for
 * conversations, which come back through initView. Which rows are selected is kept in the
 * adapter's HashMap, keyed by list position. update enables the send button from that map, and
 * onClick or showDia turn the chosen positions into profiles for a TransformDialog. The current
 * mode, single tap or multi-select, is read back from the button label text rather than stored in
 * a field.
 */
package com.galnevel.naliwan.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;
import com.tencent.imsdk.ext.sns.TIMFriendFutureItem;
import com.tencent.qcloud.presentation.presenter.ChatPresenter;
import com.tencent.qcloud.presentation.presenter.ConversationPresenter;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.presenter.GroupManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.ConversationView;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipMessageView;
import com.tencent.qcloud.presentation.viewfeatures.GroupManageMessageView;
import com.tencent.qcloud.timchat.eventbus.ChatMessageEvent;
import com.tencent.qcloud.timchat.model.Conversation;
import com.tencent.qcloud.timchat.model.CustomMessage;
import com.tencent.qcloud.timchat.model.FriendProfile;
import com.tencent.qcloud.timchat.model.FriendshipConversation;
import com.tencent.qcloud.timchat.model.FriendshipInfo;
import com.tencent.qcloud.timchat.model.GroupManageConversation;
import com.tencent.qcloud.timchat.model.Message;
import com.tencent.qcloud.timchat.model.NomalConversation;
import com.tencent.qcloud.ui.TransmitMessageListener;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.adapter.TransformConversationAdapter;
import com.galnevel.naliwan.app.BaseErrorActivity;
import com.galnevel.naliwan.view.dialog.TransformDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyChatConversationActivity extends BaseErrorActivity implements ConversationView, FriendshipMessageView,GroupManageMessageView, TransmitMessageListener , View.OnClickListener, TransformConversationAdapter.updateStatusListener {
    private final String TAG = "ConversationFragment";

    private List<Conversation> conversationList = new LinkedList<>();
    private ConversationPresenter presenter;
    private FriendshipManagerPresenter friendshipManagerPresenter;
    private FriendshipConversation friendshipConversation;
    private ChatPresenter mPresenter;
    private GroupManagerPresenter groupManagerPresenter;
    private GroupManageConversation groupManageConversation;


    private Message mMessage;
    private TIMMessage mTimMessage;

    private ListView listView;
    private TransformConversationAdapter adapter;

    private View view;
    private List<String> groupList;
    private List<FriendProfile> mProfileList;

    private TextView mTvBack;
    private TextView  mTvMore;
    private TIMMessage mTransmitMessage;

    /**
     * Registration happens before the visibility check. A sticky ChatMessageEvent that was already
     * posted is delivered to a MAIN-mode subscriber during register when called on the main
     * thread, so mMessage and mTimMessage are filled in by the time they are tested.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_chat_conversation);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        listView = (ListView) this.findViewById(R.id.listView);
        mTvBack = (TextView) this.findViewById(R.id.tv_back);
        mTvMore = (TextView) this.findViewById(R.id.tv_select_more);
        // Multi-select is offered only for a Message that is not a CustomMessage. A CustomMessage
        // or a raw TIMMessage hides the more button, leaving single-tap forwarding through
        // showDia.
        if ((mMessage != null && mMessage instanceof CustomMessage) || (mTimMessage != null)){
            mTvMore.setVisibility(View.GONE);
        } else {
            mTvMore.setVisibility(View.VISIBLE);
        }
        mTvBack.setOnClickListener(this);
        mTvMore.setOnClickListener(this);
        //会话界面
        adapter = new TransformConversationAdapter(this,R.layout.item_chat_conversation, conversationList, this);
        adapter.setmIsShowDialog(true);
        listView.setAdapter(adapter);
        presenter = new ConversationPresenter(this);
        presenter.getConversation();
        registerForContextMenu(listView);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters here because onCreate registers this activity and nothing else undoes it.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void Event(ChatMessageEvent event) {
        if (event.message != null){
            mMessage = event.message;
            mPresenter = event.presenter;
            mTimMessage = null;
        } else {
            mMessage = null;
            mPresenter = null;
            mTimMessage = event.timMessage;
        }
    }


    @Override
    public void initView(List<TIMConversation> conversationList) {
        //初始化会话列表
        this.conversationList.clear();
        groupList = new ArrayList<String>();
        // Only C2C and Group conversations are kept, in their incoming order. Any other type is
        // dropped, so list positions count kept conversations only.
        for (TIMConversation item : conversationList) {
            switch (item.getType()) {
                case C2C:
                case Group:
                    this.conversationList.add(new NomalConversation(item));
                    groupList.add(item.getPeer());
                    break;
            }
        }
        //初始化选中状态
        adapter.initHasmap(conversationList.size());
    }




    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return super.onContextItemSelected(item);
    }

    /**
     * Adds up getUnreadNum over the kept conversations and returns 0 when the list is empty.
     */
    private long getTotalUnreadNum(){
        long unReadNum = 0;
        for (Conversation conversation : conversationList){
            unReadNum += conversation.getUnreadNum();
        }
        return unReadNum;
    }


    @Override
    public void updateMessage(TIMMessage message) {

    }

    @Override
    public void updateFriendshipMessage() {

    }



    @Override
    public void updateGroupInfo(TIMGroupCacheInfo info) {

    }

    @Override
    public void refresh() {

    }


    @Override
    public void onClick(View v) {
       if (v.getId() == R.id.tv_back){
            // The back label decides the action. When it reads back, the activity closes.
            // Otherwise multi-select is active and the label reads cancel, so both buttons are
            // restored to single-tap mode and the send button is re-enabled.
            if (getResources().getString(R.string.transform_back).equals(mTvBack.getText().toString())){
                finish();
            } else {
                mTvBack.setText(getResources().getString(R.string.transform_back));
                mTvMore.setText(getResources().getString(R.string.transform_more));
                adapter.setmIsShowDialog(true);
                mTvMore.setTextColor(getResources().getColor(R.color.color_195088));
                mTvMore.setClickable(true);
                adapter.setIsSelected(false);
            }
       } else if (v.getId() == R.id.tv_select_more){
            // The more label starts multi-select. The selection map is re-initialised at its
            // current size, and send stays greyed and unclickable until update sees at least one
            // selected row.
            if (getResources().getString(R.string.transform_more).equals(mTvMore.getText().toString())){
                adapter.setIsSelected(true);
                adapter.setmIsShowDialog(false);
                mTvBack.setText(getResources().getString(R.string.transform_cancle));
                mTvMore.setText(getResources().getString(R.string.transform_send));
                adapter.initHasmap(adapter.getmHasmap().size() );
                adapter.notifyDataSetChanged();
                mTvMore.setTextColor(getResources().getColor(R.color.color_B4B6B7));
                mTvMore.setClickable(false);
            } else {
                // The loop reads the map by index from 0 to size minus 1, so it relies on the keys
                // being exactly those positions, and each value is unboxed. For example, {0:true,
                // 1:false, 2:true} collects profiles for conversations 0 and 2. Rows with a null
                // identify are left out.
                HashMap<Integer, Boolean > hashMap = adapter.getmHasmap();
                List<FriendProfile> fList = new ArrayList<>();
                for (int i = 0; i < hashMap.size(); i++){
                    if (hashMap.get(i)){
                        String identify = conversationList.get(i).getIdentify();
                        if (identify != null){
                            fList.add(FriendshipInfo.getInstance().getProfile(identify));
                        }
                    }
                }
                TransformDialog transformDialog = new TransformDialog(this, R.style.MyDialog);
                // The dialog gets whichever of mMessage or mTimMessage the last event set, with
                // the other one null.
                transformDialog.setContent(mMessage, fList, mTimMessage);
                transformDialog.show();
            }
       }
    }

    @Override
    public void onTransmitMessageListener(TIMMessage message) {
    }

    @Override
    public void update(HashMap<Integer, Boolean > hashMap) {
        int count = 0;
        for (int i = 0; i < hashMap.size(); i++){
            if (hashMap.get(i)){
                count += 1;
            }
        }
        if (count > 0){
            mTvMore.setClickable(true);
            mTvMore.setTextColor(getResources().getColor(R.color.color_195088));
        } else {
            mTvMore.setClickable(false);
            mTvMore.setTextColor(getResources().getColor(R.color.color_B4B6B7));
        }
    }

    @Override
    public void showDia(int position) {
         // Tapping a row opens the dialog only while the more label shows, that is in single-tap
         // mode. In multi-select, taps only change the selection map. The list holds one profile
         // at most, or none when the conversation has no identify.
         if (getResources().getString(R.string.transform_more).equals(mTvMore.getText().toString())){
             List<FriendProfile> fList = new ArrayList<>();
             String identify = conversationList.get(position).getIdentify();
             if (identify != null){
                 fList.add(FriendshipInfo.getInstance().getProfile(identify));
             }
             TransformDialog transformDialog = new TransformDialog(this, R.style.MyDialog);
             transformDialog.setContent(mMessage, fList, mTimMessage);
             transformDialog.show();
         }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

    }

    @Override
    public void onGetFriendshipLastMessage(TIMFriendFutureItem message, long unReadCount) {

    }

    @Override
    public void onGetFriendshipMessage(List<TIMFriendFutureItem> message) {

    }

    @Override
    public void onGetGroupManageLastMessage(TIMGroupPendencyItem message, long unReadCount) {

    }

    @Override
    public void onGetGroupManageMessage(List<TIMGroupPendencyItem> message) {

    }

    @Override
    public void removeConversation(String identify) {

    }
}
