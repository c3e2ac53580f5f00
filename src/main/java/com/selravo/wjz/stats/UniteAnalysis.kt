package com.selravo.wjz.stats

import android.support.annotation.ColorRes
import com.selravo.wjz.model.database.UserCatelogNameIconCount

/**
 * The rows of the joint report, in list order: the totals, then for each side its tab, its pie and
 * its bill groups.
 */
object UniteAnalysis {

    class Group(val type: Type, val data: Any) {
        enum class Type { TOTAL, TAB, PIE, BILL_GROUP }
    }

    /** The three bars; each progress is 0..100 of the largest of the three values. */
    class TotalData(val inValue: Double, val outValue: Double, val balanceValue: Double,
                    val inProgress: Int, val outProgress: Int, val balanceProgress: Int,
                    @ColorRes val balanceColor: Int)

    class TabData(val titles: List<String>, val selected: Int, val isIncome: Boolean)

    class PieData(val isCost: Boolean, val total: Double, val values: List<Float>, val colors: List<Int>, val labels: List<String>)

    /** One category or member of a side, with its bills. */
    class BillGroup(val bills: List<UserCatelogNameIconCount>, val total: Double, val isIncome: Boolean, val kind: BillKind,
                    val iconName: String, val name: String, val count: Int, val color: Int) {
        enum class BillKind { CATEGORY, MEMBER }
    }
}
