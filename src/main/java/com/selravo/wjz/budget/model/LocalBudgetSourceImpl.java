package com.selravo.wjz.budget.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravo.wjz.R;
import com.selravo.wjz.api.ApiConfig;
import com.selravo.wjz.budget.contract.BudgetSaveContract;
import com.selravo.wjz.budget.entity.Response;
import com.selravo.wjz.budget.entity.request.BudgetSaveRequest;
import com.selravo.wjz.budget.entity.response.BudgetSaveResponse;
import com.selravo.wjz.cache.UserBudgetDao;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.greendao.UserBudgetDbDao;
import com.selravo.wjz.network.http.HttpClient;
import com.selravo.wjz.utils.DateUtils;

import java.io.IOException;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Budget entry data and the budget save. Loads read the local database (see BudgetCacheImpl);
 * the first id is the sheet. A save goes to the server's budget/save; only when the server takes
 * it are the month's rows written to the local database. The answer comes back on the main
 * thread; a failed request answers with status "fail_network".
 */
public class LocalBudgetSourceImpl implements BudgetSaveContract.BudgetSaveModel {

    private final Context context;
    private final BudgetCacheImpl cache = new BudgetCacheImpl();

    public LocalBudgetSourceImpl(Context context) {
        this.context = context;
    }

    /**
     * The entry of the current month.
     */
    @Override
    public void loadCatelogBillListByDate(long userId, String catelogCode, BudgetSaveContract.SaveCallback saveCallback) {
        loadCatelogBillListInRange(userId, DateUtils.getMonthEndTime(System.currentTimeMillis()) + 1, catelogCode, saveCallback);
    }

    /**
     * The entry of the month that ends at budgetRangeEndDate (excluded), every category, and
     * the month's stored total row (null when none).
     */
    @Override
    public void loadCatelogBillListInRange(long userId, long budgetRangeEndDate, String catelogCode,
                                           BudgetSaveContract.SaveCallback saveCallback) {
        String month = DateUtils.formatDate(budgetRangeEndDate - 1);
        saveCallback.onCatelogBillListLoaded(cache.entryList(userId, month, context.getString(R.string.label_total_budget)));
        saveCallback.onBudgetLoaded(cache.row(userId, month, 0));
    }

    @Override
    public void saveBudget(final BudgetSaveRequest request, final List<UserBudgetDb> budgetsOfUser,
                           final BudgetSaveContract.ResponseCallback responseCallback) {
        Single.fromCallable(() -> post(request, budgetsOfUser))
                .onErrorReturn(e -> new Response<>("fail_network", null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> responseCallback.onResponse(response));
    }

    private Response<BudgetSaveResponse> post(BudgetSaveRequest request, List<UserBudgetDb> rows) throws Exception {
        String body = HttpClient.post(ApiConfig.wjzHost + "/budget/save", null, request);
        if (body == null) {
            throw new IOException("budget/save gave no answer");
        }
        Response<BudgetSaveResponse> response = new Gson().fromJson(body,
                new TypeToken<Response<BudgetSaveResponse>>() {}.getType());
        if (response.isSuccess()) {
            store(request.budget_time, rows);
        }
        return response;
    }

    /**
     * Writes the rows over the month's stored ones (same sheet, month and category).
     */
    private void store(String month, List<UserBudgetDb> rows) {
        UserBudgetDbDao dao = UserBudgetDao.getInstance().getDao();
        UserBudgetDb last = dao.queryBuilder().orderDesc(UserBudgetDbDao.Properties.Id).limit(1).unique();
        long nextId = last == null ? 1 : last.getId() + 1;
        for (UserBudgetDb row : rows) {
            UserBudgetDb stored = cache.row(row.getUser_sheet_id(), month, row.getCatelog1());
            row.setId(stored != null ? stored.getId() : nextId++);
        }
        dao.insertOrReplaceInTx(rows);
    }
}
