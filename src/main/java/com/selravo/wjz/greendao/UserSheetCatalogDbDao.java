/*
 * Maps UserSheetCatalogDb instances to and from the user_sheet_catalog table for greenDAO's
 * AbstractDao, which runs the SQL and calls these hooks. createTable and dropTable manage the
 * schema. bindValues writes the twelve fields to parameters 1 to 12, and readEntity reads columns
 * offset+0 to offset+11 back. readKey, getKey and updateKeyAfterInsert handle the long id. Three
 * columns, name, icon_code and isincome, are nullable, and each is guarded on both the write side
 * and the read side. Column order, Property ordinals, bind indexes and cursor offsets must change
 * together.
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
 * DAO for table "user_sheet_catalog".
*/
public class UserSheetCatalogDbDao extends AbstractDao<UserSheetCatalogDb, Long> {

    public static final String TABLENAME = "user_sheet_catalog";

    /**
     * Properties of entity UserSheetCatalogDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are zero-based column positions and one less than the bind index; for example
         * Isincome has ordinal 6, is bound at parameter 7 and is read at offset + 6.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        public final static Property Catalog_id = new Property(1, long.class, "catalog_id", false, "catalog_id");
        public final static Property User_sheet_id = new Property(2, long.class, "user_sheet_id", false, "user_sheet_id");
        public final static Property Uid = new Property(3, long.class, "uid", false, "uid");
        public final static Property Name = new Property(4, String.class, "name", false, "name");
        public final static Property Icon_code = new Property(5, String.class, "icon_code", false, "icon_code");
        public final static Property Isincome = new Property(6, Short.class, "isincome", false, "isincome");
        public final static Property Sort_order = new Property(7, int.class, "sort_order", false, "sort_order");
        public final static Property Created = new Property(8, long.class, "created", false, "created");
        public final static Property Updated = new Property(9, long.class, "updated", false, "updated");
        public final static Property Status = new Property(10, int.class, "status", false, "status");
        public final static Property Syncstatus = new Property(11, int.class, "syncstatus", false, "syncstatus");
    }

    public UserSheetCatalogDbDao(DaoConfig config) {
        super(config);
    }

    public UserSheetCatalogDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The three nullable columns, name, icon_code and isincome, lack NOT NULL here, matching
        // the reference-typed fields of the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"user_sheet_catalog\" (" + //
                "\"id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"catalog_id\" INTEGER NOT NULL ," + // 1: catalog_id
                "\"user_sheet_id\" INTEGER NOT NULL ," + // 2: user_sheet_id
                "\"uid\" INTEGER NOT NULL ," + // 3: uid
                "\"name\" TEXT ," + // 4: name
                "\"icon_code\" TEXT ," + // 5: icon_code
                "\"isincome\" INTEGER ," + // 6: isincome
                "\"sort_order\" INTEGER NOT NULL ," + // 7: sort_order
                "\"created\" INTEGER NOT NULL ," + // 8: created
                "\"updated\" INTEGER NOT NULL ," + // 9: updated
                "\"status\" INTEGER NOT NULL ," + // 10: status
                "\"syncstatus\" INTEGER NOT NULL );"); // 11: syncstatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping an absent table is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_sheet_catalog\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserSheetCatalogDb entity) {
        // Clearing first matters because three parameters are bound only when non-null. For
        // example, an entity with a null icon_code bound after one with a value would otherwise
        // keep the old string in parameter 6 instead of NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCatalog_id());
        stmt.bindLong(3, entity.getUser_sheet_id());
        stmt.bindLong(4, entity.getUid());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String icon_code = entity.getIcon_code();
        if (icon_code != null) {
            stmt.bindString(6, icon_code);
        }

        Short isincome = entity.getIsincome();
        if (isincome != null) {
            // The Short is unboxed and widened to long for bindLong, so the column stores the
            // plain number, for example 1 as the integer 1.
            stmt.bindLong(7, isincome);
        }
        stmt.bindLong(8, entity.getSort_order());
        stmt.bindLong(9, entity.getCreated());
        stmt.bindLong(10, entity.getUpdated());
        stmt.bindLong(11, entity.getStatus());
        stmt.bindLong(12, entity.getSyncstatus());
    }

    /**
     * Mirrors the DatabaseStatement overload for the Android SQLiteStatement path; the two must
     * keep identical bindings.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserSheetCatalogDb entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCatalog_id());
        stmt.bindLong(3, entity.getUser_sheet_id());
        stmt.bindLong(4, entity.getUid());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String icon_code = entity.getIcon_code();
        if (icon_code != null) {
            stmt.bindString(6, icon_code);
        }

        Short isincome = entity.getIsincome();
        if (isincome != null) {
            stmt.bindLong(7, isincome);
        }
        stmt.bindLong(8, entity.getSort_order());
        stmt.bindLong(9, entity.getCreated());
        stmt.bindLong(10, entity.getUpdated());
        stmt.bindLong(11, entity.getStatus());
        stmt.bindLong(12, entity.getSyncstatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, so offset points at the id.
        return cursor.getLong(offset + 0);
    }

    @Override
    public UserSheetCatalogDb readEntity(Cursor cursor, int offset) {
        UserSheetCatalogDb entity = new UserSheetCatalogDb();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserSheetCatalogDb entity, int offset) {
        // Every index is shifted by offset; with offset 4, for example, id is read from column 4
        // and syncstatus from column 15.
        entity.setId(cursor.getLong(offset + 0));
        entity.setCatalog_id(cursor.getLong(offset + 1));
        entity.setUser_sheet_id(cursor.getLong(offset + 2));
        entity.setUid(cursor.getLong(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIcon_code(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // The isNull check is needed here because getShort on a NULL column would not give null,
        // while the field must stay null to match the unbound parameter on write.
        entity.setIsincome(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6));
        entity.setSort_order(cursor.getInt(offset + 7));
        entity.setCreated(cursor.getLong(offset + 8));
        entity.setUpdated(cursor.getLong(offset + 9));
        entity.setStatus(cursor.getInt(offset + 10));
        entity.setSyncstatus(cursor.getInt(offset + 11));
     }

    @Override
    protected final Long updateKeyAfterInsert(UserSheetCatalogDb entity, long rowId) {
        // Writes SQLite's row id into the entity so that its id matches the stored row, and
        // returns it as the key for the inserted entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserSheetCatalogDb entity) {
        // Returns null only for a null entity; otherwise the boxed id, 0 included.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserSheetCatalogDb entity) {
        // Every call throws UnsupportedOperationException; getKey is the member here that reports
        // the id.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks these entities as modifiable in place, which updateKeyAfterInsert
        // relies on when it sets the id.
        return true;
    }

}
