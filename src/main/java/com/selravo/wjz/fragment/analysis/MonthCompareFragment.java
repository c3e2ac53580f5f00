/*
 * Computes one VMonthCompareItem per month of the current year from two UserBillService cash sums.
 * It adds their surpluses into a yearly total for the summary text and draws all twelve items on
 * the line chart.
 */
package com.selravo.wjz.fragment.analysis;

import com.selravo.wjz.R;
import com.selravo.wjz.data.service.UserBillService;
import com.selravo.wjz.model.view.VMonthCompareItem;
import com.selravo.wjz.ui.view.LineChartLayout;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.MoneyFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 逐月对比: this year's income, expense and surplus of the current sheet, month by month.
 */
public class MonthCompareFragment extends AnalysisFragment {

    @Override
    protected void loadData() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DateUtils.currentTime(true));
        int year = calendar.get(Calendar.YEAR);
        List<VMonthCompareItem> months = new ArrayList<>();
        double surplus = 0;
        // Months run from 1 to 12, so the item just added sits at index month - 1; January's item
        // is read back at index 0.
        for (int month = 1; month <= 12; month++) {
            long start = DateUtils.getMonthStart(year, month).getTime();
            long end = DateUtils.getMonthEnd(year, month, true).getTime();
            // Both sums cover the same range and sheet argument and differ only in the last flag,
            // false and then true.
            months.add(new VMonthCompareItem(UserBillService.getInstance().getCashSum(0, start, end, false),
                    UserBillService.getInstance().getCashSum(0, start, end, true)));
            surplus += months.get(month - 1).getSurplus();
        }
        setSummary(String.format(getString(R.string.format_year), year) + getString(R.string.last) + " " + MoneyFormatter.format(surplus));
        LineChartLayout chart = (LineChartLayout) contentView.findViewById(R.id.lcl_chart);
        chart.setMonthLegend();
        chart.setData_lineChart_for_three(months);
    }
}
