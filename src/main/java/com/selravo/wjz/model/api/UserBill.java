package com.selravo.wjz.model.api;

import com.selravo.wjz.greendao.UserBillDb;

/**
 * A bill as the server and the screens pass it on: here its id.
 */
public class UserBill extends BaseModel {
    private long id;

    public long getId() {
        return id;
    }

    public UserBill assignment(UserBillDb db) {
        id = db.getId();
        return this;
    }
}
