package com.selravo.wjz.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.R;
import com.selravo.wjz.Waits;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.LabelListActivity;
import com.selravo.wjz.activity.bill.LabelSettingEditActivity;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.observer.AppConfig;
import com.selravo.wjz.stub.LabelRoutes;
import com.selravo.wjz.stub.StubServer;
import com.selravo.wjz.ui.view.TagGroup;
import com.selravo.wjz.utils.PreferenceStore;
import com.selravo.wjz.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The label list (label_type 1) on the server stand-in's groups: 日常 (早餐 午餐 晚餐) and
 * 出行 (打车 地铁).
 */
@RunWith(RobolectricTestRunner.class)
public class LabelListFragmentTest {
    static StubServer server;
    static long lastUid = 7000;

    static {
        try {
            server = StubServer.ensureStarted();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    LabelListActivity activity;
    RecyclerView list;

    @Before
    public void signIn() {
        Waits.until(() -> !PresenterController.getInstance().isInitializing());
        long uid = ++lastUid;
        new PreferenceStore(MyApplication.getInstance(), "user_info").put("uid", uid);
        UserManager.getInstance().reset();
        UserManager.getInstance().setLoginState(true);
        server.sessions.put("token" + uid, uid);
        AppConfig.getInstance().setToken("token" + uid);
    }

    void open(int type) {
        activity = Robolectric.buildActivity(LabelListActivity.class,
                new Intent(MyApplication.getInstance(), LabelListActivity.class).putExtra("label_type", type)).setup().get();
        list = activity.findViewById(R.id.rl_label_list);
    }

    /** The group names the list shows, in order. */
    List<String> groups() {
        layout();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            names.add(name == null ? null : name.getText().toString());
        }
        return names;
    }

    void layout() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
    }

    TagGroup tags(int group) {
        layout();
        return list.getChildAt(group).findViewById(R.id.tg_labels);
    }

    TagGroup.Tag tag(int group, String name) {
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
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    void choose(int item) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView items = dialog.getRecyclerView();
        items.measure(0, 0);
        items.layout(0, 0, 1000, 2000);
        items.findViewHolderForAdapterPosition(item).itemView.performClick();
    }

    /** Adds a label through the "+" tag and the editor, as the user does. */
    void addLabel(int group, String name) {
        tag(group, "").performClick();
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
        assertEquals("[早餐, 午餐, 晚餐, ]", names(0).toString());
        assertEquals(View_GONE, ((TextView) activity.findViewById(R.id.tv_action)).getVisibility());
    }

    static final int View_GONE = android.view.View.GONE;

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
        for (int i = 0; i < 17; i++) {
            addLabel(0, "标签" + i);
        }
        tag(0, "").performClick();
        assertEquals(activity.getString(R.string.can_not_more_than_twenty), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void ownLabelIsRenamedAndDeleted() {
        open(1);
        Waits.until(() -> groups().size() == 2);
        addLabel(0, "夜宵");
        assertTrue(tag(0, "夜宵").performLongClick());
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
        Waits.until(() -> !names(0).contains("加餐"));
        assertEquals("[早餐, 午餐, 晚餐, ]", names(0).toString());
    }

    @Test
    public void appLabelIsSetAlwaysUsedOnceInAGroupOnTop() {
        open(1);
        Waits.until(() -> groups().size() == 2);
        tag(1, "地铁").performLongClick();
        confirm();
        Waits.until(() -> groups().size() == 3);
        assertEquals("[常用标签, 日常, 出行]", groups().toString());
        assertEquals("[地铁]", names(0).toString());

        tag(2, "地铁").performLongClick();
        assertEquals(activity.getString(R.string.had_always_use_label), ShadowToast.getTextOfLatestToast());
        tag(2, "打车").performLongClick();
        confirm();
        Waits.until(() -> names(0).size() == 2);
        assertEquals("[地铁, 打车]", names(0).toString());
        assertEquals(2, LabelRoutes.likes.get(lastUid).size());
    }
}
