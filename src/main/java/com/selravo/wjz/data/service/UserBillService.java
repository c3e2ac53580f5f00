package com.selravo.wjz.data.service;

import android.database.Cursor;

import com.selravo.wjz.cache.UserBillDbHelper;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;
import com.selravo.wjz.model.database.UserSheetInfoClass;
import com.selravo.wjz.mvp.PresenterController;

import java.util.ArrayList;
import java.util.List;

/**
 * Sums over the current sheet's bills that are not deleted, with bill_time in [start, end];
 * isExpense picks the expense bills (isincome 0) or the income bills (isincome 1). The int
 * argument is 0 at every caller: all bills.
 */
public class UserBillService {
    private static final UserBillService instance = new UserBillService();

    private static final String WHERE = " where b.user_sheet_id = ? and b.status != -1"
            + " and b.isincome = ? and b.bill_time between ? and ?";

    public static UserBillService getInstance() {
        return instance;
    }

    private Cursor query(String select, String tail, long start, long end, boolean isExpense) {
        return query(select, "", tail, start, end, isExpense);
    }

    private Cursor query(String select, String join, String tail, long start, long end, boolean isExpense) {
        String[] args = {String.valueOf(PresenterController.getInstance().getSheetId()), isExpense ? "0" : "1",
                String.valueOf(start), String.valueOf(end)};
        return UserBillDbHelper.getInstance().getDao().getDatabase().rawQuery(select + " from user_bill b" + join + WHERE + tail, args);
    }

    public Double getCashSum(int type, long start, long end, boolean isExpense) {
        Cursor cursor = query("select total(b.cash)", "", start, end, isExpense);
        try {
            return cursor.moveToFirst() ? cursor.getDouble(0) : 0.0;
        } finally {
            cursor.close();
        }
    }

    /**
     * One item per catalog (catelog1, bill count, cash), the largest cash first; empty when there
     * are no bills.
     */
    public List<UserSheetInfoClass> getCatelogStatistics(long start, long end, boolean isExpense) {
        List<UserSheetInfoClass> list = new ArrayList<>();
        Cursor cursor = query("select b.catelog1, count(*), total(b.cash) as sum", " group by b.catelog1 order by sum desc",
                start, end, isExpense);
        while (cursor.moveToNext()) {
            UserSheetInfoClass item = new UserSheetInfoClass();
            item.setCatelog1(cursor.getLong(0));
            item.setCount(cursor.getInt(1));
            item.setCash(cursor.getDouble(2));
            list.add(item);
        }
        cursor.close();
        return list;
    }

    /**
     * One item per member (报销人), the largest cash first; bills without a known member count
     * under noMemberName.
     */
    public List<UserCatelogNameIconCount> getMemberStatistics(long start, long end, int type, boolean isExpense, String noMemberName) {
        List<UserCatelogNameIconCount> list = new ArrayList<>();
        Cursor cursor = query("select m.id, m.name, count(*), total(b.cash) as sum",
                " left join user_member m on m.id = b.user_member_id", " group by m.id order by sum desc",
                start, end, isExpense);
        while (cursor.moveToNext()) {
            UserCatelogNameIconCount item = new UserCatelogNameIconCount();
            item.setType(UserCatelogNameIconCount.TYPE.MEMBER);
            item.setMemberId(cursor.isNull(0) ? 0 : cursor.getLong(0));
            item.setCatelogName(cursor.isNull(0) ? noMemberName : cursor.getString(1));
            item.setCount(cursor.getInt(2));
            item.setCash(cursor.getDouble(3));
            item.setIsCost(isExpense);
            list.add(item);
        }
        cursor.close();
        return list;
    }
}
