/*
 * Represents text messages, either wrapping a received IM message or building an outgoing one from
 * a string. Its text is the concatenation of all text elements, and rendering places it in a 16sp
 * label on the message's side.
 */
package com.tencent.qcloud.timchat.model;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.timchat.adapters.ChatAdapter;

/**
 * 文本消息
 */
public class TextMessage extends Message {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Builds an unsent message holding one text element, ready for the presenter to send.
     */
    public TextMessage(String s) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(s);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder);
        // Recalled messages stop here, after the bubble has been cleared.
        if (checkRevoke(viewHolder)) return;
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(isSelf() ? Color.WHITE : Color.BLACK);
        tv.setText(getText());
        getBubbleView(viewHolder).addView(tv);
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        String revokeSummary = getRevokeSummary();
        return revokeSummary != null ? revokeSummary : getText();
    }

    /**
     * Nothing is stored locally for text messages.
     */
    @Override
    public void save() {
    }

    /** 所有文本元素连在一起 */
    private String getText() {
        StringBuilder sb = new StringBuilder();
        // Non-text elements are skipped; elements "ab" and "cd" give "abcd", and a message without
        // text gives an empty string.
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            if (elem instanceof TIMTextElem) sb.append(((TIMTextElem) elem).getText());
        }
        return sb.toString();
    }
}
