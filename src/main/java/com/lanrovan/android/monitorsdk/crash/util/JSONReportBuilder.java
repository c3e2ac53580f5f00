/*
 * Builds a JSONObject with one key per ReportField name. CUSTOM_DATA text is parsed into a nested
 * object, and every other value is stored as a string.
 */
package com.lanrovan.android.monitorsdk.crash.util;

import com.lanrovan.android.monitorsdk.crash.collector.CrashReportData;
import com.lanrovan.android.monitorsdk.data.ReportField;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a report into JSON: one key per field, CUSTOM_DATA (a JSON object, see
 * AppUtils.buildCustomData) as a nested object.
 */
public class JSONReportBuilder {

    public static JSONObject buildJSONReport(CrashReportData data) throws JSONReportException {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<ReportField, String> entry : data.entrySet()) {
                String value = entry.getValue();
                // Malformed CUSTOM_DATA text throws JSONException here, which fails the whole
                // report with a JSONReportException.
                if (entry.getKey() == ReportField.CUSTOM_DATA && value != null) {
                    json.put(entry.getKey().name(), new JSONObject(value));
                } else {
                    // Putting a null value into a JSONObject removes the key, so null fields do
                    // not appear in the output.
                    json.put(entry.getKey().name(), value);
                }
            }
        } catch (JSONException e) {
            throw new JSONReportException("Could not create JSON object for " + data, e);
        }
        return json;
    }

    public static class JSONReportException extends Exception {
        public JSONReportException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
