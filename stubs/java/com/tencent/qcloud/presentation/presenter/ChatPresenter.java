// Stand-in for the Tencent IM demo's presentation module (com.tencent.qcloud.presentation.presenter.ChatPresenter).
package com.tencent.qcloud.presentation.presenter;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;

import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * One conversation for a chat screen: shows its messages, sends new ones and marks it read.
 */
public class ChatPresenter implements Observer {
    private final ChatView view;
    private final TIMConversation conversation;

    public ChatPresenter(ChatView view, String identify, TIMConversationType type) {
        this.view = view;
        conversation = TIMManager.getInstance().getConversation(type, identify);
    }

    /** Shows the stored messages (at most 100), marks them read and follows new ones. */
    public void start() {
        MessageEvent.getInstance().addObserver(this);
        // The messages are read at once from memory, so the view is filled before start returns;
        // the real SDK hands back a page of messages later, through a callback.
        List<TIMMessage> list = conversation.getLastMsgs(100);
        Collections.reverse(list);
        view.showMessage(list);
        conversation.setReadMessage();
    }

    public void stop() {
        MessageEvent.getInstance().deleteObserver(this);
    }

    public void sendMessage(final TIMMessage message) {
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                view.onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                view.onSendMessageSuccess(msg);
            }
        });
        MessageEvent.getInstance().onNewMessage(message);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof TIMMessage) {
            TIMMessage msg = (TIMMessage) data;
            TIMConversation c = msg.getConversation();
            if (c != null && c.getType() == conversation.getType() && c.getPeer().equals(conversation.getPeer())) {
                view.showMessage(msg);
                conversation.setReadMessage();
            }
        }
    }
}
