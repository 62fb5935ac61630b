/*
 * Sets up the chat module when the process starts: it stores the application context for static
 * access and obtains the IM manager. A user-status listener is registered on the manager so that
 * being forced offline or having the user signature expire both run the same cleanup. That cleanup
 * resets the current user id and clears the message, friend and group caches held in their
 * singletons.
 */
package com.tencent.qcloud.timchat;

import android.app.Application;
import android.content.Context;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.timchat.model.FriendshipInfo;
import com.tencent.qcloud.timchat.model.GroupInfo;
import com.tencent.qcloud.timchat.model.UserInfo;

/**
 * 聊天模块的Application：持有IM管理对象，被踢下线或票据过期时清理本地聊天数据
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate, so getContext returns null before the application has been created.
     */
    private static Context context;

    public TIMManager mTimManager;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        mTimManager = TIMManager.getInstance();
        TIMUserConfig config = new TIMUserConfig();
        // Both status events lead to the same local cleanup.
        config.setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                onBeingKickedLogout();
            }

            @Override
            public void onUserSigExpired() {
                onBeingKickedLogout();
            }
        });
        // The config takes effect only once it is handed to the manager.
        mTimManager.setUserConfig(config);
    }

    /**
     * 被踢下线或票据过期：IM会话已结束，清空本地的用户、消息和好友缓存
     */
    public void onBeingKickedLogout() {
        UserInfo.getInstance().setId(null);
        MessageEvent.getInstance().clear();
        FriendshipInfo.getInstance().clear();
        GroupInfo.getInstance().clear();
    }
}
