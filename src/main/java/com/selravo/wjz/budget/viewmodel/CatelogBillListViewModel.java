/*
 * Keeps one BillBudgetViewModel per bill in an observable list that a RecyclerView binds through
 * itemConfig and itemClickListener. bindBillList rebuilds the whole list. deleteBill and
 * updateBill find a single row by bill id and change only that row. Each change to the rows is
 * followed by a notice to the listener. Rows use this object as their host, reading sheet
 * nicknames and the listener's Context through it.
 */
package com.selravo.wjz.budget.viewmodel;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.adapter.ItemClickListener;
import com.selravo.wjz.budget.adapter.binder.ItemAdapterConfig;
import com.selravo.wjz.budget.entity.CatelogBillListEntity;
import com.selravo.wjz.budget.entity.UserBillEntity;
import com.selravo.wjz.cache.UserSheetShareCache;
import com.selravo.wjz.mvp.PresenterController;

import java.util.Map;

/**
 * The bills of one category in a budget month, one BillBudgetViewModel a row. Bills changed
 * elsewhere are updated or removed by id.
 */
public class CatelogBillListViewModel extends BaseBudgetViewModel<CatelogBillListEntity> implements BillBudgetViewModel.BillBudgetHost {

    public interface CatelogBillListViewListener {
        void onRecyclerViewDataSetChanged();

        void onBillItemClick(UserBillEntity bill);

        Context getContext();
    }

    private CatelogBillListViewListener listener;

    public ObservableArrayList<BillBudgetViewModel> items = new ObservableArrayList<>();

    /**
     * Every row uses the same layout, and binding attaches the holder's view to the row's view
     * model.
     */
    public ItemAdapterConfig<BillBudgetViewModel, BillHolder> itemConfig = new ItemAdapterConfig<BillBudgetViewModel, BillHolder>() {
        @Override
        public int getLayoutId(BillBudgetViewModel item) {
            return R.layout.view_bill_rv_item;
        }

        @Override
        public void onBindItem(BillHolder holder, BillBudgetViewModel item) {
            item.attachView(holder.itemView);
        }
    };

    /**
     * The click passes on the row's bill and is dropped while there is no listener.
     */
    public ItemClickListener<BillBudgetViewModel> itemClickListener = item -> {
        if (listener != null) {
            listener.onBillItemClick(item.getBill());
        }
    };

    public CatelogBillListViewModel(CatelogBillListViewListener listener) {
        this.listener = listener;
    }

    public void bindBillList(CatelogBillListEntity entity) {
        // The list is cleared first so no old rows linger. A null entity or a null bill list
        // leaves the list empty but still sends a notice.
        items.clear();
        if (entity != null && entity.getBills() != null) {
            for (UserBillEntity bill : entity.getBills()) {
                BillBudgetViewModel viewModel = new BillBudgetViewModel(this);
                viewModel.bindBill(bill);
                items.add(viewModel);
            }
        }
        notifyChanged();
    }

    /**
     * A bill whose id is not in the list changes nothing and sends no notice.
     */
    public void deleteBill(UserBillEntity bill) {
        BillBudgetViewModel viewModel = find(bill);
        if (viewModel != null) {
            items.remove(viewModel);
            notifyChanged();
        }
    }

    public void updateBill(UserBillEntity bill) {
        BillBudgetViewModel viewModel = find(bill);
        if (viewModel != null) {
            // The row is rebound in place, so it keeps its position in the list.
            viewModel.bindBill(bill);
            notifyChanged();
        }
    }

    /**
     * Linear search that returns the first row whose bill has the same id.
     */
    private BillBudgetViewModel find(UserBillEntity bill) {
        for (BillBudgetViewModel viewModel : items) {
            if (viewModel.getBill().getId() == bill.getId()) {
                return viewModel;
            }
        }
        return null;
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onRecyclerViewDataSetChanged();
        }
    }

    @Override
    public String getUserName(long uid) {
        // Names come from the sheet currently set in PresenterController. When that sheet has no
        // map, the result is null.
        Map<Long, String> nicks = UserSheetShareCache.getInstance().getUidNickMapBySheet(PresenterController.getInstance().getSheetId());
        return nicks == null ? null : nicks.get(uid);
    }

    @Override
    public Context getContext() {
        // This call does not check the listener for null, unlike the other listener calls, so rows
        // get their Context only while a listener is set.
        return listener.getContext();
    }

    /**
     * Row holder of view_bill_rv_item.
     */
    public static class BillHolder extends RecyclerView.ViewHolder {
        public BillHolder(View itemView) {
            super(itemView);
        }
    }
}
