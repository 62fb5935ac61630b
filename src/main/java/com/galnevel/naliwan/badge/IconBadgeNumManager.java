/*
 * Carries the launcher icon badge count in a notification's number. With no notification given, it
 * builds a new auto-cancelling one on the "naliwan" channel that opens the app. With an existing
 * notification, it only overwrites number and returns the same object. Posting the notification is
 * left to the caller.
 */
package com.galnevel.naliwan.badge;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

/**
 * 桌面图标角标：用通知的 number 带上角标数（渠道 "naliwan" 已开启 setShowBadge）
 */
public class IconBadgeNumManager implements IconBadgeNumModel {

	private static final String CHANNEL_ID = "naliwan";

	/**
	 * notification 为 null 时新建一条打开应用的通知；返回的通知 number 为 badgeNum
	 */
	@Override
	public Notification setIconBadgeNum(@NonNull Application app, Notification notification, int badgeNum) throws Exception {
		if (notification == null) {
			// Can be null when the package has no launcher activity. In that case the notification
			// is built without a content intent.
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			NotificationCompat.Builder builder = new NotificationCompat.Builder(app, CHANNEL_ID)
					.setSmallIcon(app.getApplicationInfo().icon)
					.setContentTitle(app.getApplicationInfo().loadLabel(app.getPackageManager()))
					.setContentText("您有" + badgeNum + "条未读消息")
					.setNumber(badgeNum)
					.setAutoCancel(true);
			if (launch != null) {
				// FLAG_IMMUTABLE is required for PendingIntents on recent Android versions.
				// FLAG_UPDATE_CURRENT makes a repeat with request code 0 update the existing
				// PendingIntent instead of keeping old extras.
				builder.setContentIntent(PendingIntent.getActivity(app, 0, launch,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
			}
			return builder.build();
		}
		// Only the count changes; title and text of the passed notification stay as they were.
		notification.number = badgeNum;
		return notification;
	}
}
