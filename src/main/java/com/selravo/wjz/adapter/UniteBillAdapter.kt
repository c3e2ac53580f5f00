package com.selravo.wjz.adapter

/** The joint report's list adapter: the same thing as [UniteAnalysisAdapter]. */
typealias UniteBillAdapter = UniteAnalysisAdapter
