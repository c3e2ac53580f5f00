/*
 * Acts as the presenter and as the model's callback at once. It passes itself to every model call,
 * and each on...Loaded method hands its result unchanged to the matching view method. The sheet
 * and category ids persist between calls: loadBudget and refreshBudget update sheetId, and the
 * setters set the category. refreshBudget and a params-less loadCatelogBillList read those ids
 * back. Each request covers a month from its start to one past its end time. Every request except
 * the category branch of refreshBudget also passes the sheet template id.
 */
package com.selravo.wjz.budget.repository;

import android.content.Context;

import com.selravo.wjz.budget.contract.CatelogBudgetContract;
import com.selravo.wjz.budget.entity.CatelogBillListEntity;
import com.selravo.wjz.budget.entity.SheetExpenseList;
import com.selravo.wjz.budget.entity.UserCatelogBudgetEntity;
import com.selravo.wjz.budget.entity.UserCatelogExpenseList;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.budget.entity.param.CatelogQueryParams;
import com.selravo.wjz.budget.model.BudgetCacheImpl;
import com.selravo.wjz.cache.UserBudgetDao;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.DateUtils;

/**
 * Drives the budget overview, the category bill list and a bill's category budget: asks the
 * model for a month ("yyyyMM", the current one when none is given) and pushes each result into
 * the view.
 */
public class BudgetServiceImpl implements CatelogBudgetContract.CatelogBudgetPresenter, CatelogBudgetContract.CatelogBudgetCallback {

    private final Context context;
    private final CatelogBudgetContract.CatelogBudgetView view;
    private final CatelogBudgetContract.CatelogBudgetModel model;

    private long catelogId;
    private long sheetId;
    private String catelogName;
    private long budgetId;
    private int displayType;

    public BudgetServiceImpl(Context context, CatelogBudgetContract.CatelogBudgetView view, CatelogBudgetContract.CatelogBudgetModel model) {
        this.context = context;
        this.view = view;
        this.model = model;
        view.attachPresenter(this);
    }

    @Override
    public long getCatelogId() {
        return catelogId;
    }

    @Override
    public long getSheetId() {
        return sheetId;
    }

    @Override
    public String getCatelogName() {
        return catelogName;
    }

    @Override
    public long getBudgetId() {
        return budgetId;
    }

    @Override
    public void setCatelogName(String catelogName) {
        this.catelogName = catelogName;
    }

    @Override
    public void setCatelogId(long catelogId) {
        this.catelogId = catelogId;
    }

    @Override
    public void setDisplayType(int type) {
        this.displayType = type;
    }

    @Override
    public void setCatelogAndSheet(long catelog_id, long sheet_id) {
        this.catelogId = catelog_id;
        this.sheetId = sheet_id;
    }

    /**
     * The overview of the params' month and its forecast.
     */
    @Override
    public void loadBudget(BudgetQueryParams params) {
        // Unlike refreshBudget, this overwrites sheetId even when params carry 0.
        sheetId = params.user_sheet_id;
        long start = monthStart(params.budget_time);
        model.loadCatelogBudgetsInRange(sheetId, templeteId(), start, DateUtils.getMonthEndTime(start) + 1, null, this);
    }

    /**
     * With a category set: that category's budget of the params' month. Without: the month's
     * stored total row.
     */
    @Override
    public void refreshBudget(BudgetQueryParams params) {
        // A sheet id of 0 keeps the sheet from the previous call.
        if (params.user_sheet_id != 0) {
            sheetId = params.user_sheet_id;
        }
        long start = monthStart(params.budget_time);
        long end = DateUtils.getMonthEndTime(start) + 1;
        // A catelogId of 0 means no category has been set, and the total row is asked for with the
        // code "0".
        if (catelogId != 0) {
            // The category goes as its decimal string, for example 12 becomes "12". This branch
            // sends no template id.
            model.loadCatelogBudgets(sheetId, start, end, String.valueOf(catelogId), this);
        } else {
            model.loadCatelogBudgetsInRange(sheetId, templeteId(), start, end, "0", this);
        }
    }

    /**
     * Removes the params' month's budgets from the local database and shows the month again.
     */
    @Override
    public void deleteBudget(BudgetQueryParams params) {
        // The delete runs on the calling thread and finishes before loadBudget, so the reload
        // reads the database without these rows.
        UserBudgetDao.getInstance().getDao().deleteInTx(new BudgetCacheImpl().budgets(params.user_sheet_id, params.budget_time));
        loadBudget(params);
    }

    /**
     * The bills of the params' category and month; without params those of the category and
     * sheet set before, in the current month.
     */
    @Override
    public void loadCatelogBillList(CatelogQueryParams params) {
        // With null params, all three values come from state: the stored sheetId, the stored
        // catelogId and the current month.
        long sheet = params == null ? sheetId : params.user_sheet_id;
        long catelog = params == null ? catelogId : params.catelog_id;
        long start = monthStart(params == null ? null : params.budget_time);
        model.loadCatelogBillsInRange(sheet, templeteId(), start, DateUtils.getMonthEndTime(start) + 1, String.valueOf(catelog), this);
    }

    @Override
    public void refreshCatelogBillList(CatelogQueryParams params) {
        // Refreshing takes the same path as loading, with no separate refresh request.
        loadCatelogBillList(params);
    }

    private static long monthStart(String month) {
        // A null month round-trips through the "yyyyMM" string, which drops the day. A time on the
        // 17th becomes its month's string, which parses back to that month's start.
        return DateUtils.parse(month == null ? DateUtils.formatDate(System.currentTimeMillis()) : month, "yyyyMM");
    }

    private static long templeteId() {
        // Read from the PresenterController singleton on every request, so a template change
        // applies to the next call.
        return PresenterController.getInstance().getSheetTempleteId();
    }

    /**
     * These callbacks call the view directly on whatever thread the model uses, without switching
     * threads.
     */
    @Override
    public void onSheetExpenseListLoaded(SheetExpenseList entity) {
        view.showSheetExpenseList(entity);
    }

    @Override
    public void onCatelogExpenseListLoaded(UserCatelogExpenseList entity) {
        view.showCatelogExpenseList(entity);
    }

    @Override
    public void onCatelogBudgetLoaded(UserCatelogBudgetEntity entity) {
        view.showCatelogBudget(entity);
    }

    @Override
    public void onCatelogBillListLoaded(CatelogBillListEntity entity) {
        view.showCatelogBillList(entity);
    }

    @Override
    public void onBudgetDbLoaded(UserBudgetDb budgetDb) {
        view.showBudgetDb(budgetDb);
    }
}
