/*
 * Turns one bill entity into observable fields for data binding, formats its amounts with currency
 * symbols, and shows its photos as a grid inside an attached view. A bill can be bound before or
 * after the view is attached: bindBill and attachView both call showPhotos, which waits until both
 * a non-empty pic string and a root view exist. Clicking a photo opens a read-only preview
 * activity positioned at that photo, while the is*Empty and has* helpers read back the bound
 * fields for the layout.
 */
package com.selravo.wjz.budget.viewmodel;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.entity.UserBillEntity;
import com.selravo.wjz.logic.CatelogLogic;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.picker.GridSpacingDecoration;
import com.selravo.wjz.picker.PhotoItemType;
import com.selravo.wjz.picker.PhotoPreviewActivity;
import com.selravo.wjz.picker.adapter.PhotoGridAdapter;
import com.selravo.wjz.picker.bean.IViewItem;
import com.selravo.wjz.picker.bean.PhotoEntity;
import com.selravo.wjz.picker.bean.PhotoMedia;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.MoneyFormatter;
import com.selravo.wjz.utils.UserManager;
import com.lanrovan.wjz.databinding.ObservableString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BillBudgetViewModel extends BaseBudgetViewModel<UserBillEntity> implements PhotoGridAdapter.PhotoGridClickCallback, PhotoGridAdapter.OnItemClickListener<IViewItem> {

    private Context context;

    private View rootView;

    /**
     * Supplies the context at construction and resolves display names for bills written by a
     * different user id.
     */
    public interface BillBudgetHost {

        String getUserName(long uid);

        Context getContext();

    }

    public ObservableInt catelogIcon = new ObservableInt();
    public ObservableString pic = new ObservableString();
    public ObservableString catelogName = new ObservableString();

    public ObservableString amountText = new ObservableString();
    public ObservableString cashText = new ObservableString();

    public ObservableString content = new ObservableString();
    public ObservableString remark = new ObservableString();

    public ObservableBoolean baoxiaoAllowed = new ObservableBoolean();
    public ObservableInt baoxiaoHad = new ObservableInt();

    public ObservableString userName = new ObservableString();

    public ObservableBoolean visible = new ObservableBoolean(true);

    private UserBillEntity bill;
    private BillBudgetHost host;

    /**
     * The host is read immediately, so it must not be null here.
     */
    public BillBudgetViewModel(BillBudgetHost host) {
        this.host = host;
        this.context = host.getContext();
    }

    public void attachView(View view){
        rootView = view;

        // Re-runs photo display with the last bound pic, so a bill bound before attachment still
        // gets its grid.
        showPhotos(pic.get());
    }

    private void showPhotos(String photo) {
        if (TextUtils.isEmpty(photo) || rootView == null) {
            return;
        }
        RecyclerView photoGrid = (RecyclerView) rootView.findViewById(R.id.rv_photo_select);
        bindPhotoGrid(photoGrid, photo);
    }

    private void bindPhotoGrid(RecyclerView photoGrid, String photo) {
        // The adapter and layout manager are created on first use; later binds reuse them and only
        // replace the data.
        if (photoGrid.getAdapter() == null) {
            setupPhotoGrid(photoGrid);
        }
        PhotoGridAdapter gridAdapter = (PhotoGridAdapter) photoGrid.getAdapter();
        // The parsed list's size then becomes the span count so every photo sits on one row, e.g.
        // a.jpg,b.jpg gives two spans; showPhotos has already rejected an empty string before this
        // point.
        List<IViewItem> dataList = parsePhotoList(photo);
        ((GridLayoutManager) photoGrid.getLayoutManager()).setSpanCount(dataList.size());
        gridAdapter.setData(dataList);
    }

    private void setupPhotoGrid(RecyclerView photoGrid) {
        // Starts at three spans with an 8dp spacing decoration; bindPhotoGrid overrides the span
        // count right after.
        photoGrid.setLayoutManager(new GridLayoutManager(context, 3
                , GridLayoutManager.VERTICAL, false));
        PhotoGridAdapter photoGridAdapter = new PhotoGridAdapter(context, null, this, this);
        photoGridAdapter.setSpanCount(3);
        photoGrid.addItemDecoration(new GridSpacingDecoration(3
                , context.getResources().getDimensionPixelSize(R.dimen.dp_8), false));
        photoGrid.setAdapter(photoGridAdapter);
    }

    private List<IViewItem> parsePhotoList(String photoList) {
        List<IViewItem> dataList = new ArrayList<>();
        if (!TextUtils.isEmpty(photoList)) {
            // Splits on commas, one PhotoEntity per piece: a,b,c gives three items, and a null or
            // empty string gives an empty list.
            String photos[] = photoList.split(",");
            for (String url : photos) {
                dataList.add(new PhotoEntity(url));
            }
        }
        return dataList;
    }

    public void bindBill(UserBillEntity bill){
        if(bill==null){
            return;
        }
        final String currencySymbol;

        // The bill is linked back to this view model and kept so getBill can return it.
        bill.attachViewModel(this);
        this.bill = bill;

        catelogIcon.set(CatelogLogic.getIconRes(bill.getCatelog_icon()));
        String photo = bill.getPic();
        pic.set(photo);
        showPhotos(photo);

        catelogName.set(bill.getCatelog_name());

        content.set(bill.getContent());
        remark.set(bill.getRemark());

        baoxiaoAllowed.set(bill.getBaoxiao_allow()==1);
        baoxiaoHad.set(bill.getBaoxiao_had());

        String currency = PresenterController.getInstance().getCurrency();
        currencySymbol = PresenterController.getInstance().getCurrencySymbol(currency);

        // When isBaseCurrency accepts the bill's currency, only the cash value is shown, with the
        // user's currency symbol, and cashText is cleared; otherwise amountText shows the original
        // amount with the bill's own symbol and cashText shows the cash value with the user's
        // symbol, which makes hasCashText true.
        if(CatelogLogic.isBaseCurrency(bill.getCurrency())){
            amountText.set(currencySymbol + MoneyFormatter.formatAmount(bill.getCash()));
            cashText.set(null);
        }else{
            final String currencySymbol2 = PresenterController.getInstance().getCurrencySymbol(bill.getCurrency());
            amountText.set(currencySymbol2 + MoneyFormatter.formatAmount(bill.getAmount()));
            cashText.set(currencySymbol + MoneyFormatter.formatAmount(bill.getCash()));
        }

        if(host!=null){
            // Only bills by another user id get a name; the current user's bills clear it so
            // isUserNameEmpty returns true.
            if(bill.getUid()!=UserManager.getInstance().getUid()){
                userName.set(host.getUserName(bill.getUid()));
            }else{
                userName.set(null);
            }
        }

    }

    public UserBillEntity getBill(){
        return bill;
    }

    public boolean isPicEmpty(){
        return TextUtils.isEmpty(pic.get());
    }

    public boolean isCashEmpty(){
        return TextUtils.isEmpty(cashText.get());
    }

    public boolean isUserNameEmpty(){
        return TextUtils.isEmpty(userName.get());
    }

    public boolean isRemarkEmpty(){
        return TextUtils.isEmpty(remark.get());
    }

    public boolean isContentEmpty(){
        return TextUtils.isEmpty(content.get());
    }

    public void setVisible(boolean visible){
        this.visible.set(visible);
    }

    @Override
    public int getItemLayoutRes(int type) {
        // Only the photo item type has a layout; any other type returns 0.
        return type == PhotoItemType.ITEM_PHOTO.getValue() ? R.layout.view_item_photo_small : 0;
    }

    private void previewPhotos(List<IViewItem> photoList, int position) {

        List<String> browserPicList = new ArrayList<>();
        // Collects each item's image URL; an empty or null list leaves nothing to preview and no
        // activity is started.
        if (photoList != null && photoList.size() > 0) {
            for (IViewItem photo : photoList) {
                browserPicList.add(photo.getImageUrl());
            }
        }

        if (browserPicList != null && browserPicList.size() > 0) {

            List<PhotoMedia> mediaList = new ArrayList<>();
            for (String photoUrl : browserPicList) {
                PhotoMedia media = new PhotoMedia();
                media.setImageUrl(photoUrl);
                if (photoUrl.startsWith("file://")) {
                    media.setPath(photoUrl.replace("file://", ""));
                }
                mediaList.add(media);
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("photo_list", mediaList);
            // The preview opens in non-edit mode at the clicked position.
            map.put("photo_is_edit", false);
            map.put("photo_position", position);

            ActivityNavigator.startActivity(context, PhotoPreviewActivity.class, map);
        }

    }

    @Override
    public void onItemClick(IViewItem data, List<IViewItem> dataList, int position) {
        previewPhotos(dataList,position);
    }

    @Override
    public void onItemLongClick(IViewItem data, List<IViewItem> dataList, int position) {

    }

    public boolean hasCashText() {
        return !TextUtils.isEmpty(cashText.get());
    }

    /**
     * Counts the comma-separated pieces of the bound pic: with a,b this is true for 1 or 2 and
     * false for 3; an empty pic is false even for 0.
     */
    public boolean hasAtLeastPhotos(int photoCount) {
        String pic = this.pic.get();
        if (!TextUtils.isEmpty(pic)) {
            if (pic.split(",").length >= photoCount) {
                return true;
            }
        }
        return false;
    }
}
