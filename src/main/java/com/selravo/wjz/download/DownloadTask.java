/*
 * Downloads the URL in params[0] to the file path in params[1] on AsyncTask's background thread,
 * using the OkHttpClient it is given. Whole-percent progress goes to the listener through
 * onProgressUpdate. The boolean result becomes listener code 0 or -1. When the task is cancelled,
 * AsyncTask calls onCancelled instead of onPostExecute, so the listener gets onCancel.
 */
package com.selravo.wjz.download;

import android.os.AsyncTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.selravo.wjz.common.AppLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DownloadTask extends AsyncTask<String,Integer,Boolean> {
    private final String logTag = "OkHttpDownloadTask";

    private OkHttpClient httpClient;

    private DownloadListener listener;

    public DownloadTask(OkHttpClient mHttpClient, DownloadListener downloadListener){
        httpClient = mHttpClient;
        listener = downloadListener;
    }

    protected Boolean doInBackground(String... params) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        long totalLength = 0;
        int currentProgress = 0;
        Request request = new Request.Builder().url(params[0]).build();
        try {
            AppLog.debug(logTag,"下载路径：" + params[1]);
            Response response = httpClient.newCall(request).execute();
            // Only HTTP 200 counts as success; any other code closes the response and falls
            // through to return false.
            if (response.code() == 200) {
                // This is -1 when the size is unknown; progress is then negative and never passes
                // the 1-point check, so no progress is published.
                long contentLength = response.body().contentLength();
                AppLog.debug(logTag,"下载文件大小：" + contentLength);
                inputStream = response.body().byteStream();
                bis  = new BufferedInputStream(inputStream);
                outputStream = new FileOutputStream(params[1]);
                bos = new BufferedOutputStream(outputStream);
                int length = -1;
                byte[] buffer = new byte[1024];
                // Cancellation is checked before each 1024-byte read; stopping early still returns
                // true, but AsyncTask then delivers onCancelled.
                while (!isCancelled() && (length = bis.read(buffer)) != -1) {
                    bos.write(buffer, 0, length);
                    totalLength = totalLength + length;
                    // For example, 51200 of 102400 bytes gives (51200 / 102400) * 100 = 50.
                    int progress = (int) ((double) totalLength / contentLength * 100);

                    // Publishes only when progress has risen at least one point since the last
                    // publish, so there are at most about 100 updates.
                    if ((progress - currentProgress) >= 1) {
                        AppLog.debug(logTag,"当前下载进度为：" + progress);
                        publishProgress(progress);
                        currentProgress = progress;
                    }
                }
                bos.flush();
                return true;
            }
            response.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs after the return true as well, so the streams are closed on every path; a
            // failure while closing is only printed.
            try {
                if (bos != null) {
                    bos.flush();
                    bos.close();
                }
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bis != null) {
                    bis.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // Reached after a non-200 response or an exception.
        return false;
    }

    protected void onPostExecute(Boolean bool) {
        onDownloadFinished(bool);
    }

    protected void onProgressUpdate(Integer... values) {
        onDownloadProgress(values);
    }

    protected void onDownloadFinished(boolean success){
        if(success){
            AppLog.debug(logTag,"下载成功！！！");
            if (listener != null) {
                listener.onResult(0);
            }
        }else{
            if (listener != null) {
                listener.onResult(-1);
            }
        }
    }

    protected void onDownloadProgress(Integer... progresses){
        if (listener != null) {
            listener.onProgress(progresses[0]);
        }
    }
    protected void onCancelled() {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
