/*
 * Runs UserSettingTask in TaskService against the stub server's /user/setting reply and checks the
 * reminder preferences, event 67 and the alarm that gets scheduled. runSettings waits for event 36
 * with the task's hashCode, so each check follows a finished run. AppRoutes.settings sets a reply
 * per uid, and server.route swaps the handler for a single run. When the session is refused,
 * bill_notice_list supplies the saved hour.
 */
package com.selravo.wjz.common.task;

import android.app.AlarmManager;
import android.content.Context;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.stub.AppRoutes;
import com.selravo.wjz.stub.StubServer;
import com.selravo.wjz.utils.PreferenceStore;

import org.junit.Test;

import java.util.Calendar;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserSettingTaskTest extends TaskTestBase {

    static PreferenceStore prefs() {
        return new PreferenceStore(MyApplication.getInstance());
    }

    /**
     * The AlarmManager whose Robolectric shadow lists the scheduled alarms.
     */
    static AlarmManager alarms() {
        return (AlarmManager) MyApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
    }

    void runSettings() {
        UserSettingTask task = new UserSettingTask(UserSettingTask.TASK_USER_SETTING);
        run(task);
        await(36, task.hashCode());
    }

    @Test
    public void theDailyReminderOnAt21SchedulesTheAlarm() {
        // Uid 50 has no entry in AppRoutes.settings, and its reply is expected to turn the
        // reminder on at 21.
        signIn(50);
        runSettings();
        assertTrue(prefs().get("set_day", false));
        assertEquals(21, (int) prefs().get("set_inttime", 0));
        assertNotNull(find(67, null));
        Calendar at = Calendar.getInstance();
        // The next alarm's trigger time must fall at 21:00 local time.
        at.setTimeInMillis(shadowOf(alarms()).getNextScheduledAlarm().triggerAtTime);
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
    }

    @Test
    public void offStoresTheTimeOnly() {
        // "off,20" is read as the switch and then the hour: off, with hour 20 stored but no alarm.
        HashMap<String, String> off = new HashMap<>();
        off.put("day_bill_tips", "off,20");
        AppRoutes.settings.put(51L, off);
        signIn(51);
        runSettings();
        assertFalse(prefs().get("set_day", true));
        assertEquals(20, (int) prefs().get("set_inttime", 0));
        assertNull(shadowOf(alarms()).getNextScheduledAlarm());
    }

    @Test
    public void aRefusedOrEmptyReplyStillEndsTheTask() {
        // a session the server does not know: status 0097, nothing saved to fall back on
        prefs().put("set_day", true);
        // set_day true alone schedules nothing when the reply is refused.
        runSettings();
        assertNull(shadowOf(alarms()).getNextScheduledAlarm());

        // an expired session falls back on the time saved for this user, none saved for another
        signIn(52);
        server.sessions.remove("token52");
        // bill_notice_list maps uid strings to hours; with no "52" key there is no hour, so no
        // alarm is set.
        prefs().put("bill_notice_list", "{\"7\":8}");
        runSettings();
        assertNull(shadowOf(alarms()).getNextScheduledAlarm());
        // With "52":20 the alarm is set for 20 o'clock.
        prefs().put("bill_notice_list", "{\"7\":8,\"52\":20}");
        runSettings();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(shadowOf(alarms()).getNextScheduledAlarm().triggerAtTime);
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));

        // "0000" without data (slip #11)
        StubServer.Handler settings = server.handler("/user/setting");
        server.route("/user/setting", r -> StubServer.Reply.json("{\"status\":\"0000\"}"));
        try {
            runSettings();
        } finally {
            // The default handler goes back even if the run throws, so later tests get the normal
            // reply.
            server.route("/user/setting", settings);
        }
        assertNotNull(find(67, null));
    }
}
