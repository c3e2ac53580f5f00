/*
 * Shows a list of IViewItem tiles, taking each row's view type from the item's PhotoItemType value
 * and its layout from the callback or a default. Tiles are sized square from the parent's width
 * and spanCount, and the count is capped by maxPhotoCount. Photo tiles load through ImageLoader,
 * and every tile forwards taps and long presses with its list and position.
 */
package com.selravo.wjz.picker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.wjz.R;
import com.selravo.wjz.image.ImageUrlHelper;
import com.selravo.wjz.picker.PhotoItemType;
import com.selravo.wjz.picker.bean.IViewItem;
import com.selravo.wjz.picker.bean.PhotoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of photo tiles and add tiles over the caller's list; taps go to the item listener. The
 * callback, when given, chooses each tile type's layout (0 keeps the default).
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.TileHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(T item, List<T> items, int position);

        void onItemLongClick(T item, List<T> items, int position);
    }

    public interface PhotoGridClickCallback {
        int getItemLayoutRes(int type);
    }

    private final Context context;
    private List<IViewItem> data;
    private final OnItemClickListener<IViewItem> listener;
    private final PhotoGridClickCallback callback;
    /**
     * Caps getItemCount; items past the cap stay in data but are never shown.
     */
    private int maxPhotoCount = Integer.MAX_VALUE;
    /**
     * Used only to size tiles. Set it to the layout manager's span count, since 1 makes each tile
     * as tall as the whole grid is wide.
     */
    private int spanCount = 1;

    public PhotoGridAdapter(Context context, List<IViewItem> data, OnItemClickListener<IViewItem> listener,
                            PhotoGridClickCallback callback) {
        this.context = context;
        this.data = data == null ? new ArrayList<>() : data;
        this.listener = listener;
        this.callback = callback;
    }

    public void setMaxPhotoCount(int maxPhotoCount) {
        this.maxPhotoCount = maxPhotoCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setData(List<IViewItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<String> getImageUrls() {
        List<String> urls = new ArrayList<>();
        for (PhotoEntity photo : getPhotoEntities()) {
            urls.add(photo.getImageUrl());
        }
        return urls;
    }

    public List<PhotoEntity> getPhotoEntities() {
        List<PhotoEntity> photos = new ArrayList<>();
        for (IViewItem item : data) {
            // Any item reporting ITEM_PHOTO must be a PhotoEntity, or the cast fails. The loop
            // reads all of data, including items beyond maxPhotoCount.
            if (item.getItemType() == PhotoItemType.ITEM_PHOTO) {
                photos.add((PhotoEntity) item);
            }
        }
        return photos;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getItemType().getValue();
    }

    @Override
    public TileHolder onCreateViewHolder(ViewGroup parent, int type) {
        int layout = callback == null ? 0 : callback.getItemLayoutRes(type);
        // 0 means the callback has no layout for this type; any type other than ITEM_PHOTO then
        // gets the add layout.
        if (layout == 0) {
            layout = type == PhotoItemType.ITEM_PHOTO.getValue() ? R.layout.view_item_photo_small : R.layout.view_item_photo_add;
        }
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        // Tiles are made square only once the parent is measured: a 1080 px wide grid with
        // spanCount 3 gives 360 px. Before that, the layout's own height stands.
        if (parent.getWidth() > 0) {
            view.getLayoutParams().height = parent.getWidth() / spanCount;
        }
        return new TileHolder(view);
    }

    @Override
    public void onBindViewHolder(TileHolder holder, int position) {
        final IViewItem item = data.get(position);
        ImageView photo = (ImageView) holder.itemView.findViewById(R.id.iv_photo);
        // The view may lack iv_photo when the callback supplies the layout, and add tiles have no
        // URL to load.
        if (photo != null && item.getItemType() == PhotoItemType.ITEM_PHOTO && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(ImageUrlHelper.buildUrl(context, item.getImageUrl(), 0), photo);
        }
        holder.itemView.setOnClickListener(v -> listener.onItemClick(item, data, position));
        holder.itemView.setOnLongClickListener(v -> {
            // Returning true consumes the long press, so no ordinary click follows it.
            listener.onItemLongClick(item, data, position);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return Math.min(data.size(), maxPhotoCount);
    }

    static class TileHolder extends RecyclerView.ViewHolder {
        TileHolder(View itemView) {
            super(itemView);
        }
    }
}
