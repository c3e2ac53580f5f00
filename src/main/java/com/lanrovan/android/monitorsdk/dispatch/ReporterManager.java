/*
 * Keeps one lazily created reporter per monitor type and runs each report on a background
 * AsyncTask. init must supply the config and context before the first dispatch, since new
 * reporters are built from them. Dispatch is skipped unless Monitor.monitorOpen is set and both
 * type and data are non-null.
 */
package com.lanrovan.android.monitorsdk.dispatch;

import android.content.Context;
import android.os.AsyncTask;

import com.lanrovan.android.monitorsdk.Monitor;
import com.lanrovan.android.monitorsdk.config.MonitorConfig;
import com.lanrovan.android.monitorsdk.data.MonitorType;
import com.lanrovan.android.monitorsdk.data.ReportData;

import java.util.HashMap;
import java.util.Map;

public class ReporterManager {

    private MonitorConfig config;

    private Map<MonitorType, Reporter> reporters = new HashMap<>();

    private Context context;

    private static ReporterManager instance;

    private ReporterManager() {

    }

    public static ReporterManager getInstance() {
        if (instance == null) {
            synchronized (ReporterManager.class) {
                if (instance == null) {
                    instance = new ReporterManager();
                }
            }
        }
        return instance;
    }

    public void init(MonitorConfig config, Context context) {
        this.config = config;
        this.context = context;
    }


    /**
     * synchronized guards the reporters map during lookup and creation. The report itself runs
     * later on a worker thread outside this lock, and any Throwable thrown here is swallowed.
     */
    public synchronized void dispatch(final MonitorType type, final ReportData data, final Map<String, String> customData) {
        try {
            if (Monitor.monitorOpen && type != null && data != null) {
                Reporter reporter = null;
                if (reporters.get(type) != null) {
                    reporter = reporters.get(type);
                    // A cached reporter receives new custom data only when a map is passed; a null
                    // map keeps what it already holds.
                    if (customData != null) {
                        reporter.setCustomData(customData);
                    }
                } else {
                    // ANR and custom errors get separate FileReporter instances, but both use the
                    // default anr-monitor directory, so they share one pool of cached files.
                    if (type == MonitorType.MONITOR_ANR || type == MonitorType.MONITOR_CUSTOM_ERROR) {
                        reporter = new FileReporter(context, config.getFileConfig(), customData);
                        reporters.put(type, reporter);
                    } else if (type == MonitorType.MONITOR_NETWORK) {
                        reporter = new NetworkReporter(context, config.getDefaultConfig(), customData);
                        reporters.put(type, reporter);

                    } else if (type == MonitorType.MONITOR_PERFORMANCE) {
                        reporter = new PerformanceReporter(context, config.getDefaultConfig());
                        reporters.put(type, reporter);

                    }
                }

                final Reporter r = reporter;
                new AsyncTask<ReportData, Void, Void>() {
                    @Override
                    protected Void doInBackground(ReportData... params) {
                        r.report(params[0]);
                        return null;
                    }
                }.execute(data);


            }
        } catch (Throwable e) {
        }
    }
}
