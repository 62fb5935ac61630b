// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMUserStatusListener).
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    /** Another device logged in with the same identifier. */
    void onForceOffline();

    void onUserSigExpired();
}
