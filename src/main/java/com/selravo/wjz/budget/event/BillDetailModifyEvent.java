package com.selravo.wjz.budget.event;

import com.selravo.wjz.budget.entity.UserBillEntity;

/**
 * Posted when a bill was changed on its detail screen: operate type 0 deleted, 1 updated.
 */
public class BillDetailModifyEvent {
    private int operate_type;
    private UserBillEntity userBillEntity;

    public BillDetailModifyEvent(int operateType, UserBillEntity userBillEntity) {
        this.operate_type = operateType;
        this.userBillEntity = userBillEntity;
    }

    public int getOperate_type() {
        return operate_type;
    }

    public UserBillEntity getUserBillEntity() {
        return userBillEntity;
    }
}
