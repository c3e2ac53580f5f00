package com.selravo.wjz.mvp.view;

import com.selravo.wjz.stats.UniteAnalysis;

import java.util.List;

/**
 * The joint report of the current sheet for a period.
 */
public interface UniteBillView extends DatePeriodView {

    void showUniteBills(List<UniteAnalysis.Group> data);

    void collapseAllGroups();

    void showGuideTips();
}
