/*
 * Maps CountryExchangeDb to the country_exchange table for greenDAO's AbstractDao. Property
 * ordinals, createTable's column order, cursor offsets and bind indexes (ordinal plus one) all
 * follow the same sequence of id, currency, currency_name, symbol and country, so adding or moving
 * a column means changing each of them together. Every column except the key is nullable text, so
 * each value is bound or read only when it is present.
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
 * DAO for table "country_exchange".
*/
public class CountryExchangeDbDao extends AbstractDao<CountryExchangeDb, Long> {

    public static final String TABLENAME = "country_exchange";

    /**
     * Properties of entity CountryExchangeDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with true is the primary key; the remaining four are plain text columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Currency = new Property(1, String.class, "currency", false, "currency");
        public final static Property Currency_name = new Property(2, String.class, "currency_name", false, "currency_name");
        public final static Property Symbol = new Property(3, String.class, "symbol", false, "symbol");
        public final static Property Country = new Property(4, String.class, "country", false, "country");
    }

    public CountryExchangeDbDao(DaoConfig config) {
        super(config);
    }

    public CountryExchangeDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns a repeated create into a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"country_exchange\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"currency\" TEXT ," + // 1: currency
                "\"currency_name\" TEXT ," + // 2: currency_name
                "\"symbol\" TEXT ," + // 3: symbol
                "\"country\" TEXT );"); // 4: country
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists avoids an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"country_exchange\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CountryExchangeDb entity) {
        // Cleared first so that slots skipped below hold NULL rather than values from the
        // statement's previous use.
        stmt.clearBindings();

        Long id = entity.getId();
        // A new entity has a null id, so the key is left for AUTOINCREMENT to assign.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(2, currency);
        }

        String currency_name = entity.getCurrency_name();
        if (currency_name != null) {
            stmt.bindString(3, currency_name);
        }

        String symbol = entity.getSymbol();
        if (symbol != null) {
            stmt.bindString(4, symbol);
        }

        // A null country, like any null field here, is stored as SQL NULL.
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(5, country);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload; both must bind the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CountryExchangeDb entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(2, currency);
        }

        String currency_name = entity.getCurrency_name();
        if (currency_name != null) {
            stmt.bindString(3, currency_name);
        }

        String symbol = entity.getSymbol();
        if (symbol != null) {
            stmt.bindString(4, symbol);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(5, country);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at the row's start and keeps SQL NULL as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CountryExchangeDb readEntity(Cursor cursor, int offset) {
        // Starts from an empty entity, then fills every field from the cursor.
        CountryExchangeDb entity = new CountryExchangeDb();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CountryExchangeDb entity, int offset) {
        // Each column i is at offset + i; with offset 0, for example, the symbol is read at index
        // 3.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCurrency(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCurrency_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSymbol(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCountry(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(CountryExchangeDb entity, long rowId) {
        // Writes the SQLite row id back so that hasKey now reports the entity as stored.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CountryExchangeDb entity) {
        // Tolerates a null entity and returns null for it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CountryExchangeDb entity) {
        // Requires a non-null entity; a null id means the row is not yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows AbstractDao to update stored rows of this entity.
        return true;
    }

}
