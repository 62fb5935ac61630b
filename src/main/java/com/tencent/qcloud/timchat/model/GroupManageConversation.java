package com.tencent.qcloud.timchat.model;

/**
 * 群管理会话；应用不用群，只声明了这个类型的字段
 */
public class GroupManageConversation {
}
