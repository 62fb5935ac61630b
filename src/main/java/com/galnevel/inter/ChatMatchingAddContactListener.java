/*
 * Callback that receives a ContactModel to add as a contact after a successful match.
 */
package com.galnevel.inter;

import com.galnevel.naliwan.data.been.ContactModel;

//描述:聊天-匹配成功添加联系人实现
public interface ChatMatchingAddContactListener {
    void onAddContactListener(ContactModel model);
}
