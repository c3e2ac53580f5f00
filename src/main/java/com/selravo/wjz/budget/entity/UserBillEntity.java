/*
 * Usually built by of, which creates the fixed fields (id, uid, category icon and name) and then
 * fills the mutable money, text and reimbursement groups through their setters. The row's view
 * model is attached later by attachViewModel and read back through getViewModel.
 */
package com.selravo.wjz.budget.entity;

import com.selravo.wjz.budget.viewmodel.BillBudgetViewModel;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;

/**
 * One bill as a budget bill list shows it: the bill's amounts, texts, photos and reimbursement
 * state with its category's name and icon.
 */
public class UserBillEntity {
    private long id;
    private long uid;
    private String catelog_icon;
    private String catelog_name;
    private String pic;
    private String content;
    private String remark;
    private String currency;
    private double cash;
    private double amount;
    private int baoxiao_had;
    private int baoxiao_allow;
    /**
     * null until attachViewModel is called.
     */
    private BillBudgetViewModel viewModel;

    public UserBillEntity(long id, long uid, String catelogIcon, String catelogName) {
        this.id = id;
        this.uid = uid;
        this.catelog_icon = catelogIcon;
        this.catelog_name = catelogName;
    }

    /**
     * The bill as a list shows it, with its category's icon and name (none when catalog is null).
     */
    public static UserBillEntity of(UserBillDb bill, UserSheetCatalogDb catalog) {
        // With a null catalog, both the icon and the name stay null.
        UserBillEntity entity = new UserBillEntity(bill.getId(), bill.getUid(),
                catalog == null ? null : catalog.getIcon_code(), catalog == null ? null : catalog.getName());
        // The arguments go in the order currency, cash, amount; the amount comes from the bill's
        // getAmmount.
        entity.setMoney(bill.getCurrency(), bill.getCash(), bill.getAmmount());
        entity.setTexts(bill.getContent(), bill.getRemark(), bill.getPic());
        // The allowed flag comes first and the had flag second, the reverse of the field order.
        entity.setBaoxiao(bill.getBaoxiao_allow(), bill.getBaoxiao_had());
        return entity;
    }

    public void setMoney(String currency, double cash, double amount) {
        this.currency = currency;
        this.cash = cash;
        this.amount = amount;
    }

    public void setTexts(String content, String remark, String pic) {
        this.content = content;
        this.remark = remark;
        this.pic = pic;
    }

    public void setBaoxiao(int allow, int had) {
        this.baoxiao_allow = allow;
        this.baoxiao_had = had;
    }

    /**
     * The row that shows this bill; set when the row binds it.
     */
    public void attachViewModel(BillBudgetViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public BillBudgetViewModel getViewModel() {
        return viewModel;
    }

    public long getId() {
        return id;
    }

    public long getUid() {
        return uid;
    }

    public String getCatelog_icon() {
        return catelog_icon;
    }

    public String getCatelog_name() {
        return catelog_name;
    }

    public String getPic() {
        return pic;
    }

    public String getContent() {
        return content;
    }

    public String getRemark() {
        return remark;
    }

    public String getCurrency() {
        return currency;
    }

    public double getCash() {
        return cash;
    }

    public double getAmount() {
        return amount;
    }

    public int getBaoxiao_had() {
        return baoxiao_had;
    }

    public int getBaoxiao_allow() {
        return baoxiao_allow;
    }
}
