/*
 * Fetches the user's settings from the server and applies them locally. The alert list is saved,
 * the daily bill reminder switch and time are stored with an alarm scheduled, and the smart-tips
 * switch is stored. When the status is not "0000", the daily alarm is instead rescheduled from a
 * per-user time kept in preferences. Both task types send the same request and differ only in how
 * finishIfDone decides to finish. Finishing posts event 36 with this task's hash code, then calls
 * the callback if one is set.
 */
package com.selravo.wjz.common.task;

import android.text.TextUtils;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.model.api.UserSettingClass;
import com.selravo.wjz.model.api.response.RespUserSetting;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.api.ApiRequests;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.task.BitmapCallback;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.utils.AlarmScheduler;
import com.selravo.wjz.utils.JsonUtils;
import com.selravo.wjz.utils.PreferenceStore;
import com.selravo.wjz.utils.SheetIdStore;
import com.selravo.wjz.utils.UserManager;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户设置请求
 */
public class UserSettingTask implements Task {

    public final static int TASK_USER_SETTING = 1;
    /**
     * Static, so each constructor call overwrites it for every instance, including tasks whose
     * request is still pending.
     */
    private static int taskType = 0;
    private final String eventName = "TaskUserRequestEvent";
    private BitmapCallback<Task> callback;

    private final int settingFlag = 1;
    private int completedFlags = 0;

    public UserSettingTask(int taskTypes) {
        taskType = taskTypes;
    }

    @Override
    public void execute() {
        // Any type other than TASK_USER_SETTING goes to startDefault, which sends the same
        // request.
        switch (taskType) {
            case TASK_USER_SETTING:
                requestUserSetting();
                break;
            default:
                startDefault();
                break;
        }
    }

    private void startDefault() {
        requestUserSetting();
    }

    private void requestUserSetting() {
        ApiCallback<RespUserSetting> apiCallback = new ApiCallback<RespUserSetting>() {
            @Override
            public void finish(RespUserSetting data) {
                onSettingResponse(data);
            }

            public void onSettingResponse(RespUserSetting resp) {
                PreferenceStore storage = new PreferenceStore(MyApplication.getInstance());
                // The bit is set before the status check, so a reply with any other status still
                // completes the task.
                completedFlags |= settingFlag;
                if ("0000".equalsIgnoreCase(resp.getStatus())) {
                    SheetIdStore.saveAlertList(resp.getAlert_list());
                    EventBus.getDefault().post(new EventMessage(67));
                    List<UserSettingClass> userSetList = resp.getData();
                    // The loop condition also guards a null data list, in which case no setting is
                    // applied.
                    for (int i = 0; userSetList != null && i < userSetList.size(); i++) {
                        UserSettingClass usc = userSetList.get(i);
                        if ("day_bill_tips".equalsIgnoreCase(usc.getThekey())) {
                            // A day_bill_tips value splits as "switch,time". "on,21" stores
                            // set_day true and set_inttime 21 and schedules the alarm with 21.
                            // "off,21" stores both values but schedules nothing. "on" alone stores
                            // only the switch.
                            final String[] arr = usc.getThevalue().split(",");
                            boolean isSet = "on".equals(arr[0]);
                            storage.put("set_day", isSet);
                            if (arr.length > 1) {
                                int time = Integer.parseInt(arr[1]);
                                storage.put("set_inttime", time);
                                if (isSet) {
                                    AlarmScheduler.schedule(MyApplication.getInstance(),
                                            1
                                            , time
                                            , 0
                                            , 0
                                            , 0
                                            , MyApplication.getInstance().getString(R.string.bill_notice)
                                            , 0);
                                }
                            }
                        } else if ("zhineng_tips".equalsIgnoreCase(usc.getThekey())) {
                            // Any value other than "on", ignoring case, stores false.
                            storage.put("set_zhineng", "on".equalsIgnoreCase(usc.getThevalue()));
                        }
                    }
                } else {
                    // On a non-"0000" status, the alarm is rescheduled from the locally stored
                    // per-user time, but only if the daily reminder was on and a time is stored
                    // for this user.
                    if (storage.get("set_day", false)) {
                        //设置记账提醒
                        String json = storage.get("bill_notice_list", "");
                        // bill_notice_list is a JSON map from user id to time; only the current
                        // user's entry is used.
                        if (!TextUtils.isEmpty(json)) {
                            // Gson reads the JSON numbers as Double, so the time is read as a Number.
                            HashMap<String, Number> values = (HashMap<String, Number>) JsonUtils.fromJson(json, HashMap.class);
                            Number time = values.get(String.valueOf(UserManager.getInstance().getUserId()));
                            // With no entry for the current user, no alarm is scheduled.
                            if (time != null) {
                                AlarmScheduler.schedule(MyApplication.getInstance(),
                                        1
                                        , time.intValue()
                                        , 0
                                        , 0
                                        , 0
                                        , MyApplication.getInstance().getString(R.string.bill_notice)
                                        , 0);
                            }
                        }
                    }
                }

                finishIfDone();
            }
        };
        ApiRequests.requestUserSetting(apiCallback, this.hashCode());
    }

    private void finishIfDone() {
        // For type 0, finishing needs the setting bit, which the response handler has already set.
        // For any other type, finishing is unconditional and skips the log line. Because taskType
        // is static, the value read here is whatever the most recent constructor set.
        if (taskType == 0) {
            if (completedFlags == settingFlag) {
                EventBus.getDefault().post(new EventMessage(36, hashCode()));
                AppLog.log(eventName, "启动初始化请求已执行完毕！！！");
                if (callback != null) {
                    callback.finish(this);
                }
            }
        } else {
            EventBus.getDefault().post(new EventMessage(36, hashCode()));
            if (callback != null) {
                callback.finish(this);
            }
        }
    }

    @Override
    public void setCallback(BitmapCallback<Task> callback) {
        this.callback = callback;
    }
}
