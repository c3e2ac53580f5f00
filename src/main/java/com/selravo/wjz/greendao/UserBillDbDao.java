/*
 * Maps UserBillDb objects to the 22-column user_bill table for the greenDAO base class.
 * createTable and dropTable give DaoMaster the DDL, and the two bindValues overloads copy an
 * entity's fields into statement parameters for inserts and updates. readEntity copies a cursor
 * row back into an entity, and the key methods report the id the caller chose. All of these follow
 * the same column order, given by the Properties ordinals, so adding or moving a field means
 * changing the Properties entry, the DDL, both bindValues bodies and readEntity together.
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
 * DAO for table "user_bill".
*/
public class UserBillDbDao extends AbstractDao<UserBillDb, Long> {

    public static final String TABLENAME = "user_bill";

    /**
     * Properties of entity UserBillDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position from the entity's first column: ordinal n is bound
         * as parameter n + 1 and read at cursor offset + n, so Currency, with ordinal 10, is
         * parameter 11 and column offset + 10.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        public final static Property Uid = new Property(1, long.class, "uid", false, "uid");
        public final static Property User_sheet_id = new Property(2, long.class, "user_sheet_id", false, "user_sheet_id");
        public final static Property User_sheet_child_id = new Property(3, long.class, "user_sheet_child_id", false, "user_sheet_child_id");
        public final static Property User_member_id = new Property(4, long.class, "user_member_id", false, "user_member_id");
        public final static Property Catelog1 = new Property(5, long.class, "catelog1", false, "catelog1");
        /**
         * Declared as short.class to match the entity field, although SQLite keeps the value in an
         * INTEGER column.
         */
        public final static Property Isincome = new Property(6, short.class, "isincome", false, "isincome");
        public final static Property Cash = new Property(7, double.class, "cash", false, "cash");
        public final static Property Ammount = new Property(8, double.class, "ammount", false, "ammount");
        public final static Property Exchange = new Property(9, double.class, "exchange", false, "exchange");
        public final static Property Currency = new Property(10, String.class, "currency", false, "currency");
        public final static Property Bill_time = new Property(11, long.class, "bill_time", false, "bill_time");
        public final static Property Content = new Property(12, String.class, "content", false, "content");
        public final static Property Remark = new Property(13, String.class, "remark", false, "remark");
        public final static Property Keywords_label = new Property(14, String.class, "keywords_label", false, "keywords_label");
        public final static Property Created = new Property(15, long.class, "created", false, "created");
        public final static Property Updated = new Property(16, long.class, "updated", false, "updated");
        public final static Property Status = new Property(17, int.class, "status", false, "status");
        public final static Property Syncstatus = new Property(18, int.class, "syncstatus", false, "syncstatus");
        public final static Property Pic = new Property(19, String.class, "pic", false, "pic");
        public final static Property Baoxiao_allow = new Property(20, int.class, "baoxiao_allow", false, "baoxiao_allow");
        public final static Property Baoxiao_had = new Property(21, int.class, "baoxiao_had", false, "baoxiao_had");
    }

    public UserBillDbDao(DaoConfig config) {
        super(config);
    }

    public UserBillDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the five TEXT columns allow NULL; every INTEGER and REAL column is NOT NULL because
        // its field is a primitive, and id has no AUTOINCREMENT because the caller supplies it.
        db.execSQL("CREATE TABLE " + constraint + "\"user_bill\" (" + //
                "\"id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"uid\" INTEGER NOT NULL ," + // 1: uid
                "\"user_sheet_id\" INTEGER NOT NULL ," + // 2: user_sheet_id
                "\"user_sheet_child_id\" INTEGER NOT NULL ," + // 3: user_sheet_child_id
                "\"user_member_id\" INTEGER NOT NULL ," + // 4: user_member_id
                "\"catelog1\" INTEGER NOT NULL ," + // 5: catelog1
                "\"isincome\" INTEGER NOT NULL ," + // 6: isincome
                "\"cash\" REAL NOT NULL ," + // 7: cash
                "\"ammount\" REAL NOT NULL ," + // 8: ammount
                "\"exchange\" REAL NOT NULL ," + // 9: exchange
                "\"currency\" TEXT ," + // 10: currency
                "\"bill_time\" INTEGER NOT NULL ," + // 11: bill_time
                "\"content\" TEXT ," + // 12: content
                "\"remark\" TEXT ," + // 13: remark
                "\"keywords_label\" TEXT ," + // 14: keywords_label
                "\"created\" INTEGER NOT NULL ," + // 15: created
                "\"updated\" INTEGER NOT NULL ," + // 16: updated
                "\"status\" INTEGER NOT NULL ," + // 17: status
                "\"syncstatus\" INTEGER NOT NULL ," + // 18: syncstatus
                "\"pic\" TEXT ," + // 19: pic
                "\"baoxiao_allow\" INTEGER NOT NULL ," + // 20: baoxiao_allow
                "\"baoxiao_had\" INTEGER NOT NULL );"); // 21: baoxiao_had
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this throws when the table is absent; DaoMaster's DevOpenHelper
        // passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_bill\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBillDb entity) {
        // Resets all 22 parameters to NULL, so a string column skipped below is stored as NULL
        // instead of keeping the previous entity's value when the statement is reused.
        stmt.clearBindings();
        // Always bound: an id left at 0 is inserted as 0, and a second insert of an unset id
        // breaks the primary key.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getUser_sheet_id());
        stmt.bindLong(4, entity.getUser_sheet_child_id());
        stmt.bindLong(5, entity.getUser_member_id());
        stmt.bindLong(6, entity.getCatelog1());
        // The short is widened to long, since bindLong is the binder used for every integer column
        // here.
        stmt.bindLong(7, entity.getIsincome());
        stmt.bindDouble(8, entity.getCash());
        stmt.bindDouble(9, entity.getAmmount());
        stmt.bindDouble(10, entity.getExchange());

        // Each nullable string is read once into a local and bound only when non-null; the unbound
        // slot keeps the NULL set by clearBindings.
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(11, currency);
        }
        stmt.bindLong(12, entity.getBill_time());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(13, content);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(14, remark);
        }

        String keywords_label = entity.getKeywords_label();
        if (keywords_label != null) {
            stmt.bindString(15, keywords_label);
        }
        stmt.bindLong(16, entity.getCreated());
        stmt.bindLong(17, entity.getUpdated());
        stmt.bindLong(18, entity.getStatus());
        stmt.bindLong(19, entity.getSyncstatus());
        // pic follows the same null rule as the other strings, at parameter 20 for ordinal 19.
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(20, pic);
        }
        stmt.bindLong(21, entity.getBaoxiao_allow());
        stmt.bindLong(22, entity.getBaoxiao_had());
    }

    /**
     * Mirrors the DatabaseStatement overload parameter for parameter, but for raw Android
     * statements; any change must be made in both so the two write paths store the same row.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBillDb entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getUser_sheet_id());
        stmt.bindLong(4, entity.getUser_sheet_child_id());
        stmt.bindLong(5, entity.getUser_member_id());
        stmt.bindLong(6, entity.getCatelog1());
        stmt.bindLong(7, entity.getIsincome());
        stmt.bindDouble(8, entity.getCash());
        stmt.bindDouble(9, entity.getAmmount());
        stmt.bindDouble(10, entity.getExchange());

        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(11, currency);
        }
        stmt.bindLong(12, entity.getBill_time());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(13, content);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(14, remark);
        }

        String keywords_label = entity.getKeywords_label();
        if (keywords_label != null) {
            stmt.bindString(15, keywords_label);
        }
        stmt.bindLong(16, entity.getCreated());
        stmt.bindLong(17, entity.getUpdated());
        stmt.bindLong(18, entity.getStatus());
        stmt.bindLong(19, entity.getSyncstatus());
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(20, pic);
        }
        stmt.bindLong(21, entity.getBaoxiao_allow());
        stmt.bindLong(22, entity.getBaoxiao_had());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed because id is NOT NULL; offset is where this entity's columns
        // start, which is above 0 when a query returns another table's columns first.
        return cursor.getLong(offset + 0);
    }

    @Override
    public UserBillDb readEntity(Cursor cursor, int offset) {
        // Builds an empty bean and fills it through the three-argument overload, so both overloads
        // read the same columns.
        UserBillDb entity = new UserBillDb();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserBillDb entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setUser_sheet_id(cursor.getLong(offset + 2));
        entity.setUser_sheet_child_id(cursor.getLong(offset + 3));
        entity.setUser_member_id(cursor.getLong(offset + 4));
        entity.setCatelog1(cursor.getLong(offset + 5));
        entity.setIsincome(cursor.getShort(offset + 6));
        entity.setCash(cursor.getDouble(offset + 7));
        entity.setAmmount(cursor.getDouble(offset + 8));
        entity.setExchange(cursor.getDouble(offset + 9));
        // Nullable text columns are checked with isNull first, so a stored NULL becomes a null
        // field; the NOT NULL numeric columns are read directly.
        entity.setCurrency(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBill_time(cursor.getLong(offset + 11));
        entity.setContent(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRemark(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setKeywords_label(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCreated(cursor.getLong(offset + 15));
        entity.setUpdated(cursor.getLong(offset + 16));
        entity.setStatus(cursor.getInt(offset + 17));
        entity.setSyncstatus(cursor.getInt(offset + 18));
        entity.setPic(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setBaoxiao_allow(cursor.getInt(offset + 20));
        entity.setBaoxiao_had(cursor.getInt(offset + 21));
     }

    @Override
    protected final Long updateKeyAfterInsert(UserBillDb entity, long rowId) {
        // Because id is an INTEGER PRIMARY KEY, SQLite's row id equals the id just bound, so this
        // writes back the value the entity already held; for id 42, rowId is 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserBillDb entity) {
        if(entity != null) {
            // A primitive id is boxed here, so a never-set entity returns 0, not null; only a null
            // entity yields null.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserBillDb entity) {
        // Always throws: a primitive id always holds a value, so the presence of a key cannot be
        // reported for this entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
