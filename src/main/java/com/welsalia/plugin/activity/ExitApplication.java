/*
 * Keeps one process-wide list of registered activities so that finishAllActivities can finish each
 * of them at once and then empty the list.
 */
package com.welsalia.plugin.activity;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录插件打开的各个页面，订单完成时一起关闭
 */
public final class ExitApplication {
	private static ExitApplication instance;
	private List<Activity> activities = new LinkedList<Activity>();

	private ExitApplication() {
	}

	public static synchronized ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	/** 登记一个页面 */
	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** 关闭所有登记过的页面 */
	public void finishAllActivities() {
		for (Activity activity : activities) {
			activity.finish();
		}
		// Clearing after the loop lets the same instance collect a fresh set of pages for the next
		// order.
		activities.clear();
	}
}
