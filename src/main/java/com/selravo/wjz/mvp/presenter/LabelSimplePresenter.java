package com.selravo.wjz.mvp.presenter;

import com.selravo.wjz.fragment.LabelListFragment.LabelAdapter.LabelViewHolder;
import com.selravo.wjz.mvp.query.LabelModel;
import com.selravo.wjz.mvp.view.LabelView;
import com.selravo.wjz.ui.view.TagGroup;

/**
 * The labels to look at and add to: no actions on a long press.
 */
public class LabelSimplePresenter extends LabelLikePresenter<LabelModel> {
    public LabelSimplePresenter(LabelView labelView) {
        super(labelView);
    }

    @Override
    public boolean onTagLongClicked(LabelViewHolder holder, TagGroup.Tag tagView, int groupIndex) {
        return false;
    }
}
