/*
 * Caches one profile per chat account in a process-wide singleton. getProfile creates a profile
 * holding only the account the first time it is asked for one, and clear empties the cache on
 * logout.
 */
package com.tencent.qcloud.timchat.model;

import android.text.TextUtils;

import com.tencent.imsdk.TIMUserProfile;

import java.util.HashMap;
import java.util.Map;

/**
 * 好友资料缓存，按聊天账号保存
 */
public class FriendshipInfo {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static FriendshipInfo sInstance = new FriendshipInfo();

    private Map<String, FriendProfile> profiles = new HashMap<>();

    public static FriendshipInfo getInstance() {
        return sInstance;
    }

    /**
     * 取聊天账号的资料，第一次取时建立；账号为空时返回null
     */
    public FriendProfile getProfile(String identify) {
        if (TextUtils.isEmpty(identify)) return null;
        FriendProfile profile = profiles.get(identify);
        // Later calls with the same account return the same object until clear runs; two calls
        // with the same account create only one entry.
        if (profile == null) {
            profile = new FriendProfile(new TIMUserProfile(identify));
            profiles.put(identify, profile);
        }
        return profile;
    }

    public void clear() {
        profiles.clear();
    }
}
