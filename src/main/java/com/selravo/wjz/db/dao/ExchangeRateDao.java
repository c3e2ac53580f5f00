/*
 * Looks up stored currency exchange rates on top of the cached greenDAO table access.
 */
package com.selravo.wjz.db.dao;

import com.selravo.wjz.cache.BaseDaoCache;
import com.selravo.wjz.cache.Registry;
import com.selravo.wjz.greendao.ExchangeRateDb;
import com.selravo.wjz.greendao.ExchangeRateDbDao;
import com.selravo.wjz.greendao.ExchangeRateDbDao.Properties;

/**
 * 汇率表
 */
public class ExchangeRateDao extends BaseDaoCache<ExchangeRateDbDao> {
    public ExchangeRateDao(ExchangeRateDbDao dao) {
        super(dao, ExchangeRateDbDao.TABLENAME);
    }

    public static ExchangeRateDao getHelper() {
        // Returns the instance registered under the generated DAO's class. The cast fails if a
        // different type is registered there.
        return (ExchangeRateDao) Registry.INSTANCE.get(ExchangeRateDbDao.class);
    }

    /**
     * The stored rate from one currency to the other; null when there is none.
     */
    public ExchangeRateDb findRate(String from, String to) {
        // Direction matters: a row from A to B does not answer a lookup from B to A. limit(1)
        // keeps unique() to at most one row.
        return getDao().queryBuilder().where(Properties.Source_currency.eq(from), Properties.Target_currency.eq(to))
                .limit(1).unique();
    }
}
