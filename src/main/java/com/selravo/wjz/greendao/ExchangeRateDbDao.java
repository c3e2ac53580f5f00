/*
 * Maps ExchangeRateDb objects to rows of the exchange_rate table for the greenDAO base class. The
 * static createTable and dropTable hold the DDL that DaoMaster runs. bindValues turns an entity
 * into statement parameters for inserts and updates, readEntity turns a cursor row back into an
 * entity, and the key methods let the base class track rows by id. The Properties ordinals fix the
 * column order, and the DDL, the binding and the reading all follow it.
 */
package com.selravo.wjz.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

// THIS CODE IS WRITTEN IN THE FORM greenDAO GENERATES (no generator runs in this build).
/** 
 * DAO for table "exchange_rate".
*/
public class ExchangeRateDbDao extends AbstractDao<ExchangeRateDb, Long> {

    public static final String TABLENAME = "exchange_rate";

    /**
     * Properties of entity ExchangeRateDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name;
         * the ordinal is the column's position relative to the entity's cursor offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Source_currency = new Property(1, String.class, "source_currency", false, "source_currency");
        public final static Property Target_currency = new Property(2, String.class, "target_currency", false, "target_currency");
        public final static Property Exchange = new Property(3, double.class, "exchange", false, "exchange");
    }

    public ExchangeRateDbDao(DaoConfig config) {
        super(config);
    }

    public ExchangeRateDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite pick an id larger than any id the table has ever used, so the
        // ids of deleted rows are not handed out again; only exchange is NOT NULL, matching its
        // primitive double field.
        db.execSQL("CREATE TABLE " + constraint + "\"exchange_rate\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"source_currency\" TEXT ," + // 1: source_currency
                "\"target_currency\" TEXT ," + // 2: target_currency
                "\"exchange\" REAL NOT NULL );"); // 3: exchange
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"exchange_rate\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExchangeRateDb entity) {
        // Cleared first so that a slot skipped below for a null value goes out as NULL rather than
        // keeping a value from the statement's previous use.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, and SQLite then fills the INTEGER PRIMARY KEY with
        // a new id; for example, if 7 is the largest id ever used, the new row gets 8.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String source_currency = entity.getSource_currency();
        if (source_currency != null) {
            stmt.bindString(2, source_currency);
        }

        String target_currency = entity.getTarget_currency();
        if (target_currency != null) {
            stmt.bindString(3, target_currency);
        }
        // Always bound, because a double cannot be null, which keeps the NOT NULL column
        // satisfied.
        stmt.bindDouble(4, entity.getExchange());
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, but for raw Android statements;
     * the two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ExchangeRateDb entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String source_currency = entity.getSource_currency();
        if (source_currency != null) {
            stmt.bindString(2, source_currency);
        }

        String target_currency = entity.getTarget_currency();
        if (target_currency != null) {
            stmt.bindString(3, target_currency);
        }
        stmt.bindDouble(4, entity.getExchange());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, which is above 0 when the query
        // also reads other tables' columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ExchangeRateDb readEntity(Cursor cursor, int offset) {
        ExchangeRateDb entity = new ExchangeRateDb();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ExchangeRateDb entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSource_currency(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTarget_currency(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExchange(cursor.getDouble(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(ExchangeRateDb entity, long rowId) {
        // Copies the id that SQLite assigned back into the entity, so the object can be updated or
        // deleted by key afterward.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExchangeRateDb entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExchangeRateDb entity) {
        // A null id means the row has not been inserted yet; unlike getKey, this does not accept a
        // null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
