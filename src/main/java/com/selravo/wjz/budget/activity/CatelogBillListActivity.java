/*
 * Shows the bills of one category and keeps that list in step with edits made on the bill detail
 * screen. parseIntent reads the query params from the intent, and onCreate passes that field to
 * the presenter, after binding the list view model through the injected view. Edit and delete
 * events from the event bus change rows in the view model and set a flag. When the screen is
 * closed through back or the nav bar, that flag makes it return RESULT_OK.
 */
package com.selravo.wjz.budget.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.other.PhotoBigPicActivity;
import com.selravo.wjz.budget.contract.CatelogBudgetContract;
import com.selravo.wjz.budget.entity.UserBillEntity;
import com.selravo.wjz.budget.entity.param.CatelogQueryParams;
import com.selravo.wjz.budget.event.BillDetailModifyEvent;
import com.selravo.wjz.budget.viewmodel.CatelogBillListViewModel;
import com.selravo.wjz.cache.UserBillDbHelper;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.databinding.CatelogExpenseListBinding;
import com.selravo.wjz.image.ImageUrlHelper;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.ui.NavigationBarStyle;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;

import java.util.HashMap;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

/**
 * 分类账单列表
 */
public class CatelogBillListActivity extends BaseBindingActivity<CatelogExpenseListBinding, CatelogBillListViewModel>
        implements CatelogBillListViewModel.CatelogBillListViewListener {

    @Inject
    CatelogBudgetContract.CatelogBudgetPresenter mPresenter;
    @Inject
    CatelogBudgetContract.CatelogBudgetView mView;

    private Context mContext;
    private CatelogBillListViewModel mCatelogBillListVM;
    private CatelogExpenseListBinding mBinding;
    private CatelogQueryParams mCatelogQueryParams;

    /**
     * Set by any bill modify event and never cleared; it decides whether closing the screen
     * reports RESULT_OK.
     */
    private boolean need_reload_budget_display = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_catelog_expense_list;
    }

    @Override
    protected CatelogBillListViewModel initViewModel() {
        mCatelogBillListVM = new CatelogBillListViewModel(this);
        return mCatelogBillListVM;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //inject
        MyApplication.getAppComponent().inject(this);

        mContext = this;

        // Injection runs before super.onCreate, and mContext is set here because initRecyclerView
        // reads it right after.
        super.onCreate(savedInstanceState);
        mBinding = getDataBinding();

        initRecyclerView();

        //bind ViewModel
        mView.showCatelogBillListModel(mCatelogBillListVM);
        //load bill data
        mPresenter.loadCatelogBillList(mCatelogQueryParams);
    }

    private void initRecyclerView() {
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected void parseIntent() {
        //parse data from intent
        if (getIntent() != null) {
            // Stays null when the extra is absent; the title is then not set and null is passed to
            // loadCatelogBillList.
            mCatelogQueryParams = (CatelogQueryParams) getIntent().getSerializableExtra("catelog_query_params");
        }
    }


    @Override
    protected boolean isApplyEventBus() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //unbind view model
        mView.hideCatelogBillListModel(mCatelogBillListVM);
    }

    @Override
    public void updateNavigationBarStyle(NavigationBarStyle style, int loginFrom) {
        if(mCatelogQueryParams!=null){
            style.setTitle(mCatelogQueryParams.catelog_name);
        }
        style.setLeftIcon(R.drawable.ic_back_white);

    }

    @Override
    public boolean onItemSelectListener(int flag_item) {
        // Only -1 is acted on, finishing the screen with RESULT_OK first when a bill changed; any
        // other value is ignored but still returns true.
        if(flag_item==-1){
            if(need_reload_budget_display){
                setResult(RESULT_OK);
            }
            finish();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // With a changed bill, the result is set and the screen finished here instead of taking
        // the default back handling.
        if(need_reload_budget_display){
            setResult(RESULT_OK);
            finish();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onRecyclerViewDataSetChanged() {

        // The adapter exists only once the rv_itemViewBinder binding has created it, so a change
        // before that has nothing to notify.
        if(null != mBinding.recyclerView.getAdapter()){
            mBinding.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onBillItemClick(UserBillEntity userBill) {
        openBill(this, userBill);
    }

    /**
     * Opens the bill's detail screen; the home's bill list opens its bills the same way.
     */
    public static void openBill(Activity activity, UserBillEntity userBill) {

        // The bill is reloaded from the local database by id; if no row matches, no screen opens.
        // RespText2BillOther is true when the bill's uid is not the signed-in user's id.
        HashMap<String, Object> map = new HashMap<String, Object>();
        long id = userBill.getId();
        UserBillDb db = UserBillDbHelper.getInstance().findById(id);
        if(db != null) {
            UserBill outBill = new UserBill();
            outBill.assignment(db);
            VUserBill vBill = new VUserBill().assignment(outBill);

            map.put("bill_operate_type", -1);
            map.put("RespText2Bill", vBill);
            if(userBill.getUid() == UserManager.getInstance().getUserId()) {
                map.put("RespText2BillOther", false);
            }else {
                map.put("RespText2BillOther", true);
            }

            map.put("Example_new", false);
            ActivityNavigator.start(activity, BillDetailsActivity.class, map);
        }
    }


    public void handleImageClick(String imageUrl) {
        if (StringUtils.hasText(imageUrl)) {

            String urlPic;
            if(!imageUrl.startsWith("file://")){

                urlPic = ImageUrlHelper.buildUrl(getContext(), imageUrl,
                        1);
            }else{

                urlPic=imageUrl;
            }
            ActivityNavigator.startWithExtra(getContext(), PhotoBigPicActivity.class, "urlPic",
                    urlPic);
        }
    }

    @Subscribe
    public void onBillDetailModifyEvent(BillDetailModifyEvent event){

        need_reload_budget_display = true;

        // Type 0 removes the row and type 1 updates it, except that an updated bill whose
        // baoxiao_had is 1 is removed from the list. Other types only set the flag.
        if(event.getOperate_type()==0){//delete

            mCatelogBillListVM.deleteBill(event.getUserBillEntity());

        }else if(event.getOperate_type()==1){//update

            UserBillEntity entity = event.getUserBillEntity();
            if(entity.getBaoxiao_had()==1){
                mCatelogBillListVM.deleteBill(entity);
            }else{
                mCatelogBillListVM.updateBill(entity);
            }
        }
    }

}
