// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMSNSChangeInfo).
package com.tencent.imsdk;

public class TIMSNSChangeInfo {
}
