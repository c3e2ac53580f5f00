/*
 * Defines the database schema at version 1 and wires its eleven DAO classes together. The static
 * createAllTables and dropAllTables run each DAO's DDL against a Database. The constructor
 * registers each DAO class, which gives the base class one DaoConfig per DAO in daoConfigMap, and
 * newSession hands that map to a DaoSession that copies the configs. OpenHelper creates the tables
 * when Android first creates the database file, and DevOpenHelper rebuilds them from scratch
 * whenever the stored version is lower than SCHEMA_VERSION.
 */
package com.selravo.wjz.greendao;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

// THIS CODE IS WRITTEN IN THE FORM greenDAO GENERATES (no generator runs in this build).
/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the base master and to the open helper, so a database file stamped with a
     * lower version makes the helper call onUpgrade; it must rise whenever a table's columns
     * change.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        UserSheetDbDao.createTable(db, ifNotExists);
        SheetTempleteDbDao.createTable(db, ifNotExists);
        UserSheetCatalogDbDao.createTable(db, ifNotExists);
        UserSheetChildDbDao.createTable(db, ifNotExists);
        UserBillDbDao.createTable(db, ifNotExists);
        UserBudgetDbDao.createTable(db, ifNotExists);
        UserMemberDbDao.createTable(db, ifNotExists);
        UserSheetShareDbDao.createTable(db, ifNotExists);
        ExchangeRateDbDao.createTable(db, ifNotExists);
        CountryExchangeDbDao.createTable(db, ifNotExists);
        BudgetAdviceDbDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        UserSheetDbDao.dropTable(db, ifExists);
        SheetTempleteDbDao.dropTable(db, ifExists);
        UserSheetCatalogDbDao.dropTable(db, ifExists);
        UserSheetChildDbDao.dropTable(db, ifExists);
        UserBillDbDao.dropTable(db, ifExists);
        UserBudgetDbDao.dropTable(db, ifExists);
        UserMemberDbDao.dropTable(db, ifExists);
        UserSheetShareDbDao.dropTable(db, ifExists);
        ExchangeRateDbDao.dropTable(db, ifExists);
        CountryExchangeDbDao.dropTable(db, ifExists);
        BudgetAdviceDbDao.dropTable(db, ifExists);
    }

    /**
     * Registration must follow super so the schema version is set first; a DAO class left out here
     * has no entry in daoConfigMap, and DaoSession would then fail on it.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserSheetDbDao.class);
        registerDaoClass(SheetTempleteDbDao.class);
        registerDaoClass(UserSheetCatalogDbDao.class);
        registerDaoClass(UserSheetChildDbDao.class);
        registerDaoClass(UserBillDbDao.class);
        registerDaoClass(UserBudgetDbDao.class);
        registerDaoClass(UserMemberDbDao.class);
        registerDaoClass(UserSheetShareDbDao.class);
        registerDaoClass(ExchangeRateDbDao.class);
        registerDaoClass(CountryExchangeDbDao.class);
        registerDaoClass(BudgetAdviceDbDao.class);
    }

    /**
     * Session scope caches loaded entities by key, so two loads of the same row within one session
     * return the same object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough here because onCreate runs on a database file that has no tables
            // yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every row in every table is lost; onCreate then rebuilds the tables empty at the
            // current version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
