/*
 * Lets labels for a report be picked several at a time, toggling each on click.
 */
package com.selravo.wjz.mvp.presenter;

import com.selravo.wjz.fragment.LabelListFragment.LabelAdapter.LabelViewHolder;
import com.selravo.wjz.fragment.LabelListFragment.LabelItem;
import com.selravo.wjz.mvp.query.LabelModel;
import com.selravo.wjz.mvp.view.LabelView;
import com.selravo.wjz.ui.view.TagGroup;

/**
 * The labels to pick for a report: a click selects or unselects a label.
 */
public class LabelReportPresenter extends LabelLikePresenter<LabelModel> {
    public LabelReportPresenter(LabelView labelView) {
        super(labelView);
    }

    @Override
    protected void onTagClickedDefault(LabelViewHolder holder, TagGroup.Tag tag, int groupIndex, int labelIndex) {
        // The label is found by the tag's text, and only that one flips, so the other selections
        // stay as they are; then the group is redrawn.
        LabelItem item = findLabel(getGroup(groupIndex), tag.getText().toString());
        item.isSelected = !item.isSelected;
        getView().changeItems(groupIndex, 1);
    }
}
