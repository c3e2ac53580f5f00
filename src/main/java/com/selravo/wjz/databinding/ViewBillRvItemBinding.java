/*
 * Fills one bill row from its view model: icon, category, amount, cash, content, remark, user and
 * reimbursement status. Each of the eleven observables has its own slot. A change to any of them
 * reruns the whole bind(), which rewrites every view. Text views with optional content are hidden
 * through the model's emptiness checks rather than left blank.
 */
package com.selravo.wjz.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.binding.WidgetBindingAdapters;
import com.selravo.wjz.budget.viewmodel.BillBudgetViewModel;
import com.selravo.wjz.budget.widget.BaoxiaoTextView;

/**
 * Binding of view_bill_rv_item: one bill of a category bill list.
 */
public class ViewBillRvItemBinding extends ModelBinding<BillBudgetViewModel> {

    public final ImageView catelogIcon;
    public final TextView catelogName;
    public final TextView amount;
    public final TextView cash;
    public final TextView content;
    public final TextView remark;
    public final TextView userName;
    public final BaoxiaoTextView baoxiao;
    public final View photos;

    public ViewBillRvItemBinding(View root) {
        // Eleven slots for the eleven observables listed in observed(); the count and the list
        // must change together.
        super(root, 11);
        catelogIcon = (ImageView) root.findViewById(R.id.iv_catelog);
        catelogName = (TextView) root.findViewById(R.id.tv_catelog_name);
        amount = (TextView) root.findViewById(R.id.tv_amount);
        cash = (TextView) root.findViewById(R.id.tv_cash);
        content = (TextView) root.findViewById(R.id.tv_content);
        remark = (TextView) root.findViewById(R.id.tv_remark);
        userName = (TextView) root.findViewById(R.id.tv_user_name);
        baoxiao = (BaoxiaoTextView) root.findViewById(R.id.tv_baoxiao);
        photos = root.findViewById(R.id.rv_photo_select);
    }

    @Override
    protected Object[] observed(BillBudgetViewModel model) {
        return new Object[]{model.catelogIcon, model.catelogName, model.amountText, model.cashText, model.content,
                model.remark, model.baoxiaoAllowed, model.baoxiaoHad, model.userName, model.visible, model.pic};
    }

    @Override
    protected void bind(BillBudgetViewModel model) {
        // Hiding the root hides the entire row, whatever the other views below are set to.
        show(getRoot(), model.visible.get());
        WidgetBindingAdapters.bindIcon(catelogIcon, model.catelogIcon.get());
        catelogName.setText(model.catelogName.get());
        amount.setText(model.amountText.get());
        cash.setText(model.cashText.get());
        // This visibility comes from the model's helper check, which is evaluated again on every
        // rebind that an observed field triggers.
        show(cash, model.hasCashText());
        content.setText(model.content.get());
        show(content, !model.isContentEmpty());
        remark.setText(model.remark.get());
        show(remark, !model.isRemarkEmpty());
        userName.setText(model.userName.get());
        show(userName, !model.isUserNameEmpty());
        WidgetBindingAdapters.bindTextStatus(baoxiao, model.baoxiaoHad.get());
        show(baoxiao, model.baoxiaoAllowed.get());
        // The picture list itself is not filled here. pic is observed only so that this visibility
        // follows it.
        show(photos, !model.isPicEmpty());
    }
}
