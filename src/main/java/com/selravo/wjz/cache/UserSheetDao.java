package com.selravo.wjz.cache;

import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.greendao.UserSheetDbDao;
import com.selravo.wjz.greendao.UserSheetDbDao.Properties;

import java.util.List;

/**
 * 账本表. Its own static getDao() returns this helper, so it holds the DAO itself instead of
 * extending BaseDaoCache, whose getDao() returns the DAO.
 */
public class UserSheetDao {
    private final UserSheetDbDao dao;

    public UserSheetDao(UserSheetDbDao dao) {
        this.dao = dao;
    }

    public static UserSheetDao getInstance() {
        return (UserSheetDao) Registry.INSTANCE.get(UserSheetDbDao.class);
    }

    public static UserSheetDao getHelper() {
        return getInstance();
    }

    public static UserSheetDao getDao() {
        return getInstance();
    }

    /**
     * The user's sheets in their sort order (uid 0: the visitor's).
     */
    public List<UserSheetDb> queryByUid(long uid) {
        return dao.queryBuilder().where(Properties.Uid.eq(uid)).orderAsc(Properties.Sort_order).list();
    }

    public List<UserSheetDb> queryByUserId(long uid) {
        return queryByUid(uid);
    }

    public List<UserSheetDb> listByUid(long uid) {
        return queryByUid(uid);
    }

    public long countByUid(long uid) {
        return dao.queryBuilder().where(Properties.Uid.eq(uid)).count();
    }

    /**
     * null when no sheet has the id.
     */
    public UserSheetDb getSheet(long id) {
        return dao.load(id);
    }

    public UserSheetDb findById(long id) {
        return getSheet(id);
    }

    /**
     * One past the user's highest sort order, 0 when the user has no sheet.
     */
    public long nextSortOrder(long uid) {
        UserSheetDb last = dao.queryBuilder().where(Properties.Uid.eq(uid)).orderDesc(Properties.Sort_order).limit(1).unique();
        return last == null ? 0 : last.getSort_order() + 1;
    }

    /**
     * Writes the sheet under its id, replacing a stored row with the same id.
     */
    public void insert(UserSheetDb sheet) {
        dao.insertOrReplace(sheet);
    }

    public void delete(long id) {
        dao.deleteByKey(id);
    }

    public void deleteUserSheet(long id) {
        delete(id);
    }

    /**
     * Removes the sheet and its share rows (the user left a joint sheet).
     */
    public void deleteByUserSheetId(long id) {
        delete(id);
        UserSheetShareCache.getInstance().deleteByUserSheetId(id);
    }
}
