/*
 * Stamps each performance report with device and app fields gathered once at construction. It then
 * turns the report into a JSON string and hands it to the LogBuffer singleton as a timestamped
 * LogRecord. store does nothing, while shouldStore and shouldAttach both return true, so every
 * non-null report reaches enqueue.
 */
package com.lanrovan.android.monitorsdk.dispatch;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lanrovan.android.monitorsdk.storage.LogBuffer;
import com.lanrovan.android.monitorsdk.config.ReporterConfig;
import com.lanrovan.android.monitorsdk.crash.util.JSONReportBuilder;
import com.lanrovan.android.monitorsdk.data.ReportData;
import com.lanrovan.android.monitorsdk.data.ReportField;
import com.lanrovan.android.monitorsdk.log.LogRecord;
import com.lanrovan.android.monitorsdk.util.AppUtils;
import com.lanrovan.lib.common.sdk.SDKManager;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

public class PerformanceReporter extends Reporter<ReportData> {

    /**
     * Built once per instance, so its UUID entry is shared by every report from the same reporter
     * rather than being unique per report.
     */
    private ReportData deviceData;

    private Context context;


    public PerformanceReporter(Context context,ReporterConfig config) {

        super(config);
        this.context = context;
        initDeviceData();
    }

    private void initDeviceData() {

        deviceData = new ReportData();
        deviceData.put(ReportField.BRAND, Build.BRAND);
        deviceData.put(ReportField.DEVICE_ID, AppUtils.getFieldValue(context, ReportField.DEVICE_ID));

        deviceData.put(ReportField.PHONE_MODEL, AppUtils.getFieldValue(context, ReportField.PHONE_MODEL));

        deviceData.put(ReportField.APP_VERSION_NAME, AppUtils.getFieldValue(context, ReportField.APP_VERSION_NAME));
        deviceData.put(ReportField.PACKAGE_NAME, AppUtils.getFieldValue(context, ReportField.PACKAGE_NAME));
        deviceData.put(ReportField.PLATFORM,String.valueOf(SDKManager.getInstance().getPlatform()));
        deviceData.put(ReportField.UUID,UUID.randomUUID().toString());
        deviceData.put(ReportField.UID,String.valueOf(SDKManager.getInstance().getOptions().getUid()));

        // Same APP_MODE rule as FileReporter: Release outside the test environment, otherwise
        // Debug or Test from the host app's BuildConfig.DEBUG. Reflection failure gives Test, and
        // the mode is left unset when the package name is empty.
        if (!SDKManager.getInstance().getOptions().isTestEnv()) {
            deviceData.put(ReportField.APP_MODE, "Release");
        } else {
            String packageName = AppUtils.getFieldValue(context, ReportField.PACKAGE_NAME);

            if (!TextUtils.isEmpty(packageName)) {
                String classPath = packageName + ".BuildConfig";
                try {
                    boolean isDebug = Class.forName(classPath).getField("DEBUG").getBoolean(null);
                    if(isDebug){
                        deviceData.put(ReportField.APP_MODE, "Debug");
                    }
                    else{
                        deviceData.put(ReportField.APP_MODE, "Test");
                    }
                } catch (Exception e) {
                    deviceData.put(ReportField.APP_MODE, "Test");
                }
            }
        }
        deviceData.put(ReportField.SYSTEM_MODEL,"android");
    }

    @Override
    protected void prepare(ReportData data) {
        if (data != null) {
            // Merges the prebuilt device fields into the caller's report before it is queued.
            data.putAll(deviceData);
        }
    }

    protected void enqueue(ReportData data) {
        if (data != null) {
            try {
                JSONObject object = data.toJsonObject();
                String dataStr = object.toString();
                // An empty JSON string yields no record. The timestamp is the enqueue time in
                // epoch milliseconds, not the event time, and a JSONReportException drops the
                // report silently.
                if (!TextUtils.isEmpty(dataStr)) {
                    LogRecord record = new LogRecord(dataStr);
                    record.setTimestamp(String.valueOf(System.currentTimeMillis()));
                    LogBuffer.getInstance(this.context).addLog(record);
                }


            } catch (JSONReportBuilder.JSONReportException e) {

            }
        }
    }

    @Override
    protected boolean shouldStore(ReportData data) {
        return true;
    }

    @Override
    protected void store(ReportData data) {

    }

    @Override
    protected boolean shouldAttach(ReportData data) {
        return true;
    }

    @Override
    protected void attachData(ReportData data) {
        enqueue(data);
    }

    /**
     * Custom data is ignored by this reporter.
     */
    @Override
    public void setCustomData(Map map) {

    }
}
