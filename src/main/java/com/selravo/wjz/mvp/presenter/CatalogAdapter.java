/*
 * Binds a list of sheet categories to a five-column grid, one cell per category with its icon and
 * name. The constructor attaches itself to the view's rv_catelog when the layout has one. setData
 * swaps the list and redraws, and getContentView works out the grid's height from the item count.
 * A click on a cell hands the category and the cell's icon and name views to the listener, until
 * destroy drops the listener.
 */
package com.selravo.wjz.mvp.presenter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.logic.CatelogLogic;
import com.selravo.wjz.model.view.VUserSheetCatelog;
import com.selravo.wjz.mvp.view.BillDetailsView;

import java.util.ArrayList;
import java.util.List;

/**
 * The categories to pick from, five a row, each its icon over its name. It fills the screen's
 * category list (rv_catelog) when the layout has one.
 */
public class CatalogAdapter extends RecyclerView.Adapter<CatalogAdapter.Holder> {

    public interface OnCatalogClickListener {
        void onCatalogClick(VUserSheetCatelog catalog, ImageView icon, TextView name);
    }

    /**
     * Used both as the grid's column count and as the row size in getContentView, so the two stay
     * in step.
     */
    private static final int SPAN = 5;

    private final BillDetailsView view;
    private OnCatalogClickListener listener;
    /**
     * Never null: setData replaces null with an empty list.
     */
    private List<VUserSheetCatelog> data = new ArrayList<>();

    public CatalogAdapter(BillDetailsView view, OnCatalogClickListener listener) {
        this.view = view;
        this.listener = listener;
        // Without rv_catelog in the layout nothing is attached; attach is package-visible so a
        // list can be bound later.
        RecyclerView list = view.getView(R.id.rv_catelog);
        if (list != null) {
            attach(list);
        }
    }

    void attach(RecyclerView list) {
        list.setLayoutManager(new GridLayoutManager(list.getContext(), SPAN));
        list.setAdapter(this);
    }

    public void setData(List<VUserSheetCatelog> data) {
        // The caller's list is kept, not copied, so later changes to it show only after another
        // setData or notify call.
        this.data = data == null ? new ArrayList<VUserSheetCatelog>() : data;
        notifyDataSetChanged();
    }

    /**
     * The height all the rows take.
     */
    public int getContentView() {
        View list = view.getView(R.id.rv_catelog);
        int rowHeight = list.getResources().getDimensionPixelSize(R.dimen.catelog_item_height);
        // Row count is rounded up: 12 categories give (12 + 4) / 5 = 3 rows, times the item
        // height; 0 categories give 0.
        return (data.size() + SPAN - 1) / SPAN * rowHeight;
    }

    public void destroy() {
        // After this, clicks on cells still reach onClick but do nothing, because the listener is
        // checked when the click happens.
        listener = null;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_catelog, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final VUserSheetCatelog catalog = data.get(position);
        holder.icon.setImageResource(CatelogLogic.getIconRes(catalog.getIcon_code()));
        holder.name.setText(catalog.name.get());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The cell's own icon and name views are passed along so the receiver can work
                    // on the views that were tapped.
                    listener.onCatalogClick(catalog, holder.icon, holder.name);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            // Both ids must exist in item_bill_catelog or the holder keeps null views.
            icon = (ImageView) itemView.findViewById(R.id.iv_catelog_icon);
            name = (TextView) itemView.findViewById(R.id.tv_catelog_name);
        }
    }
}
