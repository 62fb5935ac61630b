// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMManager): a small in-memory IM.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps every user's conversations in memory. A C2C message sent by A to X is stored in A's
 * conversation with X and in X's conversation with A (unread there); when X is the logged-in user
 * the message listeners are told. Callbacks run on the main thread.
 * <p>
 * For tests and runs: {@link #sendMessage(String, String, TIMMessage)} sends as any identifier, so
 * a message arrives for the logged-in user; {@link #forceOffline()} and {@link #expireUserSig()}
 * end the session and tell the status listener.
 */
public class TIMManager {
    private static final TIMManager sInstance = new TIMManager();

    /** Conversations per user, most recently active first. */
    private final Map<String, List<TIMConversation>> mStores = new HashMap<>();
    private final List<TIMMessageListener> mListeners = new CopyOnWriteArrayList<>();
    private TIMUserConfig mConfig = new TIMUserConfig();
    private String mUser;
    private String mSig;
    /** Sigs that expired: logging in with one fails with 6206. */
    private final java.util.Set<String> mExpired = new java.util.HashSet<>();

    public static TIMManager getInstance() {
        return sInstance;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void setUserConfig(TIMUserConfig config) {
        mConfig = config;
    }

    public void addMessageListener(TIMMessageListener listener) {
        mListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        mListeners.remove(listener);
    }

    /** Fails with 6017 when the identifier or the sig is empty, 6206 when the sig expired; otherwise the user is logged in. */
    public void login(final String identifier, final String userSig, final TIMCallBack cb) {
        post(new Runnable() {
            public void run() {
                if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
                    cb.onError(6017, "invalid identifier or userSig");
                    return;
                }
                if (mExpired.contains(userSig)) {
                    cb.onError(6206, "UserSig expired");
                    return;
                }
                mUser = identifier;
                mSig = userSig;
                cb.onSuccess();
                if (mConfig.connListener != null) mConfig.connListener.onConnected();
            }
        });
    }

    public void logout(final TIMCallBack cb) {
        mUser = null;
        post(new Runnable() {
            public void run() {
                cb.onSuccess();
            }
        });
    }

    /** The logged-in identifier, or null. */
    public String getLoginUser() {
        return mUser;
    }

    /** The logged-in user's conversation with the peer; not kept while nobody is logged in. */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        return mUser == null ? new TIMConversation(null, type, peer) : conversation(mUser, type, peer);
    }

    /** The logged-in user's conversations that hold messages, most recently active first. */
    public synchronized List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>();
        if (mUser != null) {
            for (TIMConversation c : store(mUser)) {
                if (!c.msgs.isEmpty()) list.add(c);
            }
        }
        return list;
    }

    /**
     * Sends a C2C message from any identifier to another, as if the sender were logged in
     * elsewhere. Sent to the logged-in user, it arrives like any incoming message.
     */
    public void sendMessage(String sender, String receiver, TIMMessage msg) {
        TIMConversation conv;
        synchronized (this) {
            conv = conversation(sender, TIMConversationType.C2C, receiver);
        }
        send(conv, msg, null);
    }

    /** Another device logged in as this user: the session ends and onForceOffline is called. */
    public void forceOffline() {
        endSession(true);
    }

    /** The user sig expired: the session ends, the sig is refused from now on and onUserSigExpired is called. */
    public void expireUserSig() {
        endSession(false);
    }

    private void endSession(final boolean kicked) {
        if (mUser == null) return;
        if (!kicked) mExpired.add(mSig);
        mUser = null;
        final TIMUserStatusListener l = mConfig.userStatusListener;
        if (l != null) post(new Runnable() {
            public void run() {
                if (kicked) l.onForceOffline();
                else l.onUserSigExpired();
            }
        });
    }

    void send(TIMConversation conv, TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        if (conv.owner == null || (cb != null && !conv.owner.equals(mUser))) {
            if (msg.conversation == null) msg.status = TIMMessageStatus.SendFail;
            if (cb != null) post(new Runnable() {
                public void run() {
                    cb.onError(6014, "not logged in");
                }
            });
            return;
        }
        final TIMMessage mine;
        final TIMMessage in;
        synchronized (this) {
            if (msg.conversation == null) {
                // A new message becomes the sender's copy; a forwarded one is copied.
                msg.conversation = conv;
                msg.sender = conv.owner;
                msg.self = true;
                msg.status = TIMMessageStatus.SendSucc;
                mine = msg;
            } else {
                mine = msg.copyTo(conv, conv.owner);
            }
            add(conv, mine);
            in = conv.getType() != TIMConversationType.C2C || conv.getPeer().equals(conv.owner) ? null
                    : mine.copyTo(conversation(conv.getPeer(), TIMConversationType.C2C, conv.owner), conv.owner);
            if (in != null) {
                add(in.conversation, in);
                in.conversation.unread++;
            }
        }
        post(new Runnable() {
            public void run() {
                if (cb != null) cb.onSuccess(mine);
                if (in != null && in.conversation.owner.equals(mUser)) {
                    List<TIMMessage> list = new ArrayList<>();
                    list.add(in);
                    for (TIMMessageListener l : mListeners) {
                        if (l.onNewMessages(list)) break;
                    }
                }
            }
        });
    }

    private void add(TIMConversation conv, TIMMessage m) {
        conv.msgs.add(m);
        List<TIMConversation> s = store(conv.owner);
        s.remove(conv);
        s.add(0, conv);
    }

    private List<TIMConversation> store(String user) {
        List<TIMConversation> s = mStores.get(user);
        if (s == null) mStores.put(user, s = new ArrayList<>());
        return s;
    }

    private TIMConversation conversation(String owner, TIMConversationType type, String peer) {
        for (TIMConversation c : store(owner)) {
            if (c.getType() == type && c.getPeer().equals(peer)) return c;
        }
        TIMConversation c = new TIMConversation(owner, type, peer);
        store(owner).add(c);
        return c;
    }
}
