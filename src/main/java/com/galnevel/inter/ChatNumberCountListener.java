/*
 * Callback that reports a chat message count and a personal image view index.
 */
package com.galnevel.inter;

//描述: 实现聊天页面个数展示未读信息
public interface ChatNumberCountListener {
    void onChatNumberCountListener(int readerMessageCount);

    void onPersonalImageViewListener(int index);
}
