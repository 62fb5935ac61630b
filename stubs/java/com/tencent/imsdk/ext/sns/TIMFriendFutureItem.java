// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.sns.TIMFriendFutureItem).
package com.tencent.imsdk.ext.sns;

public class TIMFriendFutureItem {
}
