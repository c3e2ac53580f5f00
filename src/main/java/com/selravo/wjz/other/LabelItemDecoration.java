package com.selravo.wjz.other;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selravo.wjz.utils.DensityUtils;

/**
 * A gap of {@code dp} dp under each row of the label list.
 */
public class LabelItemDecoration extends RecyclerView.ItemDecoration {
    private final int gap;

    public LabelItemDecoration(Context context, int dp) {
        gap = DensityUtils.dp2px(context, dp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, gap);
    }
}
