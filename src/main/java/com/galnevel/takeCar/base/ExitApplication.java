/*
 * Process-wide singleton that records the activities passed to addActivity; getInstance creates it
 * lazily under the class lock.
 */
package com.galnevel.takeCar.base;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记下约车模块打开过的界面（单例）
 */
public class ExitApplication {

	private static ExitApplication instance;
	private final List<Activity> activityList = new LinkedList<>();

	private ExitApplication() {
	}

	public static synchronized ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	/** 同一界面只记一次；已结束的界面顺带清掉 */
	public void addActivity(Activity activity) {
		// Every add first drops entries that are finishing, so finished screens leave the list the
		// next time any screen registers.
		for (java.util.Iterator<Activity> it = activityList.iterator(); it.hasNext(); ) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}
}
