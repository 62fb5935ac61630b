// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMConversation).
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * One user's conversation with a peer: its messages (oldest first) and its unread count.
 */
public class TIMConversation {
    final String owner;
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> msgs = new ArrayList<>();
    long unread;

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** Stores the message, delivers it to the peer and reports on the main thread. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        TIMManager.getInstance().send(this, msg, cb);
    }

    /** The newest messages, newest first, at most count of them. */
    public List<TIMMessage> getLastMsgs(long count) {
        synchronized (TIMManager.getInstance()) {
            List<TIMMessage> list = new ArrayList<>();
            for (int i = msgs.size() - 1; i >= 0 && list.size() < count; i--) list.add(msgs.get(i));
            return list;
        }
    }

    public long getUnreadMessageNum() {
        return unread;
    }

    /** Marks every message as read. */
    public void setReadMessage() {
        unread = 0;
    }
}
