/*
 * Wraps the bill table's DAO, registered by Registry under UserBillDbDao.class; lookups filter by
 * user_sheet_id, and only the count leaves out rows with status -1.
 */
package com.selravo.wjz.cache;

import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserBillDbDao;
import com.selravo.wjz.greendao.UserBillDbDao.Properties;

import java.util.List;

/**
 * 账单表
 */
public class UserBillDbHelper extends BaseDaoCache<UserBillDbDao> {
    public UserBillDbHelper(UserBillDbDao dao) {
        super(dao, UserBillDbDao.TABLENAME);
    }

    /**
     * null until Registry.init has run.
     */
    public static UserBillDbHelper getInstance() {
        return (UserBillDbHelper) Registry.INSTANCE.get(UserBillDbDao.class);
    }

    public static UserBillDbHelper getHelper() {
        return getInstance();
    }

    /**
     * Every bill row of the sheet, deleted ones included.
     */
    public List<UserBillDb> listBySheetId(long sheetId) {
        return getDao().queryBuilder().where(Properties.User_sheet_id.eq(sheetId)).list();
    }

    public List<UserBillDb> listBills(long sheetId) {
        return listBySheetId(sheetId);
    }

    public UserBillDb findById(long id) {
        // Loads by primary key; null when no bill has the id.
        return getDao().load(id);
    }

    /**
     * Bills of the sheet that are not deleted.
     */
    public long countByUserSheetId(long sheetId) {
        // A sheet with three bills, one of them at status -1, counts 2.
        return getDao().queryBuilder().where(Properties.User_sheet_id.eq(sheetId), Properties.Status.notEq(-1)).count();
    }
}
