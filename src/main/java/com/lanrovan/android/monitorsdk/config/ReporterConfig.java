package com.lanrovan.android.monitorsdk.config;

import com.lanrovan.android.monitorsdk.data.ReportField;

/**
 * What a reporter puts in each report, and where it sends it.
 */
public class ReporterConfig {

    private final ReportField[] fields;

    private final String uploadUrl;

    public ReporterConfig(ReportField[] fields, String uploadUrl) {
        this.fields = fields;
        this.uploadUrl = uploadUrl;
    }

    public ReportField[] getFields() {
        return fields;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }
}
