// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.group.TIMGroupCacheInfo).
package com.tencent.imsdk.ext.group;

public class TIMGroupCacheInfo {
}
