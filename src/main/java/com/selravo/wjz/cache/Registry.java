/*
 * Keeps one table helper per DAO class in a map that init fills once from a single DaoSession.
 * Each helper's static getInstance looks itself up here by its DAO class and casts the result, so
 * init must run before any helper is used; until then every lookup gives null. All helpers share
 * the one session returned by init, and UserSheetDao is stored as a plain object because it does
 * not extend BaseDaoCache.
 */
package com.selravo.wjz.cache;

import android.content.Context;

import com.selravo.wjz.db.dao.ExchangeRateDao;
import com.selravo.wjz.db.dao.UserMemberDao;
import com.selravo.wjz.greendao.CountryExchangeDbDao;
import com.selravo.wjz.greendao.DaoMaster;
import com.selravo.wjz.greendao.DaoSession;
import com.selravo.wjz.greendao.ExchangeRateDbDao;
import com.selravo.wjz.greendao.SheetTempleteDbDao;
import com.selravo.wjz.greendao.UserBillDbDao;
import com.selravo.wjz.greendao.UserBudgetDbDao;
import com.selravo.wjz.greendao.UserMemberDbDao;
import com.selravo.wjz.greendao.UserSheetCatalogDbDao;
import com.selravo.wjz.greendao.UserSheetChildDbDao;
import com.selravo.wjz.greendao.UserSheetDbDao;
import com.selravo.wjz.greendao.UserSheetShareDbDao;

import java.util.HashMap;
import java.util.Map;

/**
 * The table helpers, one per DAO class, created when the application opens the database.
 */
public enum Registry {
    /**
     * The only instance, so every helper is found in this one map.
     */
    INSTANCE;

    /**
     * Values are of unrelated helper types, so they are stored as Object and cast by each
     * getInstance.
     */
    private final Map<Class<?>, Object> caches = new HashMap<>();

    /**
     * Opens (and on the first start creates) the database and registers a helper for each table.
     */
    public DaoSession init(Context context) {
        // DevOpenHelper drops and recreates the tables on a schema upgrade.
        DaoSession session = new DaoMaster(new DaoMaster.DevOpenHelper(context, "wjz.db").getWritableDb()).newSession();
        // Every helper below gets its DAO from this same session, so entities cached by one are
        // seen by the others.
        caches.put(SheetTempleteDbDao.class, new SheetLogic(session.getSheetTempleteDbDao()));
        caches.put(UserSheetDbDao.class, new UserSheetDao(session.getUserSheetDbDao()));
        caches.put(UserSheetCatalogDbDao.class, new CategoryService(session.getUserSheetCatalogDbDao()));
        caches.put(UserSheetChildDbDao.class, new DatabaseManager(session.getUserSheetChildDbDao()));
        caches.put(UserBillDbDao.class, new UserBillDbHelper(session.getUserBillDbDao()));
        caches.put(UserBudgetDbDao.class, new UserBudgetDao(session.getUserBudgetDbDao()));
        caches.put(UserMemberDbDao.class, new UserMemberDao(session.getUserMemberDbDao()));
        caches.put(UserSheetShareDbDao.class, new UserSheetShareCache(session.getUserSheetShareDbDao()));
        caches.put(ExchangeRateDbDao.class, new ExchangeRateDao(session.getExchangeRateDbDao()));
        caches.put(CountryExchangeDbDao.class, new CurrencyManager(session.getCountryExchangeDbDao()));
        // Calling init again replaces every helper with one bound to a new session.
        return session;
    }

    public Object get(Class daoClass) {
        // null for a class never registered or before init.
        return caches.get(daoClass);
    }
}
