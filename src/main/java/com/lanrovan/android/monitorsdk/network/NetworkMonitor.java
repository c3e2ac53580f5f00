package com.lanrovan.android.monitorsdk.network;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanrovan.android.monitorsdk.config.ReporterConfig;
import com.lanrovan.android.monitorsdk.data.MonitorType;
import com.lanrovan.android.monitorsdk.data.ReportData;
import com.lanrovan.android.monitorsdk.data.ReportField;
import com.lanrovan.android.monitorsdk.dispatch.ReporterManager;
import com.lanrovan.android.monitorsdk.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports each change of the app's network (the new type, or NONE) as a network report; back
 * online, that report also sends the network reports kept while offline. The reports follow the
 * network config, which ReporterManager's network reporter reads.
 */
public class NetworkMonitor extends BroadcastReceiver {

    private final Application app;

    public NetworkMonitor(Application app, ReporterConfig networkConfig) {
        this.app = app;
    }

    public void start() {
        app.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override public void onReceive(Context context, Intent intent) {
        NetworkInfo info = AppUtils.activeNetworkInfo(app);
        Map<String, String> network = new HashMap<>();
        network.put("NETWORK", info != null && info.isConnected() ? info.getTypeName() : "NONE");
        ReportData data = new ReportData();
        data.put(ReportField.MONITOR_TYPE, "network");
        ReporterManager.getInstance().dispatch(MonitorType.MONITOR_NETWORK, data, network);
    }
}
