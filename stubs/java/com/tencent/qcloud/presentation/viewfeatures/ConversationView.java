// Stand-in for the Tencent IM demo's presentation module (com.tencent.qcloud.presentation.viewfeatures.ConversationView).
package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;

import java.util.List;

/**
 * A screen listing conversations, fed by ConversationPresenter.
 */
public interface ConversationView {

    /** The logged-in user's conversations. */
    void initView(List<TIMConversation> conversationList);

    /** A new message; null asks for a fresh look at the list. */
    void updateMessage(TIMMessage message);

    void updateFriendshipMessage();

    void removeConversation(String identify);

    void updateGroupInfo(TIMGroupCacheInfo info);

    void refresh();
}
