/*
 * Callback that hands a dialog's title TextView and content EditText to the receiver.
 */
package com.galnevel.inter;

import android.widget.EditText;
import android.widget.TextView;

/**
 * 描述:获取对话框标题与输入框控件的回调
 */
public interface MyDialogCallBack {
    void getCallBackControl(TextView mTvDialogTitle, EditText mEtDialogContent);}
