package com.lz.localgamecbzjc.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈：BaseActivity adds itself when created and leaves when destroyed.
 */
public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * The newest live (not finishing) activity of exactly that class, or null.
     */
    public Activity getActivity(Class<?> cls) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity.getClass().equals(cls) && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * The newest live activity of any class, or null (used by ToastUtils for a context).
     */
    public Activity currentActivity() {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }
}
