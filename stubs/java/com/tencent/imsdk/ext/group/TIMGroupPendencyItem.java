// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.group.TIMGroupPendencyItem).
package com.tencent.imsdk.ext.group;

public class TIMGroupPendencyItem {
}
