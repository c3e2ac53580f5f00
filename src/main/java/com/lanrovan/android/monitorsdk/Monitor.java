/*
 * Static entry point of the monitoring SDK, holding process-wide state that other components read
 * directly. init runs once per process outside ACRA's ":acra" process. It reads the cached on/off
 * switch, asks the server for a fresh switch, and, if the cached value is on, sets up activity
 * tracking, performance collection, reporters, ACRA crash capture and network monitoring.
 * reportError builds a report with the stack trace, its hash and identity data, and hands it to
 * ReporterManager. It only does so after init has fully completed.
 */
package com.lanrovan.android.monitorsdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.lanrovan.android.SDKManager.compiler.annotation.BypassSystem;
import com.lanrovan.android.SDKManager.compiler.annotation.Init;
import com.lanrovan.android.SDKManager.compiler.annotation.Public;
import com.lanrovan.android.monitorsdk.config.MonitorConfig;
import com.lanrovan.android.monitorsdk.crash.ACRA;
import com.lanrovan.android.monitorsdk.crash.CrashListener;
import com.lanrovan.android.monitorsdk.crash.prefs.SharedPreferencesFactory;
import com.lanrovan.android.monitorsdk.crash.util.PackageManagerWrapper;
import com.lanrovan.android.monitorsdk.data.MonitorType;
import com.lanrovan.android.monitorsdk.data.ReportData;
import com.lanrovan.android.monitorsdk.data.ReportField;
import com.lanrovan.android.monitorsdk.dispatch.ReporterManager;
import com.lanrovan.android.monitorsdk.network.NetworkMonitor;
import com.lanrovan.android.monitorsdk.performance.ActivityTracker;
import com.lanrovan.android.monitorsdk.performance.PerformanceCollector;
import com.lanrovan.android.monitorsdk.request.ResponseCallback;
import com.lanrovan.android.monitorsdk.request.UploadRequest;
import com.lanrovan.android.monitorsdk.util.AppUtils;
import com.lanrovan.android.monitorsdk.util.LogWriter;
import com.lanrovan.android.monitorsdk.util.Logger;
import com.lanrovan.android.monitorsdk.util.Preconditions;
import com.lanrovan.android.monitorsdk.util.SdkSettings;
import com.lanrovan.lib.common.env.AppEnvironment;
import com.lanrovan.lib.common.security.HashUtil;
import com.lanrovan.lib.network.RequestQueueHolder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 性能监控的入口类.
 */
@Public(sdkName = "MonitorSDK") @BypassSystem(packageName = "com.lanrovan.android.monitorsdk") public class Monitor {

    public static Context appContext;

    public static boolean debuggable;

    public static String storagePath;

    /**
     * Set only at the very end of a successful init. Until then, reportError drops every report
     * and init may be attempted again.
     */
    private static volatile boolean initialized = false;

    public static boolean enabled = true;

    /**
     * Volatile because the switch-fetch callback can update it from another thread after init has
     * read it.
     */
    public static volatile boolean monitorOpen = true;

    private static SharedPreferences prefs;

    public static short maxItems = 10;

    public static short threshold = 3;

    /**
     * 应用是否申请了大堆内存（largeHeap）
     */
    public static boolean largeHeap;

    /**
     * Either the start time from the config or the moment init ran, when the config gives zero or
     * less.
     */
    public static long startTime;

    /**
     * 是否要监控的Activity集合
     */
    public static String[] monitoredActivities;
    /**
     * Parallel to monitoredActivities, with one flag per entry. Both arrays stay null if no
     * targets are given and no launcher activity is found.
     */
    public static boolean[] activityFlags;
    public static short activityCount;
    private static ActivityTracker activityTracker;
    public static PerformanceCollector performanceCollector;

    private static Map<String, String> customData;

    @Init(methodName = "init", paramTypes = { Application.class, MonitorConfig.class },
            sdkName = "MonitorSDK") public static void init(Application context, MonitorConfig config) {
        // Null arguments, a repeated call after success, or running inside the ACRA process all
        // make this a no-op.
        if (!initialized && config != null && context != null && !isAcraProcess(context)) {
            Logger.enabled = config.isLogEnabled();
            SdkSettings.mode = config.getMode();

            long start = System.currentTimeMillis();

            prefs = new SharedPreferencesFactory(context, null).create();
            // The cached switch decides this launch. The fetch below only updates the cache and
            // monitorOpen, so a change made by the server takes effect on the next init.
            boolean open = monitorOpen = prefs.getBoolean("monitor_open", true);

            // 开始查询数据
            fetchMonitorSwitch(context);

            if (open) {
                // registerActivityLifecycleCallbacks needs API 14, so older devices skip all
                // monitoring.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    appContext = context;
                    // appContext must be assigned first because initConfig uses it to look up the
                    // launcher activity.
                    initConfig(config.getStartTime(), config.getMonitoredActivities());

                    ApplicationInfo applicationInfo = context.getApplicationInfo();
                    Monitor.largeHeap = (applicationInfo.flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
                    Monitor.debuggable = (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                    File externalFiles = context.getExternalFilesDir("");
                    if (externalFiles != null) {
                        storagePath = externalFiles.getAbsolutePath();
                    } else {
                        // A fallback path built from the package name, used when external storage
                        // is unavailable.
                        storagePath =
                                "/sdcard/Android/data/" + context.getPackageName() + "/files";
                    }

                    ReporterManager.getInstance().init(config, context);

                    // ACRA is set up only when crash monitoring is enabled in the config, and
                    // custom data is attached right after its reporter exists.
                    if (config.isMonitorEnabled(MonitorType.MONITOR_APP_CRASH)) {
                        ACRA.setLog(new LogWriter());
                        ACRA.DEV_LOGGING = AppEnvironment.getInstance().getConfig().isDebugMode();
                        ACRA.init(context, config.getAcraConfig());
                        configureAcra();
                    }
                    ActivityLifecycleListener activityListener =
                            new ActivityLifecycleListener(context);
                    context.registerActivityLifecycleCallbacks(activityListener);
                    activityTracker = new ActivityTracker(context, activityListener);
                    activityTracker.start();

                    if (config.isMonitorEnabled(MonitorType.MONITOR_NETWORK)) {
                        new NetworkMonitor(context, config.getNetworkConfig()).start();
                    }

                    long end = System.currentTimeMillis();
                    Logger.debug("PerformanceMonitor", "init time:" + (end - start));

                    initialized = true;
                }
            }
        }
    }

    /**
     * Detects whether the current process is ACRA's separate ":acra" process by matching its own
     * pid. Any failure, including a null process list, yields false.
     */
    private static boolean isAcraProcess(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager =
                    (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
            if (mActivityManager != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                    if (appProcess.pid == pid
                            && appProcess.processName != null
                            && appProcess.processName.contains(":acra")) return true;
                }
            }
        } catch (Throwable e) {
            // keep silent
        }

        return false;
    }

    public static void fetchMonitorSwitch(Context context) {
        try {
            String cTime = String.valueOf(System.currentTimeMillis());
            // Zeroes the last five digits of the millisecond clock, so the token stays the same
            // within each 100-second window. For example, a time ending in 123456 becomes one
            // ending in 100000.
            String time = cTime.substring(0, cTime.length() - 5) + "00000";

            // Upper-cased hash of "P", the platform, a fixed salt string and the rounded time. The
            // platform is also sent as the key.
            String token =
                    HashUtil.hash("P"
                            + String.valueOf(AppEnvironment.getInstance().getPlatform())
                            + "<SIGN_SALT>"
                            + time).toUpperCase();
            // The host can be overridden with the monitor.host system property.
            String urlStr = System.getProperty("monitor.host", "http://log.monitor.example")
                    + "/client/api/getAppSwitch?token="
                    + token
                    + "&key="
                    + AppEnvironment.getInstance().getPlatform();

            PackageManagerWrapper manager = new PackageManagerWrapper(context);
            PackageInfo packageInfo = manager.getPackageInfo();
            // The version parameter is added only when a non-empty versionName is available.
            if (packageInfo != null) {
                String versionName = packageInfo.versionName;
                if (!TextUtils.isEmpty(versionName)) {
                    urlStr += "&version=" + versionName;
                }
            }

            UploadRequest uploadRequest = new UploadRequest(Request.Method.GET, urlStr, null);
            uploadRequest.setCallback(new ResponseCallback() {
                @Override public void handleResponse(NetworkResponse response) {
                    if (response != null && response.data != null) {
                        String responseStr = new String(response.data);
                        try {
                            JSONObject obj = new JSONObject(responseStr);
                            // optInt returns 0 for a missing or non-numeric status, so such a
                            // response also switches monitoring off. Unparseable bodies leave the
                            // switch unchanged. This callback relies on prefs having been set by
                            // init.
                            if (obj.optInt("status") == 0) {
                                monitorOpen = false;
                                SharedPreferences.Editor edit = prefs.edit();
                                edit.putBoolean("monitor_open", false);
                                edit.commit();
                            } else {
                                monitorOpen = true;
                                SharedPreferences.Editor edit = prefs.edit();
                                edit.putBoolean("monitor_open", true);
                                edit.commit();
                            }
                        } catch (JSONException e) {
                            // keep silent
                        }
                    }
                }
            });
            RequestQueueHolder.getQueue().add(uploadRequest);
        } catch (Throwable e) {
            // keep silent
        }
    }

    /**
     * Uses the explicit target activities, or otherwise falls back to the launcher activity alone.
     * It also fixes the start time and starts the performance collector.
     */
    private static void initConfig(long startTime, String[] targets) {
        if (targets != null) {
            monitoredActivities = targets;
            activityCount = (short) monitoredActivities.length;
            activityFlags = new boolean[activityCount];
        } else {
            // If no launcher is found, the activity arrays keep their previous values.
            String launcher = AppUtils.getLauncherActivity(appContext);
            if (!TextUtils.isEmpty(launcher)) {
                Logger.debug("MonitorSDK", "LauncherActivity : " + launcher);
                monitoredActivities = new String[] { launcher };
                activityCount = (short) monitoredActivities.length;
                activityFlags = new boolean[activityCount];
            }
        }

        if (startTime <= 0) {
            Monitor.startTime = System.currentTimeMillis();
        } else {
            Monitor.startTime = startTime;
        }

        performanceCollector = new PerformanceCollector();
        performanceCollector.start();
    }

    /**
     * Attaches UID, platform and a fixed "appCrash" error type to every ACRA report. Failures are
     * ignored.
     */
    private static void configureAcra() {
        try {
            // configure Acra
            if (ACRA.getErrorReporter() != null) {
                ACRA.getErrorReporter()
                        .putCustomData("UID", String.valueOf(AppEnvironment.getInstance().getConfig().getUid()));
                ACRA.getErrorReporter().putCustomData("PLATFORM", String.valueOf(AppEnvironment.getInstance().getPlatform()));
                ACRA.getErrorReporter().putCustomData("ERROR_TYPE", "appCrash");
            }
        } catch (Throwable e) {
            // keep silent
        }
    }

    /**
     * 捕获异常并上报时调用
     * @param errorType 错误类型
     * @param error 异常
     * @param silence 是否悄悄的上报
     */
    public static void reportError(String errorType, Throwable error, boolean silence) {
        // Reports made before init completes are silently dropped.
        if (!initialized) return;

        Logger.info("MonitorSDK", "errorType:" + errorType);
        Preconditions.checkNotEmpty(errorType, "errorType must not be empty");

        ReportData reportData = new ReportData();
        reportData.put(ReportField.MONITOR_TYPE, errorType);
        reportData.put(ReportField.STACK_TRACE,
                AppUtils.getFieldValue(ReportField.STACK_TRACE, error, null));
        reportData.put(ReportField.STACK_TRACE_HASH,
                AppUtils.getFieldValue(ReportField.STACK_TRACE_HASH, error, null));
        reportData.put(ReportField.IS_SILENT, String.valueOf(silence));

        Map<String, String> customData = new HashMap<>();
        customData.put("ERROR_TYPE", errorType);
        customData.put("UID", String.valueOf(AppEnvironment.getInstance().getConfig().getUid()));
        customData.put("PLATFORM", String.valueOf(AppEnvironment.getInstance().getPlatform()));
        // Stored custom data is applied last, so its entries override ERROR_TYPE, UID or PLATFORM
        // when the keys match.
        if (Monitor.customData != null && !Monitor.customData.isEmpty()) {
            customData.putAll(Monitor.customData);
        }

        // Every report is dispatched under MONITOR_CUSTOM_ERROR, whatever errorType holds. The
        // errorType travels in the report fields instead.
        ReporterManager.getInstance().dispatch(MonitorType.MONITOR_CUSTOM_ERROR, reportData, customData);
    }

    /**
     * 设置捕获崩溃异常监听器，由 {@link com.lanrovan.android.monitorsdk.MainThreadCrashGuard} 调用
     */
    public static void setCrashListener(CrashListener crashListener) {
        // Delegates directly to ACRA, which calls the listener when it catches a crash.
        ACRA.setCrashListener(crashListener);
    }
}
