/*
 * Maps UserSheetChildDb objects to the user_sheet_child table through greenDAO's AbstractDao,
 * which drives inserts, updates and loads through the hooks here. On a write, the entity's getters
 * feed bindValues, which fills statement slots 1 to 11. On a read, readEntity takes cursor columns
 * offset+0 to offset+10. Properties, createTable, bindValues and readEntity must therefore list
 * the eleven columns in one shared order. The id column is the key: readKey and getKey return it,
 * and updateKeyAfterInsert sets it.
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
 * DAO for table "user_sheet_child".
*/
public class UserSheetChildDbDao extends AbstractDao<UserSheetChildDb, Long> {

    public static final String TABLENAME = "user_sheet_child";

    /**
     * Properties of entity UserSheetChildDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal: readEntity reads column offset + ordinal and
         * bindValues binds slot ordinal + 1. The boolean marks the primary key.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Uid = new Property(2, long.class, "uid", false, "uid");
        public final static Property User_sheet_id = new Property(3, Long.class, "user_sheet_id", false, "user_sheet_id");
        public final static Property Bg_color = new Property(4, String.class, "bg_color", false, "bg_color");
        public final static Property Bg_image = new Property(5, String.class, "bg_image", false, "bg_image");
        public final static Property Created = new Property(6, long.class, "created", false, "created");
        public final static Property Updated = new Property(7, long.class, "updated", false, "updated");
        public final static Property Sort_order = new Property(8, Integer.class, "sort_order", false, "sort_order");
        public final static Property Status = new Property(9, int.class, "status", false, "status");
        public final static Property Syncstatus = new Property(10, int.class, "syncstatus", false, "syncstatus");
    }

    public UserSheetChildDbDao(DaoConfig config) {
        super(config);
    }

    public UserSheetChildDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"user_sheet_child\" (" + //
                "\"id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"name\" TEXT ," + // 1: name
                "\"uid\" INTEGER NOT NULL ," + // 2: uid
                "\"user_sheet_id\" INTEGER ," + // 3: user_sheet_id
                "\"bg_color\" TEXT ," + // 4: bg_color
                "\"bg_image\" TEXT ," + // 5: bg_image
                "\"created\" INTEGER NOT NULL ," + // 6: created
                "\"updated\" INTEGER NOT NULL ," + // 7: updated
                "\"sort_order\" INTEGER ," + // 8: sort_order
                "\"status\" INTEGER NOT NULL ," + // 9: status
                "\"syncstatus\" INTEGER NOT NULL );"); // 10: syncstatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error if the table is not there.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_sheet_child\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserSheetChildDb entity) {
        // Clearing first resets every slot to NULL. A null field skipped below is then stored as
        // NULL instead of keeping a value bound for an earlier entity on a reused statement.
        stmt.clearBindings();
        // Bind slots are 1-based, so id, at ordinal 0, goes to slot 1 and syncstatus, at ordinal
        // 10, to slot 11.
        stmt.bindLong(1, entity.getId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getUid());

        // Example: a child whose user_sheet_id is null skips slot 4, so the column is NULL, and
        // readEntity later sees isNull(offset + 3) and sets null rather than 0.
        Long user_sheet_id = entity.getUser_sheet_id();
        if (user_sheet_id != null) {
            stmt.bindLong(4, user_sheet_id);
        }

        String bg_color = entity.getBg_color();
        if (bg_color != null) {
            stmt.bindString(5, bg_color);
        }

        String bg_image = entity.getBg_image();
        if (bg_image != null) {
            stmt.bindString(6, bg_image);
        }
        stmt.bindLong(7, entity.getCreated());
        stmt.bindLong(8, entity.getUpdated());

        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(9, sort_order);
        }
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getSyncstatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserSheetChildDb entity) {
        // Makes the same bindings as the DatabaseStatement overload, but for the platform
        // SQLiteStatement, so any column change must be made in both.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getUid());

        Long user_sheet_id = entity.getUser_sheet_id();
        if (user_sheet_id != null) {
            stmt.bindLong(4, user_sheet_id);
        }

        String bg_color = entity.getBg_color();
        if (bg_color != null) {
            stmt.bindString(5, bg_color);
        }

        String bg_image = entity.getBg_image();
        if (bg_image != null) {
            stmt.bindString(6, bg_image);
        }
        stmt.bindLong(7, entity.getCreated());
        stmt.bindLong(8, entity.getUpdated());

        Integer sort_order = entity.getSort_order();
        if (sort_order != null) {
            stmt.bindLong(9, sort_order);
        }
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getSyncstatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block; offset is where that block starts in
        // the cursor row, which need not be column 0.
        return cursor.getLong(offset + 0);
    }

    @Override
    public UserSheetChildDb readEntity(Cursor cursor, int offset) {
        // Builds an empty object with the no-argument constructor, then hands it to the
        // three-argument readEntity to fill.
        UserSheetChildDb entity = new UserSheetChildDb();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserSheetChildDb entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        // Each nullable column is tested with isNull first, so NULL becomes a Java null instead of
        // 0 or an empty value. The NOT NULL columns are read straight into primitives.
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.getLong(offset + 2));
        entity.setUser_sheet_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setBg_color(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBg_image(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreated(cursor.getLong(offset + 6));
        entity.setUpdated(cursor.getLong(offset + 7));
        entity.setSort_order(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setSyncstatus(cursor.getInt(offset + 10));
     }

    @Override
    protected final Long updateKeyAfterInsert(UserSheetChildDb entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so the object in memory carries
        // the key now stored in the table, and returns the same value as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserSheetChildDb entity) {
        // Returns the boxed id for any non-null entity, including an id of 0, so null comes only
        // from a null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserSheetChildDb entity) {
        // On this DAO hasKey always throws UnsupportedOperationException instead of answering.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
