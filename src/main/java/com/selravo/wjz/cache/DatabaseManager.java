package com.selravo.wjz.cache;

import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.greendao.UserSheetChildDbDao;
import com.selravo.wjz.greendao.UserSheetChildDbDao.Properties;

import java.util.List;

/**
 * 子账本表
 */
public class DatabaseManager extends BaseDaoCache<UserSheetChildDbDao> {
    public DatabaseManager(UserSheetChildDbDao dao) {
        super(dao, UserSheetChildDbDao.TABLENAME);
    }

    public static DatabaseManager getInstance() {
        return (DatabaseManager) Registry.INSTANCE.get(UserSheetChildDbDao.class);
    }

    public static DatabaseManager getHelper() {
        return getInstance();
    }

    /**
     * The sheet's first child that is not deleted, in sort order; null when it has none.
     */
    public UserSheetChildDb getSheetChild(long sheetId) {
        return getDao().queryBuilder().where(Properties.User_sheet_id.eq(sheetId), Properties.Status.notEq(-1))
                .orderAsc(Properties.Sort_order).limit(1).unique();
    }

    /**
     * Does nothing when no child has the id.
     */
    public void updateName(long childId, String name) {
        UserSheetChildDb db = getDao().load(childId);
        if (db != null) {
            db.setName(name);
            getDao().update(db);
        }
    }

    public void insert(UserSheetChildDb db) {
        getDao().insert(db);
    }

    /**
     * Every child row of the sheet, deleted ones included.
     */
    public List<UserSheetChildDb> listSheetChildren(long sheetId) {
        return getDao().queryBuilder().where(Properties.User_sheet_id.eq(sheetId)).list();
    }

    public List<UserSheetChildDb> listChildren(long sheetId) {
        return listSheetChildren(sheetId);
    }
}
