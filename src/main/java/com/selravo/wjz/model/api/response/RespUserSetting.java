/*
 * Settings reply: RespBase supplies the status and message, data holds the key/value settings, and
 * alert_list the reminders, both only read through getters.
 */
package com.selravo.wjz.model.api.response;

import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.model.api.UserSettingClass;

import java.util.List;

/**
 * The user's settings and reminders on the server.
 */
public class RespUserSetting extends RespBase {
    private List<UserSettingClass> data;
    private List<UserAlertClass> alert_list;

    public List<UserSettingClass> getData() {
        return data;
    }

    public List<UserAlertClass> getAlert_list() {
        return alert_list;
    }
}
