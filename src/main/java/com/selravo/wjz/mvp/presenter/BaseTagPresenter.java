/*
 * Sets the presenter contract that a LabelListFragment drives: each subclass must bind a group's
 * row, react to a tag tap and report how many groups exist, while the other callbacks default to
 * no-ops, 0 or false, so a subclass overrides only what its screen uses.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selravo.wjz.fragment.LabelListFragment;
import com.selravo.wjz.fragment.LabelListFragment.LabelAdapter;
import com.selravo.wjz.mvp.ActivityPresenter;
import com.selravo.wjz.mvp.query.CurrentSheetModel;
import com.selravo.wjz.mvp.view.LabelView;
import com.selravo.wjz.ui.NavigationBarStyle;
import com.selravo.wjz.ui.view.TagGroup;

public abstract class BaseTagPresenter<U extends CurrentSheetModel> extends ActivityPresenter<LabelView, U> {
    /**
     * Initialized after the superclass constructor returns, so getFragment() here depends on
     * getView() already yielding the fragment; subclass constructor bodies can already use
     * context.
     */
    protected Context context = getFragment().getContext();

    public BaseTagPresenter(LabelView presentationView) {
        super(presentationView);
    }

    public abstract void onBindGroup(LabelAdapter.LabelViewHolder holder, int groupIndex);

    public int getLayoutId(int type) {
        return 0;
    }

    public abstract void onTagClicked(LabelAdapter.LabelViewHolder holder, TagGroup.Tag tagView, int groupIndex, int labelIndex);

    public abstract int getGroupCount() ;

    public int getFooterCount() {
        return 0;
    }

    public int getHeaderCount() {
        return 0;
    }

    /**
     * Casts the generic view, so a presenter attached to any other view type fails here with
     * ClassCastException.
     */
    public LabelListFragment getFragment() {
        return (LabelListFragment) getView();
    }

    public void onViewClick(View view) {

    }

    public void onSecondaryAction() {

    }

    public void onItemSelected(int position) {

    }

    public boolean onTagLongClicked(LabelAdapter.LabelViewHolder holder, TagGroup.Tag tagView, int groupIndex) {
        return false;
    }

    public void onDialogResult(int which, int dialogId) {

    }

    public void onPrimaryAction() {

    }

    @Override
    public void setupNavigationBar(NavigationBarStyle navigationBarStyle, int mode) {
    }

    public void onChooseItem(int index) {

    }


    public void setupRecyclerView(RecyclerView labelRecyclerView) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void initDropView(android.view.View dropView) {

    }
}
