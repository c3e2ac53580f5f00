/*
 * Collects a feedback message and a contact, then hands them to TaskService as a
 * FeedbackSubmitTask and closes at once, so the send runs in the service rather than in this
 * screen.
 */
package com.selravo.wjz.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.github.mzule.activityrouter.annotation.Router;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.FeedbackSubmitTask;
import com.selravo.wjz.model.api.request.ReqFeedback;
import com.selravo.wjz.ui.NavigationBarStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * The feedback page (app page "feedBack"): a message and the sender's contact, sent without
 * pictures by FeedbackSubmitTask in TaskService; the server's answer shows as a toast.
 */
@Router("feedBack")
public class FeedbackActivity extends Base {

    @Override
    protected int getContentView() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both texts are taken as typed, without trimming, and an empty message is not
                // stopped here.
                String content = ((EditText) findViewById(R.id.et_content)).getText().toString();
                String contact = ((EditText) findViewById(R.id.et_contact)).getText().toString();
                // One empty list serves both as the request's pictures and as the task's pictures,
                // so no attachments are sent.
                List<String> pictures = new ArrayList<>();
                FeedbackSubmitTask task = new FeedbackSubmitTask(new ReqFeedback(content, contact, pictures), 0, pictures);
                // The task travels as an Intent extra under "task_type", so it must be
                // serializable or parcelable.
                startService(new Intent(FeedbackActivity.this, TaskService.class).putExtra("task_type", task));
                // Closes without waiting for the send to finish.
                finish();
            }
        });
    }

    @Override
    public void updateNavigationBarStyle(NavigationBarStyle style, int type) {
        style.setLeftIcon(R.drawable.ic_back_white);
        style.setTitle(R.string.feedback);
    }
}
