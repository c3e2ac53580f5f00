/*
 * Builds a fresh UserBillDb from selected fields of the given bill and hands that to the normal
 * bill flow in place of the original.
 */
package com.selravo.wjz.mvp.presenter;

import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.mvp.view.BillDetailsView;

/**
 * A new bill that starts as a copy of the bill passed in; its time is now.
 */
public class BillCopyPresenter extends NormalBillPresenter {

    public BillCopyPresenter(BillDetailsView view) {
        super(view);
    }

    @Override
    protected void readBill(UserBillDb bill) {
        // Only these ten fields are carried over. The id, bill time, sheet, status and every other
        // field stay as a new UserBillDb has them, so super.readBill sees an unsaved bill rather
        // than the original row.
        UserBillDb copy = new UserBillDb();
        copy.setCurrency(bill.getCurrency());
        copy.setExchange(bill.getExchange());
        copy.setAmmount(bill.getAmmount());
        copy.setIsincome(bill.getIsincome());
        copy.setCatelog1(bill.getCatelog1());
        copy.setUser_member_id(bill.getUser_member_id());
        copy.setRemark(bill.getRemark());
        copy.setContent(bill.getContent());
        copy.setPic(bill.getPic());
        copy.setBaoxiao_allow(bill.getBaoxiao_allow());
        super.readBill(copy);
    }
}
