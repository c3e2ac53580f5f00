package com.selravo.wjz.budget.contract;

import com.selravo.wjz.budget.entity.Response;
import com.selravo.wjz.budget.entity.UserBudgetEntity;
import com.selravo.wjz.budget.entity.UserCatelogBillList;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.budget.entity.request.BudgetSaveRequest;
import com.selravo.wjz.budget.entity.response.BudgetSaveResponse;
import com.selravo.wjz.budget.viewmodel.BudgetSetViewModel;
import com.selravo.wjz.budget.viewmodel.CatelogBudgetViewModel;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.mvp.base.BasePresenter;
import com.selravo.wjz.mvp.base.MvpModel;
import com.selravo.wjz.mvp.base.MvpView;

import java.util.List;

/**
 * 预算设置接口协议
 */
public interface BudgetSaveContract {

    /**
     * Model for the budget setup screen; loads report through SaveCallback, saving through
     * ResponseCallback.
     */
    interface BudgetSaveModel extends MvpModel {

        /**
         * get bills which belong to catelog
         * @param userId userId
         * @param catelogCode 分类code
         * @param saveCallback 状态回调
         */
        void loadCatelogBillListByDate(long userId, String catelogCode, SaveCallback saveCallback);

        /**
         * get bills which belong to catelog in range
         * @param userId userId
         * @param budgetRangeEndDate 结束时间
         * @param catelogCode 分类code
         * @param saveCallback 状态回调
         */
        void loadCatelogBillListInRange(long userId, long budgetRangeEndDate,
                                        String catelogCode, SaveCallback saveCallback);

        /**
         * budget save
         * @param request request
         * @param budgetsOfUser budgets of user
         * @param responseCallback response
         */
        void saveBudget(BudgetSaveRequest request, List<UserBudgetDb> budgetsOfUser,
                        ResponseCallback responseCallback);
    }


    /**
     * Presenter for the budget setup screen, holding display mode, budget id, range and name.
     */
    interface BudgetSavePresenter extends BasePresenter<BudgetSaveView, BudgetSaveModel> {

        /**
         * display mode
         * @param mode set
         */
        void setDisplayMode(int mode);
        void setBudgetId(long budgetId);

        /**
         * set budget range
         * @param startDate set
         * @param endDate set
         */
        void setBudgetRange(long startDate, long endDate);

        /**
         * set budget name
         * @param budgetId set
         * @param name set
         */
        void setBudgetNameById(long budgetId, String name);

        /**
         * set budget name
         * @param budgetName set
         */
        void setBudgetName(String budgetName);

        /**
         * database query
         * @param budgetQueryParams set
         */
        void loadBudgetList(BudgetQueryParams budgetQueryParams);

        /**
         * Receives the budget list for display.
         */
        void showBudgetEntities(List<UserBudgetEntity> data);
    }

    /**
     * Every show call for a view model should be matched by the corresponding hide call once the
     * screen goes away.
     */
    interface BudgetSaveView extends MvpView<BudgetSavePresenter> {

        void showSaveResult(Response<BudgetSaveResponse> data);

        /**
         * load bound bills of budget
         * @param catelogBudget show
         */
        void showCatelogBillList(UserCatelogBillList catelogBudget);


        //bind

        void showBudgetSaveItem(CatelogBudgetViewModel viewModel);

        void showBudgetModel(BudgetSetViewModel viewModel);

        //bind db
        void showBudgetDb(UserBudgetDb budgetDb);

        //hide
        void hideBudgetSaveItem(CatelogBudgetViewModel viewModel);

        void hideBudgetModel(BudgetSetViewModel viewModel);
    }

    /**
     * Callback for the two local loads of the save model.
     */
    interface SaveCallback{

        void onBudgetLoaded(UserBudgetDb budgetDb);

        void onCatelogBillListLoaded(UserCatelogBillList billList);
    }

    /**
     * saveBudget takes this type without a type argument, so DATA is not checked at that call.
     */
    interface ResponseCallback<DATA>{

        void onResponse(Response<DATA> defaultResp);
    }


}
