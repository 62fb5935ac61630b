// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.message.TIMMessageReceiptListener).
package com.tencent.imsdk.ext.message;

import java.util.List;

public interface TIMMessageReceiptListener {
    void onRecvReceipt(List<TIMMessageReceipt> receiptList);
}
