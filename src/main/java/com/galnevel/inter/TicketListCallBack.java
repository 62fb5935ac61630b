/*
 * Callback that passes the chosen order type string for sorting the e-ticket list.
 */
package com.galnevel.inter;

//描述:电子票列表排序接口实现
public interface TicketListCallBack {
    void selectOrderListType(String orderType);
}
