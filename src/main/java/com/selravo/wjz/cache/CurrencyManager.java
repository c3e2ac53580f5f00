package com.selravo.wjz.cache;

import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.greendao.CountryExchangeDbDao;

/**
 * 币种表（initdata.sql 导入）
 */
public class CurrencyManager extends BaseDaoCache<CountryExchangeDbDao> {
    public CurrencyManager(CountryExchangeDbDao dao) {
        super(dao, CountryExchangeDbDao.TABLENAME);
    }

    public static CurrencyManager getInstance() {
        return (CurrencyManager) Registry.INSTANCE.get(CountryExchangeDbDao.class);
    }

    /**
     * null for a currency code the table does not hold.
     */
    public CountryExchangeDb getByCurrency(String currency) {
        return getDao().queryBuilder().where(CountryExchangeDbDao.Properties.Currency.eq(currency)).limit(1).unique();
    }

    /**
     * The stored symbol, e.g. "¥" for "CNY"; null when the code is unknown.
     */
    public String getSymbol(String currency) {
        CountryExchangeDb db = getByCurrency(currency);
        return db == null ? null : db.getSymbol();
    }
}
