/*
 * Wraps an IM user profile so it can be cached and looked up by account.
 */
package com.tencent.qcloud.timchat.model;

import com.tencent.imsdk.TIMUserProfile;

/**
 * 好友资料
 */
public class FriendProfile {

    private TIMUserProfile profile;

    public FriendProfile(TIMUserProfile profile) {
        this.profile = profile;
    }

    public TIMUserProfile getProfile() {
        return profile;
    }

    public String getIdentify() {
        // The account is read from the wrapped profile on every call.
        return profile.getIdentifier();
    }
}
