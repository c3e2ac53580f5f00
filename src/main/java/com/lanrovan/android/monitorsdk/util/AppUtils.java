package com.lanrovan.android.monitorsdk.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.lanrovan.android.monitorsdk.Monitor;
import com.lanrovan.android.monitorsdk.crash.util.PackageManagerWrapper;
import com.lanrovan.android.monitorsdk.data.ReportField;
import com.lanrovan.lib.common.config.CommonConfig;

import android.content.pm.PackageInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

import org.json.JSONObject;

/**
 * Report values and device state for the monitor.
 */
public class AppUtils {

    /**
     * The activity the launcher starts, or null.
     */
    public static String getLauncherActivity(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = intent == null ? null : intent.getComponent();
        return component == null ? null : component.getClassName();
    }

    /**
     * The stack trace of an error, or its hash: class and method of every frame of it and its
     * causes (line numbers left out, so a rebuild keeps the hash). Other fields give null.
     */
    public static String getFieldValue(ReportField field, Throwable error, Object extra) {
        if (error == null) {
            return null;
        }
        if (field == ReportField.STACK_TRACE) {
            StringWriter writer = new StringWriter();
            error.printStackTrace(new PrintWriter(writer));
            return writer.toString();
        }
        if (field == ReportField.STACK_TRACE_HASH) {
            StringBuilder frames = new StringBuilder();
            for (Throwable t = error; t != null; t = t.getCause()) {
                frames.append(t.getClass().getName());
                for (StackTraceElement element : t.getStackTrace()) {
                    frames.append(element.getClassName()).append(element.getMethodName());
                }
            }
            return Integer.toHexString(frames.toString().hashCode());
        }
        return null;
    }

    /**
     * A field's value read from the device and the app; null for a field that is not read here.
     */
    public static String getFieldValue(Context context, ReportField field) {
        switch (field) {
            case PACKAGE_NAME:
                return context.getPackageName();
            case APP_VERSION_NAME:
                PackageInfo info = new PackageManagerWrapper(context).getPackageInfo();
                return info == null ? null : info.versionName;
            case PHONE_MODEL:
                return Build.MODEL;
            case BRAND:
                return Build.BRAND;
            case DEVICE_ID:
                return CommonConfig.getInstance().getDeviceId();
            case MC:
                return CommonConfig.getInstance().getMc();
            case USER_CRASH_DATE:
                return String.valueOf(System.currentTimeMillis());
            case AVAILABLE_MEM_SIZE:
                return String.valueOf(memoryInfo(context).availMem);
            case TOTAL_MEM_SIZE:
                return String.valueOf(memoryInfo(context).totalMem);
            default:
                return null;
        }
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    /**
     * The custom data as the text of a JSON object ("{}" for none).
     */
    public static String buildCustomData(Map<String, String> customData) {
        return customData == null ? "{}" : new JSONObject(customData).toString();
    }

    public static boolean isOnline(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * Whether reports may be sent: after init, with the switch on.
     */
    public static boolean isMonitorEnabled(Context context) {
        return context != null && Monitor.enabled && Monitor.monitorOpen;
    }

    public static NetworkInfo activeNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        return activeNetworkInfo(context);
    }
}
