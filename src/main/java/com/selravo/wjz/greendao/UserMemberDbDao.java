/*
 * Maps UserMemberDb instances to and from the user_member table for greenDAO's AbstractDao, which
 * runs the SQL and calls these hooks. createTable and dropTable manage the schema. bindValues
 * copies the nine fields into parameters 1 to 9, and readEntity reads columns offset+0 to offset+8
 * back. readKey, getKey and updateKeyAfterInsert handle the long id. The createTable column order,
 * the Property ordinals, the bind indexes and the cursor offsets must all change together when a
 * column is added or moved.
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
 * DAO for table "user_member".
*/
public class UserMemberDbDao extends AbstractDao<UserMemberDb, Long> {

    public static final String TABLENAME = "user_member";

    /**
     * Properties of entity UserMemberDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's zero-based position and its bind index minus one; for
         * example Name has ordinal 3, is bound at parameter 4 and is read at offset + 3.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        public final static Property Uid = new Property(1, long.class, "uid", false, "uid");
        public final static Property User_sheet_id = new Property(2, long.class, "user_sheet_id", false, "user_sheet_id");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property Sort_order = new Property(4, int.class, "sort_order", false, "sort_order");
        public final static Property Created = new Property(5, long.class, "created", false, "created");
        public final static Property Updated = new Property(6, long.class, "updated", false, "updated");
        public final static Property Status = new Property(7, int.class, "status", false, "status");
        public final static Property Syncstatus = new Property(8, int.class, "syncstatus", false, "syncstatus");
    }

    public UserMemberDbDao(DaoConfig config) {
        super(config);
    }

    public UserMemberDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run against a database that already holds the table without
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"user_member\" (" + //
                "\"id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"uid\" INTEGER NOT NULL ," + // 1: uid
                "\"user_sheet_id\" INTEGER NOT NULL ," + // 2: user_sheet_id
                "\"name\" TEXT ," + // 3: name
                "\"sort_order\" INTEGER NOT NULL ," + // 4: sort_order
                "\"created\" INTEGER NOT NULL ," + // 5: created
                "\"updated\" INTEGER NOT NULL ," + // 6: updated
                "\"status\" INTEGER NOT NULL ," + // 7: status
                "\"syncstatus\" INTEGER NOT NULL );"); // 8: syncstatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping an absent table is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_member\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserMemberDb entity) {
        // Clearing first matters because name is bound only when it is non-null, so a reused
        // statement would otherwise keep the previous entity's name in parameter 4 instead of
        // NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getUser_sheet_id());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getSort_order());
        stmt.bindLong(6, entity.getCreated());
        stmt.bindLong(7, entity.getUpdated());
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getSyncstatus());
    }

    /**
     * Mirrors the DatabaseStatement overload for the Android SQLiteStatement path; the two must
     * keep identical bindings.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserMemberDb entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getUser_sheet_id());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getSort_order());
        stmt.bindLong(6, entity.getCreated());
        stmt.bindLong(7, entity.getUpdated());
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getSyncstatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public UserMemberDb readEntity(Cursor cursor, int offset) {
        UserMemberDb entity = new UserMemberDb();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserMemberDb entity, int offset) {
        // Every index is shifted by offset; with offset 2, for example, id is read from column 2
        // and syncstatus from column 10.
        entity.setId(cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setUser_sheet_id(cursor.getLong(offset + 2));
        // The isNull check keeps a NULL name as null rather than turning it into a string.
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSort_order(cursor.getInt(offset + 4));
        entity.setCreated(cursor.getLong(offset + 5));
        entity.setUpdated(cursor.getLong(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setSyncstatus(cursor.getInt(offset + 8));
     }

    @Override
    protected final Long updateKeyAfterInsert(UserMemberDb entity, long rowId) {
        // Writes SQLite's row id into the entity and returns it as the key for the inserted
        // entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserMemberDb entity) {
        // Returns null only for a null entity; otherwise the boxed id, 0 included.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserMemberDb entity) {
        // Every call throws UnsupportedOperationException.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks these entities as modifiable in place, which updateKeyAfterInsert
        // relies on when it sets the id.
        return true;
    }

}
