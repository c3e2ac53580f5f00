/*
 * Builds a text-only monthly report: the month heading, then one line per member from
 * StatsSourceImpl.getExpenseMembers with its name and formatted cash.
 */
package com.selravo.wjz.fragment.analysis;

import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;
import com.selravo.wjz.stats.StatsSourceImpl;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.MoneyFormatter;

/**
 * 报销统计: this month's expense of the current sheet by member (who it is to be reimbursed to).
 */
public class ExpenseReportFragment extends AnalysisFragment {

    @Override
    protected void loadData() {
        long now = DateUtils.currentTime(true);
        StringBuilder text = new StringBuilder(DateUtils.formatMonth(now));
        // Start and end both come from the same now, which bounds the query to that month; an
        // empty result leaves only the heading.
        for (UserCatelogNameIconCount member : new StatsSourceImpl().getExpenseMembers(DateUtils.getMonthStartTime(now), DateUtils.getMonthEndTime(now))) {
            text.append('\n').append(member.getCatelogName()).append(' ').append(MoneyFormatter.format(member.getCash()));
        }
        setSummary(text);
        // This report has no chart, so the shared chart view is hidden.
        contentView.findViewById(R.id.lcl_chart).setVisibility(View.GONE);
    }
}
