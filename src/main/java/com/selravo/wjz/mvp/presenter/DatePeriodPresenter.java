/*
 * Drives a date-range selector. It builds a sliding pager of week, month and year pages plus a
 * custom-range title, then reports the chosen range through onRangeChanged and the title text.
 * Subclasses supply the pager, title, panel and arrow views and the reload hook onDataChanged; the
 * base versions return null or do nothing, so attach needs a subclass that provides the pager.
 * Several methods repeat the same billing-month rule: if the month has not started yet, the
 * previous calendar month is used. A nonzero start day switches the month bounds to
 * DateUtils.getPeriodStart/getPeriodEnd. Sheet-change callbacks and event messages move the
 * selection and trigger reloads.
 */
package com.selravo.wjz.mvp.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caimi.point.PointTracker;
import com.selravo.wjz.R;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;
import com.selravo.wjz.mvp.ActivityPresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.query.PresenterModel;
import com.selravo.wjz.mvp.view.DatePeriodView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.tint.ThemeColor;
import com.selravo.wjz.ui.view.DatePageView;
import com.selravo.wjz.ui.view.PeriodPickerDialog;
import com.selravo.wjz.ui.view.SlidingDatePagerView;
import com.selravo.wjz.ui.view.SlidingPageView;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.ViewUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatePeriodPresenter extends ActivityPresenter<DatePeriodView, PresenterModel> implements PresenterController.SheetListener {

    long rangeStart;
    long rangeEnd;

    /**
     * Day on which the sheet's month starts. The value 0 means the AppUtils.isPastBillingDay rule
     * decides the month instead. It is updated only when a sheet change reports a different
     * begin_of_month, and selectThisMonth reads it.
     */
    protected int         beginOfMonth   = 0;

    public DatePeriodPresenter(DatePeriodView view) {
        super(view);
    }

    @Override
    public void attach() {
        super.attach();
        // Builds the pages and sets the initial title and range once the base attach has run.
        initDatePager();
    }

    /**
     * Forwards pager title clicks to onTitleSelected. It is registered only on the pages that
     * initDatePager builds.
     */
    private SlidingPageView.OnTitleClickListener titleClickListener = new SlidingPageView.OnTitleClickListener(){

        @Override
        public void onTitleSelected(String title, TextView textView) {
            DatePeriodPresenter.this.onTitleSelected(title, textView);
        }
    };

    private void initDatePager() {
        SlidingDatePagerView datePagerView = getDatePager();
        datePagerView.setThemeColor(ThemeColor.getColor());
        datePagerView.setDateClickListener(dateClickListener);
        // Pages are built only when getSheetKey() is empty. updateDateRange(0) runs either way, so
        // the title and range always start from the default billing-day rule.
        if(StringUtils.isEmpty(getSheetKey())) {
            // The pages span from the start of 1990 up to the current time.
            long minDate = DateUtils.parseTime("19900101", "yyyyMMdd");
            long maxDate = DateUtils.currentTime(true);
            datePagerView.setOnTitleClickListener(titleClickListener);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(maxDate);
            int month = calendar.get(Calendar.MONTH);
            // Before the billing day, the month page opens on the previous month. For example, on
            // 3 March, MONTH 2 (0-based) becomes 1, which is February. In January the -1 rolls
            // back to December of the previous year, because java.util.Calendar is lenient by
            // default.
            if(!AppUtils.isPastBillingDay()) {
                month -= 1;
            }
            calendar.set(calendar.get(Calendar.YEAR), month, calendar.get(Calendar.DAY_OF_MONTH));
            String[] titles = getBaseActivity().getResources().getStringArray(R.array.by_date);
            // Only the month page gets a non-zero last argument, namely the adjusted billing-month
            // time computed above; the week and year pages pass 0L.
            datePagerView.addPage("byweek",titles[0], 9, minDate, maxDate, 0L);
            datePagerView.addPage("bymonth",titles[1], 12, minDate, maxDate, calendar.getTimeInMillis());
            datePagerView.addPage("byyear",titles[2], 12, minDate, maxDate, 0L);
            datePagerView.addCustomTitle(titles[3]);
            // Index 1, the second page added, is the month page, and index 2 is the year page.
            // resetToCurrentMonth, onSheetChanged, selectThisMonth and selectThisYear all select
            // pages by these indexes.
            datePagerView.setDefaultItem(1);
            datePagerView.setupPages();
        }
        updateDateRange(0);
    }

    @Override
    public void onSheetChanged(UserSheetDb sheetDb, int change) {
        // Meaning of reloadFor: 0 means nothing to do; 1 means the currency differs, so only data
        // is reloaded; 2 means begin_of_month differs, so the month page moves and the range is
        // recomputed before the reload. When both differ, 2 wins because it is checked second.
        int reloadFor = 0;
        switch (change) {
            case 0:
                resetToCurrentMonth();
                break;
            case 5:
                // Change 5 compares against the current sheet only when it is the same sheet id
                // and a sheet is loaded. Change 0 resets to the current billing month.
                if (sheetDb.getId() == getSheetId() && getSheet() != null ) {
                    if (!sheetDb.getCurrency().equals(getSheet().getCurrency())) {
                        reloadFor = 1;
                    }
                    if (sheetDb.getBegin_of_month() != getSheet().getBegin_of_month()) {
                        reloadFor = 2;
                    }
                }
                break;
        }
        if (reloadFor == 1) {
            onDataChanged();
        } else if (reloadFor == 2) {
            try {
                // The month page (index 1) is moved only when the pager has it; the range and
                // data are refreshed either way.
                beginOfMonth = sheetDb.getBegin_of_month();
                long maxDate = DateUtils.currentTime(true);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(maxDate);
                int month = calendar.get(Calendar.MONTH);
                // Applies the same previous-month adjustment as initDatePager, but tests the new
                // start day through AppUtils.isMonthStartedFrom.
                if (!AppUtils.isMonthStartedFrom(beginOfMonth)) {
                    month -= 1;
                }
                calendar.set(calendar.get(Calendar.YEAR), month,
                        calendar.get(Calendar.DAY_OF_MONTH));
                if (getDatePager().getmViews().size() > 1) {
                    ((DatePageView)(getDatePager().getmViews().get(1))).setSelectedTime(calendar.getTimeInMillis(), true);
                }
                // The new range is reported through onRangeChanged before onDataChanged runs, so
                // the reload follows the updated period.
                updateDateRange(beginOfMonth);
                onDataChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSheetsLoaded(List<UserSheetDb> sheets, int from) {
    }

    private DatePageView.OnDateClickListener dateClickListener = new DatePageView.OnDateClickListener(){

        @Override
        public void onDateClick(DatePageView view, String periodType, YearMonthWeekModel model) {
            // A pager tap first applies the period (title, panel, range) and then notifies
            // onPeriodChanged with the period's type.
            applyPeriod(model);
            onPeriodChanged(model.getType());
        }
    };

    private void onTitleSelected(String title, TextView tv) {
        // Titles are matched against the literal labels. The custom title opens the period dialog
        // and is tracked; the week title is only tracked. Any other title does nothing here.
        if (title.equals("自定义")) {
            showCustomPeriodDialog();
            trackClick("PeriodCustom_Click");
        } else if("按周".equals(title)) {
            trackClick("PeriodWeek_Click");
        }
    }

    private void trackClick(String eventId) {
        // Each tracking event carries the sheet template id as text under the key
        // sheet_templete_id.
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("sheet_templete_id", Long.toString(getSheetTempleteId()));
        PointTracker.track(eventId, eventParams);
    }

    protected String getSheetKey() {
        // The base returns null. A subclass that returns a non-empty key makes initDatePager skip
        // building the default pages.
        return null;
    }

    public void resetToCurrentMonth() {
        try {
            // Selects the billing month on page 1 when the pager has more than one page; otherwise
            // it selects the current time on page 0. The range is then recomputed with a start day
            // of 0, which is the default rule, whatever the beginOfMonth field holds.
            long now = DateUtils.currentTime(true);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(now);
            int month = calendar.get(Calendar.MONTH);
            if (!AppUtils.isPastBillingDay()) {
                month -= 1;
            }
            calendar.set(calendar.get(Calendar.YEAR), month,
                    calendar.get(Calendar.DAY_OF_MONTH));
            SlidingDatePagerView pagerView = getDatePager();
            if (pagerView.getmViews().size() > 1) {
                ((DatePageView) pagerView.getmViews().get(1)).setSelectedTime(calendar.getTimeInMillis(), true);
            } else {
                ((DatePageView) pagerView.getmViews().get(0)).setSelectedTime(now, true);
            }
        }catch (Exception e) {
            // Exceptions from the pager are only printed, and the range update below still runs.
            e.printStackTrace();
        }
        updateDateRange(0);
    }

    public void refresh(){
        onDataChanged();
    }

    /**
     * called when the displayed data needs to be reloaded.
     */
    protected void onDataChanged() {

    }

    /**
     * 保存起始和结束时间,并更新标题栏
     */
    protected void updateDateRange(int beginOfMonth) {
        String title;
        // Chooses the target month from the current time. With beginOfMonth > 0,
        // AppUtils.isMonthStartedFrom decides; otherwise AppUtils.isPastBillingDay decides. A
        // month that has not started yet falls back to the previous one.
        long now = DateUtils.currentTime(true);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        int year = calendar.get(Calendar.YEAR);
        int month;
        if(beginOfMonth > 0) {
            if (AppUtils.isMonthStartedFrom(beginOfMonth)) {
                month = calendar.get(Calendar.MONTH);
            } else {
                month = calendar.get(Calendar.MONTH) - 1;
            }
        } else {
            if (!AppUtils.isPastBillingDay()) {
                month = calendar.get(Calendar.MONTH) - 1;
            } else {
                month = calendar.get(Calendar.MONTH);
            }
        }
        // Shifts Calendar's 0-based month by one before it is passed to
        // DateUtils.getMonthStart/getMonthEnd. For example, in May (4) before the month has
        // started: 4 - 1 + 1 = 4.
        month += 1;
        if(beginOfMonth > 0) {
            // With a custom start day, the range runs from getPeriodStart of the month's first day
            // to getPeriodEnd of its last day, both shifted by beginOfMonth. The title is the
            // month of that shifted start.
            onRangeChanged(
                    DateUtils.getPeriodStart(DateUtils.getMonthStart(year, month).getTime(), beginOfMonth),
                    DateUtils.getPeriodEnd(DateUtils.getMonthEnd(year, month, true).getTime(), beginOfMonth));
                    // These log lines write the plain month bounds and the adjusted bounds side by
                    // side; they have no effect on the range or the title.
                    AppLog.log("evenlog", "初始化 原来 " + DateUtils.format(DateUtils.getMonthStart(year, month).getTime(),"yyyy年M月d日 HH:mm")
                    + " 结束 "  + DateUtils.format(DateUtils.getMonthEnd(year, month, true).getTime(),"yyyy年M月d日 HH:mm"));
            AppLog.log("evenlog", "初始化 后来 " + DateUtils.format(DateUtils.getPeriodStart(DateUtils.getMonthStart(year, month).getTime(), beginOfMonth),"yyyy年M月d日 HH:mm")
                    + " 结束 "  + DateUtils.format(DateUtils.getPeriodEnd(DateUtils.getMonthEnd(year, month, true).getTime(), beginOfMonth),"yyyy年M月d日 HH:mm"));
            title = DateUtils.formatMonth(DateUtils.getPeriodStart(DateUtils.getMonthStart(year, month).getTime(), beginOfMonth));
        } else {
            // Under the default rule, the range runs from the start of the month's first day to
            // the end of its last day.
            onRangeChanged(
                    DateUtils.getDayStart(DateUtils.getMonthStart(year, month).getTime()),
                    DateUtils.getDayEnd(DateUtils.getMonthEnd(year, month, true).getTime()));
            AppLog.log("evenlog", "初始化 原来 " + DateUtils.format(DateUtils.getMonthStart(year, month).getTime(),"yyyy年M月d日 HH:mm")
                    + " 结束 "  + DateUtils.format(DateUtils.getMonthEnd(year, month, true).getTime(),"yyyy年M月d日 HH:mm"));
            AppLog.log("evenlog", "初始化 后来 " + DateUtils.format(DateUtils.getDayStart(DateUtils.getMonthStart(year, month).getTime()),"yyyy年M月d日 HH:mm")
                    + " 结束 "  + DateUtils.format(DateUtils.getDayEnd(DateUtils.getMonthEnd(year, month, true).getTime()),"yyyy年M月d日 HH:mm"));
            title = DateUtils.formatMonth(DateUtils.getDayStart(DateUtils.getMonthStart(year, month).getTime()));
        }
        setTitle(title);
    }

    /**
     * 选择周期的类型时回调
     * @param type String:  YEAR 年 MONTH 月 WEEK 周 DATE 日
     */
    public void onPeriodChanged(String type) {
    }

    protected void applyPeriod(YearMonthWeekModel model) {
        String title = null;
        YearMonthWeekModel tempModel = null;
        // Builds the title by period type. Only MONTH is rewritten: its start and end are snapped
        // to day start and day end in tempModel, so the reported range can differ from the model's
        // raw times. YEAR, WEEK and DATE report their times unchanged.
        switch (model.getType()) {
            case "YEAR":
                title = String.format(getBaseActivity().getString(R.string.format_year), model.getContent());
                break;
            case "WEEK":
                title = DateUtils.format(model.getStartTime(), "M月d日") +
                        "-" + DateUtils.format(model.getEndTime(), "M月d日");
                break;
            case "MONTH":
                AppLog.log("evenlog", "原来 " + DateUtils.format(model.getStartTime(),"yyyy年M月d日 HH:mm")
                        + " 结束 "  + DateUtils.format(model.getEndTime(),"yyyy年M月d日 HH:mm"));
                tempModel = new YearMonthWeekModel();
                tempModel.setContent(model.getContent());
                tempModel.setStartTime(DateUtils.getDayStart(model.getStartTime()));
                tempModel.setEndTime(DateUtils.getDayEnd(model.getEndTime()));
                title = DateUtils.formatMonth(tempModel.getStartTime());
                AppLog.log("evenlog", "后来 " + DateUtils.format(tempModel.getStartTime(),"yyyy年M月d日 HH:mm")
                        + " 结束 "  + DateUtils.format(tempModel.getEndTime(),"yyyy年M月d日 HH:mm"));
                break;
            case "DATE":
                // A DATE model with a missing start or end (<= 0) reopens the custom dialog. It
                // then returns without changing the title, panel or range.
                if (model.getStartTime() <= 0 || model.getEndTime() <= 0) {
                    showCustomPeriodDialog();
                    return;
                }
                String start, end;
                title = start = DateUtils.format(model.getStartTime(), "yyyy年M月d日");
                end = DateUtils.format(model.getEndTime(), "yyyy年M月d日");
                // When start and end fall on the same day, the title is a single date; otherwise
                // it is "start-end".
                if (!start.equals(end)) {
                    title = start + "-" + end;
                }
                break;
        }
        // An unrecognised type leaves the title null, so the old title stays. The panel still
        // hides, and the raw range is reported.
        if(StringUtils.isNotEmpty(title)) setTitle(title);
        hidePanel();
        // tempModel is non-null only on the MONTH path.
        if ("MONTH".equals(model.getType()) && tempModel != null) {
            onRangeChanged(tempModel.getStartTime(), tempModel.getEndTime());
        } else {
            onRangeChanged(model.getStartTime(), model.getEndTime());
        }
    }

    public void onRangeChanged(long startTime, long endTime) {
    }

    /**
     * select this year.
     */
    public void selectThisYear() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        YearMonthWeekModel model = new YearMonthWeekModel();
        model.setType("YEAR");
        model.setStartTime(DateUtils.getYearStart(year).getTime());
        model.setEndTime(DateUtils.getYearEnd(year).getTime());
        model.setChoose(true);
        model.setContent(Integer.toString(year));
        // Moves the pager to the year page (index 2) and applies the full current calendar year.
        // Unlike a pager tap, this path does not call onPeriodChanged.
        getDatePager().selectPage(2, System.currentTimeMillis(), false);
        applyPeriod(model);
    }

    /**
     * select this month.
     */
    public void selectThisMonth() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month;
        // Repeats the month choice from updateDateRange, but uses the beginOfMonth field. The
        // result goes through applyPeriod as a MONTH model, which snaps the bounds to day start
        // and day end once more.
        if(beginOfMonth > 0) {
            if (AppUtils.isMonthStartedFrom(beginOfMonth)) {
                month = calendar.get(Calendar.MONTH);
            } else {
                month = calendar.get(Calendar.MONTH) - 1;
            }
        } else {
            if (AppUtils.isPastBillingDay()) {
                month = calendar.get(Calendar.MONTH);
            } else {
                month = calendar.get(Calendar.MONTH) - 1;
            }
        }
        month += 1;
        long startTime = 0, endTime = 0;
        if(beginOfMonth > 0) {
            startTime = DateUtils.getPeriodStart(DateUtils.getMonthStart(year, month).getTime(), beginOfMonth);
            endTime = DateUtils.getPeriodEnd(DateUtils.getMonthEnd(year, month, true).getTime(), beginOfMonth);
        } else {
            startTime = DateUtils.getDayStart(DateUtils.getMonthStart(year, month).getTime());
            endTime = DateUtils.getDayEnd(DateUtils.getMonthEnd(year, month, true).getTime());
        }

        YearMonthWeekModel model = new YearMonthWeekModel();
        model.setType("MONTH");
        model.setStartTime(startTime);
        model.setEndTime(endTime);
        model.setChoose(true);
        // The content is the adjusted month number as text, for example "4" from 4 - 1 + 1.
        model.setContent(Integer.toString(month));
        getDatePager().selectPage(1, System.currentTimeMillis(), false);
        applyPeriod(model);
    }

    protected void setTitle(String title) {
        // getTitleView returns null in this class, so every path that sets a title needs a
        // subclass override.
        TextView tv = getTitleView();
        tv.setText(title);
    }

    protected TextView getTitleView() {
        return null;
    }

    /**
     * 展开/收起视图;
     */
    public void toggleView(int resId, int arrowRid) {
        View view = getView().getView(resId);
        // isShown is also false when an ancestor view is hidden, so that case takes the open
        // branch. Opening re-tints the pager only when the theme color differs from the color it
        // last used.
        if (view.isShown()) {
            ViewUtils.rotateArrow(getView().getView(arrowRid), false);
            // Closing uses GONE, whereas hidePanel uses INVISIBLE.
            view.setVisibility(View.GONE);
        } else {
            ViewUtils.rotateArrow(getView().getView(arrowRid), true);
            view.setVisibility(View.VISIBLE);
            SlidingDatePagerView datePagerView = getDatePager();
            int tintId = ThemeColor.getColor();
            if (datePagerView.getmSelectColor() != tintId) {
                datePagerView.setThemeColor(tintId);
            }
        }
    }

    public void showCustomPeriodDialog(){
        // The dialog opens with both bounds at 0L. The picked model is routed through
        // onCustomPeriodPicked.
        PeriodPickerDialog dlg = new PeriodPickerDialog(getBaseActivity(), 0L, 0L, new PeriodPickerDialog.OnPeriodPickedListener(){

            @Override
            public void onPeriodPicked(YearMonthWeekModel model) {
                onCustomPeriodPicked(model);
            }
        });
        dlg.show();
    }

    protected SlidingDatePagerView getDatePager() {
        return null;
    }

    public void onCustomPeriodPicked(YearMonthWeekModel model) {
        // Applies the custom range and notifies its type, then clears the pager's selection.
        applyPeriod(model);
        onPeriodChanged(model.getType());
        getDatePager().clearSelection();
    }

    public void hidePeriodPanel() {
        hidePanel();
    }

    public void hidePanel(){
        // Acts only on a VISIBLE panel and sets it INVISIBLE, so it keeps its layout space. The
        // arrow rotates back only in that case.
        if (getPanelLayout().getVisibility() == View.VISIBLE) {
            getPanelLayout().setVisibility(View.INVISIBLE);
            ViewUtils.rotateArrow(getArrowView(), false);
        }
    }

    protected LinearLayout getPanelLayout() {
        return null;
    }

    protected ImageView getArrowView() {
        return null;
    }

    /**
     * called when a message is received.
     */
    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        // Type 311 carries a catalog and goes to onCatalogSelected. Type 3 moves the pager to the
        // billing month, computed as in initDatePager. All other types are ignored here and are
        // not passed to the superclass.
        switch (eventMessage.getType()) {
            case 311:
                onCatalogSelected((UserCatelogNameIconCount) eventMessage.getData());
                break;
            case 3:
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(DateUtils.currentTime(true));
                int month = calendar.get(Calendar.MONTH);
                if(!AppUtils.isPastBillingDay()) {
                    month -= 1;
                }
                calendar.set(calendar.get(Calendar.YEAR), month,
                        calendar.get(Calendar.DAY_OF_MONTH));
                getDatePager().selectTime(calendar.getTimeInMillis());
                break;
        }
    }

    /**
     * Holds the last catalog passed to onCatalogSelected. clearCatalogSelection resets only the
     * flag, so this reference stays set.
     */
    UserCatelogNameIconCount selectedCatalog;
    boolean catalogSelected = false;

    /**
     * called when catalog was selected.
     * @param catalog UserCatelogNameIconCount
     */
    public void onCatalogSelected(UserCatelogNameIconCount catalog) {
        // The flag and the catalog are set before onDataChanged runs, so the reload sees the new
        // selection.
        catalogSelected = true;
        selectedCatalog = catalog;
        onDataChanged();
    }

    public boolean isCatalogSelected() {
        return catalogSelected;
    }

    public void clearCatalogSelection() {
        catalogSelected = false;
    }

    public UserCatelogNameIconCount getSelectedCatalog() {
        return selectedCatalog;
    }
    
}
