/*
 * Keeps one process-wide stack of activities, newest last, and searches it from the top.
 * addActivity only appends and nothing here removes an entry, so the lookups skip activities that
 * are finishing or destroyed instead. The singleton is created lazily without locking, while the
 * stack itself is a static field shared regardless of the instance.
 */
package com.dramerix.app.zheguanjia;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager {

    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * The newest registered activity that is still open, or null.
     */
    public Activity currentActivity() {
        // Walks from the newest entry down. For a stack [A, B] where B is finishing, this returns
        // A.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            // Activity.isDestroyed requires API level 17.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * The newest registered instance of that class that is not destroyed, or null.
     */
    public static Activity getActivity(Class<?> cls) {
        // Unlike currentActivity, this still returns an instance that is finishing but not yet
        // destroyed. The class must match exactly, so subclasses of cls are not found.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity.getClass().equals(cls) && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }
}
