/*
 * Adapts an IM conversation to the Conversation contract. The peer account becomes identify, the
 * display name comes from the friend cache, and the last-message summary and time come from the
 * newest local message. Summaries are built by routing that message through MessageFactory, so
 * unsupported messages give an empty summary.
 */
package com.tencent.qcloud.timchat.model;

import android.text.TextUtils;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;

import java.util.List;

/**
 * 单聊或群聊会话
 */
public class NomalConversation extends Conversation {

    private TIMConversation conversation;

    public NomalConversation(TIMConversation conversation) {
        this.conversation = conversation;
        // The peer is copied once; later changes to the wrapped conversation do not update it.
        identify = conversation.getPeer();
    }

    public TIMConversationType getType() {
        return conversation.getType();
    }

    /** 好友昵称，没有昵称时为聊天账号 */
    @Override
    public String getName() {
        // Looking up a name adds a profile to the cache when none exists yet.
        FriendProfile profile = FriendshipInfo.getInstance().getProfile(identify);
        String nick = profile == null ? null : profile.getProfile().getNickName();
        // An empty or missing nickname falls back to the account.
        return TextUtils.isEmpty(nick) ? identify : nick;
    }

    @Override
    public long getUnreadNum() {
        return conversation.getUnreadMessageNum();
    }

    @Override
    public String getLastMessageSummary() {
        TIMMessage last = getLastMessage();
        Message message = MessageFactory.getMessage(last);
        // Unsupported or missing last messages give an empty summary.
        return message == null ? "" : message.getSummary();
    }

    @Override
    public long getLastMessageTime() {
        TIMMessage last = getLastMessage();
        // Zero means the conversation has no local message.
        return last == null ? 0 : last.timestamp();
    }

    private TIMMessage getLastMessage() {
        // Only the single newest message is requested.
        List<TIMMessage> list = conversation.getLastMsgs(1);
        return list.isEmpty() ? null : list.get(0);
    }
}
