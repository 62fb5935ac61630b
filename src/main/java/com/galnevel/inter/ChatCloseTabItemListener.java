/*
 * Callback for a chat tab strip: close, click or shake-close a tab at a position.
 */
package com.galnevel.inter;

/**
 * 描述:聊天页面Tab条目关闭实现
 */
public interface ChatCloseTabItemListener {
    void onCloseTabItemListener(int position);
    void onClikTabItemListener(int position);

    void onShakeCloseTabItemListener(int position);
}
