package com.selravo.wjz.cache;

import android.database.Cursor;

import com.selravo.wjz.greendao.DaoSession;
import com.selravo.wjz.utils.UserManager;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

/**
 * Base of the table helpers: holds one table's DAO, created and registered once by
 * {@link Registry#init}. The DAO's session is the one shared by every helper.
 */
public abstract class BaseDaoCache<D extends AbstractDao> {
    private final D dao;
    private final String tableName;

    public BaseDaoCache(D dao, String tableName) {
        this.dao = dao;
        this.tableName = tableName;
    }

    public D getDao() {
        return dao;
    }

    public DaoSession getDaoSession() {
        return (DaoSession) dao.getSession();
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * Drops this table's cached entities, so the next read comes from the database.
     */
    protected void prepare() {
        dao.detachAll();
    }

    public long getCurrentUid() {
        return UserManager.getInstance().getUid();
    }

    /**
     * Newest updated time of the sheet's rows in this table, 0 when it has none.
     */
    public long getLatestUpdated(long sheetId) {
        Cursor cursor = dao.getDatabase().rawQuery("select max(updated) from " + tableName
                + " where user_sheet_id = ?", new String[]{String.valueOf(sheetId)});
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Writes the changed rows back in one transaction.
     */
    @SuppressWarnings("unchecked")
    public void updateAll(List<?> rows) {
        dao.updateInTx(rows);
    }
}
