/*
 * Holds the current chat user's id in a process-wide singleton; logout resets it to null.
 */
package com.tencent.qcloud.timchat.model;

/**
 * 当前登录的聊天用户
 */
public class UserInfo {

    private static UserInfo sInstance = new UserInfo();

    private String id;

    public static UserInfo getInstance() {
        return sInstance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
