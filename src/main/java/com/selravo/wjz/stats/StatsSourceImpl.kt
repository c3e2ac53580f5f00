/*
 * Builds income and expense statistics for a time range from bill-service totals, per-category
 * sums and per-member sums. load calls the six getters in turn and writes their results into the
 * one StatsBundle held in stats, so each call overwrites and returns that same object. Category
 * rows get a name, an icon and a chart color chosen by their position, while member rows come back
 * as the service builds them.
 */
package com.selravo.wjz.stats

import com.selravo.wjz.R
import com.selravo.wjz.activity.MyApplication
import com.selravo.wjz.cache.CategoryService
import com.selravo.wjz.data.service.UserBillService
import com.selravo.wjz.model.database.UserCatelogNameIconCount
import com.selravo.wjz.model.database.UserSheetInfoClass
import com.selravo.wjz.ui.view.ChartColors

class StatsSourceImpl : StatsSource<StatsSource.StatsBundle<UserCatelogNameIconCount>> {

    /**
     * This bundle is reused across calls, so a result kept from an earlier load changes when load
     * runs again.
     */
    val stats: StatsSource.StatsBundle<UserCatelogNameIconCount> = StatsSource.StatsBundle<UserCatelogNameIconCount>()

    /**
     * lim1 and lim2 are not read here, and the bundle's balance comes from the two totals, e.g.
     * income 500.0 and expense 320.0 give 180.0.
     */
    override fun load(start: Long, end: Long, lim1: Int, lim2: Int): StatsSource.StatsBundle<UserCatelogNameIconCount> {
        stats.expense = getExpenseTotal(start, end)
        stats.income = getIncomeTotal(start, end)

        stats.expenseCategories = getExpenseCategories(start, end)
        stats.incomeCategories = getIncomeCategories(start, end)
        stats.expenseMembers = getExpenseMembers(start, end)
        stats.incomeMembers = getIncomeMembers(start, end)

        return stats
    }

    fun getExpenseTotal(start: Long, end: Long): Double {
        // The boolean picks the side: true here for expense, false in getIncomeTotal.
        return UserBillService.getInstance().getCashSum(0, start, end, true)
    }

    fun getIncomeTotal(start: Long, end: Long): Double {
        return UserBillService.getInstance().getCashSum(0, start, end, false)
    }

    fun getExpenseCategories(start: Long, end: Long): List<UserCatelogNameIconCount> {
        val userSheetInfoClasss: List<UserSheetInfoClass>? = UserBillService.getInstance().getCatelogStatistics(start, end, true)
        val usics: MutableList<UserCatelogNameIconCount> = arrayListOf()

        // A null or empty service result gives an empty list, never null.
        if (userSheetInfoClasss?.isNotEmpty() == true) {
            userSheetInfoClasss.forEachIndexed { index, it ->
                val usic = CategoryService.getInstance().getCatelogNameIcon(it.catelog1)
                usic.catelogId = it.catelog1
                usic.count = it.count
                usic.cash = it.cash
                usic.setUId(it.uid)
                usic.isCost = true
                // The color follows list position: the first category gets costColor index 0, the
                // second index 1, so if the service changes its order, the colors change too.
                usic.color = ChartColors.costColor(MyApplication.getAppContext(), index)
                usic.type = UserCatelogNameIconCount.TYPE.CATEGORY

                usics.add(usic)
            }
        }
        return usics
    }

    fun getIncomeCategories(start: Long, end: Long): List<UserCatelogNameIconCount> {
        val userSheetInfoClasss: List<UserSheetInfoClass>? = UserBillService.getInstance().getCatelogStatistics(start, end, false)
        val usics: MutableList<UserCatelogNameIconCount> = arrayListOf()

        if (userSheetInfoClasss?.isNotEmpty() == true) {
            userSheetInfoClasss.forEachIndexed { index, it ->
                val usic = CategoryService.getInstance().getCatelogNameIcon(it.catelog1)
                usic.catelogId = it.catelog1
                usic.count = it.count
                usic.cash = it.cash
                usic.setUId(it.uid)
                usic.isCost = false
                // This uses the same position-based coloring from the income palette, and isCost
                // false marks the side.
                usic.color = ChartColors.incomeColor(MyApplication.getAppContext(), index)
                usic.type = UserCatelogNameIconCount.TYPE.CATEGORY
                usics.add(usic)
            }
        }
        return usics
    }

    fun getExpenseMembers(start: Long, end: Long): List<UserCatelogNameIconCount> {
        // The localized no_member text is passed to the service with the range and side.
        return UserBillService.getInstance().getMemberStatistics(start, end, 0, true, MyApplication.getAppContext().getString(R.string.no_member))
    }

    fun getIncomeMembers(start: Long, end: Long): List<UserCatelogNameIconCount> {
        return UserBillService.getInstance().getMemberStatistics(start, end, 0, false, MyApplication.getAppContext().getString(R.string.no_member))
    }
}
