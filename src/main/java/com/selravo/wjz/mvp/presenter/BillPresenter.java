/*
 * Fills a form model from a stored bill and shows it as a read-only screen. The constructor takes
 * the bill passed in the intent, reloads that row by its id and copies its fields into the model
 * through readBill. initViews then pushes the model and the bill into the view: amount, currency,
 * time, remark, source, category, reimbursed state and photos. isEditable returns false here, so
 * initViews hides the save button and disables the text inputs. Most of the event callbacks do
 * nothing and return false, which leaves those events unhandled.
 */
package com.selravo.wjz.mvp.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.budget.contract.CatelogBudgetContract;
import com.selravo.wjz.budget.viewmodel.BudgetViewModel;
import com.selravo.wjz.cache.CategoryService;
import com.selravo.wjz.cache.UserBillDbHelper;
import com.selravo.wjz.db.dao.UserMemberDao;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.logic.CatelogLogic;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.ActivityPresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.query.SheetFormModel;
import com.selravo.wjz.mvp.view.BillDetailsView;
import com.selravo.wjz.picker.bean.PhotoEntity;
import com.selravo.wjz.ui.NavigationBarStyle;
import com.selravo.wjz.utils.DateUtils;
import com.selravo.wjz.utils.MoneyFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows a bill without changing it: another member's bill of a shared sheet. The bill comes in
 * as "RespText2Bill" and is read again from the database by its id; the subclasses edit it.
 */
public class BillPresenter extends ActivityPresenter<BillDetailsView, SheetFormModel> {

    /**
     * Single-digit month and day, with two-digit 24-hour hour and minute; it is package-visible so
     * other presenters here format reminder times the same way.
     */
    static final String TIME_PATTERN = "yyyy年M月d日 HH:mm";

    protected BudgetViewModel catelogBudgetVM;
    protected CatelogBudgetContract.CatelogBudgetPresenter budgetPresenter;
    protected boolean fromWidget;
    protected int photoSelectIndex;

    public BillPresenter(BillDetailsView view) {
        super(view);
        setModel(new SheetFormModel());
        // Only the id of the passed bill is used, so the screen shows the database row as it is
        // now. If the extras, the passed bill or the stored row is missing, readBill is skipped
        // and the model holds no bill.
        Bundle extras = getHostActivity().getIntent().getExtras();
        VUserBill passed = extras == null ? null : (VUserBill) extras.getSerializable("RespText2Bill");
        UserBillDb bill = passed == null ? null : UserBillDbHelper.getInstance().findById(passed.getId());
        if (bill != null) {
            readBill(bill);
        }
    }

    /**
     * Puts the bill's values into the model.
     */
    protected void readBill(UserBillDb bill) {
        SheetFormModel model = getModel();
        model.setBill(bill);
        model.ammount.set(bill.getAmmount());
        model.direction.set(bill.getIsincome());
        model.catelog1.set(bill.getCatelog1());
        // The category name comes from the category cache, keyed by catelog1, not from the bill
        // row.
        model.catelogName.set(CategoryService.getInstance().getCatelogNameIcon(bill.getCatelog1()).getCatelogName());
        model.user_member_id.set(bill.getUser_member_id());
        // The member name is loaded by the bill's member id; with no such row the model's member
        // name is null.
        UserMemberDb member = UserMemberDao.getHelper().getDao().load(bill.getUser_member_id());
        model.user_member.set(member == null ? null : member.getName());
    }

    public void setCatelogBudgetVM(BudgetViewModel catelogBudgetVM) {
        this.catelogBudgetVM = catelogBudgetVM;
    }

    public void setBudgetPresenter(CatelogBudgetContract.CatelogBudgetPresenter budgetPresenter) {
        this.budgetPresenter = budgetPresenter;
    }

    public void setFromWidget(boolean fromWidget) {
        this.fromWidget = fromWidget;
    }

    public void setPhotoSelectIndex(int photoSelectIndex) {
        this.photoSelectIndex = photoSelectIndex;
    }

    protected Base getHostActivity() {
        return getBaseActivity();
    }

    /**
     * The bill's photo addresses, in order.
     */
    protected List<String> getPhotos() {
        String pic = getModel().getBill().getPic();
        // pic holds addresses separated by commas, for example "a.jpg,b.jpg" gives two entries.
        // Null or empty gives an empty list, and String.split drops trailing empty parts, so
        // "a.jpg," gives one. A new list is built on every call, so callers may change it.
        return TextUtils.isEmpty(pic) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(pic.split(",")));
    }

    public boolean hasPhotos() {
        return !getPhotos().isEmpty();
    }

    /**
     * The first photo, the one the photo row's image stands for; null without photos.
     */
    public String getImageUrl() {
        // Reads the photos the view holds now, not the bill's stored pic, so photos added on
        // screen count.
        List<PhotoEntity> photos = getView().getCurrentPhotoList();
        return photos.isEmpty() ? null : photos.get(0).getImageUrl();
    }

    public boolean isEditable() {
        return false;
    }

    /**
     * Ready once there is a current sheet to put the bill in.
     */
    public boolean isReady() {
        // getSheet comes from the superclass; until it returns a sheet the presenter is not ready.
        return getSheet() != null;
    }

    public Base.TransitionMode getTransitionMode() {
        return Base.TransitionMode.RIGHT;
    }

    public void initData() {
    }

    /**
     * Shows the model's bill; a bill that can't be edited gets no inputs and no save button.
     */
    public void initViews() {
        BillDetailsView view = getView();
        SheetFormModel model = getModel();
        UserBillDb bill = model.getBill();
        // The amount is shown through MoneyFormatter and the currency symbol is looked up for the
        // model's currency.
        view.setText(R.id.et_cost, MoneyFormatter.format(model.ammount.get()));
        view.setText(R.id.tv_current_unit, PresenterController.getInstance().getCurrencySymbol(model.getCurrency()));
        view.setText(R.id.tv_time, DateUtils.format(bill.getBill_time(), TIME_PATTERN));
        view.setText(R.id.et_remark, bill.getRemark());
        view.setText(R.id.et_source, bill.getContent());
        // showCategory and showReimbursing are hooks that subclasses override; FormPresenter, for
        // example, hides the reimbursed label.
        showCategory();
        showReimbursing();
        // The second argument is false here, and this read-only screen passes it for the bill's
        // own photos.
        view.loadImages(getPhotos(), false);
        if (!isEditable()) {
            view.setUniteStyle();
            view.setVisible(R.id.tv_save, View.GONE);
            view.getView(R.id.et_remark).setEnabled(false);
            view.getView(R.id.et_source).setEnabled(false);
        }
    }

    protected void showCategory() {
        UserCatelogNameIconCount catalog = CategoryService.getInstance().getCatelogNameIcon(getModel().catelog1.get());
        getView().setText(R.id.tv_category, catalog.getCatelogName());
        ImageView icon = getView().getView(R.id.iv_category);
        // A category the cache cannot name shows a question-mark icon instead of the icon mapped
        // from its icon code.
        icon.setImageResource(isCategoryUnknown() ? R.drawable.ic_question_mark : CatelogLogic.getIconRes(catalog.getCatelogIcon()));
    }

    public boolean isCategoryUnknown() {
        // The category is looked up again instead of reusing the one showCategory fetched; a null
        // name means the id is not known.
        return CategoryService.getInstance().getCatelogNameIcon(getModel().catelog1.get()).getCatelogName() == null;
    }

    protected void showReimbursing() {
        showReimbursedState();
    }

    /**
     * Whether the bill was reimbursed, in green when it was.
     */
    protected void showReimbursedState() {
        // Only the value 1 counts as reimbursed; any other value shows the "not reimbursed" label
        // in the theme red.
        boolean had = getModel().getBill().getBaoxiao_had() == 1;
        getView().setReimbursing(had ? R.string.label_baoxiao_had : R.string.label_baoxiao_not, 0,
                had ? R.color.color_40c1aa : R.color.theme_red_color, had);
    }

    /**
     * Closes the screen the way the navigation icon does.
     */
    protected void close() {
        // Position -1 is passed to the view's item handler, the same value used for the navigation
        // icon.
        getView().onItemSelectListener(-1);
    }

    public void destroy() {
        // destroy only delegates to onDestroy, which subclasses override for their cleanup.
        onDestroy();
    }

    public void onDestroy() {
    }

    public void updateNavigationBarStyle(NavigationBarStyle navigationBarStyle, int color) {
        // The close icon on the left and the details title are the whole bar here; subclasses call
        // this and then add menus.
        navigationBarStyle.setLeftIcon(R.drawable.ic_close_white);
        navigationBarStyle.setTitle(R.string.bill_details);
    }

    public boolean onItemSelected(int position) {
        // Returning false leaves menu selections to the host.
        return false;
    }

    public void onViewClick(View view) {
    }

    public boolean onBackKeyDown() {
        // False lets the host handle the back key as usual.
        return false;
    }

    public void onPhotoOptionSelected(int option) {
    }

    public void onPhotoAddClick(Object item, int position) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onItemsDialogSelected(int position, int tag) {
    }

    public void onDialogButtonClick(int position, int dialogType) {
    }

    public void onDialogDismiss(int type) {
    }
}
