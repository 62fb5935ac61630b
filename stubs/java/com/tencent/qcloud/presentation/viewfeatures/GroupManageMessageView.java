// Stand-in for the Tencent IM demo's presentation module (com.tencent.qcloud.presentation.viewfeatures.GroupManageMessageView).
package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;

import java.util.List;

public interface GroupManageMessageView {

    void onGetGroupManageLastMessage(TIMGroupPendencyItem message, long unreadCount);

    void onGetGroupManageMessage(List<TIMGroupPendencyItem> message);
}
