/*
 * Runs the budget set-up screen. It injects its two presenter and view pairs, works out the
 * month's parameters, and binds a set-up view model to the set-up panel and an entry view model to
 * the entry window. It then registers both with the save view and asks the save presenter to load
 * the month's budget list. The view models call back through the Callback and CatelogBudgetHost
 * methods to open or close the entry window, enable saving and show toasts. Closing the window
 * after a save hands on to onBudgetSaved, which subclasses override.
 */
package com.selravo.wjz.budget.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.github.mzule.activityrouter.annotation.Router;
import com.selravo.wjz.BR;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.budget.contract.BudgetSaveContract;
import com.selravo.wjz.budget.contract.CatelogBudgetContract;
import com.selravo.wjz.budget.entity.param.BudgetQueryParams;
import com.selravo.wjz.budget.helper.KeyboardHelper;
import com.selravo.wjz.budget.viewmodel.BudgetSetViewModel;
import com.selravo.wjz.budget.viewmodel.CatelogBudgetViewModel;
import com.selravo.wjz.databinding.ViewBudgetEntryBinding;
import com.selravo.wjz.databinding.ViewBudgetSetBinding;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.UserManager;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * Budget setting of a sheet that has no budget yet: the set-budget button opens the budget entry
 * window of the month in "budget_query_params" (the current one when it has none); once saved,
 * the budget's overview opens in its place.
 */
@Router(value = "budgetSetting", longParams = "User_sheet_child_id")
public class BudgetSetActivity extends Base implements BudgetSetViewModel.Callback, CatelogBudgetViewModel.CatelogBudgetHost {

    /**
     * Package-private so BudgetActivityInjector in this package can set them. They are injected at
     * the very start of onCreate.
     */
    @Inject
    BudgetSaveContract.BudgetSavePresenter mSavePresenter;
    @Inject
    BudgetSaveContract.BudgetSaveView mSaveView;
    @Inject
    CatelogBudgetContract.CatelogBudgetPresenter mPresenter;
    @Inject
    CatelogBudgetContract.CatelogBudgetView mView;

    /**
     * Protected because subclasses change its month and reload with it.
     */
    protected BudgetQueryParams mParams;
    private BudgetSetViewModel mSetVM;
    private CatelogBudgetViewModel mEntryVM;
    private View mEntry;
    private View mSave;
    private View mClearConfirm;
    private EditText mEditText;

    @Override
    protected int getContentView() {
        return R.layout.activity_budget;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before the parent's onCreate, so the four fields are set before any base
        // setup.
        MyApplication.getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        // A launch without budget_query_params, such as through the budgetSetting route, builds
        // its parameters here: the sheet id from PresenterController, the child id (0 when absent)
        // and the signed-in uid.
        mParams = (BudgetQueryParams) getIntent().getSerializableExtra("budget_query_params");
        if (mParams == null) {
            mParams = new BudgetQueryParams();
            mParams.user_sheet_id = PresenterController.getInstance().getSheetId();
            mParams.user_sheet_child_id = getIntent().getLongExtra("User_sheet_child_id", 0);
            mParams.uid = UserManager.getInstance().getUid();
        }
        mEntry = findViewById(R.id.budget_entry);
        mSave = findViewById(R.id.tv_save);
        mClearConfirm = findViewById(R.id.ll_clear_confirm);
        mSave.setOnClickListener(v -> save());
        // Clear only shows the confirmation panel; hideClearDialog hides it again.
        findViewById(R.id.tv_clear).setOnClickListener(v -> mClearConfirm.setVisibility(View.VISIBLE));

        mSetVM = new BudgetSetViewModel(this);
        // Set before the binding is attached, so the panel reads the right mode from the start.
        mSetVM.setNewMonth(isNewMonth());
        new ViewBudgetSetBinding(findViewById(R.id.budget_set)).setVariable(BR.model, mSetVM);
        mEntryVM = new CatelogBudgetViewModel(this);
        new ViewBudgetEntryBinding(mEntry).setVariable(BR.model, mEntryVM);
        // Both view models are handed to the save view before the load starts, and both are
        // removed again in onDestroy.
        mSaveView.showBudgetModel(mSetVM);
        mSaveView.showBudgetSaveItem(mEntryVM);
        mSavePresenter.loadBudgetList(mParams);
    }

    /**
     * Whether the button opens a new month's budget rather than a first budget.
     */
    protected boolean isNewMonth() {
        return false;
    }

    private void save() {
        // Nothing reaches the presenter when the entry view model's limit check fails.
        if (mEntryVM.isTotalWithinLimit()) {
            mSavePresenter.showBudgetEntities(mEntryVM.collectBudgets());
        }
    }

    /**
     * After a save: the overview of the saved month.
     */
    protected void onBudgetSaved() {
        // Passes the same mParams, including any month a subclass set, to the overview. It then
        // finishes so Back does not return to set-up.
        HashMap<String, Object> map = new HashMap<>();
        map.put("budget_query_params", mParams);
        ActivityNavigator.startActivity(this, BudgetDetailDisplayActivity.class, map);
        finish();
    }

    @Override
    protected void onDestroy() {
        mSaveView.hideBudgetModel(mSetVM);
        mSaveView.hideBudgetSaveItem(mEntryVM);
        super.onDestroy();
    }

    /**
     * Back closes the entry window first.
     */
    @Override
    public void onBackPressed() {
        // With the entry window open, Back only hides it and the screen stays.
        if (mEntry.getVisibility() == View.VISIBLE) {
            mEntry.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBudgetSetClick() {
        showInput();
    }

    @Override
    public void onBudgetSetMenuClick() {
        showInput();
    }

    @Override
    public void onBudgetSetButtonShow(boolean isShow) {
        findViewById(R.id.tv_budget_set).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The entry window closes once its budgets are saved.
     */
    @Override
    public void onWindowClosed() {
        // The visibility check means a close while the window is already hidden does not open the
        // overview again.
        if (mEntry.getVisibility() == View.VISIBLE) {
            mEntry.setVisibility(View.GONE);
            onBudgetSaved();
        }
    }

    @Override
    public void hideClearDialog() {
        mClearConfirm.setVisibility(View.GONE);
    }

    @Override
    public void setSaveButtonEnable(boolean enable) {
        mSave.setEnabled(enable);
    }

    @Override
    public void onExpandButtonClick() {
    }

    @Override
    public void showInput() {
        mEntry.setVisibility(View.VISIBLE);
        // applyEditText supplies this field. Until it has been called, the window opens without
        // raising the keyboard.
        if (mEditText != null) {
            KeyboardHelper.showKeyboard(mEditText);
        }
    }

    @Override
    public void applyEditText(EditText editText) {
        mEditText = editText;
    }

    /**
     * 1: a budget above the largest amount was cleared; 2: the total is below the categories.
     */
    @Override
    public void showToast(int type) {
        // Any type other than 1 shows the total-below-categories message.
        Toast.makeText(this, type == 1 ? R.string.toast_budget_over_max : R.string.toast_budget_total_less, Toast.LENGTH_SHORT).show();
    }
}
