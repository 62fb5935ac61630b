package com.galnevel.naliwan.view;

import android.widget.PopupWindow;

/**
 * @attribute AddContactPopupWindow(添加联系人弹框); TicketAddContactActivity 只声明了该字段
 */
public class AddContactPopupWindow extends PopupWindow {
}
