package com.selravo.wjz.data.cache;

import com.selravo.wjz.db.dao.UserMemberDao;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserMemberDbDao.Properties;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * The members a bill form offers: those of the sheet that are not deleted.
 */
public class MemberService {
    private static final MemberService instance = new MemberService();

    public static MemberService getInstance() {
        return instance;
    }

    private QueryBuilder<UserMemberDb> liveMembers(long sheetId) {
        return UserMemberDao.getHelper().getDao().queryBuilder().where(Properties.User_sheet_id.eq(sheetId),
                Properties.Status.notEq(-1));
    }

    /**
     * null when the sheet has no member of that name that is not deleted.
     */
    public UserMemberDb getMemberByName(long sheetId, String name) {
        return liveMembers(sheetId).where(Properties.Name.eq(name)).limit(1).unique();
    }

    public List<UserMemberDb> getMembers(long sheetId) {
        return liveMembers(sheetId).orderAsc(Properties.Sort_order).list();
    }
}
