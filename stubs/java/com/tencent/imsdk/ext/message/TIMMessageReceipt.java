// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.message.TIMMessageReceipt).
package com.tencent.imsdk.ext.message;

public class TIMMessageReceipt {
}
