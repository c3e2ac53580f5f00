/*
 * Reads and writes the user_sheet_share rows, which link users to shared sheets, through a
 * greenDAO DAO held by the base cache. Most methods build a greenDAO query filtered on
 * user_sheet_id, uid or status. Two methods build raw SQL and walk a Cursor to map uid to
 * user_nick. The count and list methods leave out rows with status -1, and the list read clears
 * the DAO session first. getInstance looks the instance up in a registry keyed by the DAO class.
 */
package com.selravo.wjz.cache;

import android.database.Cursor;

import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.greendao.UserSheetShareDbDao;
import com.lanrovan.wjz.base.log.Logger;

import java.util.HashMap;
import java.util.List;

public class UserSheetShareCache extends BaseDaoCache<UserSheetShareDbDao> {
    public UserSheetShareCache(UserSheetShareDbDao dao) {
        super(dao, "user_sheet_share");
    }

    public static UserSheetShareCache getInstance() {
        // The registry entry for UserSheetShareDbDao must be this type; any other object there
        // makes the cast throw ClassCastException.
        return (UserSheetShareCache) Registry.INSTANCE.get(UserSheetShareDbDao.class);
    }


    /***********************************************************************************************
     * 根据账本Id删除共享
     *
     * @param id 账本ID
     **********************************************************************************************/
    public void deleteByUserSheetId(final long id) {
        // Deletes every share row of the sheet in SQL without detaching entities, so objects
        // already loaded into the session stay cached; listPendingByUserSheetId clears the session
        // before reading, so it does not return them.
        getDao().queryBuilder().where(UserSheetShareDbDao.Properties.User_sheet_id.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
    }


    /***********************************************************************************************
     * 保存账本共享信息
     **********************************************************************************************/
    public void saveAll(List<UserSheetShareDb> dbs) {
        // Runs as one transaction: a row whose key already exists is overwritten, and a failure
        // part way leaves none of the list written.
        getDao().insertOrReplaceInTx(dbs);
    }


    /***********************************************************************************************
     * 通过账本id统计成员（按状态 -1 过滤）
     *
     * @param user_sheet_id 账本ID
     **********************************************************************************************/
    public long countPendingByUserSheetId(long user_sheet_id) {
        // Counts the sheet's rows whose status is not -1; under SQL comparison rules a NULL status
        // also fails notEq, so such rows are not counted.
        return getDao().queryBuilder()
                .where(UserSheetShareDbDao.Properties.User_sheet_id.eq(user_sheet_id),
                        UserSheetShareDbDao.Properties.Status.notEq(-1))
                .count();
    }

    /***********************************************************************************************
     * 通过账本id和uid统计成员（按状态 -1 过滤）
     *
     * @param user_sheet_id 账本ID
     **********************************************************************************************/
    public long countPendingByUserSheetAndUid(long user_sheet_id, long uid) {
        // Adds uid to the filter of countPendingByUserSheetId, so the result is the number of non
        // -1 rows that one user has in the sheet.
        return getDao().queryBuilder()
                .where(UserSheetShareDbDao.Properties.User_sheet_id.eq(user_sheet_id),
                        UserSheetShareDbDao.Properties.Uid.eq(uid),
                        UserSheetShareDbDao.Properties.Status.notEq(-1))
                .count();
    }

    /***********************************************************************************************
     * 通过账本id查询成员（按状态 -1 过滤），按创建时间排序
     *
     * @param user_sheet_id 账本ID
     **********************************************************************************************/
    public List<UserSheetShareDb> listPendingByUserSheetId(long user_sheet_id) {
        // Clearing the session makes the query build fresh entities from the current rows instead
        // of reusing cached ones, such as rows removed by deleteByUserSheetId.
        getDaoSession().clear();
        // Oldest first by created, with the same filter as countPendingByUserSheetId, so the list
        // size matches that count for the same id.
        return getDao().queryBuilder()
                .where(UserSheetShareDbDao.Properties.User_sheet_id.eq(user_sheet_id),
                        UserSheetShareDbDao.Properties.Status.notEq(-1))
                .orderAsc(UserSheetShareDbDao.Properties.Created).list();
    }

    /***********************************************************************************************
     * 通过账本id和uid查询一条共享记录
     **********************************************************************************************/
    public UserSheetShareDb findByUserSheetAndUid(long user_sheet_id, long uid) {
        // limit(1) keeps unique() from throwing when several rows share the pair; with no order,
        // the database picks which one comes back, and no match gives null.
        return getDao().queryBuilder()
                .where(UserSheetShareDbDao.Properties.User_sheet_id.eq(user_sheet_id),
                        UserSheetShareDbDao.Properties.Uid.eq(uid))
                .limit(1).unique();
    }

    /**
     * uid & nick
     */
    public HashMap<Long, String> getUidNickMap() {
        HashMap<Long, String> map = new HashMap<>();
        StringBuilder sql = new StringBuilder();
        // Takes every row of the table, across all sheets; when a uid appears in several rows, put
        // overwrites, so the nick from the last row read wins.
        sql.append("select uid,user_nick")
                .append(" from ").append(getTableName()).append(" ;");
        Cursor cursor = null;
        try {
            cursor = getDaoSession().getDatabase().rawQuery(sql.toString(), null);
            int count = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                long uid = cursor.getLong(0);
                String user_nick = cursor.getString(1);
                map.put(uid, user_nick);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            // Errors are only printed, so the caller gets whatever entries were read before the
            // failure, possibly none.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return map;
    }

    /**
     * 按账本获取成员 uid 与昵称，无记录时返回 null
     * @param user_sheet_id 账本ID
     */
    public HashMap<Long, String> getUidNickMapBySheet(long user_sheet_id) {
        prepare();
        StringBuilder sql = new StringBuilder();
        // The id goes in as a numeric literal: sheet 42 gives where user_sheet_share.user_sheet_id
        // = 42;.
        sql.append("select uid, user_nick ")
                .append("from ").append("user_sheet_share ")
                .append("where " + "user_sheet_share.user_sheet_id = " + user_sheet_id).append(";");
        Logger.tag("sql").debug("==> execute sql :" + sql.toString());
        Cursor cursor = getDao().getDatabase().rawQuery(sql.toString(), null);
        // Unlike getUidNickMap, an empty result gives null rather than an empty map, so callers
        // must check for null.
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }

        HashMap<Long, String>  m = new HashMap<>();
        if (cursor.moveToFirst()) {
            do {
                long uid = cursor.getLong(0);
                String userNick = cursor.getString(1);
                m.put(uid, userNick);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return m;
    }

    @Override
    public long getLatestUpdated(long userSheedId) {
        // Looks only at the current user's own row for the sheet and takes the largest updated
        // value by sorting descending and keeping one row; no row gives 0.
        UserSheetShareDb db = getDao().queryBuilder().where(UserSheetShareDbDao.Properties.Uid.eq(getCurrentUid()),
                UserSheetShareDbDao.Properties.User_sheet_id.eq(userSheedId)).
                orderDesc(UserSheetShareDbDao.Properties.Updated).limit(1).unique();
        return db == null ? 0 : db.getUpdated();
    }

    public int countByUid(final long uid) {
        // Loads every row of the uid across all sheets and counts them in memory.
        List< UserSheetShareDb > list = getDao().queryBuilder().where(UserSheetShareDbDao.Properties.Uid.eq(uid)
                ).list();

        return list == null ? 0 : list.size();
    }
}
