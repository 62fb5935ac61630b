/*
 * Turns each incoming chat message into a system notification. getInstance keeps one instance and
 * subscribes it to the message event, whose update callback receives the event's data; data that
 * is not a TIMMessage, messages this user sent, and messages the factory returns null for produce
 * nothing. Every notification uses one id, so a new message replaces the previous one instead of
 * stacking.
 */
package com.tencent.qcloud.timchat.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.timchat.MyApplication;
import com.tencent.qcloud.timchat.model.Message;
import com.tencent.qcloud.timchat.model.MessageFactory;

import java.util.Observable;
import java.util.Observer;

/**
 * 新消息通知：收到别人的消息时在通知栏显示发送者和消息摘要，点击打开应用
 */
public class PushUtil implements Observer {

    private static final int PUSH_ID = 1;
    private static final String CHANNEL = "chat";
    private static PushUtil sInstance;

    public static synchronized PushUtil getInstance() {
        if (sInstance == null) sInstance = new PushUtil();
        // 登出时消息事件会重建，每次都重新关注（已关注的不会重复）
        MessageEvent.getInstance().addObserver(sInstance);
        return sInstance;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (!(data instanceof TIMMessage)) return;
        TIMMessage msg = (TIMMessage) data;
        Message message = MessageFactory.getMessage(msg);
        if (msg.isSelf() || message == null) return;
        Context context = MyApplication.getContext();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from API 26; creating a channel whose id already exists does not fail, so
        // doing it on every message is allowed.
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // An app without an icon reports 0, which is not a valid small icon, so a platform icon is
        // used instead.
        int icon = context.getApplicationInfo().icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info)
                .setContentTitle(msg.getSender())
                .setContentText(message.getSummary())
                .setAutoCancel(true);
        // The launch intent is null if the package has no launcher activity; the notification then
        // has no tap action.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // FLAG_IMMUTABLE exists from API 23 and PendingIntents on API 31 and later must state
            // mutability, so the flag is added only where the constant is known.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT
                    | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0)));
        }
        nm.notify(PUSH_ID, builder.build());
    }
}
