// Stand-in for the Tencent IM demo's ui module (com.tencent.qcloud.ui.TransmitMessageListener).
package com.tencent.qcloud.ui;

import com.tencent.imsdk.TIMMessage;

/**
 * Told of a message to forward.
 */
public interface TransmitMessageListener {
    void onTransmitMessageListener(TIMMessage message);
}
