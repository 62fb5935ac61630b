// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMMessage).
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * A message: its elements, and once sent or received its conversation, sender, time and status.
 */
public class TIMMessage {
    final List<TIMElem> elems = new ArrayList<>();
    TIMConversation conversation;
    String sender = "";
    boolean self = true;
    long time = System.currentTimeMillis() / 1000;
    TIMMessageStatus status = TIMMessageStatus.Sending;

    /** Returns 0 when the element was added, 1 for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) return 1;
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public long getElementCount() {
        return elems.size();
    }

    /** Null until the message is sent or received. */
    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    /** Seconds since 1970. */
    public long timestamp() {
        return time;
    }

    public TIMMessageStatus status() {
        return status;
    }

    /** A message with the same elements and time, placed in another conversation. */
    TIMMessage copyTo(TIMConversation conv, String from) {
        TIMMessage m = new TIMMessage();
        m.elems.addAll(elems);
        m.time = time;
        m.conversation = conv;
        m.sender = from;
        m.self = from.equals(conv.owner);
        m.status = TIMMessageStatus.SendSucc;
        return m;
    }
}
