package com.selravo.wjz.model.view;

import com.selravo.wjz.model.api.UserBill;

/**
 * The bill a screen opens (extra "RespText2Bill"): its id, by which the bill screen reads it.
 */
public class VUserBill extends AssignableModel<VUserBill, UserBill> {
    private long id;

    public long getId() {
        return id;
    }

    @Override
    public VUserBill assignment(UserBill source) {
        id = source.getId();
        return this;
    }
}
