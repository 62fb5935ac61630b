// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMUserProfile).
package com.tencent.imsdk;

/**
 * A user as the IM knows it: identifier, nickname and face URL (both empty unless set).
 */
public class TIMUserProfile {
    private final String identifier;

    public TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return "";
    }

    public String getFaceUrl() {
        return "";
    }
}
