/*
 * Collects fixed app and device fields once per instance and merges them into each report. It then
 * writes the report as a timestamp-named file in a private app directory and, when online, uploads
 * cached files as JSON POST requests. Under Reporter.report, prepare copies the shared field map
 * into the report, and store writes the file while 20 or fewer files exist. attachData then sends
 * and deletes up to 3 cached files, or 10 on Wi-Fi, which can include the file just written.
 */
package com.lanrovan.android.monitorsdk.dispatch;

import android.content.Context;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.android.volley.Request;
import com.lanrovan.android.monitorsdk.config.ReporterConfig;
import com.lanrovan.android.monitorsdk.crash.ACRA;
import com.lanrovan.android.monitorsdk.crash.collector.CrashReportData;
import com.lanrovan.android.monitorsdk.crash.file.CrashReportPersister;
import com.lanrovan.android.monitorsdk.crash.file.LastModifiedComparator;
import com.lanrovan.android.monitorsdk.crash.util.JSONReportBuilder;
import com.lanrovan.android.monitorsdk.data.ReportData;
import com.lanrovan.android.monitorsdk.data.ReportField;
import com.lanrovan.android.monitorsdk.performance.ActivityTracker;
import com.lanrovan.android.monitorsdk.request.UploadRequest;
import com.lanrovan.android.monitorsdk.util.AppUtils;
import com.lanrovan.lib.common.sdk.SDKManager;
import com.lanrovan.lib.network.RequestQueueProvider;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

public class FileReporter extends Reporter<ReportData> {

    /**
     * Read on each getReportDir call, so a subclass can replace it after super() returns; together
     * with fileSuffix it decides where files land and how they are named.
     */
    protected String dirName;

    protected String fileSuffix;

    protected Context context;

    protected ReportData reportData = new ReportData();

    public FileReporter(Context context, ReporterConfig config, Map<String, String> customData) {
        super(config);

        this.context = context;
        this.dirName = "anr-monitor";
        this.fileSuffix = ".anr";

        ReportField[] reportFields = config.getFields();

        if (reportFields != null && reportFields.length > 0) {
            for (ReportField field : reportFields) {

                // CUSTOM_DATA is built from the map passed in; every other configured field is
                // looked up through AppUtils and left out when its value is empty.
                if (field == ReportField.CUSTOM_DATA) {
                    reportData.put(field, AppUtils.buildCustomData(customData));
                } else {
                    String value = AppUtils.getFieldValue(context, field);
                    if (!TextUtils.isEmpty(value)) {
                        reportData.put(field, value);
                    }
                }
            }
        }
        // APP_MODE is Release outside the test environment. Inside it, the host app's
        // BuildConfig.DEBUG picks Debug or Test, and any reflection failure gives Test. No mode is
        // set when the package name is empty.
        if (!SDKManager.getInstance().getOptions().isTestEnv()) {
            reportData.put(ReportField.APP_MODE, "Release");
        } else {
            String packageName = AppUtils.getFieldValue(context, ReportField.PACKAGE_NAME);

            if (!TextUtils.isEmpty(packageName)) {
                String classPath = packageName + ".BuildConfig";
                try {
                    boolean isDebug = Class.forName(classPath).getField("DEBUG").getBoolean(null);
                    if(isDebug){
                        reportData.put(ReportField.APP_MODE, "Debug");
                    }
                    else{
                        reportData.put(ReportField.APP_MODE, "Test");
                    }
                } catch (Exception e) {
                    reportData.put(ReportField.APP_MODE, "Test");
                }
            }
        }
        reportData.put(ReportField.SYSTEM_MODEL,"android");
        reportData.put(ReportField.DEVICE_INFO,""+ ActivityTracker.deviceInfo);
        reportData.put(ReportField.MC,SDKManager.getInstance().getMc());
    }

    @Override
    protected void prepare(ReportData data) {
        attachDeviceInfo(data);
    }


    @Override
    protected boolean shouldStore(ReportData data) {
        return hasFewReports(data);
    }


    protected boolean isNetworkConnected(ReportData data){
        return AppUtils.isOnline(context);
    }

    @Override
    protected void store(ReportData data) {
        storeToFile(data);
    }

    @Override
    protected void attachData(ReportData data) {
        sendCachedReports(data);
    }

    @Override
    protected boolean shouldAttach(ReportData data) {
        return isNetworkConnected(data);
    }

    protected void sendCachedReports(ReportData data) {
        File[] reportFiles = listReportFiles();
        NetworkInfo info = AppUtils.getActiveNetworkInfo(context);
        int maxSendReport = 3;
        // A Wi-Fi connection raises the batch cap from 3 to 10 files per call.
        if (info != null && "WIFI".equals(info.getTypeName())) {
            maxSendReport = 10;
        }

        int sentCount = 0;
        for (File report : reportFiles) {
            if (sentCount >= maxSendReport) {
                break;
            }

            // Each file is deleted after its request is queued, and also when loading or sending
            // throws, so an unreadable file is dropped rather than retried.
            try {
                CrashReportPersister persister = new CrashReportPersister();
                CrashReportData crashData = persister.load(report);
                sendReport(crashData);
                deleteReportFile(report);
            } catch (RuntimeException e) {
                deleteReportFile(report);
            } catch (IOException e) {
                deleteReportFile(report);
            }
            // Counts attempts, not successful uploads. With five cached files on mobile data,
            // files one to three are taken even if the second fails to load, and files four and
            // five wait for a later report.
            ++sentCount;
        }
    }

    private void sendReport(CrashReportData data) {

        try {
            // Volley sends the queued request asynchronously, so this returns before the upload
            // finishes; any exception here is caught and ignored.
            UploadRequest request = new UploadRequest(Request.Method.POST, config.getUploadUrl(), null);
            try {
                request.setContentType("application/json");
                request.setBody(data.toJSON().toString().getBytes());
            } catch (JSONReportBuilder.JSONReportException e) {
            }
            RequestQueueProvider.getQueue().add(request);
        } catch (Exception e) {

        }
    }


    private void deleteReportFile(File report) {
        final boolean deleted = report.delete();
        if (!deleted) {
            ACRA.log.w(ACRA.LOG_TAG, "Could not delete error report : " + report);
        }
    }


    protected void storeToFile(ReportData data) {
        Object dateObject = data.get(ReportField.USER_CRASH_DATE);
        // The file name is the report's USER_CRASH_DATE value, or the current epoch milliseconds
        // when absent, plus the suffix; for example, 12345 with .anr gives 12345.anr. Reports with
        // equal values map to the same file name.
        Object timeInMillis = dateObject == null ? new Date().getTime() : dateObject;
        String fileName = timeInMillis + fileSuffix;
        File reportFile = new File(getReportDir(), fileName);
        CrashReportPersister persister = new CrashReportPersister();
        try {
            persister.store(data, reportFile);
        } catch (IOException e) {
        }
    }


    protected boolean hasFewReports(ReportData data) {
        File[] reportFiles = listReportFiles();
        // True while at most 20 files exist, so a directory holding 20 still accepts a 21st, and
        // storing stops once 21 are present.
        return reportFiles == null || reportFiles.length <= 20;
    }

    protected void attachDeviceInfo(ReportData data) {

        if (data != null && reportData != null) {
            // Shared fields go in first so the three puts below override them, giving each report
            // fresh memory figures and its own crash date.
            data.putAll(reportData);

            data.put(ReportField.AVAILABLE_MEM_SIZE, AppUtils.getFieldValue(context, ReportField.AVAILABLE_MEM_SIZE));
            data.put(ReportField.USER_CRASH_DATE, AppUtils.getFieldValue(context, ReportField.USER_CRASH_DATE));
            data.put(ReportField.TOTAL_MEM_SIZE, AppUtils.getFieldValue(context, ReportField.TOTAL_MEM_SIZE));
        }
    }

    @Override
    public void setCustomData(Map map) {
        // Mutates the shared map, so every later report from this instance carries the new custom
        // data.
        reportData.put(ReportField.CUSTOM_DATA, AppUtils.buildCustomData(map));
    }


    public File getReportDir() {
        return this.context.getDir(this.dirName, Context.MODE_PRIVATE);
    }

    public File[] listReportFiles() {

        File[] result = getReportDir().listFiles();
        // listFiles returns null on an I/O error or when the path is not a directory; an empty
        // array lets callers loop without a null check.
        if (result == null) {
            result = new File[0];
        } else {
            Arrays.sort(result, new LastModifiedComparator());
        }
        return result;

    }

}
