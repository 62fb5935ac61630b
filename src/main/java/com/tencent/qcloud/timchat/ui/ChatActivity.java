/*
 * Shows one chat: it sets the title from the peer's cached nickname, loads and receives messages
 * through ChatPresenter, and sends typed text. The presenter starts in onCreate and stops in
 * onDestroy, and it calls back into showMessage and the send result methods. Received IM messages
 * are converted by MessageFactory into the list the adapter shows, and unsupported ones are left
 * out. The follow, more and avatar actions are passed to a listener given to navToChat, and the
 * follow and more buttons are hidden when that listener is null.
 */
package com.tencent.qcloud.timchat.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.presentation.presenter.ChatPresenter;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;
import com.tencent.qcloud.timchat.R;
import com.tencent.qcloud.timchat.adapters.ChatAdapter;
import com.tencent.qcloud.timchat.inter.PersonalInfoListener;
import com.tencent.qcloud.timchat.model.Message;
import com.tencent.qcloud.timchat.model.MessageFactory;
import com.tencent.qcloud.timchat.model.NomalConversation;
import com.tencent.qcloud.timchat.model.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面：消息列表、输入框和发送；标题栏的关注、举报和查看资料以及头像点击交给打开界面时传入的监听者
 */
public class ChatActivity extends FragmentActivity implements ChatView, View.OnClickListener {

    /**
     * Listeners cannot travel in an Intent, so navToChat leaves it here and onCreate copies it;
     * each call to navToChat replaces it.
     */
    private static PersonalInfoListener sListener;

    private PersonalInfoListener mListener;
    private List<Message> messageList = new ArrayList<>();
    private ChatAdapter adapter;
    private ListView listView;
    private EditText input;
    private TextView tvConcern;
    private ChatPresenter presenter;

    /**
     * 打开与identify的聊天
     *
     * @param from      来源（匹配为6，其他为0），界面不区分
     * @param isConcern 是否已关注对方：1是 0否
     * @param listener  关注、举报、查看资料和头像点击的监听者，可为null（此时不显示关注和更多）
     */
    public static void navToChat(Context context, String identify, TIMConversationType type, int from,
                                 String isConcern, PersonalInfoListener listener) {
        sListener = listener;
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("type", type);
        intent.putExtra("isConcern", isConcern);
        // Starting from a non-activity context needs a new task, or Android rejects the start.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        mListener = sListener;
        String identify = getIntent().getStringExtra("identify");
        // The conversation type arrives as a serializable extra from navToChat.
        TIMConversationType type = (TIMConversationType) getIntent().getSerializableExtra("type");
        TextView title = (TextView) findViewById(R.id.chat_title);
        title.setText(new NomalConversation(TIMManager.getInstance().getConversation(type, identify)).getName());
        tvConcern = (TextView) findViewById(R.id.chat_concern);
        // Only "1" counts as followed; any other value, including a missing one, shows the follow
        // label.
        tvConcern.setText("1".equals(getIntent().getStringExtra("isConcern")) ? "已关注" : "关注TA");
        View more = findViewById(R.id.chat_more);
        // Hiding both buttons when there is no listener keeps their click branches from running
        // with a null listener.
        tvConcern.setVisibility(mListener == null ? View.GONE : View.VISIBLE);
        more.setVisibility(mListener == null ? View.GONE : View.VISIBLE);
        tvConcern.setOnClickListener(this);
        more.setOnClickListener(this);
        findViewById(R.id.chat_back).setOnClickListener(this);
        findViewById(R.id.chat_send).setOnClickListener(this);
        input = (EditText) findViewById(R.id.chat_input);
        listView = (ListView) findViewById(R.id.chat_list);
        // The adapter shares messageList, so changes to it appear after notifyDataSetChanged.
        adapter = new ChatAdapter(this, R.layout.item_chat_message, messageList, mListener);
        listView.setAdapter(adapter);
        presenter = new ChatPresenter(this, identify, type);
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_back) {
            finish();
        } else if (id == R.id.chat_send) {
            String text = input.getText().toString();
            // Whitespace-only input is rejected, but accepted text is sent untrimmed.
            if (TextUtils.isEmpty(text.trim())) {
                Toast.makeText(this, "不能发送空消息", Toast.LENGTH_SHORT).show();
                return;
            }
            presenter.sendMessage(new TextMessage(text).getMessage());
            // The input is cleared right after handing the message to the presenter, before the
            // send result arrives.
            input.setText("");
        } else if (id == R.id.chat_concern) {
            mListener.onClikedConernItemListener(tvConcern);
        } else if (id == R.id.chat_more) {
            new AlertDialog.Builder(this).setItems(new String[]{"举报", "查看资料"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Report is 1 and view profile is 2, one more than the dialog's zero-based
                    // index.
                    mListener.onClikedSelectItemListener(which + 1);
                }
            }).show();
        }
    }

    @Override
    public void showMessage(List<TIMMessage> messages) {
        // The whole list is replaced, so this is the full history rather than an addition.
        messageList.clear();
        for (TIMMessage msg : messages) {
            Message message = MessageFactory.getMessage(msg);
            if (message != null) messageList.add(message);
        }
        adapter.notifyDataSetChanged();
        // Scrolls to the newest message; with an empty list the position is -1.
        listView.setSelection(adapter.getCount() - 1);
    }

    @Override
    public void showMessage(TIMMessage msg) {
        Message message = MessageFactory.getMessage(msg);
        // Unsupported messages are ignored.
        if (message == null) return;
        messageList.add(message);
        adapter.notifyDataSetChanged();
        listView.setSelection(adapter.getCount() - 1);
    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        // Refreshing rows lets showStatus hide the sending spinner.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        Toast.makeText(this, "发送失败：" + desc, Toast.LENGTH_SHORT).show();
        // Refreshing rows lets showStatus show the failure icon.
        adapter.notifyDataSetChanged();
    }
}
