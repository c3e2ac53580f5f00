/*
 * Saves the sheet's template in the background, then, 300 ms later on the main thread, clears the
 * presenter's dirty flag. It then notifies listeners of the sheet change, starts a SheetSyncTask
 * with mode 2 for the affected sheet ids, and finishes through the callback. execute sets the
 * dirty flag before any work starts, and only the delayed runnable clears it.
 */
package com.selravo.wjz.common.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.cache.CategoryService;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.view.VUserSheet;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.task.BitmapCallback;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.SheetIdStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存账单
 */
public class SaveSheetTask implements Task {

    private BitmapCallback<Task> callback;

    private UserSheetDb sheet;

    private int sheetAction;

    /**
     * 账单数据task参数
     *
     * @param sheet       账单
     * @param sheetAction 账单操作
     */
    public SaveSheetTask(VUserSheet sheet, int sheetAction) {
        this.sheet = new UserSheetDb().assignment(sheet);
        this.sheetAction = sheetAction;
    }

    @Override
    public void execute() {
        PresenterController.getInstance().setSheetDirty(true);
        persistTemplate();
    }

    private void persistTemplate() {
        AsyncTask<Object, Void, Void> saveTemplateTask = new AsyncTask<Object, Void, Void>() {

            @Override
            protected Void doInBackground(Object... objects) {
                return saveTemplateInBackground(objects);
            }

            protected Void saveTemplateInBackground(Object... objects) {
                // The template is looked up by the sheet's template id on the background thread,
                // so this lookup and the save stay off the main thread.
                SheetIdStore.saveTemplate(CategoryService.getInstance().getTemplate(sheet.getSheet_templete_id()));
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // new Handler() binds to the looper of the calling thread; onPostExecute runs on
                // the main thread, so the delayed runnable runs there too.
                Handler handler = new Handler();
                Runnable startTask = new Runnable() {
                    @Override
                    public void run() {
                        List<Long> dirtySheetIds = new ArrayList<Long>();
                        // For action 3 only the saved sheet's id is synced; any other action also
                        // adds the controller's current sheet id first.
                        if (sheetAction != 3) {
                            dirtySheetIds.add(PresenterController.getInstance().getSheetId());
                        }
                        dirtySheetIds.add(sheet.getId());
                        PresenterController.getInstance().setSheetDirty(false);
                        PresenterController.getInstance().notifySheetChanged(sheet, 0);
                        ActivityNavigator.startTask(MyApplication.getInstance(), new SheetSyncTask(2, dirtySheetIds));
                        // callback has no null check here, so setCallback must be called before
                        // execute.
                        callback.finish(SaveSheetTask.this);
                    }
                };

                // The task counts as finished only when this runnable runs, 300 ms after the
                // template save completes.
                handler.postDelayed(startTask, 300);
            }
        };
        saveTemplateTask.execute();

    }

    @Override
    public void setCallback(BitmapCallback<Task> callback) {
        this.callback = callback;
    }
}
