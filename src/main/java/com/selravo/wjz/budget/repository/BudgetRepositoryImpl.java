/*
 * Loads one month's budget entry through the model and saves the entered budgets back through it,
 * passing every result on to the view. loadBudgetList stores the query params and sets the month
 * range. showBudgetEntities builds its request and rows from those same params, so a load must
 * come before a save. The constructor registers the presenter with the view.
 */
package com.selravo.wjz.budget.repository;

import android.content.Context;

import com.selravo.wjz.budget.contract.BudgetSaveContract;
import com.selravo.wjz.budget.entity.UserBudgetEntity;
import com.selravo.wjz.budget.entity.UserCatelogBillList;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.budget.entity.request.BudgetSaveRequest;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the budget entry: loads the month the view asks for from the model into the view, and
 * saves the budgets the entry collected for that month, handing the server's answer to the view.
 */
public class BudgetRepositoryImpl implements BudgetSaveContract.BudgetSavePresenter {

    private final Context context;
    private final BudgetSaveContract.BudgetSaveView view;
    private final BudgetSaveContract.BudgetSaveModel model;

    private int displayMode;
    private long budgetId;
    private long startDate;
    private long endDate;
    private String budgetName;
    private BudgetQueryParams params;

    public BudgetRepositoryImpl(Context context, BudgetSaveContract.BudgetSaveView view, BudgetSaveContract.BudgetSaveModel model) {
        this.context = context;
        this.view = view;
        this.model = model;
        // All three fields are assigned before this line, so the view can call into the presenter
        // as soon as it is attached.
        view.attachPresenter(this);
    }

    @Override
    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }

    @Override
    public void setBudgetId(long budgetId) {
        this.budgetId = budgetId;
    }

    @Override
    public void setBudgetRange(long startDate, long endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public void setBudgetNameById(long budgetId, String name) {
        setBudgetId(budgetId);
        setBudgetName(name);
    }

    @Override
    public void setBudgetName(String budgetName) {
        this.budgetName = budgetName;
    }

    /**
     * Loads the entry of the params' month ("yyyyMM"), or of the current month when it has none.
     */
    @Override
    public void loadBudgetList(BudgetQueryParams budgetQueryParams) {
        // Kept for showBudgetEntities, which takes the sheet ids, uid and month of its save from
        // here.
        this.params = budgetQueryParams;
        // A missing month is written into the caller's params object, so a later save uses the
        // same current month that was loaded.
        if (params.budget_time == null) {
            params.budget_time = DateUtils.formatDate(System.currentTimeMillis());
        }
        long start = DateUtils.parse(params.budget_time, "yyyyMM");
        // The end is one past getMonthEndTime, which makes it an exclusive bound;
        // LocalBudgetSourceImpl subtracts 1 from it again to name the month.
        setBudgetRange(start, DateUtils.getMonthEndTime(start) + 1);
        // No category code is passed, so the whole month's entry is asked for.
        // LocalBudgetSourceImpl answers synchronously, delivering the bill list first and then the
        // total row.
        model.loadCatelogBillListInRange(params.user_sheet_id, endDate, null, new BudgetSaveContract.SaveCallback() {
            @Override
            public void onBudgetLoaded(UserBudgetDb budgetDb) {
                view.showBudgetDb(budgetDb);
            }

            @Override
            public void onCatelogBillListLoaded(UserCatelogBillList billList) {
                view.showCatelogBillList(billList);
            }
        });
    }

    /**
     * Saves the collected budgets of the loaded month: the server first, then the local rows.
     */
    @Override
    public void showBudgetEntities(List<UserBudgetEntity> data) {
        BudgetSaveRequest request = new BudgetSaveRequest();
        request.user_sheet_id = params.user_sheet_id;
        request.user_sheet_child_id = params.user_sheet_child_id;
        request.uid = params.uid;
        request.budget_time = params.budget_time;
        request.budgets = data;
        // These rows mirror the request's budgets, one per entity. In LocalBudgetSourceImpl they
        // reach the local database only after the server accepts the save. An empty data list
        // sends no budgets and stores no rows.
        List<UserBudgetDb> rows = new ArrayList<>();
        for (UserBudgetEntity entity : data) {
            UserBudgetDb row = new UserBudgetDb();
            row.setUid(params.uid);
            row.setUser_sheet_id(params.user_sheet_id);
            row.setUser_sheet_child_id(params.user_sheet_child_id);
            row.setBudget_time(params.budget_time);
            row.setCatelog1(entity.catelog_id);
            row.setBudget(entity.budget);
            row.setStatus(1);
            row.setUpdated(System.currentTimeMillis());
            rows.add(row);
        }
        // In LocalBudgetSourceImpl the response arrives on the main thread, and a failed request
        // arrives as status "fail_network" rather than an error.
        model.saveBudget(request, rows, response -> view.showSaveResult(response));
    }
}
