/*
 * Opens LabelListActivity with a label_type extra and drives the label list against the stub
 * server, signed in as a new uid in each test. groups, tags, tag and names lay the RecyclerView
 * out and read what its rows show. addLabel, confirm and choose go through the "+" tag, the editor
 * activity and the dialogs as a user would. Type 1 is the editable list with the always-used
 * group, types 2 and 4 show the same groups, and type 0 shows the query filters with a reset
 * action. The cache tests write and read the per-uid label file that event 214 reloads and
 * SaveFileTask writes.
 */
package com.selravo.wjz.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.selravo.wjz.R;
import com.selravo.wjz.Waits;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.LabelListActivity;
import com.selravo.wjz.activity.bill.LabelSettingEditActivity;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.SaveFileTask;
import com.selravo.wjz.common.task.TaskTestBase;
import com.selravo.wjz.model.api.LabelList;
import com.selravo.wjz.model.api.LabelsList;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.query.BillQueryPresenter;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.stub.LabelRoutes;
import com.selravo.wjz.stub.StubServer;
import com.selravo.wjz.ui.view.TagGroup;
import com.selravo.wjz.utils.CacheManager;
import com.selravo.wjz.utils.CryptoUtils;
import com.selravo.wjz.utils.PathManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The label list (label_type 1) on the server stand-in's groups: 日常 (早餐 午餐 晚餐) and
 * 出行 (打车 地铁).
 */
@RunWith(RobolectricTestRunner.class)
public class LabelListFragmentTest {
    /**
     * Incremented before each test, so every test signs in as an unused uid, and the server's
     * likes and the per-uid cache file start empty for it.
     */
    static long lastUid = 7000;

    static {
        // Started once per class; TaskTestBase.signIn registers sessions on this server.
        try {
            StubServer.ensureStarted();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    LabelListActivity activity;
    RecyclerView list;

    @Before
    public void signIn() {
        // Waits for the app's background database seeding before signing in.
        Waits.until(() -> !PresenterController.getInstance().isInitializing());
        TaskTestBase.signIn(++lastUid);
    }

    void open(int type) {
        // Builds and sets up the activity, then keeps its RecyclerView for the helpers.
        activity = Robolectric.buildActivity(LabelListActivity.class,
                new Intent(MyApplication.getInstance(), LabelListActivity.class).putExtra("label_type", type)).setup().get();
        list = activity.findViewById(R.id.rl_label_list);
    }

    /** The group names the list shows, in order. */
    List<String> groups() {
        // Rows without a tv_name view, such as the query input row, give null.
        layout();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            names.add(name == null ? null : name.getText().toString());
        }
        return names;
    }

    void layout() {
        // Runs pending main-thread work, then lays the list out at 1080 × 5000 so every row of
        // these short lists gets a child view.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
    }

    TagGroup tags(int group) {
        layout();
        // The child index equals the group index only because layout gives every row a view and
        // the list starts at the top.
        return list.getChildAt(group).findViewById(R.id.tg_labels);
    }

    TagGroup.Tag tag(int group, String name) {
        // The "+" tag has empty text, so tag(group, "") finds it.
        TagGroup tags = tags(group);
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (tags.getTagAt(i).getText().toString().equals(name)) {
                return tags.getTagAt(i);
            }
        }
        return null;
    }

    List<String> names(int group) {
        TagGroup tags = tags(group);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            names.add(tags.getTagAt(i).getText().toString());
        }
        return names;
    }

    void confirm() {
        // Clicks the positive button of the most recent dialog, which is cast to AlertDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    void choose(int item) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView items = dialog.getRecyclerView();
        // A MaterialDialog's list has no item views until it is laid out, so it is laid out before
        // findViewHolderForAdapterPosition.
        items.measure(0, 0);
        items.layout(0, 0, 1000, 2000);
        items.findViewHolderForAdapterPosition(item).itemView.performClick();
    }

    /** Adds a label through the "+" tag and the editor, as the user does. */
    void addLabel(int group, String name) {
        tag(group, "").performClick();
        // The "+" click starts the editor for a result. Its intent seeds the editor, and the
        // editor's result code and intent are passed back to the list activity.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        LabelSettingEditActivity editor = Robolectric.buildActivity(LabelSettingEditActivity.class, started).setup().get();
        ((EditText) editor.findViewById(R.id.et_label_name)).setText(name);
        editor.findViewById(R.id.tv_label_save).performClick();
        shadowOf(activity).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void listShowsTheServersGroupsWithThePlusTag() {
        open(1);
        Waits.until(() -> groups().size() == 2);
        assertEquals("[日常, 出行]", groups().toString());
        // The trailing empty name is the "+" tag, and type 1 hides tv_action.
        assertEquals("[早餐, 午餐, 晚餐, ]", names(0).toString());
        assertEquals(android.view.View.GONE, ((TextView) activity.findViewById(R.id.tv_action)).getVisibility());
    }

    @Test
    public void plusTagAddsALabelBeforeIt() {
        open(1);
        Waits.until(() -> groups().size() == 2);
        addLabel(1, "公交");
        assertEquals("[打车, 地铁, 公交, ]", names(1).toString());
    }

    @Test
    public void twentyLabelsInAGroupRefuseAnother() {
        open(1);
        Waits.until(() -> groups().size() == 2);
        // The group starts with 3 labels, and 17 more make 20, the limit.
        for (int i = 0; i < 17; i++) {
            addLabel(0, "标签" + i);
        }
        tag(0, "").performClick();
        assertEquals(activity.getString(R.string.can_not_more_than_twenty), ShadowToast.getTextOfLatestToast());
        // At the limit no editor is started; only the toast appears.
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void ownLabelIsRenamedAndDeleted() {
        open(1);
        Waits.until(() -> groups().size() == 2);
        addLabel(0, "夜宵");
        assertTrue(tag(0, "夜宵").performLongClick());
        // Item 0 of the long-click menu renames; item 1, used below, deletes after confirmation.
        choose(0);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        LabelSettingEditActivity editor = Robolectric.buildActivity(LabelSettingEditActivity.class, started).setup().get();
        ((EditText) editor.findViewById(R.id.et_label_name)).setText("加餐");
        editor.findViewById(R.id.tv_label_save).performClick();
        shadowOf(activity).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("[早餐, 午餐, 晚餐, 加餐, ]", names(0).toString());

        tag(0, "加餐").performLongClick();
        choose(1);
        confirm();
        // Deletion finishes asynchronously, hence the wait.
        Waits.until(() -> !names(0).contains("加餐"));
        assertEquals("[早餐, 午餐, 晚餐, ]", names(0).toString());
    }

    @Test
    public void appLabelIsSetAlwaysUsedOnceInAGroupOnTop() {
        open(1);
        Waits.until(() -> groups().size() == 2);
        // Long-clicking a server label and confirming adds 常用标签 at index 0, which shifts 出行 to
        // index 2.
        tag(1, "地铁").performLongClick();
        confirm();
        Waits.until(() -> groups().size() == 3);
        assertEquals("[常用标签, 日常, 出行]", groups().toString());
        assertEquals("[地铁]", names(0).toString());

        tag(2, "地铁").performLongClick();
        // A label already in the always-used group is refused with a toast.
        assertEquals(activity.getString(R.string.had_always_use_label), ShadowToast.getTextOfLatestToast());
        tag(2, "打车").performLongClick();
        confirm();
        Waits.until(() -> names(0).size() == 2);
        assertEquals("[地铁, 打车]", names(0).toString());
        // The stub server keeps likes per uid: two after both confirmations.
        assertEquals(2, LabelRoutes.likes.get(lastUid).size());
    }

    @Test
    public void alwaysUsedLabelIsCancelledAndTheEmptyGroupGoes() {
        open(1);
        Waits.until(() -> groups().size() == 2);
        // Cancelling the only always-used label removes its group and empties the server's list
        // for the uid.
        tag(0, "早餐").performLongClick();
        confirm();
        Waits.until(() -> groups().size() == 3);
        tag(0, "早餐").performLongClick();
        confirm();
        Waits.until(() -> groups().size() == 2);
        assertEquals("[日常, 出行]", groups().toString());
        assertTrue(LabelRoutes.likes.get(lastUid).isEmpty());
    }

    @Test
    public void event214ReloadsTheCachedLabelsAnd216ScrollsToTheLabelsGroup() {
        open(1);
        Waits.until(() -> groups().size() == 2);
        LabelsList.LabelsData data = new LabelsList.LabelsData();
        for (String name : new String[]{"旅行", "日常", "出行", "购物", "医疗", "教育"}) {
            LabelsList.Group group = new LabelsList.Group();
            group.name = name;
            LabelList label = new LabelList();
            label.setName(name + "1");
            group.labels.add(label);
            data.groups.add(group);
        }
        // Writes the groups as JSON into the uid's cache file; event 214 then makes the list
        // reload from it.
        CacheManager.getInstance().saveObject(new Gson().toJson(data), cacheFile());
        EventBus.getDefault().post(new EventMessage(214));
        assertEquals("[旅行, 日常, 出行, 购物, 医疗, 教育]", groups().toString());

        LabelListFragment.LabelItem item = new LabelListFragment.LabelItem();
        item.name = "出行1";
        // Event 216 carries a label; the list scrolls to the group holding it, 出行 at position 2,
        // which is expected 20 px from the top of a 300 px list.
        EventBus.getDefault().post(new EventMessage(216, item));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 300);
        assertEquals(20, list.getLayoutManager().findViewByPosition(2).getTop());
    }

    File cacheFile() {
        // Path type 7 with the encoded uid, the same file readCache reads.
        return new File(PathManager.getInstance().getFilePath(7, CryptoUtils.encode("" + lastUid)));
    }

    @Test
    public void labelsAreSavedThroughTaskServiceAndShownOnTheNextStart() {
        open(1);
        Waits.until(() -> groups().size() == 2);
        addLabel(1, "轮渡");
        // Adding a label queues TaskService with a SaveFileTask, which the test then runs itself.
        Intent intent = shadowOf(MyApplication.getInstance()).getNextStartedService();
        assertTrue(intent.getSerializableExtra("task_type") instanceof SaveFileTask);
        Robolectric.buildService(TaskService.class, intent).create().startCommand(0, 1);
        Waits.until(() -> readCache().contains("轮渡"));

        open(1);
        // The reopened list shows the new label without waiting, from the file the task wrote.
        assertEquals("[打车, 地铁, 轮渡, ]", names(1).toString());
    }

    String readCache() {
        // The file holds a serialized String; any failure, such as the file not existing yet,
        // gives "" so the wait retries.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(cacheFile()))) {
            return (String) in.readObject();
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void simpleAndReportListsShowTheGroups() {
        open(2);
        Waits.until(() -> groups().size() == 2);
        // Type 2 ignores long clicks: performLongClick returns false and no dialog opens.
        assertFalse(tag(0, "早餐").performLongClick());
        assertNull(ShadowDialog.getLatestDialog());

        open(4);
        assertEquals("[日常, 出行]", groups().toString());
        tag(0, "午餐").performClick();
        // In type 4 a click turns the tag's text white.
        assertEquals(Color.WHITE, tag(0, "午餐").getCurrentTextColor());
    }

    @Test
    public void defaultListShowsTheQueryFiltersWithReset() {
        open(0);
        // Type 0 shows two filter groups and then the input row, which has no tv_name.
        assertEquals("[时间周期, 查询类别, null]", groups().toString());
        TextView action = activity.findViewById(R.id.tv_action);
        assertEquals("重置", action.getText().toString());
        EditText input = list.getChildAt(2).findViewById(R.id.et_query_input);
        input.setText("123456789");
        // The input keeps only the first 8 of the 9 characters.
        assertEquals("12345678", input.getText().toString());
        tag(1, "标签").performClick();
        // After picking 标签, the request holds the cut input as search_word, type thismonth, and 0
        // for ta, begin and end.
        assertEquals("{\"ta\":0,\"type\":\"thismonth\",\"search_word\":\"12345678\",\"begin\":0,\"end\":0}",
                new Gson().toJson(query().buildQueryRequest()));
    }

    /** The query model of the shown list's presenter. */
    BillQueryPresenter query() {
        // The fragment in fl_label_list holds the presenter, whose model is cast to
        // BillQueryPresenter.
        return (BillQueryPresenter) ((LabelListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_label_list)).getPresenter().getModel();
    }
}
