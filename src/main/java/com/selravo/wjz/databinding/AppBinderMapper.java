/*
 * Chooses the binding class for a layout id by testing seven layouts in turn; any other id gets
 * null. getLayoutId maps two root tags back to their layouts, every other tag to 0, and layouts
 * with several root views or BR id names are not supported.
 */
package com.selravo.wjz.databinding;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.selravo.wjz.R;

/**
 * Maps the app's binding layouts to their hand-written bindings (the data-binding compiler would
 * generate this).
 */
public class AppBinderMapper extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Each binding is built over the already inflated root view.
        if (layoutId == R.layout.activity_catelog_expense_list) {
            return new CatelogExpenseListBinding(view);
        } else if (layoutId == R.layout.view_budget_rv_item) {
            return new ViewBudgetRvItemBinding(view);
        } else if (layoutId == R.layout.view_expense_rv_item) {
            return new ViewExpenseRvItemBinding(view);
        } else if (layoutId == R.layout.view_bill_rv_item) {
            return new ViewBillRvItemBinding(view);
        } else if (layoutId == R.layout.layout_form_content) {
            return new FormContentBinding(view);
        } else if (layoutId == R.layout.layout_user_sheet_item) {
            return new LayoutUserSheetItemBinding(view);
        } else if (layoutId == R.layout.activity_qrcord_layout) {
            return new ShareQrBinding(view);
        }
        // null for a layout without a binding here.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Layouts with several root views have no binding.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Tags take the form "layout/<name>_0"; only these two are recognised, and 0 means no
        // layout.
        if ("layout/layout_form_content_0".equals(tag)) {
            return R.layout.layout_form_content;
        }
        return "layout/layout_user_sheet_item_0".equals(tag) ? R.layout.layout_user_sheet_item : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // No BR id has a name here, so any lookup by id gets null.
        return null;
    }
}
