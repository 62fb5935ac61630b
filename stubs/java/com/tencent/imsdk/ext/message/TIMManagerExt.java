// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.message.TIMManagerExt).
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;

import java.util.List;

public class TIMManagerExt {
    private static final TIMManagerExt sInstance = new TIMManagerExt();

    public static TIMManagerExt getInstance() {
        return sInstance;
    }

    /** The logged-in user's conversations that hold messages, most recently active first; never null. */
    public List<TIMConversation> getConversationList() {
        return TIMManager.getInstance().getConversationList();
    }
}
