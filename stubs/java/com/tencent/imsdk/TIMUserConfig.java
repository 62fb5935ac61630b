// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMUserConfig).
package com.tencent.imsdk;

/**
 * Settings given to TIMManager.setUserConfig before login. The extension configs copy the
 * listeners of the config they are built on.
 */
public class TIMUserConfig {
    TIMUserStatusListener userStatusListener;
    TIMConnListener connListener;

    public TIMUserConfig() {
    }

    protected TIMUserConfig(TIMUserConfig config) {
        userStatusListener = config.userStatusListener;
        connListener = config.connListener;
    }

    public void setFriendshipSettings(TIMFriendshipSettings settings) {
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public void setConnectionListener(TIMConnListener listener) {
        connListener = listener;
    }

    /** Conversations are always in memory, so there is nothing to refresh and this is never called. */
    public void setRefreshListener(TIMRefreshListener listener) {
    }
}
