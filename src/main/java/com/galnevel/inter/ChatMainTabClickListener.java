/*
 * Callback for main chat tabs: tab and personal-image taps by position, plus a message count.
 */
package com.galnevel.inter;

/**
 * 描述:成主页的条目点击回调
 */
public interface ChatMainTabClickListener {
    void onTabItemListener(int position);
    void onTabPersonalImageViewListener(int position);

    void onNuReaderMessageCount(int readerMessageCount);
}
