/*
 * Picks the Message subclass for an IM message from the type of its first element.
 */
package com.tencent.qcloud.timchat.model;

import com.tencent.imsdk.TIMMessage;

/**
 * 按第一个元素的类型生成消息
 */
public class MessageFactory {

    /**
     * 文本、自定义、文件、位置消息；其他类型或空消息返回null
     */
    public static Message getMessage(TIMMessage message) {
        // Null messages and messages without elements give null, so callers must skip a null
        // result.
        if (message == null || message.getElementCount() == 0) return null;
        // Only element 0 decides the type; later elements are handled, if at all, by the chosen
        // subclass.
        switch (message.getElement(0).getType()) {
            case Text:
                return new TextMessage(message);
            case Custom:
                return new CustomMessage(message);
            case File:
                return new FileMessage(message);
            case Location:
                return new LocationMessage(message);
            default:
                return null;
        }
    }
}
