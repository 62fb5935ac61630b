package com.galnevel.naliwan.badge;

import android.app.Application;
import android.app.Notification;
import android.support.annotation.NonNull;

/**
 * Implementations return the notification to post, with badgeNum set as the app icon badge count.
 */
public interface IconBadgeNumModel {
    /**
     * 设置badge 数量
     *
     * @param app   Application
     * @param notification 原始通知
     * @param badgeNum 显示的 badge 数量
     * @return 构造后的通知
     * @throws Exception
     */
    public Notification setIconBadgeNum(@NonNull Application app, Notification notification, int badgeNum) throws Exception;

}
