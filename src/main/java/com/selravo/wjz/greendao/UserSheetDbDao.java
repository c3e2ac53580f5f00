/*
 * Maps UserSheetDb objects to the user_sheet table for greenDAO's AbstractDao, which performs
 * inserts, updates and loads through the hooks here. On a write, the entity's getters pass through
 * bindValues into statement slots 1 to 14. On a read, readEntity walks cursor columns offset+0 to
 * offset+13 back into the setters. The Properties ordinals, the createTable column list, the bind
 * slots and the cursor offsets all follow one order of fourteen columns, so adding or moving a
 * column means changing all four places, in both bindValues overloads. The id column is the key,
 * read by readKey and getKey and written back by updateKeyAfterInsert.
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
 * DAO for table "user_sheet".
*/
public class UserSheetDbDao extends AbstractDao<UserSheetDb, Long> {

    public static final String TABLENAME = "user_sheet";

    /**
     * Properties of entity UserSheetDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 maps to cursor column offset + 0 and bind slot 1. Only this property has the
         * primary-key flag set to true.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        public final static Property Uid = new Property(1, long.class, "uid", false, "uid");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Currency = new Property(3, String.class, "currency", false, "currency");
        public final static Property Sort_order = new Property(4, int.class, "sort_order", false, "sort_order");
        public final static Property Sheet_templete_id = new Property(5, Long.class, "sheet_templete_id", false, "sheet_templete_id");
        public final static Property Theme_id = new Property(6, Long.class, "theme_id", false, "theme_id");
        public final static Property Bg_color = new Property(7, String.class, "bg_color", false, "bg_color");
        public final static Property Bg_image = new Property(8, String.class, "bg_image", false, "bg_image");
        /**
         * begin_of_month is an int, so it is declared NOT NULL and bound on every write.
         */
        public final static Property Begin_of_month = new Property(9, int.class, "begin_of_month", false, "begin_of_month");
        public final static Property Created = new Property(10, long.class, "created", false, "created");
        public final static Property Updated = new Property(11, long.class, "updated", false, "updated");
        public final static Property Status = new Property(12, int.class, "status", false, "status");
        public final static Property Syncstatus = new Property(13, int.class, "syncstatus", false, "syncstatus");
    }

    public UserSheetDbDao(DaoConfig config) {
        super(config);
    }

    public UserSheetDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The flag adds IF NOT EXISTS, which lets the call run on a database where user_sheet
        // already exists without an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"user_sheet\" (" + //
                "\"id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"uid\" INTEGER NOT NULL ," + // 1: uid
                "\"name\" TEXT ," + // 2: name
                "\"currency\" TEXT ," + // 3: currency
                "\"sort_order\" INTEGER NOT NULL ," + // 4: sort_order
                "\"sheet_templete_id\" INTEGER ," + // 5: sheet_templete_id
                "\"theme_id\" INTEGER ," + // 6: theme_id
                "\"bg_color\" TEXT ," + // 7: bg_color
                "\"bg_image\" TEXT ," + // 8: bg_image
                "\"begin_of_month\" INTEGER NOT NULL ," + // 9: begin_of_month
                "\"created\" INTEGER NOT NULL ," + // 10: created
                "\"updated\" INTEGER NOT NULL ," + // 11: updated
                "\"status\" INTEGER NOT NULL ," + // 12: status
                "\"syncstatus\" INTEGER NOT NULL );"); // 13: syncstatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_sheet\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserSheetDb entity) {
        // clearBindings sets every slot back to NULL first. Otherwise a null name, currency,
        // template id, theme id or colour would leave the previous entity's value in a reused
        // statement.
        stmt.clearBindings();
        // The slot number is the Properties ordinal plus one: id at ordinal 0 binds to slot 1 and
        // uid at ordinal 1 to slot 2.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUid());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(4, currency);
        }
        // sort_order is a primitive int here and is always bound, so an unset value is stored as
        // 0. In user_sheet_child the same column is an Integer and can be NULL.
        stmt.bindLong(5, entity.getSort_order());

        // Example: with no template, slot 6 is skipped and stays NULL, and readEntity turns
        // isNull(offset + 5) back into a null Long.
        Long sheet_templete_id = entity.getSheet_templete_id();
        if (sheet_templete_id != null) {
            stmt.bindLong(6, sheet_templete_id);
        }

        Long theme_id = entity.getTheme_id();
        if (theme_id != null) {
            stmt.bindLong(7, theme_id);
        }

        String bg_color = entity.getBg_color();
        if (bg_color != null) {
            stmt.bindString(8, bg_color);
        }

        String bg_image = entity.getBg_image();
        if (bg_image != null) {
            stmt.bindString(9, bg_image);
        }
        stmt.bindLong(10, entity.getBegin_of_month());
        stmt.bindLong(11, entity.getCreated());
        stmt.bindLong(12, entity.getUpdated());
        stmt.bindLong(13, entity.getStatus());
        stmt.bindLong(14, entity.getSyncstatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserSheetDb entity) {
        // Repeats the DatabaseStatement bindings for the platform SQLiteStatement, so the two
        // overloads must bind the same slots in the same order.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUid());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(4, currency);
        }
        stmt.bindLong(5, entity.getSort_order());

        Long sheet_templete_id = entity.getSheet_templete_id();
        if (sheet_templete_id != null) {
            stmt.bindLong(6, sheet_templete_id);
        }

        Long theme_id = entity.getTheme_id();
        if (theme_id != null) {
            stmt.bindLong(7, theme_id);
        }

        String bg_color = entity.getBg_color();
        if (bg_color != null) {
            stmt.bindString(8, bg_color);
        }

        String bg_image = entity.getBg_image();
        if (bg_image != null) {
            stmt.bindString(9, bg_image);
        }
        stmt.bindLong(10, entity.getBegin_of_month());
        stmt.bindLong(11, entity.getCreated());
        stmt.bindLong(12, entity.getUpdated());
        stmt.bindLong(13, entity.getStatus());
        stmt.bindLong(14, entity.getSyncstatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the key is read from the
        // first of them.
        return cursor.getLong(offset + 0);
    }

    @Override
    public UserSheetDb readEntity(Cursor cursor, int offset) {
        // Uses the no-argument constructor and delegates the filling to the three-argument
        // overload.
        UserSheetDb entity = new UserSheetDb();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserSheetDb entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        // Text and Long columns that may be NULL are checked with isNull, so they come back as
        // null rather than as an empty or zero value.
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCurrency(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // sort_order, begin_of_month and the later int and long columns are declared NOT NULL and
        // are read straight into primitives.
        entity.setSort_order(cursor.getInt(offset + 4));
        entity.setSheet_templete_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setTheme_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setBg_color(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBg_image(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBegin_of_month(cursor.getInt(offset + 9));
        entity.setCreated(cursor.getLong(offset + 10));
        entity.setUpdated(cursor.getLong(offset + 11));
        entity.setStatus(cursor.getInt(offset + 12));
        entity.setSyncstatus(cursor.getInt(offset + 13));
     }

    @Override
    protected final Long updateKeyAfterInsert(UserSheetDb entity, long rowId) {
        // Puts the row id SQLite assigned into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserSheetDb entity) {
        // A non-null entity always yields its id, even 0. Only a null entity yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserSheetDb entity) {
        // Calling hasKey on this DAO always throws UnsupportedOperationException.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
