package com.selravo.wjz.budget.entity;

import java.util.List;

/**
 * The bills of one category in a budget month.
 */
public class CatelogBillListEntity {
    private List<UserBillEntity> bills;

    public CatelogBillListEntity(List<UserBillEntity> bills) {
        this.bills = bills;
    }

    public List<UserBillEntity> getBills() {
        return bills;
    }
}
