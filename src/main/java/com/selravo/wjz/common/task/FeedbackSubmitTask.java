/*
 * Sends a feedback request through ApiRequests. When the server status is "0000", compared
 * case-insensitively, it deletes the local files listed in filePaths. Whatever the status, the
 * server message is shown as a toast and the task finishes through its callback, which must be set
 * before execute.
 */
package com.selravo.wjz.common.task;

import android.text.TextUtils;

import com.selravo.wjz.model.api.request.ReqFeedback;
import com.selravo.wjz.model.api.response.RespMonthStatClass;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.api.ApiRequests;
import com.selravo.wjz.net.http.ApiCallback;
import com.selravo.wjz.task.BitmapCallback;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.ui.view.ToastUtil;

import java.io.File;
import java.util.List;

public class FeedbackSubmitTask implements Task {
    private final ReqFeedback request;
    private final int type;
    private BitmapCallback<Task> callback;
    private final List<String> filePaths;

    public FeedbackSubmitTask(ReqFeedback request, int type, List<String> filePaths) {
        this.request = request;
        this.type = type;
        this.filePaths = filePaths;
    }

    @Override
    public void execute() {
        // This local callback shadows the field, so the task callback is reached below as
        // FeedbackSubmitTask.this.callback.
        ApiCallback<RespTBase<RespMonthStatClass>> callback = new ApiCallback<RespTBase<RespMonthStatClass>>() {
            @Override
            public void finish(RespTBase<RespMonthStatClass> result) {
                // 提交成功后删除已上传的本地文件
                if ("0000".equalsIgnoreCase(result.getStatus())) {
                    deleteFiles();
                }

                ToastUtil.getInstance().show(result.getMessage());
                FeedbackSubmitTask.this.callback.finish(FeedbackSubmitTask.this);
            }
        };
        callback.setRecord(true);
        ApiRequests.sendFeedback(request, callback, hashCode());
    }

    private void deleteFiles() {
        // Null or empty paths and files that no longer exist are skipped. The result of delete is
        // ignored, so a file that cannot be removed stays without any report.
        for (String path : filePaths) {
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    @Override
    public void setCallback(BitmapCallback<Task> callback) {
        this.callback = callback;
    }
}
