/*
 * Single-method callback that reports a clicked position as an int.
 */
package com.galnevel.naliwan.view.dialog;

/**
 * 对话框点击回调: 回报被点击项(或对话框)的编号
 */
public interface DialogCallBack {
	void onDialogClick(int position);
}
