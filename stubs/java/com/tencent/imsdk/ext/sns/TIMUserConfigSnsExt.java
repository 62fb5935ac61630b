// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.sns.TIMUserConfigSnsExt).
package com.tencent.imsdk.ext.sns;

import com.tencent.imsdk.ext.message.TIMUserConfigMsgExt;

/**
 * Friendship settings. There is no friend list in this in-memory IM, so the proxy listener is
 * never called.
 */
public class TIMUserConfigSnsExt extends TIMUserConfigMsgExt {

    public TIMUserConfigSnsExt(TIMUserConfigMsgExt config) {
        super(config);
    }

    public void enableFriendshipStorage(boolean enable) {
    }

    public void setFriendshipProxyListener(TIMFriendshipProxyListener listener) {
    }
}
