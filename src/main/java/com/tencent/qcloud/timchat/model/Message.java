/*
 * Shares the row-rendering steps used by every message type. getBubbleView shows the side for this
 * message and returns its bubble, clearView empties that bubble, showStatus shows the sending or
 * failed marker, and checkRevoke swaps the row to a system-style notice when the message was
 * recalled. Subclasses call them in the order clearView, checkRevoke, then fill the bubble, then
 * showStatus.
 */
package com.tencent.qcloud.timchat.model;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.qcloud.timchat.adapters.ChatAdapter;

/**
 * 聊天消息：自己的消息显示在右侧气泡，对方的在左侧
 */
public abstract class Message {

    protected TIMMessage message;

    public TIMMessage getMessage() {
        return message;
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    /**
     * 在列表行里显示消息
     */
    public abstract void showMessage(ChatAdapter.ViewHolder viewHolder, Context context);

    /**
     * 消息摘要，用于会话列表和转发
     */
    public abstract String getSummary();

    /**
     * 保存消息内容到本地
     */
    public abstract void save();

    /**
     * 显示本条消息所在一侧，返回该侧的气泡
     */
    public RelativeLayout getBubbleView(ChatAdapter.ViewHolder viewHolder) {
        // Hides the system line and shows exactly one side panel: right for the user's own
        // messages, left for the other party's.
        viewHolder.systemMessage.setVisibility(View.GONE);
        viewHolder.leftPanel.setVisibility(isSelf() ? View.GONE : View.VISIBLE);
        viewHolder.rightPanel.setVisibility(isSelf() ? View.VISIBLE : View.GONE);
        return isSelf() ? viewHolder.rightMessage : viewHolder.leftMessage;
    }

    /**
     * 清空气泡的内容
     */
    public void clearView(ChatAdapter.ViewHolder viewHolder) {
        // Each call also sets panel visibility, which checkRevoke may then override for recalled
        // messages.
        getBubbleView(viewHolder).removeAllViews();
        getBubbleView(viewHolder).setOnClickListener(null);
    }

    /**
     * 显示自己消息的发送状态：发送中或发送失败
     */
    public void showStatus(ChatAdapter.ViewHolder viewHolder) {
        TIMMessageStatus status = message.status();
        // Sending shows the spinner, SendFail shows the error icon, and every other status hides
        // both.
        viewHolder.sending.setVisibility(status == TIMMessageStatus.Sending ? View.VISIBLE : View.GONE);
        viewHolder.error.setVisibility(status == TIMMessageStatus.SendFail ? View.VISIBLE : View.GONE);
    }

    /**
     * 已撤回的消息只显示撤回提示，返回true
     */
    public boolean checkRevoke(ChatAdapter.ViewHolder viewHolder) {
        String revoke = getRevokeSummary();
        if (revoke == null) return false;
        // Both side panels are hidden so only the centered notice remains.
        viewHolder.leftPanel.setVisibility(View.GONE);
        viewHolder.rightPanel.setVisibility(View.GONE);
        viewHolder.systemMessage.setVisibility(View.VISIBLE);
        viewHolder.systemMessage.setText(revoke);
        return true;
    }

    /**
     * 已撤回消息的提示，未撤回时为null
     */
    public String getRevokeSummary() {
        // Any status other than HasRevoked counts as not recalled.
        if (message.status() != TIMMessageStatus.HasRevoked) return null;
        return isSelf() ? "你撤回了一条消息" : "对方撤回了一条消息";
    }
}
