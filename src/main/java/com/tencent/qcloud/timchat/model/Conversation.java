/*
 * Declares what the conversation list needs from a conversation: its peer account, display name,
 * unread count and last-message summary and time. Subclasses fill identify and supply the rest.
 */
package com.tencent.qcloud.timchat.model;

/**
 * 会话列表里的一个会话
 */
public abstract class Conversation {

    /** 对方的聊天账号 */
    protected String identify;

    public String getIdentify() {
        return identify;
    }

    /** 显示的名称 */
    public abstract String getName();

    /**
     * Number of messages not yet read in this conversation.
     */
    public abstract long getUnreadNum();

    /** 最后一条消息的摘要，没有消息时为空串 */
    public abstract String getLastMessageSummary();

    /** 最后一条消息的时间（秒），没有消息时为0 */
    public abstract long getLastMessageTime();
}
