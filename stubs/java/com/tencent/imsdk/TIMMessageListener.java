// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMMessageListener).
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    /** Return true to stop the message from reaching the listeners added after this one. */
    boolean onNewMessages(List<TIMMessage> msgs);
}
