package com.selravo.wjz.budget.model;

import com.selravo.wjz.budget.contract.CatelogBudgetContract;
import com.selravo.wjz.budget.entity.CatelogBillListEntity;
import com.selravo.wjz.budget.entity.SheetExpenseList;
import com.selravo.wjz.budget.entity.UserBillEntity;
import com.selravo.wjz.budget.entity.UserBudgetBase;
import com.selravo.wjz.budget.entity.UserCatelogBillList;
import com.selravo.wjz.budget.entity.UserCatelogBudgetEntity;
import com.selravo.wjz.budget.entity.UserCatelogExpenseList;
import com.selravo.wjz.budget.entity.UserSheetBudgetEntity;
import com.selravo.wjz.cache.CategoryService;
import com.selravo.wjz.cache.UserBillDbHelper;
import com.selravo.wjz.cache.UserBudgetDao;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserBillDbDao;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.greendao.UserBudgetDbDao;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.utils.DateUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Budgets and expenses of a sheet from the local database. A budget month is "yyyyMM"; its rows
 * are the sheet's total (category 0) and one per category; the expense of a range is the cash of
 * the sheet's expense bills from its start (included) to its end (excluded). Ids: the first id
 * of each load is the sheet; templeteId is its template (budgets are kept per sheet). A category
 * code is the category id as text; none means every category.
 */
public class BudgetCacheImpl implements CatelogBudgetContract.CatelogBudgetModel {

    @Override
    public void loadSheetExpenses(long sheetId, long startDate, long endDate, String catelogCode,
                                  CatelogBudgetContract.CatelogBudgetCallback responseCallBack) {
        String month = DateUtils.formatDate(startDate);
        responseCallBack.onSheetExpenseListLoaded(sheetExpenses(month, budgetOf(sheetId, month, 0),
                sum(expenses(sheetId, startDate, endDate, null))));
    }

    @Override
    public void loadCatelogBills(long userId, long startDate, long endDate, String catelogCode,
                                 CatelogBudgetContract.CatelogBudgetCallback responseCallBack) {
        loadCatelogBillsInRange(userId, 0, startDate, endDate, catelogCode, responseCallBack);
    }

    @Override
    public void loadCatelogBillsInRange(long sheetId, long templeteId, long startDate, long endDate, String catelogCode,
                                        CatelogBudgetContract.CatelogBudgetCallback responseCallBack) {
        Map<Long, UserSheetCatalogDb> catalogs = catalogs(sheetId);
        List<UserBillEntity> bills = new ArrayList<>();
        for (UserBillDb bill : expenses(sheetId, startDate, endDate, code(catelogCode))) {
            bills.add(UserBillEntity.of(bill, catalogs.get(bill.getCatelog1())));
        }
        responseCallBack.onCatelogBillListLoaded(new CatelogBillListEntity(bills));
    }

    /**
     * The category's budget of the month with its expense so far; null when it has none.
     */
    @Override
    public void loadCatelogBudgets(long userId, long startDate, long endDate, String catelogCode,
                                   CatelogBudgetContract.CatelogBudgetCallback responseCallBack) {
        long catelogId = code(catelogCode);
        UserBudgetDb row = row(userId, DateUtils.formatDate(startDate), catelogId);
        UserSheetCatalogDb catalog = catalogs(userId).get(catelogId);
        responseCallBack.onCatelogBudgetLoaded(row == null || catalog == null ? null
                : new UserCatelogBudgetEntity(catelogId, catalog.getName(), catalog.getIcon_code(), row.getBudget(),
                sum(expenses(userId, startDate, endDate, catelogId))));
    }

    /**
     * Without a category code: the overview of the month and its forecast. With one: the stored
     * budget row of that category ("0" the sheet's total), or null.
     */
    @Override
    public void loadCatelogBudgetsInRange(long sheetId, long templeteId, long startDate, long endDate, String catelogCode,
                                          CatelogBudgetContract.CatelogBudgetCallback responseCallBack) {
        String month = DateUtils.formatDate(startDate);
        if (catelogCode != null) {
            responseCallBack.onBudgetDbLoaded(row(sheetId, month, code(catelogCode)));
            return;
        }
        Map<Long, UserSheetCatalogDb> catalogs = catalogs(sheetId);
        List<UserBillDb> bills = expenses(sheetId, startDate, endDate, null);
        Map<Long, Double> spent = spentByCatelog(bills);
        double total = 0;
        List<UserBudgetBase> items = new ArrayList<>();
        for (UserBudgetDb row : budgets(sheetId, month)) {
            UserSheetCatalogDb catalog = catalogs.get(row.getCatelog1());
            if (row.getCatelog1() == 0) {
                total = row.getBudget();
            } else if (catalog != null && row.getBudget() > 0) {
                items.add(new UserCatelogBudgetEntity(row.getCatelog1(), catalog.getName(), catalog.getIcon_code(),
                        row.getBudget(), spent(spent, row.getCatelog1())));
            }
        }
        double expense = sum(bills);
        responseCallBack.onCatelogExpenseListLoaded(new UserCatelogExpenseList(month, total, expense, items));
        responseCallBack.onSheetExpenseListLoaded(sheetExpenses(month, total, expense));
    }

    /**
     * What the budget entry of a month starts from: the total and each expense category with
     * the budget set so far (budgeted ones first) and the cash spent in the month before.
     */
    UserCatelogBillList entryList(long sheetId, String month, String totalName) {
        long start = DateUtils.parse(month, "yyyyMM");
        Calendar previous = calendar(start);
        previous.add(Calendar.MONTH, -1);
        List<UserBillDb> lastMonth = expenses(sheetId, previous.getTimeInMillis(), start, null);
        Map<Long, Double> spent = spentByCatelog(lastMonth);
        List<UserBudgetBase> budgeted = new ArrayList<>();
        List<UserBudgetBase> others = new ArrayList<>();
        for (UserSheetCatalogDb catalog : CategoryService.getInstance().getCatalogs(sheetId, false)) {
            double budget = budgetOf(sheetId, month, catalog.getCatalog_id());
            (budget > 0 ? budgeted : others).add(new UserCatelogBudgetEntity(catalog.getCatalog_id(), catalog.getName(),
                    catalog.getIcon_code(), budget, spent(spent, catalog.getCatalog_id())));
        }
        List<UserBudgetBase> items = new ArrayList<>();
        items.add(new UserSheetBudgetEntity(totalName, budgetOf(sheetId, month, 0), sum(lastMonth)));
        items.addAll(budgeted);
        items.addAll(others);
        return new UserCatelogBillList(lastMonth.size(), budgeted.size(), items);
    }

    /**
     * The month's rows of a sheet that are set (status 1).
     */
    public List<UserBudgetDb> budgets(long sheetId, String month) {
        return UserBudgetDao.getInstance().getDao().queryBuilder().where(UserBudgetDbDao.Properties.User_sheet_id.eq(sheetId),
                UserBudgetDbDao.Properties.Budget_time.eq(month), UserBudgetDbDao.Properties.Status.eq(1)).list();
    }

    /**
     * The stored row of one category (0 the total) of a sheet's month, whatever its status.
     */
    UserBudgetDb row(long sheetId, String month, long catelogId) {
        return UserBudgetDao.getInstance().getDao().queryBuilder().where(UserBudgetDbDao.Properties.User_sheet_id.eq(sheetId),
                UserBudgetDbDao.Properties.Budget_time.eq(month), UserBudgetDbDao.Properties.Catelog1.eq(catelogId))
                .limit(1).unique();
    }

    private double budgetOf(long sheetId, String month, long catelogId) {
        UserBudgetDb row = row(sheetId, month, catelogId);
        return row == null || row.getStatus() != 1 ? 0 : row.getBudget();
    }

    private List<UserBillDb> expenses(long sheetId, long start, long end, Long catelogId) {
        QueryBuilder<UserBillDb> query = UserBillDbHelper.getInstance().getDao().queryBuilder().where(
                UserBillDbDao.Properties.User_sheet_id.eq(sheetId), UserBillDbDao.Properties.Isincome.eq(0),
                UserBillDbDao.Properties.Status.notEq(-1), UserBillDbDao.Properties.Bill_time.ge(start),
                UserBillDbDao.Properties.Bill_time.lt(end));
        if (catelogId != null) {
            query.where(UserBillDbDao.Properties.Catelog1.eq(catelogId));
        }
        return query.orderDesc(UserBillDbDao.Properties.Bill_time).list();
    }

    private static double sum(List<UserBillDb> bills) {
        double sum = 0;
        for (UserBillDb bill : bills) {
            sum += bill.getCash();
        }
        return sum;
    }

    /**
     * The cash of the bills by category.
     */
    private static Map<Long, Double> spentByCatelog(List<UserBillDb> bills) {
        Map<Long, Double> spent = new HashMap<>();
        for (UserBillDb bill : bills) {
            spent.put(bill.getCatelog1(), spent(spent, bill.getCatelog1()) + bill.getCash());
        }
        return spent;
    }

    private static double spent(Map<Long, Double> spent, long catelogId) {
        Double cash = spent.get(catelogId);
        return cash == null ? 0 : cash;
    }

    private Map<Long, UserSheetCatalogDb> catalogs(long sheetId) {
        Map<Long, UserSheetCatalogDb> catalogs = new HashMap<>();
        for (UserSheetCatalogDb catalog : CategoryService.getInstance().getCatalogs(sheetId, false)) {
            catalogs.put(catalog.getCatalog_id(), catalog);
        }
        return catalogs;
    }

    /**
     * Days of the month, and the days of it gone by the current time (today included).
     */
    private static SheetExpenseList sheetExpenses(String month, double budget, double expense) {
        Calendar start = calendar(DateUtils.parse(month, "yyyyMM"));
        int totalDays = start.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar now = Calendar.getInstance();
        int jzDays;
        if (now.before(start)) {
            jzDays = 0;
        } else if (month.equals(DateUtils.formatDate(now.getTimeInMillis()))) {
            jzDays = now.get(Calendar.DAY_OF_MONTH);
        } else {
            jzDays = totalDays;
        }
        return new SheetExpenseList(month, totalDays, jzDays, budget, expense);
    }

    private static Long code(String catelogCode) {
        return catelogCode == null ? null : Long.valueOf(catelogCode);
    }

    private static Calendar calendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }
}
