/*
 * Callback that delivers the list of selected TicketContactModel entries from a contact selection.
 */
package com.galnevel.inter;

import com.galnevel.naliwan.data.been.response.TicketContactListResponse;

import java.util.List;

/**
 * 描述:选择联系人列表回调
 */
public interface ContactCallBack {
    void selectContactList(List<TicketContactListResponse.TicketContactModel> model);
}
