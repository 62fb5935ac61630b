package com.galnevel.naliwan.data.been.response;

/**
 * 聊天内容(无字段被读取)
 */
public class GetChatContentListResponse {
}
