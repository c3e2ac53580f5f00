/*
 * Every start overload funnels into intent and start: intent copies a map of extras through
 * putExtra, and start picks the context to launch from. attach keeps the current activity through
 * a weak reference, so a finished activity is not held. start uses that activity for non-activity
 * contexts, or else adds the new-task flag Android requires outside an activity. startForResult
 * always launches from the given activity. startTask gives the task a callback that logs its class
 * name when it finishes, then runs it.
 */
package com.selravo.wjz.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.task.BitmapCallback;
import com.selravo.wjz.task.Task;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Opens screens with extras, and runs tasks. Each extra is put by its value's type. A screen
 * opened from a context that is not an activity opens from the attached activity while it is
 * alive, else as a new task.
 */
public class ActivityNavigator {

    private static WeakReference<Activity> attached = new WeakReference<>(null);

    /**
     * The activity that screens opened from the application context start from.
     */
    public static void attach(Activity activity) {
        attached = new WeakReference<>(activity);
    }

    public static void startActivity(Context context, Class<?> target) {
        // A null map adds no extras.
        startActivity(context, target, null);
    }

    public static void startActivity(Context context, Class<?> target, String key, Object value) {
        Intent intent = new Intent(context, target);
        putExtra(intent, key, value);
        start(context, intent);
    }

    public static void startActivity(Context context, Class<?> target, Map<String, Object> extras) {
        start(context, intent(context, target, extras));
    }

    /**
     * Same as {@link #startActivity(Context, Class)}.
     */
    public static void start(Context context, Class<?> target) {
        startActivity(context, target);
    }

    /**
     * Same as {@link #startActivity(Context, Class, Map)}.
     */
    public static void start(Activity activity, Class<?> target, Map<String, Object> extras) {
        startActivity(activity, target, extras);
    }

    /**
     * Same as {@link #startActivity(Context, Class, String, Object)}.
     */
    public static void startWithExtra(Context context, Class<?> target, String key, Serializable value) {
        startActivity(context, target, key, value);
    }

    public static void startForResult(Activity activity, Class<?> target, int requestCode, Map<String, Object> extras) {
        // No context fallback here, since the result has to come back to this activity.
        activity.startActivityForResult(intent(activity, target, extras), requestCode);
    }

    /**
     * Runs the task now; its end is logged.
     */
    public static void startTask(Context context, Task task) {
        task.setCallback(new BitmapCallback<Task>() {
            @Override
            public void finish(Task result) {
                AppLog.log("ActivityNavigator", "task done: " + result.getClass().getSimpleName());
            }
        });
        task.execute();
    }

    private static Intent intent(Context context, Class<?> target, Map<String, Object> extras) {
        Intent intent = new Intent(context, target);
        if (extras != null) {
            for (Map.Entry<String, Object> entry : extras.entrySet()) {
                putExtra(intent, entry.getKey(), entry.getValue());
            }
        }
        return intent;
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            Activity activity = attached.get();
            // An activity that is finishing is not used; the intent then opens a new task.
            if (activity != null && !activity.isFinishing()) {
                context = activity;
            } else {
                // Without this flag, starting an activity from a non-activity context throws on
                // Android.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        context.startActivity(intent);
    }

    private static void putExtra(Intent intent, String key, Object value) {
        // String is tested before Serializable so it gets the String overload; a null value, or a
        // type that no branch matches, adds no extra.
        if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Boolean) {
            // Unboxing picks the primitive overload, so the receiver reads it with the matching
            // getter, such as getIntExtra.
            intent.putExtra(key, (boolean) (Boolean) value);
        } else if (value instanceof Integer) {
            intent.putExtra(key, (int) (Integer) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (long) (Long) value);
        } else if (value instanceof Double) {
            intent.putExtra(key, (double) (Double) value);
        } else if (value instanceof Float) {
            intent.putExtra(key, (float) (Float) value);
        } else if (value instanceof Bundle) {
            // Bundle is tested before Parcelable because a Bundle is also Parcelable, and it needs
            // its own overload to be read back with getBundleExtra.
            intent.putExtra(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        }
    }
}
