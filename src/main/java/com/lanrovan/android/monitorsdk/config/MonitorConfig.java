package com.lanrovan.android.monitorsdk.config;

import android.app.Application;

import com.lanrovan.android.monitorsdk.data.MonitorType;
import com.lanrovan.android.monitorsdk.data.ReportField;
import com.lanrovan.lib.common.env.AppEnvironment;

import org.acra.config.ACRAConfiguration;
import org.acra.config.ACRAConfigurationException;
import org.acra.config.ConfigurationBuilder;
import org.acra.sender.HttpSender;

/**
 * The monitor's settings for an app: the launcher timed from now, reports sent to the upload path
 * of the log host (system property monitor.host, default http://log.monitor.example). Every type
 * is watched but app crashes in a debug build, which go to the developer as they are; the log is
 * on in a debug build.
 */
public class MonitorConfig {

    private static final ReportField[] FIELDS = { ReportField.CUSTOM_DATA, ReportField.PACKAGE_NAME,
            ReportField.APP_VERSION_NAME, ReportField.PHONE_MODEL, ReportField.BRAND, ReportField.DEVICE_ID };

    private final Application app;

    private final long startTime = System.currentTimeMillis();

    private final ReporterConfig reporterConfig;

    public MonitorConfig(Application app) {
        this.app = app;
        reporterConfig = new ReporterConfig(FIELDS,
                System.getProperty("monitor.host", "http://log.monitor.example") + "/client/api/upload");
    }

    public boolean isLogEnabled() {
        return AppEnvironment.getInstance().getConfig().isDebugMode();
    }

    public String getMode() {
        return isLogEnabled() ? "Debug" : "Release";
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Null: the launcher activity is watched.
     */
    public String[] getMonitoredActivities() {
        return null;
    }

    public boolean isMonitorEnabled(MonitorType type) {
        return type != MonitorType.MONITOR_APP_CRASH || !isLogEnabled();
    }

    /**
     * ACRA sends crash reports as JSON to the same upload path.
     */
    public ACRAConfiguration getAcraConfig() {
        try {
            return new ConfigurationBuilder(app).setFormUri(reporterConfig.getUploadUrl())
                    .setHttpMethod(HttpSender.Method.POST).setReportType(HttpSender.Type.JSON).build();
        } catch (ACRAConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    public ReporterConfig getNetworkConfig() {
        return reporterConfig;
    }

    public ReporterConfig getFileConfig() {
        return reporterConfig;
    }

    public ReporterConfig getDefaultConfig() {
        return reporterConfig;
    }
}
