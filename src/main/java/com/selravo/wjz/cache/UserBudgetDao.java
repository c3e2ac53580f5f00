package com.selravo.wjz.cache;

import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.greendao.UserBudgetDbDao;
import com.selravo.wjz.greendao.UserBudgetDbDao.Properties;

import java.util.List;

/**
 * 预算表
 */
public class UserBudgetDao extends BaseDaoCache<UserBudgetDbDao> {
    public UserBudgetDao(UserBudgetDbDao dao) {
        super(dao, UserBudgetDbDao.TABLENAME);
    }

    public static UserBudgetDao getInstance() {
        return (UserBudgetDao) Registry.INSTANCE.get(UserBudgetDbDao.class);
    }

    public static UserBudgetDao getHelper() {
        return getInstance();
    }

    /**
     * The budgets of one sheet, child sheet (0 for the sheet itself) and user.
     */
    public List<UserBudgetDb> listByKeys(long sheetId, long childId, long uid) {
        return getDao().queryBuilder().where(Properties.User_sheet_id.eq(sheetId),
                Properties.User_sheet_child_id.eq(childId), Properties.Uid.eq(uid)).list();
    }

    public List<UserBudgetDb> queryBudgets(long sheetId, long childId, long uid) {
        return listByKeys(sheetId, childId, uid);
    }

    /**
     * The child sheet's budget for that month ("yyyyMM") and period; null when none is stored.
     */
    public UserBudgetDb queryBudget(long childSheetId, String date, int period) {
        return getDao().queryBuilder().where(Properties.User_sheet_child_id.eq(childSheetId),
                Properties.Budget_time.eq(date), Properties.Period.eq(period)).limit(1).unique();
    }
}
