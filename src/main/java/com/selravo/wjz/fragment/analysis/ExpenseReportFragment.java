package com.selravo.wjz.fragment.analysis;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.fragment.BaseFragment;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;
import com.selravo.wjz.stats.StatsSourceImpl;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.MoneyFormatter;

/**
 * 报销统计: this month's expense of the current sheet by member (who it is to be reimbursed to).
 */
public class ExpenseReportFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_analysis;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    /**
     * Loads each time the tab shows.
     */
    @Override
    protected void lazyLoad() {
        loadData();
    }

    @Override
    protected void loadData() {
        long now = DateUtils.currentTime(true);
        StringBuilder text = new StringBuilder(DateUtils.formatMonth(now));
        for (UserCatelogNameIconCount member : new StatsSourceImpl().getExpenseMembers(DateUtils.getMonthStartTime(now), DateUtils.getMonthEndTime(now))) {
            text.append('\n').append(member.getCatelogName()).append(' ').append(MoneyFormatter.format(member.getCash()));
        }
        ((TextView) contentView.findViewById(R.id.tv_summary)).setText(text);
        contentView.findViewById(R.id.lcl_chart).setVisibility(View.GONE);
    }

    @Override
    public void share() {
        String text = ((TextView) contentView.findViewById(R.id.tv_summary)).getText().toString();
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null));
    }
}
