// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMMessageStatus).
package com.tencent.imsdk;

public enum TIMMessageStatus {
    Sending, SendSucc, SendFail, HasRevoked
}
