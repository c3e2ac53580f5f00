/*
 * Edits the reminder from the intent in place. The Calendar holds the chosen moment, the time
 * dialog rewrites only its hour and minute, and saving copies the name and time in seconds into
 * the alert.
 */
package com.selravo.wjz.activity.other;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.NavigationBarStyle;
import com.selravo.wjz.ui.view.dialog.CustomDialog;
import com.selravo.wjz.utils.DateUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

/**
 * Sets a reminder ("userAlert"): its name and its time, by default a day from now. Saving sends
 * it back as event 54 when "is_send_notice" is set.
 */
public class NoticeAddActivity extends Base implements View.OnClickListener {

    /**
     * The intent's object, mutated on save; the changes leave this screen only through the
     * optional event.
     */
    private UserAlertClass alert;
    /**
     * Starts at the current time; onCreate then replaces it with the stored time or moves it
     * forward one day.
     */
    private final Calendar time = Calendar.getInstance();
    /**
     * Kept in a field so the dialog's listener can read the selected value.
     */
    private CustomDialog picker;

    @Override
    protected int getContentView() {
        return R.layout.activity_notice_add;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alert = (UserAlertClass) getIntent().getSerializableExtra("userAlert");
        // begin_time is in seconds, and zero or less counts as unset; 1000L keeps the conversion
        // to milliseconds in long arithmetic.
        if (alert.getBegin_time() > 0) {
            time.setTimeInMillis(alert.getBegin_time() * 1000L);
        } else {
            // With no stored time, the default is this same clock time tomorrow.
            time.add(Calendar.DAY_OF_MONTH, 1);
        }
        ((EditText) findViewById(R.id.et_notice_name)).setText(alert.getName());
        showTime();
        findViewById(R.id.tv_notice_time).setOnClickListener(this);
        findViewById(R.id.tv_notice_save).setOnClickListener(this);
    }

    @Override
    public void updateNavigationBarStyle(NavigationBarStyle style, int type) {
        style.setTitle(R.string.notice_add);
    }

    private void showTime() {
        ((TextView) findViewById(R.id.tv_notice_time)).setText(DateUtils.format(time.getTimeInMillis(), "yyyy年M月d日 HH:mm"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_notice_time) {
            picker = new CustomDialog(this, 0, 0, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE),
                    new CustomDialog.OnDialogItemClickListener() {
                        @Override
                        public void onItemClick(int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                // The selected value is minutes since midnight, so 570 gives 570 /
                                // 60 = 9 and 570 % 60 = 30, that is 09:30; the date itself is
                                // unchanged.
                                time.set(Calendar.HOUR_OF_DAY, picker.getSelectedValue() / 60);
                                time.set(Calendar.MINUTE, picker.getSelectedValue() % 60);
                                showTime();
                            }
                        }
                    });
            picker.show();
        } else {
            // Any click other than the time view is the save view.
            alert.setName(((EditText) findViewById(R.id.et_notice_name)).getText().toString());
            // Converts milliseconds back to seconds and drops the sub-second part.
            alert.setBegin_time(time.getTimeInMillis() / 1000);
            // Without the flag, saving only updates the alert object and closes.
            if (getIntent().getBooleanExtra("is_send_notice", false)) {
                EventBus.getDefault().post(new EventMessage(54, alert));
            }
            finish();
        }
    }
}
