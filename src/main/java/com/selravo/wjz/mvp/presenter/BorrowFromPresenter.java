/*
 * Adapts the sheet form for sheet type 3. After the inherited member-id sync, it looks up the
 * typed member name within the current sheet and stores that member's id. It fills the catalog
 * list from the category service, filtered by the inherited borrowFrom flag, and wraps each stored
 * catalog in a view model. The form reports itself as required.
 */
package com.selravo.wjz.mvp.presenter;

import com.selravo.wjz.cache.CategoryService;
import com.selravo.wjz.data.cache.MemberService;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.model.view.VUserSheetCatelog;
import com.selravo.wjz.mvp.view.BillDetailsView;
import com.selravo.wjz.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BorrowFromPresenter extends SheetFormPresenter {

    public BorrowFromPresenter(BillDetailsView view) {
        super(view);
    }

    @Override
    void syncMemberId(){
        super.syncMemberId();
        // Only a non-empty name is looked up. If no member of this sheet has that name, the id
        // left by the superclass sync is kept unchanged.
        if((StringUtils.isNotEmpty(getModel().user_member.get()))){
            UserMemberDb member = MemberService.getInstance().getMemberByName(getSheetId(), getModel().user_member.get());
            if(member!= null){
                getModel().user_member_id.set(member.getId());
            }
        }
    }

    @Override
    protected List<VUserSheetCatelog> loadCatalogs() {
        List<UserSheetCatalogDb> catelogs = CategoryService.getInstance().getCatalogs(getSheetId(), borrowFrom);
        List<VUserSheetCatelog> result = new ArrayList<>();
        for (UserSheetCatalogDb catalog : catelogs) {
            result.add(new VUserSheetCatelog().assignment(catalog));
        }
        return result;
    }

    @Override
    public int getSheetType() {
        return 3;
    }

    @Override
    public boolean isRequired() {
        return true;
    }

}
