/*
 * Two foreground checks through ActivityManager. isFront finds this package's process in the
 * running-process list and reports whether its importance is FOREGROUND. isForeground compares the
 * top activity of the most recent task with a class name. Both return false when the service or
 * its list is unavailable.
 */
package com.galnevel.takeCar.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * 应用是否在前台、某个界面是否在最上面
 */
public class AppIsRunUtil {

	/** 本应用的进程在前台 */
	public static boolean isFront(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
		if (list != null) {
			for (ActivityManager.RunningAppProcessInfo info : list) {
				// Only a process named exactly like the package counts, and the first match
				// decides the result.
				if (info.processName.equals(context.getPackageName())) {
					return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}

	/** 任务栈顶的界面是 className */
	@SuppressWarnings("deprecation")
	public static boolean isForeground(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for just the most recent task; on newer platform versions this list is limited to
		// the caller's own tasks.
		List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
		if (tasks != null && !tasks.isEmpty()) {
			ComponentName top = tasks.get(0).topActivity;
			// className must be fully qualified, since getClassName returns the full name.
			return top != null && className.equals(top.getClassName());
		}
		return false;
	}
}
