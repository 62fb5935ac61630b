// Stand-in for the Tencent IM demo's presentation module (com.tencent.qcloud.presentation.viewfeatures.ChatView).
package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.imsdk.TIMMessage;

import java.util.List;

/**
 * A chat screen, fed by ChatPresenter.
 */
public interface ChatView {

    /** The stored messages, oldest first. */
    void showMessage(List<TIMMessage> messages);

    /** A new message of this conversation, sent or received. */
    void showMessage(TIMMessage message);

    void onSendMessageSuccess(TIMMessage message);

    void onSendMessageFail(int code, String desc, TIMMessage message);
}
