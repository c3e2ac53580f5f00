package com.selravo.wjz.mvp.presenter.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.cache.UserBillDbHelper;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.ActivityPresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.query.PresenterModel;
import com.selravo.wjz.mvp.view.AccountView;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.MoneyFormatter;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the home of the current sheet (or of its child): this month's cost and income into the
 * header, then the toolbar. A finished sheet switch (reason 0) switches the home to the new sheet.
 */
public class AccountPresenter<V extends AccountView> extends ActivityPresenter<V, PresenterModel> implements PresenterController.SheetListener {

    private int homeShow;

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
            double[] costIncome = sumMonth(sheet.getId(), getView4().getSheetChildId());
            Base activity = getBaseActivity();
            items.put(activity.getString(R.string.month_cost), formatMoney(costIncome[0]));
            items.put(activity.getString(R.string.month_income), formatMoney(costIncome[1]));
        }
        getView4().getCostIncomeLayout().setItems(items);
        getView4().getView(R.id.tv_add_bill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBill();
            }
        });
        if (getBaseActivity().getNavigationBar() != null) {
            getView4().configureToolbar(getBaseActivity().getNavigationBar(), homeShow);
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

    private String formatMoney(double money) {
        return PresenterController.getInstance().getCurrencySymbol(PresenterController.getInstance().getCurrency())
                + MoneyFormatter.format(money);
    }

    /**
     * The home's add action: a new bill (bill_operate_type 0) in the current sheet.
     */
    public void addBill() {
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("bill_operate_type", 0);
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
        if (isAttached() && getView4().isNeedRefresh()) {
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
        return getView4().getCostIncomeLayout().getMapView().size() > 0;
    }

    public boolean isSecondaryHeaderShown() {
        return getView4().getSheetChildId() != 0;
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
        if (code == 0) {
            Long templeteId = newSheet.getSheet_templete_id();
            getView4().switchSheet(templeteId == null ? 0L : templeteId);
        } else if (code == 5 && newSheet.getId() == getSheetId()) {
            load();
        }
    }

    @Override
    public void onSheetsLoaded(List<UserSheetDb> sheets, int code) {

    }
}
