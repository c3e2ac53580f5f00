/*
 * Holds one set of DAOs that share a database and an identity-scope policy. For each DAO, the
 * constructor copies its DaoConfig from the map that DaoMaster built and gives the copy its own
 * identity scope of the requested type. It then builds the DAO on that copy with a back reference
 * to this session, and registers the DAO under its entity class so the base session's generic
 * entity calls can find it. Configs and DAOs stay fixed for the life of the session, and clear
 * empties every scope at once.
 */
package com.selravo.wjz.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

// THIS CODE IS WRITTEN IN THE FORM greenDAO GENERATES (no generator runs in this build).
/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each one carries this session's identity scope,
     * which clear resets.
     */
    private final DaoConfig userSheetDbDaoConfig;
    private final DaoConfig sheetTempleteDbDaoConfig;
    private final DaoConfig userSheetCatalogDbDaoConfig;
    private final DaoConfig userSheetChildDbDaoConfig;
    private final DaoConfig userBillDbDaoConfig;
    private final DaoConfig userBudgetDbDaoConfig;
    private final DaoConfig userMemberDbDaoConfig;
    private final DaoConfig userSheetShareDbDaoConfig;
    private final DaoConfig exchangeRateDbDaoConfig;
    private final DaoConfig countryExchangeDbDaoConfig;
    private final DaoConfig budgetAdviceDbDaoConfig;

    /**
     * Built once in the constructor and returned by the getters below, so callers share one DAO
     * per entity for each session.
     */
    private final UserSheetDbDao userSheetDbDao;
    private final SheetTempleteDbDao sheetTempleteDbDao;
    private final UserSheetCatalogDbDao userSheetCatalogDbDao;
    private final UserSheetChildDbDao userSheetChildDbDao;
    private final UserBillDbDao userBillDbDao;
    private final UserBudgetDbDao userBudgetDbDao;
    private final UserMemberDbDao userMemberDbDao;
    private final UserSheetShareDbDao userSheetShareDbDao;
    private final ExchangeRateDbDao exchangeRateDbDao;
    private final CountryExchangeDbDao countryExchangeDbDao;
    private final BudgetAdviceDbDao budgetAdviceDbDao;

    /**
     * Precondition: daoConfigMap must hold an entry for each of the eleven DAO classes, as
     * DaoMaster's constructor registers them; a missing entry makes get return null and the clone
     * call throw NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's shared config untouched, so two sessions made from one
        // master never see each other's cached entities.
        userSheetDbDaoConfig = daoConfigMap.get(UserSheetDbDao.class).clone();
        // The scope type decides caching: Session keeps loaded entities by key for reuse, and None
        // turns caching off.
        userSheetDbDaoConfig.initIdentityScope(type);

        sheetTempleteDbDaoConfig = daoConfigMap.get(SheetTempleteDbDao.class).clone();
        sheetTempleteDbDaoConfig.initIdentityScope(type);

        userSheetCatalogDbDaoConfig = daoConfigMap.get(UserSheetCatalogDbDao.class).clone();
        userSheetCatalogDbDaoConfig.initIdentityScope(type);

        userSheetChildDbDaoConfig = daoConfigMap.get(UserSheetChildDbDao.class).clone();
        userSheetChildDbDaoConfig.initIdentityScope(type);

        userBillDbDaoConfig = daoConfigMap.get(UserBillDbDao.class).clone();
        userBillDbDaoConfig.initIdentityScope(type);

        userBudgetDbDaoConfig = daoConfigMap.get(UserBudgetDbDao.class).clone();
        userBudgetDbDaoConfig.initIdentityScope(type);

        userMemberDbDaoConfig = daoConfigMap.get(UserMemberDbDao.class).clone();
        userMemberDbDaoConfig.initIdentityScope(type);

        userSheetShareDbDaoConfig = daoConfigMap.get(UserSheetShareDbDao.class).clone();
        userSheetShareDbDaoConfig.initIdentityScope(type);

        exchangeRateDbDaoConfig = daoConfigMap.get(ExchangeRateDbDao.class).clone();
        exchangeRateDbDaoConfig.initIdentityScope(type);

        countryExchangeDbDaoConfig = daoConfigMap.get(CountryExchangeDbDao.class).clone();
        countryExchangeDbDaoConfig.initIdentityScope(type);

        budgetAdviceDbDaoConfig = daoConfigMap.get(BudgetAdviceDbDao.class).clone();
        budgetAdviceDbDaoConfig.initIdentityScope(type);

        // Each DAO is built only after all configs have their scopes, and it receives this session
        // so it can reach its sibling DAOs.
        userSheetDbDao = new UserSheetDbDao(userSheetDbDaoConfig, this);
        sheetTempleteDbDao = new SheetTempleteDbDao(sheetTempleteDbDaoConfig, this);
        userSheetCatalogDbDao = new UserSheetCatalogDbDao(userSheetCatalogDbDaoConfig, this);
        userSheetChildDbDao = new UserSheetChildDbDao(userSheetChildDbDaoConfig, this);
        userBillDbDao = new UserBillDbDao(userBillDbDaoConfig, this);
        userBudgetDbDao = new UserBudgetDbDao(userBudgetDbDaoConfig, this);
        userMemberDbDao = new UserMemberDbDao(userMemberDbDaoConfig, this);
        userSheetShareDbDao = new UserSheetShareDbDao(userSheetShareDbDaoConfig, this);
        exchangeRateDbDao = new ExchangeRateDbDao(exchangeRateDbDaoConfig, this);
        countryExchangeDbDao = new CountryExchangeDbDao(countryExchangeDbDaoConfig, this);
        budgetAdviceDbDao = new BudgetAdviceDbDao(budgetAdviceDbDaoConfig, this);

        // Keyed by entity class, so a session call such as insert(entity) picks the DAO from the
        // object's runtime class; an entity type not listed here cannot use those generic calls.
        registerDao(UserSheetDb.class, userSheetDbDao);
        registerDao(SheetTempleteDb.class, sheetTempleteDbDao);
        registerDao(UserSheetCatalogDb.class, userSheetCatalogDbDao);
        registerDao(UserSheetChildDb.class, userSheetChildDbDao);
        registerDao(UserBillDb.class, userBillDbDao);
        registerDao(UserBudgetDb.class, userBudgetDbDao);
        registerDao(UserMemberDb.class, userMemberDbDao);
        registerDao(UserSheetShareDb.class, userSheetShareDbDao);
        registerDao(ExchangeRateDb.class, exchangeRateDbDao);
        registerDao(CountryExchangeDb.class, countryExchangeDbDao);
        registerDao(BudgetAdviceDb.class, budgetAdviceDbDao);
    }

    /**
     * Drops every cached entity in the eleven scopes, so the next load of any row reads it fresh
     * from the database instead of returning an object still held in memory.
     */
    public void clear() {
        userSheetDbDaoConfig.clearIdentityScope();
        sheetTempleteDbDaoConfig.clearIdentityScope();
        userSheetCatalogDbDaoConfig.clearIdentityScope();
        userSheetChildDbDaoConfig.clearIdentityScope();
        userBillDbDaoConfig.clearIdentityScope();
        userBudgetDbDaoConfig.clearIdentityScope();
        userMemberDbDaoConfig.clearIdentityScope();
        userSheetShareDbDaoConfig.clearIdentityScope();
        exchangeRateDbDaoConfig.clearIdentityScope();
        countryExchangeDbDaoConfig.clearIdentityScope();
        budgetAdviceDbDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the same instance on each call for as long as this session lives.
     */
    public UserSheetDbDao getUserSheetDbDao() {
        return userSheetDbDao;
    }

    public SheetTempleteDbDao getSheetTempleteDbDao() {
        return sheetTempleteDbDao;
    }

    public UserSheetCatalogDbDao getUserSheetCatalogDbDao() {
        return userSheetCatalogDbDao;
    }

    public UserSheetChildDbDao getUserSheetChildDbDao() {
        return userSheetChildDbDao;
    }

    public UserBillDbDao getUserBillDbDao() {
        return userBillDbDao;
    }

    public UserBudgetDbDao getUserBudgetDbDao() {
        return userBudgetDbDao;
    }

    public UserMemberDbDao getUserMemberDbDao() {
        return userMemberDbDao;
    }

    public UserSheetShareDbDao getUserSheetShareDbDao() {
        return userSheetShareDbDao;
    }

    public ExchangeRateDbDao getExchangeRateDbDao() {
        return exchangeRateDbDao;
    }

    public CountryExchangeDbDao getCountryExchangeDbDao() {
        return countryExchangeDbDao;
    }

    public BudgetAdviceDbDao getBudgetAdviceDbDao() {
        return budgetAdviceDbDao;
    }

}
