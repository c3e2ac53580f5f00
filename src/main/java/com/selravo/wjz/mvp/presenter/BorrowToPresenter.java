/*
 * Configures the sheet form for a borrower entry, reporting sheet type -4. The constructor shows
 * the member and reminder rows and labels the member chooser. It also preselects the catalog that
 * CatelogLogic.findCatalog returns for 82L in the current sheet, when one exists. Catalogs come
 * from all of the sheet's catalogs, and the member field gets its own hint. Validation stops with
 * a toast until a member id is set, and only then runs the inherited checks.
 */
package com.selravo.wjz.mvp.presenter;

import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.cache.CategoryService;
import com.selravo.wjz.logic.CatelogLogic;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.model.view.VUserSheetCatelog;
import com.selravo.wjz.mvp.view.BillDetailsView;

import java.util.ArrayList;
import java.util.List;

public class BorrowToPresenter extends SheetFormPresenter{

    public BorrowToPresenter(BillDetailsView view) {
        super(view);
        getModel().isMemberVisible.set(true);
        getModel().isRemindVisible.set(true);
        getModel().chooseMember.set(getHostActivity().getString(R.string.borrower));
        UserSheetCatalogDb catalog = CatelogLogic.findCatalog(getSheetId(), 82L);
        // When the lookup finds nothing, catelog1 and catelogName keep whatever values the
        // superclass gave them.
        if(catalog != null){
            getModel().catelog1.set(catalog.getCatalog_id());
            getModel().catelogName.set(catalog.getName());
        }
    }

    @Override
    protected List<VUserSheetCatelog> loadCatalogs() {
        List<UserSheetCatalogDb> catelogs = CategoryService.getInstance().getSheetCatalogs(getSheetId());
        List<VUserSheetCatelog> result = new ArrayList<>();
        for (UserSheetCatalogDb catalog : catelogs) {
            result.add(new VUserSheetCatelog().assignment(catalog));
        }
        return result;
    }

    @Override
    public int getSheetType() {
        return -4;
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    protected void applyMemberHint() {
        ((TextView) getView().getView(R.id.tv_member)).setHint(getHostActivity().getString(R.string.add_borrower));
    }

    @Override
    protected boolean validate() {
        // A member id of 0 counts as no borrower chosen. In that case a toast asks for one and
        // false is returned without running the inherited validation.
        if(getModel().user_member_id.get() == 0L){
            getHostActivity().showToast(getHostActivity().getString(R.string.please_input_borrower));
        }else{
            return super.validate();
        }
        return false;
    }
}
