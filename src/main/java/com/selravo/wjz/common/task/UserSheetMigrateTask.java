/*
 * Runs the account migration on a background AsyncTask. Each sheet with uid 0 gets the current
 * uid, a fresh sort order and possibly a new name, and is re-inserted under its own id. Its
 * members, child sheets, catalogs, bills and budgets are relabelled with the same uid. On the main
 * thread onFinished passes the first migrated sheet, if any, to notifySheetChanged with code 2,
 * clears the syncing flag and finishes through the callback, which must be set before execute.
 */
package com.selravo.wjz.common.task;

import android.os.AsyncTask;

import com.selravo.wjz.cache.CategoryService;
import com.selravo.wjz.cache.DatabaseManager;
import com.selravo.wjz.cache.UserBillDbHelper;
import com.selravo.wjz.cache.UserBudgetDao;
import com.selravo.wjz.db.dao.UserMemberDao;
import com.selravo.wjz.cache.UserSheetDao;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.task.BitmapCallback;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.UserManager;

import java.util.List;

/*
账本数据迁移任务：
把uid为0的账本及其成员、子账本、分类、账单和预算关联到当前登录账号，
完成后通知第一个迁移的账本发生变化。
 */
public class UserSheetMigrateTask implements Task {
    private BitmapCallback<Task> callback;

    @Override
    public void execute() {
        startMigration();
    }

    private void startMigration() {
        new AsyncTask<Void, Void, List<UserSheetDb>>() {
            @Override
            protected List<UserSheetDb> doInBackground(Void... params) {
                return migrateSheets();
            }

            @Override
            protected void onPostExecute(List<UserSheetDb> result) {
                onFinished(result);
            }

            protected List<UserSheetDb> migrateSheets() {
                long uid = UserManager.getInstance().getUid();
                List<UserSheetDb> dbs = UserSheetDao.getHelper().listByUid(0);
                // Sheets get consecutive orders starting from nextSortOrder for the new uid: if
                // that returns 3 and two sheets are migrated, they get 3 and 4.
                long order = UserSheetDao.getHelper().nextSortOrder(uid);
                for (UserSheetDb db : dbs) {
                    // The name is replaced only when uniqueSheetName returns a different string.
                    String name = AppUtils.uniqueSheetName(db.getName(), 0);
                    if (!name.equals(db.getName())) {
                        db.setName(name);
                    }
                    db.setSort_order((int) order);
                    db.setUid(uid);
                    // In this loop and in each loop below, syncstatus 9 becomes 1 and other values
                    // are left unchanged.
                    if (db.getSyncstatus() == 9) {
                        db.setSyncstatus(1);
                    }
                    // The id is read before insert and written back afterwards, so the object and
                    // every lookup below keep using the sheet's original id whatever insert does
                    // to the object's id.
                    long sourceSheet = db.getId();
                    UserSheetDao.getHelper().insert(db);
                    db.setId(sourceSheet);

                    List<UserMemberDb> memberDbs = UserMemberDao.getHelper().listMembers(sourceSheet);
                    for (UserMemberDb member : memberDbs) {
                        member.setUid(uid);
                        if (member.getSyncstatus() == 9) {
                            member.setSyncstatus(1);
                        }
                    }
                    UserMemberDao.getHelper().updateAll(memberDbs);

                    List<UserSheetChildDb> childDbs = DatabaseManager.getHelper().listChildren(sourceSheet);
                    for (UserSheetChildDb child : childDbs) {
                        child.setUid(uid);
                        if (child.getSyncstatus() == 9) {
                            child.setSyncstatus(1);
                        }
                    }
                    DatabaseManager.getHelper().updateAll(childDbs);

                    List<UserSheetCatalogDb> catalogDbs = CategoryService.getHelper().listCatalogs(sourceSheet);
                    for (UserSheetCatalogDb catalog : catalogDbs) {
                        catalog.setUid(uid);
                        if (catalog.getSyncstatus() == 9) {
                            catalog.setSyncstatus(1);
                        }
                    }
                    CategoryService.getHelper().updateAll(catalogDbs);

                    List<UserBillDb> billDbs = UserBillDbHelper.getHelper().listBySheetId(sourceSheet);
                    for (UserBillDb bill : billDbs) {
                        bill.setUid(uid);
                        if (bill.getSyncstatus() == 9) {
                            bill.setSyncstatus(1);
                        }
                    }
                    UserBillDbHelper.getHelper().updateAll(billDbs);

                    // When the sheet has child sheets, budgets are looked up per child, using the
                    // child's parent sheet id and its own id. Only a sheet without children has
                    // its budgets read with child id 0.
                    if (childDbs == null || childDbs.size() == 0) {
                        migrateBudgets(sourceSheet, 0, uid);
                    } else {
                        for (UserSheetChildDb child : childDbs) {
                            long child_sheet_id = child.getId();
                            migrateBudgets(child.getUser_sheet_id(), child_sheet_id, uid);
                        }
                    }
                    order++;
                }
                return dbs;
            }

            private void migrateBudgets(long sheet_id, long child_sheet_id, long uid) {
                List<UserBudgetDb> budgets = UserBudgetDao.getHelper().listByKeys(sheet_id, child_sheet_id, 0);
                // A null or empty list means nothing to save, so updateAll is skipped.
                if (budgets != null && budgets.size() > 0) {
                    for (UserBudgetDb budget : budgets) {
                        budget.setUid(uid);
                        if (budget.getSyncstatus() == 9) {
                            budget.setSyncstatus(1);
                        }
                    }
                    UserBudgetDao.getHelper().updateAll(budgets);
                }
            }

            protected void onFinished(List<UserSheetDb> result) {
                // If no sheet had uid 0 the list is empty and no sheet change is announced, but
                // syncing is still cleared and the callback still runs.
                if (result != null && result.size() > 0) {
                    UserSheetDb sheetDb = result.get(0);
                    PresenterController.getInstance().notifySheetChanged(sheetDb, 2);
                }
                PresenterController.getInstance().setSyncing(false);
                callback.finish(UserSheetMigrateTask.this);
            }
        }.execute();
    }

    @Override
    public void setCallback(BitmapCallback<Task> callback) {
        this.callback = callback;
    }
}
