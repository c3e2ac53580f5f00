package com.selravo.wjz.db.dao;

import com.selravo.wjz.cache.BaseDaoCache;
import com.selravo.wjz.cache.Registry;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserMemberDbDao;
import com.selravo.wjz.greendao.UserMemberDbDao.Properties;

import java.util.List;

/**
 * 成员（报销人）表；status -1 为已删除的成员
 */
public class UserMemberDao extends BaseDaoCache<UserMemberDbDao> {
    public UserMemberDao(UserMemberDbDao dao) {
        super(dao, UserMemberDbDao.TABLENAME);
    }

    public static UserMemberDao getHelper() {
        return (UserMemberDao) Registry.INSTANCE.get(UserMemberDbDao.class);
    }

    /**
     * Every member row of the sheet, deleted ones included.
     */
    public List<UserMemberDb> listBySheet(long sheetId) {
        return getDao().queryBuilder().where(Properties.User_sheet_id.eq(sheetId)).list();
    }

    public List<UserMemberDb> listMembers(long sheetId) {
        return listBySheet(sheetId);
    }

    /**
     * The sheet's member of that name, deleted or not; null when there is none.
     */
    public UserMemberDb findByName(long sheetId, String name) {
        return getDao().queryBuilder().where(Properties.User_sheet_id.eq(sheetId), Properties.Name.eq(name))
                .limit(1).unique();
    }
}
