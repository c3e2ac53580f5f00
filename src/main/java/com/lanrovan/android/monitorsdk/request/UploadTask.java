/*
 * Runs one upload cycle: it flushes buffered logs into the store, loads a batch whose size depends
 * on the network, encodes the batch as a JSON payload and posts it to the monitor host with a
 * token derived from the current time. On a 200 response the uploaded rows are deleted by id, and
 * uploadMore is called when fewer rows were deleted than were sent. onUploadCycleEnd runs after
 * every cycle, whether or not anything was sent, so a subclass can reschedule. The static
 * uploading flag keeps cycles from overlapping across instances and is cleared once the request is
 * queued, not when it completes.
 */
package com.lanrovan.android.monitorsdk.request;

import android.net.NetworkInfo;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.lanrovan.android.monitorsdk.Monitor;
import com.lanrovan.android.monitorsdk.model.LogRecord;
import com.lanrovan.android.monitorsdk.storage.LogBuffer;
import com.lanrovan.android.monitorsdk.util.AppUtils;
import com.lanrovan.lib.common.codec.DataEncoder;
import com.lanrovan.lib.common.config.AppConfig;
import com.lanrovan.lib.network.RequestQueueProvider;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class UploadTask implements Runnable{
    /**
     * While true, uploadPending does nothing.
     */
    private static boolean disabled = false;
    /**
     * Static and volatile so the check in UploadScheduler, made on another thread and for another
     * instance, sees the current value.
     */
    private static volatile boolean uploading = false;
    /**
     * Overwritten by pickBatchSize at the start of each cycle.
     */
    private int batchSize = -1;
    private float threshold = 200.0F;
    private int retryCount = 0;

    @Override
    public void run() {
        try {
            // The inner catch clears uploading so a thrown error cannot block later cycles;
            // onUploadCycleEnd still runs, and anything it throws is swallowed by the outer catch.
            try {
                uploadPending();
            } catch (Throwable e) {
                uploading = false;
            }
            onUploadCycleEnd();
        } catch (Throwable ignored) {
        }
    }

    public abstract void uploadMore();
    public abstract void onUploadCycleEnd();
    public static boolean isUploading(){
        return uploading;
    }

    private void uploadPending() {
        // Uploads only when monitoring is enabled, the task is not disabled and no other cycle
        // holds the flag.
        if (AppUtils.isMonitorEnabled(Monitor.appContext))
            if (!disabled)
                if (!uploading){
                    uploading = true;
                    // Flushing first moves logs still held in memory into the store, so this batch
                    // can include them.
                    LogBuffer.getInstance(Monitor.appContext).flush();
                    final List records = LogBuffer.getInstance(Monitor.appContext).loadLogs(pickBatchSize());
                    // A null or empty batch ends the cycle without a request and releases the
                    // flag.
                    if (records == null || records.size() == 0) {
                        uploading = false;
                    }else{
                        String payload = buildPayload(records);
                        if (TextUtils.isEmpty(payload)) {
                            uploading = false;
                        } else {
                            try {
                                // For example, a 13-digit value 1234567890123 becomes
                                // 1234567800000, so every cycle within the same 100000 ms window
                                // yields the same token.
                                String time = String.valueOf(System.currentTimeMillis());
                                // the token is bound to the current time with the last five digits zeroed
                                String tt = time.substring(0, time.length() - 5) + "00000";
                                // The hash input is the letter P, the app key, a fixed string and
                                // the truncated time; the digest is upper-cased before it goes
                                // into the query.
                                String token = com.lanrovan.lib.common.security.HashUtil.digest("P" + String.valueOf(AppConfig.getInstance().getAppKey()) + "<TOKEN_SALT>" + tt).toUpperCase();
                                // The monitor.host system property, when set, replaces the default
                                // host; the token and the app key travel in the query string.
                                String url = System.getProperty("monitor.host", "http://moblog.monitor.example") + "/client/api/sendarraylog?token=" + token + "&key=" + String.valueOf(AppConfig.getInstance().getAppKey());

                                UploadRequest request = new UploadRequest(Request.Method.POST, url, null);
                                try{
                                    request.setContentType("application/json");
                                    // getBytes uses the platform default charset.
                                    request.setBody(payload.getBytes());
                                }catch (Exception ignored){

                                }
                                // Captures the final records list so that the callback deletes
                                // exactly the rows that were sent, matched by their ids.
                                request.setCallback(new ResponseCallback() {
                                    @Override
                                    public void handleResponse(NetworkResponse response) {
                                        int deleteCount = LogBuffer.getInstance(Monitor.appContext).removeLogs(records);
                                        // A shortfall means some ids were no longer in the table;
                                        // in UploadScheduler's subclass uploadMore is empty.
                                        if(deleteCount < records.size()){
                                            uploadMore();
                                        }
                                    }
                                });
                                RequestQueueProvider.getQueue().add(request);
                            } catch (Throwable ignored) {
                            }
                            // Cleared right after queueing, before any response arrives, so the
                            // next cycle may start while this request is still in flight.
                            uploading = false;
                        }
                    }
                }
    }

    /**
     * Puts each record's content string into a JSON array, encodes the array's bytes with
     * DataEncoder using flag 0 and wraps the result as a "data" field; a null or empty list gives
     * null, which ends the cycle.
     */
    private String buildPayload(List<LogRecord> records) {
        String result = null;
        if (records != null && records.size() != 0) {
            JSONArray json = new JSONArray();
            for(int i=0;i<records.size();i++){
                json.put(records.get(i).getContent());
            }
            String data = DataEncoder.encode(json.toString().getBytes(), 0);
            JSONObject payload = new JSONObject();
            try {
                payload.put("data", data);
            } catch (JSONException ignored) {
            }
            result = payload.toString();
        }
        return result;
    }

    // larger batches on WIFI
    private int pickBatchSize(){
        // WIFI gives 20 records; any other network type, or no active network, gives 4.
        NetworkInfo activeInfo = AppUtils.activeNetworkInfo(Monitor.appContext);
        if(activeInfo!=null){
            if("WIFI".equals(activeInfo.getTypeName())){
                batchSize = 20;
            }else{
                batchSize = 4;
            }
        }else{
            batchSize = 4;
        }
        return batchSize;
    }
}
