package com.selravo.wjz.budget.contract;

import com.selravo.wjz.budget.entity.CatelogBillListEntity;
import com.selravo.wjz.budget.entity.SheetExpenseList;
import com.selravo.wjz.budget.entity.UserCatelogBudgetEntity;
import com.selravo.wjz.budget.entity.UserCatelogExpenseList;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.budget.entity.param.CatelogQueryParams;
import com.selravo.wjz.budget.viewmodel.BudgetViewModel;
import com.selravo.wjz.budget.viewmodel.CatalogExpenseViewModel;
import com.selravo.wjz.budget.viewmodel.CatelogBillListViewModel;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.mvp.base.BasePresenter;
import com.selravo.wjz.mvp.base.MvpModel;
import com.selravo.wjz.mvp.base.MvpView;

/**
 * Contract for the catelog budget screens, grouping model, presenter, callback and view.
 */
public interface CatelogBudgetContract {

    /**
     * Loads return nothing directly; each one reports through the CatelogBudgetCallback it is
     * given.
     */
    interface CatelogBudgetModel extends MvpModel {

        /**
         * load bills of sheet
         * @param sheetId sheetId
         * @param startDate 开始时间
         * @param endDate 结束时间
         * @param catelogCode 分类code
         * @param responseCallBack 返回
         */
        void loadSheetExpenses(long sheetId, long startDate, long endDate, String catelogCode,
                               CatelogBudgetCallback responseCallBack);

        /**
         * load bills of catelog
         * @param userId userId
         * @param startDate 开始时间
         * @param endDate 结束时间
         * @param catelogCode 分类code
         * @param responseCallBack 返回
         */
        void loadCatelogBills(long userId, long startDate, long endDate,
                              String catelogCode, CatelogBudgetCallback responseCallBack);

        /**
         * load bills of catelog in budget range
         * @param sheetId sheetId
         * @param templeteId templeteId
         * @param startDate 开始时间
         * @param endDate 结束时间
         * @param catelogCode 分类code
         * @param responseCallBack 返回
         */
        void loadCatelogBillsInRange(long sheetId, long templeteId, long startDate, long endDate,
                                     String catelogCode, CatelogBudgetCallback responseCallBack);

        /**
         * load budgets of catelog
         * @param userId userId
         * @param startDate 开始时间
         * @param endDate 结束时间
         * @param catelogCode 分类code
         * @param responseCallBack 返回
         */
        void loadCatelogBudgets(long userId, long startDate, long endDate,
                                String catelogCode, CatelogBudgetCallback responseCallBack);

        /**
         * load budgets of sheet in budget range
         * @param sheetId sheetId
         * @param templeteId templeteId
         * @param startDate 开始时间
         * @param endDate 结束时间
         * @param catelogCode 分类code
         * @param responseCallBack 返回
         */
        void loadCatelogBudgetsInRange(long sheetId, long templeteId, long startDate, long endDate,
                                       String catelogCode, CatelogBudgetCallback responseCallBack);

    }

    /**
     * Presenter holding the current catelog, sheet and budget selection and driving the loads.
     */
    interface CatelogBudgetPresenter extends BasePresenter<CatelogBudgetView,CatelogBudgetModel> {

        long getCatelogId();

        long getSheetId();


        String getCatelogName();

        long getBudgetId();

        /**
         * set catelog name
         */
        void setCatelogName(String catelogName);

        /**
         * set catelog id
         */
        void setCatelogId(long catelogId);

        void setDisplayType(int type);

        /**
         * Sets catelog and sheet in one call so they cannot be applied separately.
         */
        void setCatelogAndSheet(long catelog_id, long sheet_id);

        void loadBudget(BudgetQueryParams params);

        /**
         * Called from CatelogBillListActivity.onCreate with params that may be null.
         */
        void loadCatelogBillList(CatelogQueryParams params);

        void refreshCatelogBillList(CatelogQueryParams params);

        void refreshBudget(BudgetQueryParams params);

        void deleteBudget(BudgetQueryParams params);
    }

    /**
     * One method per kind of result the model can deliver.
     */
    interface CatelogBudgetCallback{

        /**
         * on response of sheet bills
         * @param entity 对象
         */
        void onSheetExpenseListLoaded(SheetExpenseList entity);

        /**
         * on response of catelog bills
         * @param entity 对象
         */
        void onCatelogExpenseListLoaded(UserCatelogExpenseList entity);

        /**
         * on response of catelog budget
         * @param entity 对象
         */
        void onCatelogBudgetLoaded(UserCatelogBudgetEntity entity);

        void onCatelogBillListLoaded(CatelogBillListEntity entity);

        /**
         * Delivers a local database budget row rather than a response entity.
         */
        void onBudgetDbLoaded(UserBudgetDb budgetDb);
    }

    /**
     * Every show call for a view model should be matched by the corresponding hide call once the
     * screen goes away.
     */
    interface CatelogBudgetView extends MvpView<CatelogBudgetPresenter> {

        void showCatelogBillList(CatelogBillListEntity data);

        void showSheetExpenseList(SheetExpenseList data);

        void showCatelogBudget(UserCatelogBudgetEntity data);

        void showCatelogExpenseList(UserCatelogExpenseList data);

        /**
         * bind budget item
         */
        void showBudgetItem(CatalogExpenseViewModel viewModel);

        /**
         * bind catelog bill list
         */
        void showCatelogBillListModel(CatelogBillListViewModel viewModel);

        /**
         * bind budget set item
         */
        void showBudgetViewModel(BudgetViewModel viewModel);

        void showBudgetDb(UserBudgetDb budgetDb);

        //hide

        void hideBudgetItem(CatalogExpenseViewModel viewModel);

        /**
         * Counterpart of showCatelogBillListModel; CatelogBillListActivity calls it from
         * onDestroy.
         */
        void hideCatelogBillListModel(CatelogBillListViewModel viewModel);

        void hideBudgetViewModel(BudgetViewModel viewModel);
    }

}
