package com.tencent.qcloud.timchat.model;

/**
 * 好友申请会话；内存中的聊天没有好友申请，应用只声明了这个类型的字段
 */
public class FriendshipConversation {
}
