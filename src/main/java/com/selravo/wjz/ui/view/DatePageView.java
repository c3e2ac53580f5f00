/*
 * Extends GridLayout with three columns. Each build discards the cells and recomputes the periods
 * from key, count, min, max and the selected time. A click moves the selection to that period's
 * start, rebuilds and reports the cell's model to the listener. key "byweek" gives weeks,
 * "bymonth" gives months and any other key gives years. setSelectColor and setSelectedTime rebuild
 * too. setSelectedTime computes a fresh list of periods and, when notify is set, reports each
 * period that holds the time.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One page of the period picker, a grid of periods of one kind: the last weeks up to max, the
 * months of the selected time's year (each starting on the sheet's begin_of_month) or the last
 * years. Periods outside min..max are left out; the period of the selected time is marked.
 */
public class DatePageView extends GridLayout {

    public interface OnDateClickListener {
        void onDateClick(DatePageView view, String periodType, YearMonthWeekModel model);
    }

    private final String key;
    private final int count;
    private final long min;
    private final long max;
    private long selectedTime;
    private int selectColor = Color.BLUE;
    private OnDateClickListener listener;

    /**
     * Builds the cells at once, so min, max and count must already be final values.
     */
    public DatePageView(Context context, String key, int count, long min, long max, long selected) {
        super(context);
        setColumnCount(3);
        this.key = key;
        this.count = count;
        this.min = min;
        this.max = max;
        selectedTime = selected;
        build();
    }

    void setSelectColor(int color) {
        selectColor = color;
        build();
    }

    void setOnDateClickListener(OnDateClickListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the period of that time (none for 0); {@code notify} reports it as picked.
     */
    public void setSelectedTime(long time, boolean notify) {
        // The selection is stored before rebuilding so the new cells mark it. Each model reported
        // by the loop comes from a new periods() list, not from the displayed cells.
        selectedTime = time;
        build();
        for (YearMonthWeekModel model : periods()) {
            if (notify && listener != null && holds(model, time)) {
                listener.onDateClick(this, key, model);
            }
        }
    }

    private void build() {
        // Every build replaces all cells and their models; models handed out earlier are not
        // updated afterwards.
        removeAllViews();
        for (final YearMonthWeekModel model : periods()) {
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(8, 24, 8, 24);
            cell.setText(label(model));
            // The model is marked chosen so a listener receives it already flagged.
            model.setChoose(holds(model, selectedTime));
            cell.setTextColor(holds(model, selectedTime) ? selectColor : Color.DKGRAY);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the period start and rebuilds, which moves the mark to this cell
                    // before the listener runs.
                    selectedTime = model.getStartTime();
                    build();
                    if (listener != null) {
                        listener.onDateClick(DatePageView.this, key, model);
                    }
                }
            });
            // Width 0 with column weight 1 gives the three columns equal widths.
            LayoutParams params = new LayoutParams(spec(UNDEFINED), spec(UNDEFINED, 1f));
            params.width = 0;
            addView(cell, params);
        }
    }

    private String label(YearMonthWeekModel model) {
        switch (model.getType()) {
            case "WEEK":
                return DateUtils.format(model.getStartTime(), "M.d") + "-" + DateUtils.format(model.getEndTime(), "M.d");
            case "MONTH":
                return model.getContent() + getContext().getString(R.string.month);
            default:
                return model.getContent() + getContext().getString(R.string.year);
        }
    }

    /**
     * A month holds the times of its calendar month (its period may start later in it); weeks and
     * years hold the times between their ends.
     */
    private boolean holds(YearMonthWeekModel model, long time) {
        if ("MONTH".equals(model.getType())) {
            // A time of 0 never matches a month, which is how passing 0 clears the mark.
            return time > 0 && DateUtils.format(model.getStartTime(), "yyyyMM").equals(DateUtils.format(time, "yyyyMM"));
        }
        return model.getStartTime() <= time && time <= model.getEndTime();
    }

    private List<YearMonthWeekModel> periods() {
        List<YearMonthWeekModel> periods = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Weeks and years are counted back from max's day.
        calendar.setTimeInMillis(DateUtils.getDayStart(max));
        if (key.equals("byweek")) {
            // Moves to the first day of max's week, then back count-1 weeks, so the last of the
            // count weeks contains max. For example, count 4 starts three weeks before max's week.
            calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
            calendar.add(Calendar.WEEK_OF_YEAR, 1 - count);
            for (int i = 0; i < count; i++) {
                long start = calendar.getTimeInMillis();
                calendar.add(Calendar.WEEK_OF_YEAR, 1);
                // Each end is the next start minus 1ms, so consecutive weeks touch without
                // overlapping.
                add(periods, "WEEK", DateUtils.format(start, "M月d日"), start, calendar.getTimeInMillis() - 1);
            }
        } else if (key.equals("bymonth")) {
            // Months follow the year of the selected time, or the year of max when nothing is
            // selected.
            calendar.setTimeInMillis(selectedTime > 0 ? selectedTime : max);
            int year = calendar.get(Calendar.YEAR);
            UserSheetDb sheet = PresenterController.getInstance().getSheet();
            // With no sheet the period starts on day 1; values below 1 are raised to 1.
            int beginOfMonth = sheet == null ? 1 : Math.max(1, sheet.getBegin_of_month());
            // Produces months 1 to count, so a count of 12 covers the whole year.
            for (int month = 1; month <= count; month++) {
                long monthStart = DateUtils.getMonthStart(year, month).getTime();
                add(periods, "MONTH", Integer.toString(month), DateUtils.getPeriodStart(monthStart, beginOfMonth),
                        DateUtils.getPeriodEnd(monthStart, beginOfMonth));
            }
        } else {
            int last = calendar.get(Calendar.YEAR);
            // Produces count years ending with max's year; count 3 with max in year Y gives Y-2,
            // Y-1 and Y.
            for (int year = last - count + 1; year <= last; year++) {
                add(periods, "YEAR", Integer.toString(year), DateUtils.getYearStart(year).getTime(), DateUtils.getYearEnd(year).getTime());
            }
        }
        return periods;
    }

    private void add(List<YearMonthWeekModel> periods, String type, String content, long start, long end) {
        // Keeps every period that overlaps min..max, even partly. For example, a week starting
        // before min but ending after it is kept.
        if (start <= max && end >= min) {
            YearMonthWeekModel model = new YearMonthWeekModel();
            model.setType(type);
            model.setContent(content);
            model.setStartTime(start);
            model.setEndTime(end);
            periods.add(model);
        }
    }
}
