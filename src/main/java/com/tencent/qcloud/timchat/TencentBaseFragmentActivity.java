/*
 * Gives chat activities typed access to the module's application object.
 */
package com.tencent.qcloud.timchat;

import android.support.v4.app.FragmentActivity;

/**
 * 聊天模块的基类Activity
 */
public class TencentBaseFragmentActivity extends FragmentActivity {

    public MyApplication getNlwApplication() {
        return (MyApplication) getApplication();
    }
}
