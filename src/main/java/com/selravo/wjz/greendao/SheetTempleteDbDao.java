/*
 * Maps SheetTempleteDb objects to rows of sheet_templete for the greenDAO base class, with DDL for
 * DaoMaster, parameter binding for writes and cursor reading for loads. Because the key is a
 * primitive long, every insert writes the entity's own id, so callers must give each new entity a
 * distinct id before inserting it.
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
 * DAO for table "sheet_templete".
*/
public class SheetTempleteDbDao extends AbstractDao<SheetTempleteDb, Long> {

    public static final String TABLENAME = "sheet_templete";

    /**
     * Properties of entity SheetTempleteDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Home_show = new Property(2, int.class, "home_show", false, "home_show");
        public final static Property Charts = new Property(3, int.class, "charts", false, "charts");
    }

    public SheetTempleteDbDao(DaoConfig config) {
        super(config);
    }

    public SheetTempleteDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id has no AUTOINCREMENT and is always supplied by the entity; home_show and charts are
        // NOT NULL to match their int fields, while name may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"sheet_templete\" (" + //
                "\"id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"name\" TEXT ," + // 1: name
                "\"home_show\" INTEGER NOT NULL ," + // 2: home_show
                "\"charts\" INTEGER NOT NULL );"); // 3: charts
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"sheet_templete\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SheetTempleteDb entity) {
        stmt.clearBindings();
        // Bound unconditionally: an entity whose id was never set inserts id 0, and a second such
        // insert breaks the primary key.
        stmt.bindLong(1, entity.getId());

        String name = entity.getName();
        // A null name stays unbound, and clearBindings above makes it NULL.
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getHome_show());
        stmt.bindLong(4, entity.getCharts());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SheetTempleteDb entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getHome_show());
        stmt.bindLong(4, entity.getCharts());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed because the id column is NOT NULL.
        return cursor.getLong(offset + 0);
    }

    @Override
    public SheetTempleteDb readEntity(Cursor cursor, int offset) {
        SheetTempleteDb entity = new SheetTempleteDb();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SheetTempleteDb entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHome_show(cursor.getInt(offset + 2));
        entity.setCharts(cursor.getInt(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(SheetTempleteDb entity, long rowId) {
        // With an INTEGER PRIMARY KEY the row id equals the id column, so this writes back the
        // same value the entity already held.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SheetTempleteDb entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SheetTempleteDb entity) {
        // Always throws: a primitive id always holds a value, so it cannot tell an inserted entity
        // from a new one.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
