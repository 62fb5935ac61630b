/*
 * Routes a broadcast to one abstract callback by its action and reads the arguments straight from
 * extras. An unknown action is ignored, and onUnbind and the tag callbacks are never reached from
 * here. A RECEIVE broadcast with no error_code reaches onBind as 0.
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Stand-in for the Baidu push SDK's PushMessageReceiver: there is no push service here, but a
 * broadcast to the app's receiver is handed to its callbacks by action:
 * ...action.MESSAGE (extras "message", "custom_content") to onMessage,
 * ...action.notification.CLICK / ...action.notification.ARRIVED (extras "title", "description",
 * "custom_content") to onNotificationClicked / onNotificationArrived,
 * ...action.RECEIVE (extras "error_code", "app_id", "user_id", "channel_id", "request_id") to onBind.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String ACTION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";
    public static final String ACTION_ARRIVED = "com.baidu.android.pushservice.action.notification.ARRIVED";

    public abstract void onBind(Context context, int errorCode, String appId, String userId,
            String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags,
            List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags,
            List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
            String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description,
            String customContentString);

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String custom = intent.getStringExtra("custom_content");
        if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra("message"), custom);
        } else if (ACTION_CLICK.equals(action)) {
            onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"), custom);
        } else if (ACTION_ARRIVED.equals(action)) {
            onNotificationArrived(context, intent.getStringExtra("title"), intent.getStringExtra("description"), custom);
        } else if (ACTION_RECEIVE.equals(action)) {
            onBind(context, intent.getIntExtra("error_code", 0), intent.getStringExtra("app_id"),
                    intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"),
                    intent.getStringExtra("request_id"));
        }
    }
}
