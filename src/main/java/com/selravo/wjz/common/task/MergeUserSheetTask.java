/*
 * Merges one account sheet into another. When both sheets' currencies match, execute goes straight
 * to mergeWithCurrency; otherwise fetchExchangeRate runs first and starts the merge only once a
 * non-zero rate is known. The merge runs on a background AsyncTask that rewrites child sheets,
 * members, catalogs and bills in a fixed order. Every outcome, failure included, ends with
 * notifyStateChanged for sourceSheetId and callback.finish, so setCallback must be called before
 * execute.
 */
package com.selravo.wjz.common.task;

import android.os.AsyncTask;

import com.google.gson.internal.LinkedTreeMap;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.cache.CategoryService;
import com.selravo.wjz.cache.DatabaseManager;
import com.selravo.wjz.db.dao.ExchangeRateDao;
import com.selravo.wjz.cache.UserBillDbHelper;
import com.selravo.wjz.db.dao.UserMemberDao;
import com.selravo.wjz.cache.UserSheetDao;
import com.selravo.wjz.greendao.ExchangeRateDb;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.api.ApiRequests;
import com.selravo.wjz.net.http.ApiCallback;
import com.selravo.wjz.task.BitmapCallback;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.ui.view.ToastUtil;
import com.selravo.wjz.utils.CacheRefresher;
import com.selravo.wjz.utils.SheetIdStore;
import com.selravo.wjz.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/*
账本合并任务：把targetSheetId账本的子账本、成员、分类和账单并入sourceSheetId账本，
币种不同时先请求汇率并换算金额，最后删除targetSheetId账本。
 */
public class MergeUserSheetTask implements Task {
    private final String TAG = "TaskFuseUserSheetEvent";
    private BitmapCallback<Task> callback;

    private long sourceSheetId;
    private long targetSheetId;
    /**
     * Stays 0 unless fetchExchangeRate stores a rate; the merge treats 0 as meaning bills keep
     * their amounts and only change sheet.
     */
    private double exchangeRate;

    public MergeUserSheetTask(long sourceSheetId, long targetSheetId) {
        this.sourceSheetId = sourceSheetId;
        this.targetSheetId = targetSheetId;
    }

    @Override
    public void execute() {
        UserSheetDb sourceDb = UserSheetDao.getHelper().findById(sourceSheetId);
        UserSheetDb targetDb = UserSheetDao.getHelper().findById(targetSheetId);
        // If either sheet id has no row, nothing is changed and failure is reported at once, on
        // the calling thread.
        if (sourceDb != null && targetDb != null) {
            if (!sourceDb.getCurrency().equals(targetDb.getCurrency())) {
                fetchExchangeRate(targetDb.getCurrency(), sourceDb.getCurrency());
            } else {
                mergeWithCurrency(targetDb.getCurrency(), sourceDb.getCurrency());
            }
        } else {
            PresenterController.getInstance().notifyStateChanged(false, sourceSheetId);
            notifyFinished();
            AppLog.log(TAG, "账本不存在，合并账本失败");
        }
    }

    @Override
    public void setCallback(BitmapCallback<Task> callback) {
        this.callback = callback;
    }

    private void mergeWithCurrency(final String targetCurrency, final String sourceCurrency) {
        new AsyncTask<Void, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                CacheRefresher.getInstance().refreshSheet(targetSheetId);
                publishProgress(1);
                /*
                读取被合并账本的所有账单
                 */
                List<UserBillDb> billDbs = UserBillDbHelper.getHelper().listBills(targetSheetId);
                publishProgress(5);
                /*
                子账本改挂到目标账本
                 */
                mergeChildSheets();
                publishProgress(10);
                /*
                成员按名称合并，账单中的成员ID随之替换
                 */
                mergeMembers(billDbs);
                publishProgress(20);
                /*
                分类按收支类型和名称合并，账单中的分类ID随之替换
                 */
                mergeCatalogs(billDbs);
                publishProgress(30);

                // Bills are written only in this step, after mergeMembers and mergeCatalogs have
                // remapped their member and catalog ids in the same in-memory list. That order
                // must be kept or the remapped ids would not be saved.
                if (exchangeRate == 0) {
                    /*
                    没有汇率时只重置账单的账本ID
                     */
                    moveBillsToSheet(billDbs);
                } else {
                    /*
                    按汇率换算账单金额并重置账本ID
                     */
                    convertBillCurrency(billDbs, targetCurrency, sourceCurrency);
                }
                // The merged-away sheet row is deleted only after its child sheets, members,
                // catalogs and bills have been moved.
                UserSheetDao.getHelper().delete(targetSheetId);
                publishProgress(100);
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                onFinished(result);
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                onProgress(values);
            }

            // The progress values 1, 5, 10, 20, 30 and 100 are only written to the log.
            protected void onProgress(Integer... values) {
                AppLog.log(TAG, "合并账本进度：" + values[0] + "%");
            }

            protected void onFinished(Boolean result) {
                PresenterController.getInstance().notifyStateChanged(result, sourceSheetId);
                notifyFinished();
                AppLog.log(TAG, "合并账本" + (result ? "成功" : "失败"));
            }
        }.execute();
    }

    /*
    请求两种币种间的汇率，取得汇率后开始合并，否则合并失败
     */
    private void fetchExchangeRate(final String fromCurrency, final String toCurrency) {
        // The rate is looked up from the merged-away sheet's currency to the surviving sheet's
        // currency. It comes first from the response field exchange_rate and, if that is absent,
        // from the local ExchangeRateDao table. A zero or missing rate, or a status other than
        // "0000" (which also shows the server message as a toast), ends in reported failure
        // without touching any data.
        ApiRequests.requestExchangeRate(fromCurrency, toCurrency, targetSheetId, new ApiCallback<RespTBase<LinkedTreeMap<String, Object>>>() {
            @Override
            public void finish(RespTBase<LinkedTreeMap<String, Object>> result) {
                if ("0000".equals(result.getStatus())) {
                    LinkedTreeMap<String, Object> data = result.getData();
                    Double exchange = data == null ? null : (Double) data.get("exchange_rate");
                    if (exchange != null) {
                        exchangeRate = exchange;
                    } else {
                        ExchangeRateDb db = ExchangeRateDao.getHelper().findRate(fromCurrency, toCurrency);
                        if (db != null) {
                            exchangeRate = db.getExchange();
                        }
                    }
                    // 没有汇率时不合并，否则账单金额会留在原币种
                    if (exchangeRate != 0) {
                        // return skips the failure report below; the merge reports its own outcome
                        // when its background work ends.
                        mergeWithCurrency(fromCurrency, toCurrency);
                        return;
                    }
                } else {
                    ToastUtil.getInstance().show(result.getMessage());
                }
                PresenterController.getInstance().notifyStateChanged(false, sourceSheetId);
                notifyFinished();
            }
        }, hashCode());
    }

    /**
     * Child sheets are moved wholesale; none are matched against child sheets already in the
     * surviving sheet.
     */
    private void mergeChildSheets() {
        List<UserSheetChildDb> targetDbs = DatabaseManager.getHelper().listSheetChildren(targetSheetId);
        for (UserSheetChildDb db : targetDbs) {
            db.setUser_sheet_id(sourceSheetId);
            // Here and in the methods below, a syncstatus of 9 is switched to 1 on every changed
            // row and other values are left unchanged.
            if (db.getSyncstatus() == 9) {
                db.setSyncstatus(1);
            }
        }
        DatabaseManager.getHelper().updateAll(targetDbs);
        AppLog.log(TAG, "子账本合并完成，总计：" + targetDbs.size() + "条数据");
    }

    /**
     * Each member of the merged-away sheet is matched by name within sourceSheetId. With no match
     * the member itself is moved. With a match the existing member is kept, revived from status -1
     * by copying the other member's status, and bills pointing at the old member id switch to it.
     * For example, a member with id 7 named like source member 3 makes every bill with member id 7
     * use 3. Only moved or revived members are saved.
     */
    private void mergeMembers(List<UserBillDb> billDbs) {
        List<UserMemberDb> targetDbs = UserMemberDao.getHelper().listBySheet(targetSheetId);
        List<UserMemberDb> newMembers = new ArrayList<UserMemberDb>();
        for (UserMemberDb target : targetDbs) {
            UserMemberDb sourceDb = UserMemberDao.getHelper().findByName(sourceSheetId, target.getName());
            if (sourceDb == null) {
                target.setUser_sheet_id(sourceSheetId);
                if (target.getSyncstatus() == 9) {
                    target.setSyncstatus(1);
                }
                newMembers.add(target);
            } else {
                // 同名成员已被删除时恢复其状态
                if (sourceDb.getStatus() == -1) {
                    sourceDb.setStatus(target.getStatus());
                    sourceDb.setSyncstatus(1);
                    newMembers.add(sourceDb);
                }
                replaceMemberId(billDbs, target.getId(), sourceDb.getId());
            }
        }

        AppLog.log(TAG, "账本成员合并完成，总计：" + targetDbs.size() + "个成员，目标账本新增" + newMembers.size() + "个成员");
        UserMemberDao.getHelper().updateAll(newMembers);
    }

    /**
     * Changes only the in-memory bills; they are saved later by moveBillsToSheet or
     * convertBillCurrency.
     */
    private void replaceMemberId(List<UserBillDb> billDbs, long oldId, long newId) {
        for (UserBillDb db : billDbs) {
            if (db.getUser_member_id() == oldId) {
                db.setUser_member_id(newId);
                if (db.getSyncstatus() == 9) {
                    db.setSyncstatus(1);
                }
            }
        }
    }

    private void mergeCatalogs(List<UserBillDb> billDbs) {
        List<UserSheetCatalogDb> targetDbs = CategoryService.getHelper().listCatalogs(targetSheetId);
        List<UserSheetCatalogDb> newCatalogs = new ArrayList<UserSheetCatalogDb>();
        // New catalogs are numbered after the surviving sheet's existing count: with 12 catalogs
        // already there, the first moved one gets sort order 13 and the next 14.
        int sort_order = CategoryService.getHelper().countCatalogs(sourceSheetId);
        for (UserSheetCatalogDb target : targetDbs) {
            // Matching uses both the income flag and the name, so an income catalog and an expense
            // catalog with the same name stay separate.
            UserSheetCatalogDb sourceDb = CategoryService.getHelper().findCatalog(sourceSheetId, target.getIsincome().shortValue(), target.getName());
            if (sourceDb == null) {
                target.setUser_sheet_id(sourceSheetId);
                if (target.getSyncstatus() == 9) {
                    target.setSyncstatus(1);
                }
                target.setSort_order(++sort_order);
                newCatalogs.add(target);
            } else {
                // 同名分类已被删除时恢复其状态
                if (sourceDb.getStatus() == -1) {
                    sourceDb.setStatus(target.getStatus());
                    sourceDb.setSyncstatus(1);
                    newCatalogs.add(sourceDb);
                }
                replaceCatalogId(billDbs, target.getCatalog_id(), sourceDb.getCatalog_id());
            }
        }

        AppLog.log(TAG, "账本分类合并完成，总计：" + targetDbs.size() + "条数据，目标账本新增" + newCatalogs.size() + "个分类");
        // The cached catalog map is updated only when the surviving sheet is the one currently
        // selected, so its in-memory list matches the saved rows without a reload.
        if (sourceSheetId == PresenterController.getInstance().getSheetId()) {
            LinkedHashMap<Long, UserSheetCatalogDb> catalogMap = SheetIdStore.getCatalogMap(sourceSheetId);
            for (UserSheetCatalogDb db : newCatalogs) {
                catalogMap.put(db.getCatalog_id(), db);
            }
        }
        CategoryService.getHelper().updateAll(newCatalogs);
    }

    private void replaceCatalogId(List<UserBillDb> billDbs, long oldId, long newId) {
        for (UserBillDb db : billDbs) {
            if (db.getCatelog1() == oldId) {
                db.setCatelog1(newId);
                if (db.getSyncstatus() == 9) {
                    db.setSyncstatus(1);
                }
            }
        }
    }

    private void moveBillsToSheet(List<UserBillDb> billDbs) {
        for (UserBillDb billDb : billDbs) {
            billDb.setUser_sheet_id(sourceSheetId);
            billDb.setKeywords_label(sourceSheetId + "");
            if (billDb.getSyncstatus() == 9) {
                billDb.setSyncstatus(1);
            }
        }
        UserBillDbHelper.getHelper().updateAll(billDbs);
        AppLog.log(TAG, "账本账单合并完成，总计：" + billDbs.size() + "条数据");
    }

    /**
     * The first argument carries the merged-away sheet's currency and the second the surviving
     * sheet's, as passed from mergeWithCurrency. Every bill's cash is multiplied by exchangeRate
     * and moved to sourceSheetId. ammount keeps the pre-conversion cash only for bills in the
     * first currency; bills with no currency are assigned that currency first.
     */
    private void convertBillCurrency(List<UserBillDb> bills, String sourceCurrency, String targetCurrency) {
        int progress = 30;
        for (UserBillDb billDb : bills) {
            if (StringUtils.isEmpty(billDb.getCurrency())) {
                billDb.setCurrency(sourceCurrency);
                billDb.setAmmount(billDb.getCash());
            }

            if (billDb.getCurrency().equals(sourceCurrency)) {
                billDb.setAmmount(billDb.getCash());
                // With exchangeRate 6.5, a bill of cash 10 in the first currency ends with ammount
                // 10, exchange 1/6.5 ≈ 0.154 and cash 65.
                billDb.setExchange(1 / exchangeRate);
            } else {
                // Bills already in the second currency get exchange 1.0. Bills in any third
                // currency take the stored rate from the second currency to theirs, and keep their
                // old exchange when no rate is stored.
                if (targetCurrency.equals(billDb.getCurrency())) {
                    billDb.setExchange(1.0);
                } else {
                    ExchangeRateDb db = ExchangeRateDao.getHelper().findRate(targetCurrency, billDb.getCurrency());
                    if (db != null) {
                        billDb.setExchange(db.getExchange());
                    }
                }
            }

            billDb.setCash(billDb.getCash() * exchangeRate);
            billDb.setUser_sheet_id(sourceSheetId);
            billDb.setKeywords_label(sourceSheetId + "");
            if (billDb.getSyncstatus() == 9) {
                billDb.setSyncstatus(1);
            }
            progress++;
        }
        UserBillDbHelper.getHelper().updateAll(bills);
    }

    /**
     * Shared by the failure paths in execute and fetchExchangeRate and by the end of the
     * background merge.
     */
    private void notifyFinished() {
        callback.finish(this);
    }
}
