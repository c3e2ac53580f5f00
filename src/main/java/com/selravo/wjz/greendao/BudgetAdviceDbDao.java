/*
 * Maps BudgetAdviceDb to the budget_advice table for greenDAO's AbstractDao. Each Property's
 * ordinal equals the column's position in createTable, its cursor offset from the row start and
 * its bind index minus one, so bindValues, readKey and readEntity must keep that order. On insert,
 * values are bound and then updateKeyAfterInsert copies the new row id back into the entity.
 * hasKey and getKey tell AbstractDao whether an entity is already stored.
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
 * DAO for table "budget_advice".
*/
public class BudgetAdviceDbDao extends AbstractDao<BudgetAdviceDb, Long> {

    public static final String TABLENAME = "budget_advice";

    /**
     * Properties of entity BudgetAdviceDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal, and true marks the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property User_sheet_id = new Property(1, String.class, "user_sheet_id", false, "user_sheet_id");
        public final static Property Begin_time = new Property(2, String.class, "begin_time", false, "begin_time");
        public final static Property End_time = new Property(3, String.class, "end_time", false, "end_time");
        public final static Property Advice_content = new Property(4, String.class, "advice_content", false, "advice_content");
        public final static Property Nav_url = new Property(5, String.class, "nav_url", false, "nav_url");
        /**
         * long.class and int.class mirror the entity's primitive fields, which the table declares
         * NOT NULL.
         */
        public final static Property Advice_id = new Property(6, long.class, "advice_id", false, "advice_id");
        public final static Property Isread = new Property(7, int.class, "isread", false, "isread");
    }

    public BudgetAdviceDbDao(DaoConfig config) {
        super(config);
    }

    public BudgetAdviceDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists is a no-op instead of an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"budget_advice\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"user_sheet_id\" TEXT ," + // 1: user_sheet_id
                "\"begin_time\" TEXT ," + // 2: begin_time
                "\"end_time\" TEXT ," + // 3: end_time
                "\"advice_content\" TEXT ," + // 4: advice_content
                "\"nav_url\" TEXT ," + // 5: nav_url
                "\"advice_id\" INTEGER NOT NULL ," + // 6: advice_id
                "\"isread\" INTEGER NOT NULL );"); // 7: isread
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"budget_advice\"";
        db.execSQL(sql);
    }

    /**
     * Runs before each insert or update statement. Clearing first matters because a reused
     * statement would otherwise keep the previous entity's values in any slot left unbound here.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BudgetAdviceDb entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, that is NULL, so AUTOINCREMENT picks the key; a new entity
        // gets the next row id, which updateKeyAfterInsert then stores.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String user_sheet_id = entity.getUser_sheet_id();
        if (user_sheet_id != null) {
            stmt.bindString(2, user_sheet_id);
        }

        String begin_time = entity.getBegin_time();
        if (begin_time != null) {
            stmt.bindString(3, begin_time);
        }

        String end_time = entity.getEnd_time();
        if (end_time != null) {
            stmt.bindString(4, end_time);
        }

        String advice_content = entity.getAdvice_content();
        if (advice_content != null) {
            stmt.bindString(5, advice_content);
        }

        String nav_url = entity.getNav_url();
        if (nav_url != null) {
            stmt.bindString(6, nav_url);
        }
        // The two primitive columns are bound unconditionally, so 0 is written when they were
        // never set.
        stmt.bindLong(7, entity.getAdvice_id());
        stmt.bindLong(8, entity.getIsread());
    }

    /**
     * Same binding as above for the platform SQLiteStatement; the two overloads must stay
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BudgetAdviceDb entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String user_sheet_id = entity.getUser_sheet_id();
        if (user_sheet_id != null) {
            stmt.bindString(2, user_sheet_id);
        }

        String begin_time = entity.getBegin_time();
        if (begin_time != null) {
            stmt.bindString(3, begin_time);
        }

        String end_time = entity.getEnd_time();
        if (end_time != null) {
            stmt.bindString(4, end_time);
        }

        String advice_content = entity.getAdvice_content();
        if (advice_content != null) {
            stmt.bindString(5, advice_content);
        }

        String nav_url = entity.getNav_url();
        if (nav_url != null) {
            stmt.bindString(6, nav_url);
        }
        stmt.bindLong(7, entity.getAdvice_id());
        stmt.bindLong(8, entity.getIsread());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key lives at offset + 0, and a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BudgetAdviceDb readEntity(Cursor cursor, int offset) {
        BudgetAdviceDb entity = new BudgetAdviceDb();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BudgetAdviceDb entity, int offset) {
        // offset is where this entity's columns start in the cursor row, so column i is read at
        // offset + i; with offset 8, for example, the advice text is at 12.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_sheet_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBegin_time(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEnd_time(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAdvice_content(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNav_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // No isNull check here, because these columns are NOT NULL.
        entity.setAdvice_id(cursor.getLong(offset + 6));
        entity.setIsread(cursor.getInt(offset + 7));
     }

    @Override
    protected final Long updateKeyAfterInsert(BudgetAdviceDb entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so later updates and deletes can find
        // the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BudgetAdviceDb entity) {
        // Returns null for a null entity as well as for one that is not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BudgetAdviceDb entity) {
        // Unlike getKey, this method needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows of this entity.
        return true;
    }

}
