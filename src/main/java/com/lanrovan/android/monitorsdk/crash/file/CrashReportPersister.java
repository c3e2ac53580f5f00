/*
 * Round-trips a report through java.util.Properties. store writes each non-null field under its
 * enum name. load reads every property back and maps its name to a ReportField with valueOf.
 */
package com.lanrovan.android.monitorsdk.crash.file;

import com.lanrovan.android.monitorsdk.crash.collector.CrashReportData;
import com.lanrovan.android.monitorsdk.data.ReportData;
import com.lanrovan.android.monitorsdk.data.ReportField;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;

/**
 * Writes a report to a file as properties (field name = value) and reads it back. A name that is
 * no field fails the load with an IllegalArgumentException.
 */
public class CrashReportPersister {

    public CrashReportData load(File file) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        }
        CrashReportData data = new CrashReportData();
        // The key order of Properties is unspecified, but the EnumMap reorders the entries by the
        // enum anyway.
        for (String name : properties.stringPropertyNames()) {
            data.put(ReportField.valueOf(name), properties.getProperty(name));
        }
        return data;
    }

    public void store(ReportData data, File file) throws IOException {
        Properties properties = new Properties();
        for (Map.Entry<ReportField, String> entry : data.entrySet()) {
            // Properties rejects null values, so absent fields are left out and come back from
            // load as missing keys.
            if (entry.getValue() != null) {
                properties.setProperty(entry.getKey().name(), entry.getValue());
            }
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // With a null comment, the file starts with just the timestamp header line.
            properties.store(out, null);
        }
    }
}
