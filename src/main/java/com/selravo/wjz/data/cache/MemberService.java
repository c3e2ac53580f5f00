package com.selravo.wjz.data.cache;

import com.selravo.wjz.db.dao.UserMemberDao;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserMemberDbDao.Properties;

import java.util.List;

/**
 * The members a bill form offers: those of the sheet that are not deleted.
 */
public class MemberService {
    private static final MemberService instance = new MemberService();

    public static MemberService getInstance() {
        return instance;
    }

    /**
     * null when the sheet has no member of that name that is not deleted.
     */
    public UserMemberDb getMemberByName(long sheetId, String name) {
        UserMemberDb member = UserMemberDao.getHelper().findByName(sheetId, name);
        return member == null || member.getStatus() == -1 ? null : member;
    }

    public List<UserMemberDb> getMembers(long sheetId) {
        return UserMemberDao.getHelper().getDao().queryBuilder().where(Properties.User_sheet_id.eq(sheetId),
                Properties.Status.notEq(-1)).orderAsc(Properties.Sort_order).list();
    }
}
