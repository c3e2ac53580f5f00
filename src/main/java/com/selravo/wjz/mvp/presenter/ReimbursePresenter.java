package com.selravo.wjz.mvp.presenter;

import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.mvp.view.BillDetailsView;

/**
 * A bill of the reimbursement lists: the reimbursement row shows whether it was reimbursed, and
 * a tap marks it reimbursed or not (saved with the bill).
 */
public class ReimbursePresenter extends DefaultBillPresenter {

    public ReimbursePresenter(BillDetailsView view) {
        super(view);
    }

    @Override
    protected void showReimbursing() {
        showReimbursedState();
    }

    @Override
    public void onViewClick(View view) {
        if (view.getId() == R.id.tv_reimbursing) {
            UserBillDb bill = getModel().getBill();
            bill.setBaoxiao_allow(1);
            bill.setBaoxiao_had(bill.getBaoxiao_had() == 1 ? 0 : 1);
            showReimbursing();
        } else {
            super.onViewClick(view);
        }
    }
}
