package com.selravo.wjz.mvp.presenter.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selravo.wjz.BR;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.budget.activity.CatelogBillListActivity;
import com.selravo.wjz.budget.entity.CatelogBillListEntity;
import com.selravo.wjz.budget.entity.UserBillEntity;
import com.selravo.wjz.budget.viewmodel.CatelogBillListViewModel;
import com.selravo.wjz.cache.UserBillDbHelper;
import com.selravo.wjz.databinding.CatelogExpenseListBinding;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserBillDbDao.Properties;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.logic.CatelogLogic;
import com.selravo.wjz.model.api.BillQueryReq;
import com.selravo.wjz.mvp.ActivityPresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.query.PresenterModel;
import com.selravo.wjz.mvp.view.AccountView;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.MoneyFormatter;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the home of the current sheet (or of its child): this month's cost and income into the
 * header, the bills, then the toolbar. A finished sheet switch (reason 0), an added sheet (1) or a
 * synced sheet that became the current one (2) switches the home to the new sheet.
 */
public class AccountPresenter<V extends AccountView> extends ActivityPresenter<V, PresenterModel>
        implements PresenterController.SheetListener, CatelogBillListViewModel.CatelogBillListViewListener {

    private int homeShow;
    private CatelogBillListViewModel billList;

    public AccountPresenter(V view) {
        super(view);
    }

    public void setHomeShow(int homeShow) {
        this.homeShow = homeShow;
    }

    public void load() {
        UserSheetDb sheet = getSheet();
        Map<String, String> items = new LinkedHashMap<>();
        if (sheet != null) {
            double[] costIncome = sumMonth(sheet.getId(), getView().getSheetChildId());
            Base activity = getBaseActivity();
            items.put(activity.getString(R.string.month_cost), formatMoney(costIncome[0]));
            items.put(activity.getString(R.string.month_income), formatMoney(costIncome[1]));
        }
        getView().getCostIncomeLayout().setItems(items);
        showBills(sheet);
        getView().getView(R.id.tv_add_bill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBill();
            }
        });
        if (getBaseActivity().getNavigationBar() != null) {
            getView().configureToolbar(getBaseActivity().getNavigationBar(), homeShow);
        }
    }

    /**
     * This month's cost and income of the sheet's bills that are not deleted; a child id other
     * than 0 keeps only its bills.
     */
    private double[] sumMonth(long sheetId, long childId) {
        long now = System.currentTimeMillis();
        long begin = DateUtils.getMonthStartTime(now);
        long end = DateUtils.getMonthEndTime(now);
        double[] sums = new double[2];
        List<UserBillDb> bills = UserBillDbHelper.getHelper().listBills(sheetId);
        for (UserBillDb bill : bills) {
            if (bill.getStatus() != -1 && (childId == 0 || bill.getUser_sheet_child_id() == childId)
                    && bill.getBill_time() >= begin && bill.getBill_time() <= end) {
                sums[bill.getIsincome() == 1 ? 1 : 0] += bill.getCash();
            }
        }
        return sums;
    }

    /**
     * Lists the bills the view asks for in the category bill list's rows.
     */
    private void showBills(UserSheetDb sheet) {
        RecyclerView rows = getView().getView(R.id.recycler_view);
        if (rows.getAdapter() == null) {
            billList = new CatelogBillListViewModel(this);
            rows.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
            new CatelogExpenseListBinding(rows).setVariable(BR.model, billList);
        }
        List<UserBillEntity> bills = new ArrayList<>();
        if (sheet != null) {
            for (UserBillDb bill : queryBills(sheet.getId(), getView().getSheetChildId(), getView().getBillQueryReq())) {
                bills.add(UserBillEntity.of(bill, CatelogLogic.findCatalog(sheet.getId(), bill.getCatelog1())));
            }
        }
        billList.bindBillList(new CatelogBillListEntity(bills));
    }

    /**
     * The sheet's bills that are not deleted, newest first; a child id other than 0 keeps only its
     * bills, and a query keeps those of its owner (0 the user's own, 1 the others'), time range,
     * words (in the remark or the content), categories and reimbursement state.
     */
    private List<UserBillDb> queryBills(long sheetId, long childId, BillQueryReq query) {
        QueryBuilder<UserBillDb> builder = UserBillDbHelper.getInstance().getDao().queryBuilder()
                .where(Properties.User_sheet_id.eq(sheetId), Properties.Status.notEq(-1))
                .orderDesc(Properties.Bill_time);
        if (childId != 0) {
            builder.where(Properties.User_sheet_child_id.eq(childId));
        }
        if (query != null) {
            long uid = UserManager.getInstance().getUid();
            builder.where(query.getTa() == 0 ? Properties.Uid.eq(uid) : Properties.Uid.notEq(uid));
            long[] range = timeRange(query);
            if (range != null) {
                builder.where(Properties.Bill_time.between(range[0], range[1]));
            }
            if (StringUtils.isNotEmpty(query.getSearch_word())) {
                String like = "%" + query.getSearch_word() + "%";
                builder.whereOr(Properties.Remark.like(like), Properties.Content.like(like));
            }
            if (query.getCatelog() != null) {
                builder.where(Properties.Catelog1.in((Object[]) query.getCatelog().split(",")));
            }
            if (query.getBaoxiao_had() != null) {
                // reimbursable bills; the query sends 0 for 已报销 and 1 for 未报销, a bill's 1 is
                // reimbursed
                builder.where(Properties.Baoxiao_allow.eq(1),
                        Properties.Baoxiao_had.eq(1 - query.getBaoxiao_had()));
            }
        }
        return builder.list();
    }

    /**
     * The query's range (both ends included): the one it was given (a custom range or the
     * home's), else the one its time type names; null for the empty type.
     */
    private static long[] timeRange(BillQueryReq query) {
        if (query.getEnd() != 0) {
            return new long[]{query.getBegin(), query.getEnd()};
        }
        Calendar calendar = Calendar.getInstance();
        switch (String.valueOf(query.getType())) {
            case "lastmonth":
                calendar.add(Calendar.MONTH, -1);
                // then as this month, a month back
            case "thismonth":
                return new long[]{DateUtils.getMonthStartTime(calendar.getTimeInMillis()),
                        DateUtils.getMonthEndTime(calendar.getTimeInMillis())};
            case "thisyear":
                int year = calendar.get(Calendar.YEAR);
                return new long[]{DateUtils.getYearStart(year).getTime(), DateUtils.getYearEnd(year).getTime()};
            case "lastweek":
                calendar.add(Calendar.DATE, -7);
                // then as this week, a week back
            case "thisweek":
                // back to the week's Monday
                calendar.add(Calendar.DATE, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                long begin = DateUtils.getDayStart(calendar.getTimeInMillis());
                calendar.add(Calendar.DATE, 6);
                return new long[]{begin, DateUtils.getDayEnd(calendar.getTimeInMillis())};
            default:
                return null;
        }
    }

    @Override
    public void onRecyclerViewDataSetChanged() {
        RecyclerView rows = getView().getView(R.id.recycler_view);
        rows.getAdapter().notifyDataSetChanged();
    }

    /**
     * A tapped bill opens its detail screen; saving or deleting it there posts event 6, which
     * reloads the list.
     */
    @Override
    public void onBillItemClick(UserBillEntity bill) {
        CatelogBillListActivity.openBill(getBaseActivity(), bill);
    }

    @Override
    public Context getContext() {
        return getBaseActivity();
    }

    private String formatMoney(double money) {
        return PresenterController.getInstance().getCurrencySymbol(PresenterController.getInstance().getCurrency())
                + MoneyFormatter.format(money);
    }

    /**
     * The home's add action: a new bill (bill_operate_type 0) in the current sheet, and in the
     * home's sheet child when it has one.
     */
    public void addBill() {
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("bill_operate_type", 0);
        extras.put("User_sheet_child_id", getView().getSheetChildId());
        ActivityNavigator.start(getBaseActivity(), BillDetailsActivity.class, extras);
    }

    public void reloadBills() {
        load();
    }

    public void refresh() {
        load();
    }

    public void onVisible() {
        resume();
        if (isAttached() && getView().isNeedRefresh()) {
            load();
        }
    }

    public void onInvisible() {
        pause();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            load();
        }
    }

    public boolean isSheetHeaderShown() {
        return getView().getCostIncomeLayout().getMapView().size() > 0;
    }

    public boolean isSecondaryHeaderShown() {
        return getView().getSheetChildId() != 0;
    }

    public UserSheetDb getUserSheet() {
        return getSheet();
    }

    public void toLogin() {
        Intent intent = new Intent().setClassName(getBaseActivity(), "com.selravo.wjz.activity.launch.LoginActivity");
        intent.putExtra("is_can_back", true);
        getBaseActivity().startActivity(intent);
    }

    public void destroy() {
        detach();
    }

    @Override
    public void onSheetChanged(UserSheetDb newSheet, int code) {
        if (code == 0 || code == 1 || code == 2 && newSheet.getId() == getSheetId()) {
            Long templeteId = newSheet.getSheet_templete_id();
            getView().switchSheet(templeteId == null ? 0L : templeteId);
        } else if (code == 5 && newSheet.getId() == getSheetId()) {
            load();
        }
    }

    @Override
    public void onSheetsLoaded(List<UserSheetDb> sheets, int code) {

    }
}
