package com.selravo.wjz.mvp.presenter;

import com.selravo.wjz.R;
import com.selravo.wjz.cache.CategoryService;
import com.selravo.wjz.model.view.VUserSheetCatelog;
import com.selravo.wjz.mvp.view.BillDetailsView;
import com.selravo.wjz.ui.NavigationBarStyle;

import java.util.List;

/**
 * An existing bill of a debit/credit sheet, in its form: borrowed from or lent to its member,
 * edited and saved in place, or deleted from the bar's menu.
 */
public class SpecialBillPresenter extends SheetFormPresenter {

    public SpecialBillPresenter(BillDetailsView view) {
        super(view);
        getModel().isMemberVisible.set(true);
    }

    @Override
    public int getSheetType() {
        return getModel().direction.get() == 1 ? 3 : -4;
    }

    @Override
    protected List<VUserSheetCatelog> loadCatalogs() {
        return toViews(CategoryService.getInstance().getSheetCatalogs(getSheetId()));
    }

    @Override
    public void styleRemindButton(NavigationBarStyle barStyle, int resId) {
        super.styleRemindButton(barStyle, resId);
        barStyle.setTitle(R.string.bill_details);
        barStyle.inflateMenus(new int[]{R.menu.menu_bill_details});
    }
}
