/*
 * Maps UserBudgetDb instances to and from the user_budget table for greenDAO's AbstractDao, which
 * runs the SQL and calls these hooks. createTable and dropTable manage the schema. bindValues
 * copies the eleven fields into statement parameters 1 to 11, and readEntity copies cursor columns
 * offset+0 to offset+10 back. readKey, getKey and updateKeyAfterInsert handle the long id key. The
 * column order in createTable, the Property ordinals, the bind indexes and the cursor offsets must
 * stay in step, so adding or reordering a column means changing all four together.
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
 * DAO for table "user_budget".
*/
public class UserBudgetDbDao extends AbstractDao<UserBudgetDb, Long> {

    public static final String TABLENAME = "user_budget";

    /**
     * Properties of entity UserBudgetDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are zero-based column positions, so each bind index is the ordinal plus one;
         * for example Budget_time has ordinal 4, is bound at parameter 5 and is read at offset +
         * 4.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        public final static Property Uid = new Property(1, long.class, "uid", false, "uid");
        public final static Property User_sheet_id = new Property(2, long.class, "user_sheet_id", false, "user_sheet_id");
        public final static Property User_sheet_child_id = new Property(3, long.class, "user_sheet_child_id", false, "user_sheet_child_id");
        public final static Property Budget_time = new Property(4, String.class, "budget_time", false, "budget_time");
        public final static Property Period = new Property(5, int.class, "period", false, "period");
        public final static Property Budget = new Property(6, double.class, "budget", false, "budget");
        public final static Property Updated = new Property(7, long.class, "updated", false, "updated");
        public final static Property Status = new Property(8, int.class, "status", false, "status");
        public final static Property Syncstatus = new Property(9, int.class, "syncstatus", false, "syncstatus");
        public final static Property Catelog1 = new Property(10, long.class, "catelog1", false, "catelog1");
    }

    public UserBudgetDbDao(DaoConfig config) {
        super(config);
    }

    public UserBudgetDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"user_budget\" (" + //
                "\"id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"uid\" INTEGER NOT NULL ," + // 1: uid
                "\"user_sheet_id\" INTEGER NOT NULL ," + // 2: user_sheet_id
                "\"user_sheet_child_id\" INTEGER NOT NULL ," + // 3: user_sheet_child_id
                "\"budget_time\" TEXT ," + // 4: budget_time
                "\"period\" INTEGER NOT NULL ," + // 5: period
                "\"budget\" REAL NOT NULL ," + // 6: budget
                "\"updated\" INTEGER NOT NULL ," + // 7: updated
                "\"status\" INTEGER NOT NULL ," + // 8: status
                "\"syncstatus\" INTEGER NOT NULL ," + // 9: syncstatus
                "\"catelog1\" INTEGER NOT NULL );"); // 10: catelog1
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent is an SQL error raised from
        // execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_budget\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBudgetDb entity) {
        // Clearing first matters because budget_time is bound only when it is non-null. Without
        // it, a statement reused for a second entity whose budget_time is null would keep the
        // first entity's string in parameter 5 instead of NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getUser_sheet_id());
        stmt.bindLong(4, entity.getUser_sheet_child_id());

        String budget_time = entity.getBudget_time();
        if (budget_time != null) {
            stmt.bindString(5, budget_time);
        }
        stmt.bindLong(6, entity.getPeriod());
        stmt.bindDouble(7, entity.getBudget());
        stmt.bindLong(8, entity.getUpdated());
        stmt.bindLong(9, entity.getStatus());
        stmt.bindLong(10, entity.getSyncstatus());
        stmt.bindLong(11, entity.getCatelog1());
    }

    /**
     * Makes the same bindings as the DatabaseStatement overload, but for the Android
     * SQLiteStatement path, so a change to one must be copied to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBudgetDb entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getUser_sheet_id());
        stmt.bindLong(4, entity.getUser_sheet_child_id());

        String budget_time = entity.getBudget_time();
        if (budget_time != null) {
            stmt.bindString(5, budget_time);
        }
        stmt.bindLong(6, entity.getPeriod());
        stmt.bindDouble(7, entity.getBudget());
        stmt.bindLong(8, entity.getUpdated());
        stmt.bindLong(9, entity.getStatus());
        stmt.bindLong(10, entity.getSyncstatus());
        stmt.bindLong(11, entity.getCatelog1());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, so a query that places them after other
        // columns passes that start column as offset.
        return cursor.getLong(offset + 0);
    }

    @Override
    public UserBudgetDb readEntity(Cursor cursor, int offset) {
        UserBudgetDb entity = new UserBudgetDb();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserBudgetDb entity, int offset) {
        // offset shifts every column index; with offset 3, for example, id comes from column 3 and
        // catelog1 from column 13.
        entity.setId(cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setUser_sheet_id(cursor.getLong(offset + 2));
        entity.setUser_sheet_child_id(cursor.getLong(offset + 3));
        // Only budget_time is checked with isNull, so a NULL stored there comes back as null
        // rather than as a string.
        entity.setBudget_time(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPeriod(cursor.getInt(offset + 5));
        entity.setBudget(cursor.getDouble(offset + 6));
        entity.setUpdated(cursor.getLong(offset + 7));
        entity.setStatus(cursor.getInt(offset + 8));
        entity.setSyncstatus(cursor.getInt(offset + 9));
        entity.setCatelog1(cursor.getLong(offset + 10));
     }

    @Override
    protected final Long updateKeyAfterInsert(UserBudgetDb entity, long rowId) {
        // Copies SQLite's row id into the entity so that its id matches the stored row, then
        // returns that id as the key for the inserted entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserBudgetDb entity) {
        // Returns null only for a null entity; otherwise the primitive id is boxed, 0 included.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserBudgetDb entity) {
        // Every call throws UnsupportedOperationException; getKey is the member here that reports
        // the id.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type can be modified in place, as
        // updateKeyAfterInsert does when it sets the id.
        return true;
    }

}
