/*
 * Provides the singleton group cache that logout clears; clear currently does nothing.
 */
package com.tencent.qcloud.timchat.model;

/**
 * 群组缓存；应用不用群，只在登出时清空
 */
public class GroupInfo {

    private static GroupInfo sInstance = new GroupInfo();

    public static GroupInfo getInstance() {
        return sInstance;
    }

    public void clear() {
    }
}
