/*
 * An EnumMap keyed by ReportField, so entries iterate in the enum's declaration order. toJSON
 * builds the JSON object through JSONReportBuilder and may throw its JSONReportException.
 */
package com.lanrovan.android.monitorsdk.crash.collector;

import com.lanrovan.android.monitorsdk.crash.util.JSONReportBuilder;
import com.lanrovan.android.monitorsdk.data.ReportField;

import java.util.EnumMap;

import org.json.JSONObject;

/**
 * The values of a report, one per field.
 */
public class CrashReportData extends EnumMap<ReportField, String> {

    public CrashReportData() {
        super(ReportField.class);
    }

    public JSONObject toJSON() throws JSONReportBuilder.JSONReportException {
        return JSONReportBuilder.buildJSONReport(this);
    }
}
