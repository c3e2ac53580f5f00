/*
 * Totals this month's cash for the current sheet day by day. Each day in the month gets its own
 * cash sum, the sums are added up for the summary, and the filled day list is handed to the chart
 * as one series.
 */
package com.selravo.wjz.fragment.analysis;

import android.support.v4.content.ContextCompat;

import com.selravo.wjz.R;
import com.selravo.wjz.data.service.UserBillService;
import com.selravo.wjz.model.database.UserSheetInfoClass;
import com.selravo.wjz.ui.view.LineChartLayout;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.MoneyFormatter;

import java.util.Date;
import java.util.List;

/**
 * 个人分析: this month's expense of the current sheet, its total and one point a day.
 */
public class PersonalAnalysisFragment extends AnalysisFragment {

    @Override
    protected void loadData() {
        long now = DateUtils.currentTime(true);
        List<UserSheetInfoClass> days = DateUtils.getDayList(new Date(DateUtils.getMonthStartTime(now)), new Date(DateUtils.getMonthEndTime(now)));
        double total = 0;
        for (UserSheetInfoClass day : days) {
            // The day's start is parsed back from its DAY_PATTERN string, so every sum runs from
            // that start to DateUtils.getDayEnd of it.
            long dayStart = DateUtils.parseTime(day.getTimeString(), DateUtils.DAY_PATTERN);
            day.setCash(UserBillService.getInstance().getCashSum(0, dayStart, DateUtils.getDayEnd(dayStart), true));
            total += day.getCash();
        }
        setSummary(DateUtils.formatMonth(now) + getString(R.string.cash) + " " + MoneyFormatter.format(total));
        ((LineChartLayout) contentView.findViewById(R.id.lcl_chart)).loadMonthData(getString(R.string.cash),
                ContextCompat.getColor(activity, R.color.color_ff5a5b), days, now, true);
    }
}
