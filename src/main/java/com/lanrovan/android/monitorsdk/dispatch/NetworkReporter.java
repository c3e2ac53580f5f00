/*
 * Behaves like FileReporter but keeps its files in net-monitor with a .net suffix, set after super
 * because getReportDir reads dirName at each call.
 */
package com.lanrovan.android.monitorsdk.dispatch;

import android.content.Context;

import com.lanrovan.android.monitorsdk.config.ReporterConfig;

import java.util.Map;

public class NetworkReporter extends FileReporter {

    public NetworkReporter(Context context, ReporterConfig config, Map<String,String> customData) {
        super(context, config,customData);

        this.fileSuffix = ".net";
        this.dirName = "net-monitor";
    }


}
