/*
 * Maps UserSheetShareDb objects to the user_sheet_share table for greenDAO's AbstractDao, which
 * drives inserts, updates and loads through the hooks here. A write passes the getters through
 * bindValues into statement slots 1 to 11. A read passes cursor columns offset+0 to offset+10
 * through readEntity into the setters. The Properties ordinals, the createTable column list, the
 * bind slots and the cursor offsets share one order of eleven columns and must change together.
 * The id column is the key, read by readKey and getKey and set by updateKeyAfterInsert.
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
 * DAO for table "user_sheet_share".
*/
public class UserSheetShareDbDao extends AbstractDao<UserSheetShareDb, Long> {

    public static final String TABLENAME = "user_sheet_share";

    /**
     * Properties of entity UserSheetShareDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal gives cursor column offset + ordinal and bind slot ordinal + 1. The true
         * flag marks id as the primary key.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        public final static Property Uid = new Property(1, long.class, "uid", false, "uid");
        public final static Property User_nick = new Property(2, String.class, "user_nick", false, "user_nick");
        public final static Property User_head = new Property(3, String.class, "user_head", false, "user_head");
        public final static Property User_sheet_id = new Property(4, long.class, "user_sheet_id", false, "user_sheet_id");
        public final static Property Own_uid = new Property(5, Long.class, "own_uid", false, "own_uid");
        public final static Property Sort_order = new Property(6, int.class, "sort_order", false, "sort_order");
        public final static Property Created = new Property(7, long.class, "created", false, "created");
        public final static Property Updated = new Property(8, long.class, "updated", false, "updated");
        public final static Property Status = new Property(9, int.class, "status", false, "status");
        public final static Property Syncstatus = new Property(10, int.class, "syncstatus", false, "syncstatus");
    }

    public UserSheetShareDbDao(DaoConfig config) {
        super(config);
    }

    public UserSheetShareDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so the call is harmless when user_sheet_share already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"user_sheet_share\" (" + //
                "\"id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"uid\" INTEGER NOT NULL ," + // 1: uid
                "\"user_nick\" TEXT ," + // 2: user_nick
                "\"user_head\" TEXT ," + // 3: user_head
                "\"user_sheet_id\" INTEGER NOT NULL ," + // 4: user_sheet_id
                "\"own_uid\" INTEGER ," + // 5: own_uid
                "\"sort_order\" INTEGER NOT NULL ," + // 6: sort_order
                "\"created\" INTEGER NOT NULL ," + // 7: created
                "\"updated\" INTEGER NOT NULL ," + // 8: updated
                "\"status\" INTEGER NOT NULL ," + // 9: status
                "\"syncstatus\" INTEGER NOT NULL );"); // 10: syncstatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite fails if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_sheet_share\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserSheetShareDb entity) {
        // Resets all slots to NULL first, so a skipped user_nick, user_head or own_uid is written
        // as NULL rather than as a value left from an earlier entity on the same statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUid());

        String user_nick = entity.getUser_nick();
        if (user_nick != null) {
            stmt.bindString(3, user_nick);
        }

        String user_head = entity.getUser_head();
        if (user_head != null) {
            stmt.bindString(4, user_head);
        }
        // user_sheet_id is bound unconditionally because the field is a primitive long and the
        // column is NOT NULL.
        stmt.bindLong(5, entity.getUser_sheet_id());

        // Example: an own_uid of null skips slot 6, leaving NULL, and readEntity's isNull(offset +
        // 5) check turns it back into null rather than 0.
        Long own_uid = entity.getOwn_uid();
        if (own_uid != null) {
            stmt.bindLong(6, own_uid);
        }
        stmt.bindLong(7, entity.getSort_order());
        stmt.bindLong(8, entity.getCreated());
        stmt.bindLong(9, entity.getUpdated());
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getSyncstatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserSheetShareDb entity) {
        // Same slots and order as the DatabaseStatement overload, here for the platform
        // SQLiteStatement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUid());

        String user_nick = entity.getUser_nick();
        if (user_nick != null) {
            stmt.bindString(3, user_nick);
        }

        String user_head = entity.getUser_head();
        if (user_head != null) {
            stmt.bindString(4, user_head);
        }
        stmt.bindLong(5, entity.getUser_sheet_id());

        Long own_uid = entity.getOwn_uid();
        if (own_uid != null) {
            stmt.bindLong(6, own_uid);
        }
        stmt.bindLong(7, entity.getSort_order());
        stmt.bindLong(8, entity.getCreated());
        stmt.bindLong(9, entity.getUpdated());
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getSyncstatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block, which begins at offset.
        return cursor.getLong(offset + 0);
    }

    @Override
    public UserSheetShareDb readEntity(Cursor cursor, int offset) {
        // Creates the object with the no-argument constructor and lets the three-argument overload
        // set every field.
        UserSheetShareDb entity = new UserSheetShareDb();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserSheetShareDb entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        // Nullable text and number columns are checked with isNull so NULL maps to a Java null,
        // while the NOT NULL columns go straight into primitives.
        entity.setUser_nick(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUser_head(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUser_sheet_id(cursor.getLong(offset + 4));
        entity.setOwn_uid(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setSort_order(cursor.getInt(offset + 6));
        entity.setCreated(cursor.getLong(offset + 7));
        entity.setUpdated(cursor.getLong(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setSyncstatus(cursor.getInt(offset + 10));
     }

    @Override
    protected final Long updateKeyAfterInsert(UserSheetShareDb entity, long rowId) {
        // Stores the row id SQLite assigned in the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserSheetShareDb entity) {
        // Any non-null entity returns its boxed id, even 0, and only a null entity returns null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserSheetShareDb entity) {
        // On this DAO hasKey always throws UnsupportedOperationException.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
