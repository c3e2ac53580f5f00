package com.selravo.wjz.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The app's open activities, oldest first. Every {@link Base} activity joins it when created
 * and leaves it when destroyed.
 */
public class ActivityStack {

    private static final String MAIN_VIEW = "com.selravo.wjz.activity.MainViewActivity";

    private static final ActivityStack instance = new ActivityStack();

    private final Stack<Activity> activities = new Stack<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    void push(Activity activity) {
        activities.push(activity);
    }

    void remove(Activity activity) {
        activities.remove(activity);
    }

    public int size() {
        return activities.size();
    }

    public Stack<Activity> getActivities() {
        return activities;
    }

    /**
     * The open activity of that class name; null when none is open.
     */
    public Activity findByClassName(String className) {
        for (Activity activity : activities) {
            if (activity.getClass().getName().equals(className)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Closes every activity but the main screen.
     */
    public void finishAllExceptMainView() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.getClass().getName().equals(MAIN_VIEW)) {
                activity.finish();
            }
        }
    }
}
