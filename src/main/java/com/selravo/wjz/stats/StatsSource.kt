package com.selravo.wjz.stats

interface StatsSource<out T> {

    fun load(start: Long, end: Long, limit1: Int, limit2: Int): T

    class StatsBundle<out T> {
        var income: Double = 0.0
        var expense: Double = 0.0
        /**
         * Computed on each read, so income 100.0 and expense 30.0 give 70.0.
         */
        val balance: Double
            get() = income - expense

        var incomeCategories: List<@UnsafeVariance T>? = null
        var expenseCategories: List<@UnsafeVariance T>? = null

        var incomeMembers: List<@UnsafeVariance T>? = null
        var expenseMembers: List<@UnsafeVariance T>? = null
    }


    /**
     * What the joint report lists for a side, as emitted by its tab: tab 0 by category, the
     * other tab by member (who the bills are for).
     */
    object Mode {
        @JvmStatic fun expenseByCategory() = ZERO
        @JvmStatic fun expenseByTime() = ONE
        @JvmStatic fun incomeByCategory() = TWO
        @JvmStatic fun incomeByTime() = THREE
    }

    companion object {
        val ZERO = 0
        var ONE = 1
            private set
        var TWO = 2
            private set
        var THREE = 3
            private set
        var FOUR = 4
            private set
        var FIVE = 5
            private set
    }

}
