/*
 * Posts two kinds of status-bar notification. show() builds a title-and-text notification whose
 * tap opens OrderDetailsActivity with extras chosen by a numeric type. showOrder() posts a custom
 * layout whose accept and reject buttons send broadcasts built by getActivityPendingIntent. Both
 * parse their string id with Integer.valueOf and use that number as both the PendingIntent request
 * code and the notification id, so a later post with the same id replaces the earlier notification
 * and its intent extras instead of adding a second one.
 */
package com.galnevel.takeCar.utils;

import com.galnevel.takeCar.data.Configs;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.OrderRecordActivity;
import com.galnevel.takeCar.activity.OrderDetailsActivity;

public class NotificationUtil {
    private static final String ORDER_RECORD = "order_record";
    private static final String TAG = "NotificationUtil";

    /**
     * Only types 0, 1 and 2 post anything, and TargetId must be a decimal int string, since
     * Integer.valueOf throws NumberFormatException otherwise.
     */
    public static void show(Context mContext, String userName, String TargetId, String content, String pagePath, String pushUrl,int type) {
        RemoteViews remoteView;
        NotificationManager manager;
        Intent intent;
        PendingIntent pi;
        manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        //在通知栏加载布局
        remoteView = new RemoteViews(mContext.getPackageName(), R.layout.take_car_notice_layout);
        Notification notif = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher))
                .setContentTitle(userName)
                .setContentText(content)
                .setAutoCancel(true)
                .build();

        // Types 0 and 1 open the details screen with just the three common extras added below;
        // type 2 also gets type "4" and a page url.
        if(type==0){
            intent = new Intent(mContext, OrderDetailsActivity.class);
        }else if(type==1){
            intent = new Intent(mContext, OrderDetailsActivity.class);
        }else if(type==2){
            intent = new Intent(mContext, OrderDetailsActivity.class);
            intent.putExtra("type","4");
            // For example, pushUrl "order" and pagePath "detail" give Configs.HOST +
            // "order/detail?type=app".
            String url = Configs.HOST + pushUrl + "/" + pagePath + "?type=app";
            intent.putExtra("url", url);
        }else{
            // Any other type returns here, so the notification built above is dropped and nothing
            // is shown.
            return;
        }
        intent.putExtra("notifiType", type+"");
        intent.putExtra("TargetId", TargetId);
        intent.putExtra("userName", userName);

        // With FLAG_UPDATE_CURRENT, a repeat push for the same TargetId reuses the existing
        // PendingIntent but carries the new extras.
        pi = PendingIntent.getActivity(mContext, Integer.valueOf(TargetId), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notif.contentIntent = pi;

        // Assigning replaces the whole flags field, so the notification keeps only the auto-cancel
        // bit and clears itself when tapped.
        notif.flags = Notification.FLAG_AUTO_CANCEL;

        manager.notify(Integer.valueOf(TargetId), notif);
    }

    /**
     * Unlike show(), this is an instance method; notifyId must parse as an int, and recode is the
     * value the two buttons send back.
     */
    public void showOrder(Context context, String notifyId, String recode) {
        PendingIntent pendingIntent;
        NotificationManager manager;
        Notification notification;
        // 显示自定义样式通知
        Intent intent = new Intent(context, OrderRecordActivity.class);
        pendingIntent = PendingIntent.getActivity(context, Integer.valueOf(notifyId), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The builder below refers to this channel by the same id "my_channel_01", so the two
        // strings must stay equal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            String name = "我是渠道名字";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("my_channel_01", name, importance);
            if (manager != null) {
                manager.createNotificationChannel(mChannel);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setAutoCancel(true)
                .setChannelId("my_channel_01");
        builder.setContentIntent(pendingIntent);
        notification = builder.build();

        // Set after build(), this layout replaces the collapsed view; a tap on the body still uses
        // the content intent, while each button sends its own broadcast.
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.layout_order_notification);
        rv.setOnClickPendingIntent(R.id.bt_accept, getActivityPendingIntent(context, "accept", recode));
        rv.setOnClickPendingIntent(R.id.bt_reject, getActivityPendingIntent(context, "reject", recode));

        notification.contentView = rv;
        manager.notify(Integer.valueOf(notifyId), notification);
    }

    /**
     * 获得PendingIntent
     */
    private static PendingIntent getActivityPendingIntent(Context context, String code, String recode) {
        // The action ("accept" or "reject") keeps the two button broadcasts apart, because the
        // request code is the same for both. The request code comes from recode, so each order
        // keeps its own PendingIntent and its own recode.
        Intent intent = new Intent(code);
        intent.putExtra(ORDER_RECORD, recode);
        // Because recode goes through String.valueOf, a null recode hashes as "null" rather than
        // throwing.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, String.valueOf(recode).hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

}
