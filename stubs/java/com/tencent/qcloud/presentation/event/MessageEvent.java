// Stand-in for the Tencent IM demo's presentation module (com.tencent.qcloud.presentation.event.MessageEvent).
package com.tencent.qcloud.presentation.event;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.util.List;
import java.util.Observable;

/**
 * Passes new messages to its observers: those TIMManager reports and those the app announces
 * with onNewMessage (null meaning "look again").
 */
public class MessageEvent extends Observable implements TIMMessageListener {
    private static MessageEvent sInstance;

    private MessageEvent() {
        TIMManager.getInstance().addMessageListener(this);
    }

    public static synchronized MessageEvent getInstance() {
        if (sInstance == null) sInstance = new MessageEvent();
        return sInstance;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage m : list) onNewMessage(m);
        return false;
    }

    public void onNewMessage(TIMMessage message) {
        setChanged();
        notifyObservers(message);
    }

    /** Drops this instance and its observers (at logout); the next getInstance() starts afresh. */
    public synchronized void clear() {
        TIMManager.getInstance().removeMessageListener(this);
        deleteObservers();
        sInstance = null;
    }
}
