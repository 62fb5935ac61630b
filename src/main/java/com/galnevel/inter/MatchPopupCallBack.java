/*
 * No-argument callback invoked to start a match request for chat.
 */
package com.galnevel.inter;

/**
 * 描述:实现匹配申请聊天
 */
public interface MatchPopupCallBack {
    void match();
}
