/*
 * Carries a chat message to event subscribers, either as a Message paired with its ChatPresenter
 * or as a bare TIMMessage.
 */
package com.tencent.qcloud.timchat.eventbus;

import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.presentation.presenter.ChatPresenter;
import com.tencent.qcloud.timchat.model.Message;

public class ChatMessageEvent {
    public Message message;
    public TIMMessage timMessage;
    public ChatPresenter presenter;

    public ChatMessageEvent(Message message,ChatPresenter presenter) {
        this.message = message;
        this.presenter = presenter;
    }

    /**
     * Leaves message and presenter null, so subscribers must check which field is set.
     */
    public ChatMessageEvent(TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

}
