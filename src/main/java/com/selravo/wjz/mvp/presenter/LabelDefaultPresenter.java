/*
 * Drives the bill query's filter screen from the groups held by a BillQueryPresenter model. Each
 * group's type is its layout id. The -3 group is a search field, and every other group is a tag
 * row whose tag styles follow each label's isSelected flag. onTagClicked changes the selection and
 * writes the choice into the query model. Choosing a filter type rebuilds the category groups, so
 * the whole list is refreshed, while other clicks redraw only their own group. The 自定义 tag goes
 * through pickCustomRange and changes nothing until a range is picked.
 */
package com.selravo.wjz.mvp.presenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.fragment.LabelListFragment.LabelAdapter.LabelViewHolder;
import com.selravo.wjz.fragment.LabelListFragment.LabelGroup;
import com.selravo.wjz.fragment.LabelListFragment.LabelItem;
import com.selravo.wjz.model.api.Catalog;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.mvp.query.BillQueryPresenter;
import com.selravo.wjz.mvp.view.LabelView;
import com.selravo.wjz.ui.NavigationBarStyle;
import com.selravo.wjz.ui.view.PeriodPickerDialog;
import com.selravo.wjz.ui.view.TagGroup;
import com.selravo.wjz.utils.DateUtils;

/**
 * The bill query's filters: one choice per group (several in the category groups, offered while
 * the query is by category) and the search words set the query model; the header resets them.
 * 自定义 opens the range picker.
 */
public class LabelDefaultPresenter extends BaseTagPresenter<BillQueryPresenter> {
    public LabelDefaultPresenter(LabelView labelView) {
        super(labelView);
        // The query model is built here from the context, so the groups exist before the list
        // binds them.
        setModel(new BillQueryPresenter(context));
    }

    @Override
    public void onBindGroup(LabelViewHolder holder, int groupIndex) {
        final LabelGroup group = getModel().getCategories().get(groupIndex);
        // Groups of type -3 get the search field layout instead of a tag row.
        if (holder.viewType == -3) {
            holder.queryTitleView.setText(group.cName);
            holder.queryInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit writes the whole current text as the search word.
                    getModel().setSearchWord(s.toString());
                }
            });
            return;
        }
        holder.nameView.setText(group.cName);
        // The style listener is set before setTags so each tag is styled from its label's
        // isSelected as it is created.
        holder.tagGroup.setTagViewInitListener(new TagGroup.TagListener() {
            @Override
            public void onTagViewInit(TagGroup.Tag tag, LabelItem labelItem) {
                if (labelItem.isSelected) {
                    getView().setTagCheckedStyle(tag);
                } else {
                    getView().setTagNormalStyle(tag);
                }
            }
        });
        holder.tagGroup.setTags(group.labels, false);
    }

    @Override
    public int getLayoutId(int position) {
        // The group's type is used as the layout id, and onBindGroup tests it as the holder's
        // viewType.
        return getModel().getCategories().get(position).type;
    }

    @Override
    public void onTagClicked(LabelViewHolder holder, TagGroup.Tag tagView, int groupIndex, int labelIndex) {
        LabelGroup group = getModel().getCategories().get(groupIndex);
        // Labels are matched by the tag's text, not by labelIndex.
        String name = tagView.getText().toString();
        for (LabelItem label : group.labels) {
            // Matching the 自定义 label leaves the selection and the model as they are until a range
            // is picked. This still matches after the label is renamed to a range, because its tag
            // stays CUSTOM.
            if (label.name.equals(name) && getModel().CUSTOM.equals(label.tag)) {
                pickCustomRange(group, groupIndex);
                return;
            }
        }
        // Every label in the group is visited, so the rule below clears the earlier choice of a
        // single-choice group.
        for (LabelItem label : group.labels) {
            if (label.tag instanceof Catalog) {
                // categories are chosen several at a time
                if (label.name.equals(name)) {
                    // A category click toggles only its own label and adds or removes its catalog
                    // id in the model.
                    label.isSelected = !label.isSelected;
                    long catelogId = ((Catalog) label.tag).getCatalog_id();
                    if (label.isSelected) {
                        getModel().addCatelogId(catelogId);
                    } else {
                        getModel().removeCatelogId(catelogId);
                    }
                }
                // Category labels skip the single-choice rule below, so other categories stay
                // selected.
                continue;
            }
            // Only the label whose name matches stays selected; two labels with the same name
            // would both be selected.
            label.isSelected = label.name.equals(name);
            // A String tag is a time type, a tag in the group named by bill_vest is an owner, and
            // any other tag is a filter type.
            if (label.isSelected && label.tag instanceof String) {
                getModel().setTimeType((String) label.tag);
            } else if (label.isSelected && group.cName.equals(context.getString(R.string.bill_vest))) {
                getModel().setOwner((Integer) label.tag);
            } else if (label.isSelected) {
                getModel().setFilterType((Integer) label.tag);
                // the expense and income categories are offered while the query is by category
                getModel().removeIncomeAndPayoutCategories(context);
                getModel().clearCatelogIds();
                if ((Integer) label.tag == BillQueryPresenter.CATEGORY_CATELOGS) {
                    getModel().addCatalogCategories(context);
                }
                // A full refresh is needed here because the number of groups may have changed.
                getView().refreshList();
            }
        }
        // Only this group is redrawn, one item at the group's index.
        getView().changeItems(groupIndex, 1);
    }

    /**
     * 自定义 is chosen once a range is picked: the range is the query's and shows as its text.
     */
    private void pickCustomRange(final LabelGroup group, final int groupIndex) {
        new PeriodPickerDialog(context, 0L, 0L, new PeriodPickerDialog.OnPeriodPickedListener() {
            @Override
            public void onPeriodPicked(YearMonthWeekModel period) {
                // The time type, begin and end are all set, so a query that reads them sees the
                // picked range.
                getModel().setTimeType(getModel().CUSTOM);
                getModel().setBeginTime(period.getStartTime());
                getModel().setEndTime(period.getEndTime());
                for (LabelItem label : group.labels) {
                    // Selection moves to the CUSTOM label, and its text becomes "start-end" in the
                    // year-month-day form.
                    label.isSelected = getModel().CUSTOM.equals(label.tag);
                    if (label.isSelected) {
                        label.name = DateUtils.format(period.getStartTime(), "yyyy年M月d日")
                                + "-" + DateUtils.format(period.getEndTime(), "yyyy年M月d日");
                    }
                }
                getView().changeItems(groupIndex, 1);
            }
        }).show();
    }

    @Override
    public int getGroupCount() {
        return getModel().getCategories().size();
    }

    @Override
    public int getHeaderCount() {
        return R.string.reset;
    }

    @Override
    public void onViewClick(View view) {
        // Whichever view is clicked, the model drops its empty category groups and the whole list
        // is redrawn.
        getModel().removeEmptyCatalogs(context);
        getView().refreshList();
    }

    @Override
    public void setupNavigationBar(NavigationBarStyle navigationBarStyle, int mode) {
        // Only the title is set, and apply pushes it to the bar.
        navigationBarStyle.setTitle(R.string.query_categary);
        navigationBarStyle.apply();
    }
}
