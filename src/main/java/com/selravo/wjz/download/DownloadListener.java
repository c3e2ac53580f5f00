/*
 * Callbacks from DownloadTask: a result code (0 for success, -1 for failure), percent progress,
 * and cancellation.
 */
package com.selravo.wjz.download;

public interface DownloadListener {
    void onResult(int code);

    void onProgress(int progress);

    void onCancel();
}
