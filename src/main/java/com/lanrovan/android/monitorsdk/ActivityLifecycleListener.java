/*
 * Acts only when an activity resumes. If the activity's class name matches an entry in
 * Monitor.monitoredActivities whose flag in Monitor.activityFlags is still false, it sets that
 * flag and dispatches one performance report. The report holds the activity name, the milliseconds
 * elapsed since Monitor.startTime and a memory description. The flags are indexed in step with the
 * target list, so the flag array must be at least as long as the list, and each listed entry
 * reports at most once per process. The other lifecycle callbacks do nothing.
 */
package com.lanrovan.android.monitorsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lanrovan.android.monitorsdk.data.MonitorType;
import com.lanrovan.android.monitorsdk.data.ReportData;
import com.lanrovan.android.monitorsdk.data.ReportField;
import com.lanrovan.android.monitorsdk.dispatch.ReporterManager;
import com.lanrovan.android.monitorsdk.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Times the launch of each monitored activity: the first time it shows, the time since
 * Monitor.startTime goes out as a performance report with the app's memory figures.
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    public ActivityLifecycleListener(Application app) {
    }

    @Override public void onActivityResumed(Activity activity) {
        String[] targets = Monitor.monitoredActivities;
        // A null target list times nothing, and the loop goes on scanning after a match.
        for (int i = 0; targets != null && i < targets.length; i++) {
            if (targets[i].equals(activity.getClass().getName()) && !Monitor.activityFlags[i]) {
                Monitor.activityFlags[i] = true;
                Map<String, String> figures = new HashMap<>();
                figures.put("activity", targets[i]);
                // Example: a startTime of 1000 and a resume at 1850 give a launchTime of "850".
                figures.put("launchTime", String.valueOf(System.currentTimeMillis() - Monitor.startTime));
                figures.put("memory", Monitor.performanceCollector.sample().describe());
                ReportData data = new ReportData();
                data.put(ReportField.MONITOR_TYPE, "launch");
                data.put(ReportField.CUSTOM_DATA, AppUtils.buildCustomData(figures));
                ReporterManager.getInstance().dispatch(MonitorType.MONITOR_PERFORMANCE, data, null);
            }
        }
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override public void onActivityStarted(Activity activity) {
    }

    @Override public void onActivityPaused(Activity activity) {
    }

    @Override public void onActivityStopped(Activity activity) {
    }

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override public void onActivityDestroyed(Activity activity) {
    }
}
