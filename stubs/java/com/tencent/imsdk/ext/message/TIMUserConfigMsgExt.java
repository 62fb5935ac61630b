// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.message.TIMUserConfigMsgExt).
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMUserConfig;

/**
 * Message settings. Messages are always stored in memory; read receipts and revokes never occur
 * here, so their listeners are not called.
 */
public class TIMUserConfigMsgExt extends TIMUserConfig {

    public TIMUserConfigMsgExt(TIMUserConfig config) {
        super(config);
    }

    public void setMessageReceiptListener(TIMMessageReceiptListener listener) {
    }

    public void setMessageRevokedListener(TIMMessageRevokedListener listener) {
    }

    public void enableStorage(boolean enable) {
    }

    public void enableReadReceipt(boolean enable) {
    }
}
