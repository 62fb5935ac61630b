// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMFriendshipSettings).
package com.tencent.imsdk;

public class TIMFriendshipSettings {
}
