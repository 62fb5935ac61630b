// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.message.TIMMessageLocator).
package com.tencent.imsdk.ext.message;

public class TIMMessageLocator {
}
