/*
 * Lists the owner's other sheets and records a single pick on their FuseUserSheetInfo wrappers. A
 * merge then starts in TaskService, and its result arrives asynchronously through
 * MergeResultPresenter, which passes it to onMerged only when the sheet id matches the target.
 */
package com.selravo.wjz.activity.sheet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.cache.UserSheetDao;
import com.selravo.wjz.cache.UserSheetShareCache;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.MergeUserSheetTask;
import com.selravo.wjz.common.task.SheetSyncTask;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.database.FuseUserSheetInfo;
import com.selravo.wjz.model.view.VUserSheet;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.HostView;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.query.PresenterModel;
import com.selravo.wjz.utils.ActivityNavigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Merging sheets: the sheet given as `user_sheet` takes in one of the user's other own sheets,
 * picked from the list. Merging runs MergeUserSheetTask through TaskService; its result comes back
 * through PresenterController's state listeners: a toast, and once merged the picked sheet leaves
 * the grid (a deletion, code 3) and the server (sync operation 211), and the screen closes.
 */
public class FuseUserSheetActivity extends Base implements HostView {

    /**
     * The target sheet, which absorbs the picked one.
     */
    private VUserSheet sheet;
    /**
     * Kept parallel to the list rows, so index i here is row i on screen; the click handler relies
     * on this.
     */
    private final List<FuseUserSheetInfo> others = new ArrayList<>();
    /**
     * Null until merge() starts a task; it is set then so onMerged can announce and sync the
     * absorbed sheet.
     */
    private UserSheetDb picked;

    @Override
    protected int getContentView() {
        return R.layout.activity_fuse_user_sheet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sheet = (VUserSheet) getIntent().getSerializableExtra("user_sheet");
        ((TextView) findViewById(R.id.tv_name)).setText(sheet.getName());
        List<String> names = new ArrayList<>();
        for (UserSheetDb db : UserSheetDao.getInstance().queryByUid(sheet.getUid())) {
            // Leaves the target out of the choices.
            if (db.getId() != sheet.getId()) {
                others.add(new FuseUserSheetInfo().assignment(db, UserSheetShareCache.getInstance().countPendingByUserSheetId(db.getId())));
                names.add(db.getName());
            }
        }
        ListView list = (ListView) findViewById(R.id.lv_sheets);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks only the tapped row as selected and clears any earlier pick.
                for (int i = 0; i < others.size(); i++) {
                    others.get(i).setSelected(i == position);
                }
            }
        });
        findViewById(R.id.btn_merge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                merge();
            }
        });
        // Registers the listener that receives the merge result.
        setPresenter(new MergeResultPresenter(this));
    }

    private void merge() {
        // At most one entry is selected; the first selected entry starts the merge.
        for (FuseUserSheetInfo info : others) {
            if (info.isSelected()) {
                picked = UserSheetDao.getInstance().getSheet(info.getSheetId());
                startService(new Intent(this, TaskService.class).putExtra("task_type",
                        new MergeUserSheetTask(sheet.getId(), info.getSheetId())));
                // The screen stays open until the result arrives.
                return;
            }
        }
        // With no pick, only a toast appears and no task starts.
        showToast(getString(R.string.label_please_choose));
    }

    void onMerged(boolean merged) {
        showToast(getString(merged ? R.string.merge_sheet_done : R.string.merge_sheet_fail));
        // On failure the screen stays open, so the user can try again.
        if (merged) {
            // The picked sheet, not the target, is announced as a deletion.
            PresenterController.getInstance().notifySheetChanged(picked, 3);
            ActivityNavigator.startTask(this, new SheetSyncTask(2, Collections.singletonList(picked.getId()), 211));
            finish();
        }
    }

    /**
     * Hears MergeUserSheetTask's result: a state change of the given sheet.
     */
    static class MergeResultPresenter extends BasePresenter<HostView, PresenterModel> implements PresenterController.StateListener {

        MergeResultPresenter(FuseUserSheetActivity activity) {
            super(activity);
        }

        @Override
        public void onStateChanged(boolean merged, long sheetId) {
            // The cast is needed because getView() is typed as HostView; this presenter is only
            // built with a FuseUserSheetActivity.
            FuseUserSheetActivity activity = (FuseUserSheetActivity) getView();
            // Results for other sheets are ignored.
            if (sheetId == activity.sheet.getId()) {
                activity.onMerged(merged);
            }
        }
    }
}
