/*
 * Callback that passes an unread count used for the home page unread popup.
 */
package com.galnevel.inter;

/**
 * 描述:是否隐藏首页未读弹窗
 */
public interface HomePopDialogCallBack {
    void setHomeisUpdateCallBack(int unReaderCount);
}
