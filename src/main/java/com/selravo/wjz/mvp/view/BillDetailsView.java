/*
 * The calls the bill presenters make on the bill screen, mostly by view id: texts, hints, colours
 * and visibility, the photo strip, dialogs, animations and the category and reimbursement styles.
 */
package com.selravo.wjz.mvp.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.mvp.HostView;
import com.selravo.wjz.mvp.presenter.BillOperatePresenter;
import com.selravo.wjz.picker.bean.PhotoEntity;
import com.selravo.wjz.ui.NavigationBarStyle;

import java.util.Calendar;
import java.util.List;

/**
 * The bill screen as its presenters see it (BillDetailsActivity).
 */
public interface BillDetailsView extends HostView {

    /**
     * Switches the cost layout to its form with an exchange rate, or back to the form without one.
     */
    void changeCostLayout(boolean isExchange);

    void setImageLongClick();

    /**
     * Applies the given presenter's style to the screen.
     */
    void initBillOperateStyle(BillOperatePresenter presenter);

    void showDetailTimeDialog(Calendar calendar);

    void updateNavigationBarStyle(NavigationBarStyle navigationBarStyle, int color);

    boolean onItemSelectListener(int position);

    <T extends View> T getView(int id);

    void setUniteStyle();

    /**
     * setText, setVisible, setHint and setViewTextColor each change the view with the given id;
     * resId is a colour resource.
     */
    void setText(int id, CharSequence text);

    void setVisible(int id, int visible);

    /**
     * Loads the image at url into the photo slot at the given index.
     */
    void loadImage(String url, int photo_select_index);

    void setHint(int id, String text);

    void setViewTextColor(int id, int resId);

    void setCurrentItem(int index);

    /**
     * The index names the photo the dialog acts on; notifyPhotoDelete removes that slot.
     */
    void showSelectedPictureDialog(int photo_select_index);

    void notifyPhotoDelete(int photo_select_index);

    List<PhotoEntity> getCurrentPhotoList();

    /**
     * Shown and hidden as a pair around slow work.
     */
    void showLoadingDialog();

    void hideLoadingDialog();

    void showPhotoHint();

    void expandAnimation(int beginHeight, boolean isOver);

    void setExpandViewHeight(int height);

    /**
     * isPrepend puts the images before the current ones instead of after them.
     */
    void loadImages(List<String> list, boolean isPrepend);

    void setCategoryStyle(int selectedColor, int noSelectedColor, boolean isIncome);

    void setAddBillReimbursingDrawable();

    View getSetExchangeView(String leftValue, String leftCurrency, String rightValue, String rightCurrency);

    /**
     * Shows contentView in a dialog; hideDialog closes it and getDialogView returns its view.
     */
    void showCustomViewDialog(View contentView, int type);

    void showDeleteMemberItemsDialog();

    void showDeletePayChannelItemsDialog();

    void hideDialog();

    View getDialogView();

    void showDeleteDialog();

    void setReimbursing(int tv_reimbursingResId, int tv_reimbursingBgResId, int textColorResId, boolean isSelected);

    void createAnimation(ImageView view, TextView tv_catelog_name);

    /**
     * Moves a view sideways by the given fraction.
     */
    void setTranslationX(float fraction);

    void costInputReuqestFource();
}
