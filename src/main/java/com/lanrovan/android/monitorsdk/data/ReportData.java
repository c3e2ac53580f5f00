package com.lanrovan.android.monitorsdk.data;

import com.lanrovan.android.monitorsdk.crash.collector.CrashReportData;
import com.lanrovan.android.monitorsdk.crash.util.JSONReportBuilder;

import org.json.JSONObject;

/**
 * One report of the monitor; stored and loaded as a {@link CrashReportData}.
 */
public class ReportData extends CrashReportData {

    public JSONObject toJsonObject() throws JSONReportBuilder.JSONReportException {
        return toJSON();
    }
}
