/*
 * Exercises the home-screen widget flow: WidgetProvider's buttons start WidgetActivity with an
 * operate type, and WidgetActivity records a typed bill, passes voice input to the speech service,
 * or tracks nothing for an unknown type. The @Before method makes sheet 41, with its one child
 * 4101, the current sheet, and @After clears it so later tests do not inherit it. Tracking is
 * checked through ShadowLog entries under the EventTracker tag, so the logs are cleared before the
 * activity that should write them opens.
 */
package com.selravo.wjz.activity.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.cache.DatabaseManager;
import com.selravo.wjz.cache.UserBillDbHelper;
import com.selravo.wjz.cache.UserSheetDao;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.ui.tint.ThemeColor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {

    @Before
    public void currentSheetWithAChild() {
        UserSheetDb sheet = new UserSheetDb();
        sheet.setId(41);
        UserSheetDao.getInstance().insert(sheet);
        UserSheetChildDb child = new UserSheetChildDb();
        child.setId(4101);
        child.setUser_sheet_id(41L);
        DatabaseManager.getInstance().insert(child);
        // Clearing before saving and restoring the id makes the controller load sheet 41 afresh
        // instead of keeping a sheet from an earlier test.
        PresenterController.getInstance().clearSheet();
        PresenterController.getInstance().saveSheetId(41);
        PresenterController.getInstance().restoreSheet();
    }

    @After
    public void leaveSheet() {
        PresenterController.getInstance().clearSheet();
    }

    private static WidgetActivity open(int operateType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WidgetActivity.class)
                .putExtra(WidgetActivity.INTENT_OPERATE_TYPE, operateType);
        // setup() takes the activity through create, start and resume, so the view for the given
        // type is built when this returns.
        return Robolectric.buildActivity(WidgetActivity.class, intent).setup().get();
    }

    @Test
    public void textEntryRecordsABillInTheCurrentSheetChildAndCloses() {
        // The first EventTracker entry must come from this activity, so earlier log lines are
        // dropped.
        ShadowLog.clear();
        // Type 2 is the text entry: the speech button is gone and the text field is used.
        WidgetActivity activity = open(2);
        assertEquals(ThemeColor.getThemeColor(), ((TextView) activity.findViewById(R.id.tv_prompt)).getCurrentTextColor());
        assertEquals(View.GONE, activity.findViewById(R.id.tav_press_speech).getVisibility());
        assertTrue(ShadowLog.getLogsForTag("EventTracker").get(0).msg.equals("widget_textrecord"));

        ((EditText) activity.findViewById(R.id.et_input)).setText("午饭 25.5");
        // The sentence carries its amount after the label. The bill gets cash 25.5, keeps the
        // whole sentence as its content and is filed under child 4101 of the current sheet 41, and
        // the activity then closes.
        activity.findViewById(R.id.tv_send).performClick();

        List<UserBillDb> bills = UserBillDbHelper.getInstance().listBills(41);
        assertEquals(1, bills.size());
        assertEquals(4101, bills.get(0).getUser_sheet_child_id());
        assertEquals(25.5, bills.get(0).getCash(), 0);
        assertEquals("午饭 25.5", bills.get(0).getContent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSentenceWithoutAmountRecordsNothing() {
        WidgetActivity activity = open(2);
        ((EditText) activity.findViewById(R.id.et_input)).setText("午饭");
        // Without a number, send stores nothing and shows the no-amount prompt instead of closing.
        activity.findViewById(R.id.tv_send).performClick();
        assertEquals(0, UserBillDbHelper.getInstance().listBills(41).size());
        assertEquals(activity.getString(R.string.widget_no_amount), ((TextView) activity.findViewById(R.id.tv_prompt)).getText().toString());
    }

    @Test
    public void voiceGoesThroughTheSpeechServiceAndAnUnknownTypeTracksNothing() {
        // Type 1 hides the text field; under Robolectric the speech attempt reports "no speech
        // engine" through the widget_speech_error prompt.
        WidgetActivity activity = open(1);
        assertEquals(View.GONE, activity.findViewById(R.id.et_input).getVisibility());
        activity.findViewById(R.id.tav_press_speech).performClick();
        assertEquals(activity.getString(R.string.widget_speech_error, "no speech engine"),
                ((TextView) activity.findViewById(R.id.tv_prompt)).getText().toString());

        ShadowLog.clear();
        // Type 3 matches neither mode, and opening it writes no EventTracker entry.
        open(3);
        assertTrue(ShadowLog.getLogsForTag("EventTracker").isEmpty());
    }

    @Test
    public void theWidgetOpensTextEntryAndTheBillScreenFromTheWidget() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Robolectric inflates the provider's layout as a real view, so clicks on it fire the
        // provider's pending intents, which then appear as activities started on the application.
        int id = widgets.createWidget(WidgetProvider.class, R.layout.layout_widget);
        View widget = widgets.getViewFor(id);

        widget.findViewById(R.id.tv_widget_text).performClick();
        Intent text = shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetActivity.class.getName(), text.getComponent().getClassName());
        // The text button asks for type 2, the same mode the text-entry test opens directly.
        assertEquals(2, text.getIntExtra(WidgetActivity.INTENT_OPERATE_TYPE, 0));

        widget.findViewById(R.id.tv_widget_add_bill).performClick();
        Intent bill = shadowOf(app).getNextStartedActivity();
        assertEquals("com.selravo.wjz.activity.bill.BillDetailsActivity", bill.getComponent().getClassName());
        // The add-bill button opens the bill screen with a flag that marks the widget as its
        // source.
        assertTrue(bill.getBooleanExtra("intent_from_widget", false));
    }
}
