package com.selravo.wjz.stats.bill

import com.selravo.wjz.stats.UniteAnalysis

/** A row of the joint report: the same thing as [UniteAnalysis.Group]. */
typealias UniteBillItem = UniteAnalysis.Group
