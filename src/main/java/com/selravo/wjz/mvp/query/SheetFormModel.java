package com.selravo.wjz.mvp.query;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableDouble;
import android.databinding.ObservableField;
import android.databinding.ObservableLong;
import android.databinding.ObservableShort;

import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.model.api.UserAlertClass;

/**
 * The bill being entered: the row it is saved to (id 0 until a new bill is stored) and the values
 * the form shows. direction 1 is money in (income, borrowed from), 0 money out.
 */
public class SheetFormModel extends PresenterModel {

    public final ObservableField<String> user_member = new ObservableField<>();
    public final ObservableField<String> chooseMember = new ObservableField<>();
    public final ObservableField<String> catelogName = new ObservableField<>();
    public final ObservableLong user_member_id = new ObservableLong();
    public final ObservableLong catelog1 = new ObservableLong();
    public final ObservableBoolean isMemberVisible = new ObservableBoolean();
    public final ObservableBoolean isRemindVisible = new ObservableBoolean();
    public final ObservableBoolean isPayChannelVisible = new ObservableBoolean(true);
    /** The amount in the bill's own currency. */
    public final ObservableDouble ammount = new ObservableDouble();
    public final ObservableShort direction = new ObservableShort();

    private UserBillDb bill = new UserBillDb();
    private UserAlertClass userAlert;

    public UserBillDb getBill() {
        return bill;
    }

    public void setBill(UserBillDb bill) {
        this.bill = bill;
    }

    public UserAlertClass getUserAlert() {
        return userAlert;
    }

    public void setUserAlert(UserAlertClass userAlert) {
        this.userAlert = userAlert;
    }

    public String getCurrency() {
        return bill.getCurrency();
    }

    /**
     * The amount in the sheet's currency: the amount times the bill's exchange rate.
     */
    public double getCash() {
        return Math.round(ammount.get() * bill.getExchange() * 100) / 100.0;
    }
}
