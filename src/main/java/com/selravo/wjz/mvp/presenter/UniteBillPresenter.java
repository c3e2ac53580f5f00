/*
 * Builds the joint report for one sheet and one period. The inherited period panel reports a new
 * range through onRangeChanged, which loads at once only while the screen is resumed.
 * onDataChanged then pulls totals and per-category or per-member sums from the stats source and
 * lays out a flat list of groups: totals, then the expense side, then the income side. Each side
 * holds a tab, a pie and one group per item, whose bill rows are queried here and kept in billRows
 * so a tapped row can open its bill. selectIndex switches one side's listing and rebuilds.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.cache.UserBillDbHelper;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserBillDbDao;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.view.UniteBillView;
import com.selravo.wjz.stats.StatsSource;
import com.selravo.wjz.stats.StatsSourceImpl;
import com.selravo.wjz.stats.UniteAnalysis;
import com.selravo.wjz.ui.unite.UniteBillFragment;
import com.selravo.wjz.ui.view.ChartColors;
import com.selravo.wjz.ui.view.SlidingDatePagerView;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The joint report for the period picked above it: the totals, then for expense and for income a
 * tab (by category or by member), a pie and a group for each category or member, whose children
 * are its bills. The numbers come from {@link StatsSourceImpl}.
 */
public class UniteBillPresenter extends DatePeriodPresenter {

    private final StatsSourceImpl source = new StatsSourceImpl();
    /**
     * Maps each bill row made in bills() to its bill. It is cleared on every rebuild, so it holds
     * only the rows of the list last shown.
     */
    private final Map<UserCatelogNameIconCount, UserBillDb> billRows = new HashMap<>();
    /**
     * false lists the expense side by category (tab index 0), true by member (index 1); the income
     * flag works the same way for its side.
     */
    private boolean expenseByMember;
    private boolean incomeByMember;
    /**
     * True from resume to pause; it decides whether a range change loads at once.
     */
    private boolean shown;

    public UniteBillPresenter(UniteBillView view) {
        super(view);
    }

    private UniteBillView view() {
        return (UniteBillView) getView();
    }

    @Override
    public void resume() {
        super.resume();
        shown = true;
    }

    @Override
    public void pause() {
        super.pause();
        shown = false;
    }

    /**
     * Loads at once while the report shows; else when it shows ({@link #refresh()}).
     */
    @Override
    public void onRangeChanged(long startTime, long endTime) {
        // The range is stored even while hidden, so the next load uses the latest one.
        rangeStart = startTime;
        rangeEnd = endTime;
        if (shown) {
            onDataChanged();
        }
    }

    @Override
    protected void onDataChanged() {
        StatsSource.StatsBundle<UserCatelogNameIconCount> stats = source.load(rangeStart, rangeEnd, 0, 0);
        billRows.clear();
        double balance = stats.getBalance();
        // The largest of income, expense and |balance| becomes 100 on the bars. For example,
        // income 300, expense 500 and balance -200 give max 500 and progress 60, 100 and 40.
        double max = Math.max(Math.max(stats.getIncome(), stats.getExpense()), Math.abs(balance));
        List<UniteAnalysis.Group> groups = new ArrayList<>();
        // A zero or positive balance takes one colour and a negative balance the other.
        groups.add(new UniteAnalysis.Group(UniteAnalysis.Group.Type.TOTAL, new UniteAnalysis.TotalData(
                stats.getIncome(), stats.getExpense(), balance,
                progress(stats.getIncome(), max), progress(stats.getExpense(), max), progress(Math.abs(balance), max),
                balance >= 0 ? R.color.color_40c1aa : R.color.color_ff5a5b)));
        // The expense side is added before the income side, each from the list its own mode picks.
        addSide(groups, false, expenseByMember, expenseByMember ? stats.getExpenseMembers() : stats.getExpenseCategories(), stats.getExpense());
        addSide(groups, true, incomeByMember, incomeByMember ? stats.getIncomeMembers() : stats.getIncomeCategories(), stats.getIncome());
        view().collapseAllGroups();
        view().showUniteBills(groups);
        view().showGuideTips();
    }

    private static int progress(double value, double max) {
        // A max of 0 or less means there is nothing to scale, so the bar is 0 rather than a
        // division by zero. Other values round to the nearest whole percent.
        return max <= 0 ? 0 : (int) Math.round(value * 100 / max);
    }

    private void addSide(List<UniteAnalysis.Group> groups, boolean income, boolean byMember, List<UserCatelogNameIconCount> items, double total) {
        Context context = getBaseActivity();
        // The tab labels are always category then member, and the selected index follows byMember.
        groups.add(new UniteAnalysis.Group(UniteAnalysis.Group.Type.TAB, new UniteAnalysis.TabData(
                Arrays.asList(context.getString(R.string.by_category), context.getString(R.string.by_member)), byMember ? 1 : 0, income)));
        List<Float> values = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            UserCatelogNameIconCount item = items.get(i);
            // Members get a colour by position from the side's palette, written into the stats
            // item. Categories keep the colour they came with.
            if (byMember) {
                item.setColor(income ? ChartColors.incomeColor(context, i) : ChartColors.costColor(context, i));
            }
            values.add((float) item.getCash());
            colors.add(item.getColor());
            labels.add(item.getCatelogName());
        }
        groups.add(new UniteAnalysis.Group(UniteAnalysis.Group.Type.PIE, new UniteAnalysis.PieData(!income, total, values, colors, labels)));
        for (UserCatelogNameIconCount item : items) {
            // One bill group per item, in the same order as the pie slices. A null icon becomes an
            // empty string.
            groups.add(new UniteAnalysis.Group(UniteAnalysis.Group.Type.BILL_GROUP, new UniteAnalysis.BillGroup(
                    bills(item, income, byMember), item.getCash(), income,
                    byMember ? UniteAnalysis.BillGroup.BillKind.MEMBER : UniteAnalysis.BillGroup.BillKind.CATEGORY,
                    item.getCatelogIcon() == null ? "" : item.getCatelogIcon(), item.getCatelogName(), item.getCount(), item.getColor())));
        }
    }

    /**
     * The period's bills of a category or member, the latest first, each as a row.
     */
    private List<UserCatelogNameIconCount> bills(UserCatelogNameIconCount item, boolean income, boolean byMember) {
        // Bills of this sheet that are not deleted (status -1), on this side, with a time inside
        // the range, and of the item's member or first-level category.
        List<UserBillDb> bills = UserBillDbHelper.getInstance().getDao().queryBuilder().where(
                UserBillDbDao.Properties.User_sheet_id.eq(getSheetId()),
                UserBillDbDao.Properties.Status.notEq(-1),
                UserBillDbDao.Properties.Isincome.eq(income ? 1 : 0),
                UserBillDbDao.Properties.Bill_time.between(rangeStart, rangeEnd),
                byMember ? UserBillDbDao.Properties.User_member_id.eq(item.getMemberId())
                        : UserBillDbDao.Properties.Catelog1.eq(item.getCatelogId()))
                .orderDesc(UserBillDbDao.Properties.Bill_time).list();
        List<UserCatelogNameIconCount> rows = new ArrayList<>();
        for (UserBillDb bill : bills) {
            UserCatelogNameIconCount row = new UserCatelogNameIconCount();
            row.setType(UserCatelogNameIconCount.TYPE.CATEGORY_USER);
            row.setCatelogId(bill.getCatelog1());
            row.setUId(bill.getUid());
            // The row shows the bill's remark, or the item's name when the remark is empty.
            row.setCatelogName(TextUtils.isEmpty(bill.getRemark()) ? item.getCatelogName() : bill.getRemark());
            row.setCatelogIcon(item.getCatelogIcon());
            // Each row stands for a single bill, so its count is 1.
            row.setCount(1);
            row.setCash(bill.getCash());
            row.setIsCost(!income);
            row.setColor(item.getColor());
            billRows.put(row, bill);
            rows.add(row);
        }
        return rows;
    }

    /**
     * The tab of a side chose how that side is listed.
     */
    public void selectIndex(int mode) {
        // Only the two expense modes touch the expense side, and the by-time one turns member
        // listing on. Any other mode sets the income side, by member only for incomeByTime. The
        // rebuild runs even while hidden.
        if (mode == StatsSource.Mode.expenseByCategory() || mode == StatsSource.Mode.expenseByTime()) {
            expenseByMember = mode == StatsSource.Mode.expenseByTime();
        } else {
            incomeByMember = mode == StatsSource.Mode.incomeByTime();
        }
        onDataChanged();
    }

    /**
     * Opens the row's bill as the category bill list does; someone else's bill opens as theirs.
     */
    public void onBillClicked(UserCatelogNameIconCount row) {
        // Rows are keys only until the next rebuild clears the map.
        UserBillDb bill = billRows.get(row);
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("bill_operate_type", -1);
        extras.put("RespText2Bill", new VUserBill().assignment(new UserBill().assignment(bill)));
        // True when the bill's uid differs from the signed-in user's id.
        extras.put("RespText2BillOther", bill.getUid() != UserManager.getInstance().getUserId());
        extras.put("Example_new", false);
        ActivityNavigator.start(getBaseActivity(), BillDetailsActivity.class, extras);
    }

    public void showDateMenu(int anchorId, int arrowId) {
        toggleView(anchorId, arrowId);
    }

    /**
     * A tap on the open panel outside the pager closes it.
     */
    public void selectBillTime() {
        hidePeriodPanel();
    }

    public void selectYear() {
        selectThisYear();
    }

    public void selectMonth() {
        selectThisMonth();
    }

    /**
     * The sheet changed: back to its current month.
     */
    public void reload() {
        resetToCurrentMonth();
    }

    @Override
    public void onPeriodChanged(String type) {
        // The view must be the unite fragment for this cast; the period type goes into it twice,
        // as stored and as shown.
        UniteBillFragment fragment = (UniteBillFragment) getView();
        fragment.setDateType(type);
        fragment.updateDateType(type);
    }

    @Override
    protected TextView getTitleView() {
        // This getter and the three below give the inherited period panel its views by id.
        return getView().getView(R.id.tv_unite_date);
    }

    @Override
    protected SlidingDatePagerView getDatePager() {
        return getView().getView(R.id.sdp_unite_date);
    }

    @Override
    protected LinearLayout getPanelLayout() {
        return getView().getView(R.id.ll_unite_bill_time);
    }

    @Override
    protected ImageView getArrowView() {
        return getView().getView(R.id.iv_unite_data);
    }
}
