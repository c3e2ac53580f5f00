/*
 * Keeps the filter state of a bill query screen and the list of label groups that a
 * LabelListFragment shows for it, then turns that state into a BillQueryReq. The constructor
 * builds the groups once: an owner group when the current sheet's share count is at least two,
 * then time, query type and an empty experience group that stays last. Callers then insert or
 * remove the income, payout, label and owner groups by searching the shared categories list for a
 * display title, with an empty title marking the label group. Each setter records one choice, and
 * buildQueryRequest reads all of them at the end.
 */
package com.selravo.wjz.mvp.query;

import android.content.Context;

import com.selravo.wjz.R;
import com.selravo.wjz.cache.CategoryService;
import com.selravo.wjz.cache.UserSheetShareCache;
import com.selravo.wjz.fragment.LabelListFragment;
import com.selravo.wjz.model.api.BillQueryReq;
import com.selravo.wjz.model.api.Catalog;
import com.selravo.wjz.ui.tint.ThemeColor;
import com.selravo.wjz.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BillQueryPresenter extends CurrentSheetModel {

    public final String LAST_WEEK = "lastweek";
    public final String LAST_MONTH = "lastmonth";
    public final String THIS_WEEK = "thisweek";
    public final String THIS_MONTH = "thismonth";
    public final String THIS_YEAR = "thisyear";
    public final String CUSTOM = "custom";

    public final int ME = 0;
    public final int TA = 1;

    /**
     * Matched by position to the R.array.time_recycle entries, so that array may hold at most
     * seven items; the empty string at index five is used as that entry's tag unchanged.
     */
    private final String[] timeRecycleTags = {THIS_MONTH, THIS_WEEK, LAST_WEEK
            , LAST_MONTH, THIS_YEAR, "", CUSTOM};

    /**
     * Matched by position to R.array.bill_owner, which may therefore hold at most two items.
     */
    private final Integer[] ownerTags = {ME, TA};

    public static final int CATEGORY_ALL = 0;
    public static final int CATEGORY_CATELOGS = 1;
    public static final int CATEGORY_LABELS = 2;
    public static final int CATEGORY_REIMBURSEMENT_HAD = 3;
    public static final int CATEGORY_REIMBURSEMENT_NONE = 4;

    /**
     * Matched by position to R.array.query_categary, which may hold at most five items.
     */
    private final Integer[] categoryTags = {CATEGORY_ALL, CATEGORY_CATELOGS
            , CATEGORY_LABELS, CATEGORY_REIMBURSEMENT_HAD, CATEGORY_REIMBURSEMENT_NONE};

    /**
     * Catalog ids stored as decimal strings so buildQueryRequest can join them directly.
     */
    private final ArrayList<String> catelogIds = new ArrayList<>();
    private final ArrayList<String> labelNames = new ArrayList<>();

    /**
     * Shared, ordered group list handed out by getCategories; every add and remove below changes
     * what the fragment displays.
     */
    private final List<LabelListFragment.LabelGroup> categories = new ArrayList<>();
    /**
     * Defaults to 0, which is CATEGORY_ALL, so no extra filter is sent until a type is chosen.
     */
    private int filterType;
    /**
     * Defaults to 0, which is ME.
     */
    private int owner;

    private String timeType = THIS_MONTH;

    /**
     * 自定义时间 开始值 (时间戳)
     */
    private long beginTime;

    /**
     * 自定义时间 结束值 (时间戳)
     */
    private long endTime;

    /**
     * 搜索关键字
     */
    private String searchWord;

    /**
     *  着色器颜色
     */
    private int tintColor = ThemeColor.getThemeColor();

    /**
     * Field initializers, including the empty categories list and the tint color, have already run
     * when initCategories is called here.
     */
    public BillQueryPresenter(Context context) {
        //初始化类型
        initCategories(context);
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public void initCategories(Context context) {
        // The owner group only makes sense for a sheet with at least two shares; resolveCategory
        // repeats the same test when resetting.
        if (UserSheetShareCache.getInstance().countPendingByUserSheetId(getSheetId()) >= 2L) {
            categories.add(createOwnerCategory(context));
        }
        categories.add(createTimeCategory(context));
        categories.add(createQueryCategory(context));
        // Added last so that addCatalogCategories can insert in front of it by using size - 1.
        categories.add(createExperienceCategory(context));
    }

    /**
     * Matches the group by its localized title rather than by position and removes only the first
     * match; returns its former index, or -1 when no owner group exists.
     */
    public int removeOwnerCategory(Context context){
        int index = -1;
        for(int i=0,size=categories.size();i<size;i++) {
            LabelListFragment.LabelGroup category = categories.get(i);
            if (category.cName.equals(context.getString(R.string.bill_vest))) {
                index = i;
                categories.remove(i);
                break;
            }
        }
        return index;
    }


    private LabelListFragment.LabelGroup createOwnerCategory(Context context) {
        LabelListFragment.LabelGroup category = new LabelListFragment.LabelGroup();
        String[] data = context.getResources().getStringArray(R.array.bill_owner);
        List<LabelListFragment.LabelItem> labels = new ArrayList<>();
        for (int i = 0, size = data.length; i < size; i++) {
            LabelListFragment.LabelItem label = new LabelListFragment.LabelItem();
            label.name = data[i];
            label.tag = ownerTags[i];
            // The first owner label starts selected, in line with owner defaulting to ME.
            if (i == 0) {
                label.isSelected = true;
            }
            labels.add(label);
        }
        category.labels = labels;
        category.cName = context.getString(R.string.bill_vest);
        return category;
    }

    private LabelListFragment.LabelGroup createTimeCategory(Context context) {
        LabelListFragment.LabelGroup category = new LabelListFragment.LabelGroup();
        String[] data = context.getResources().getStringArray(R.array.time_recycle);
        List<LabelListFragment.LabelItem> labels = new ArrayList<>();
        for (int i = 0, size = data.length; i < size; i++) {
            LabelListFragment.LabelItem label = new LabelListFragment.LabelItem();
            label.name = data[i];
            label.tag = timeRecycleTags[i];
            // Selection follows the tag, not the position, so THIS_MONTH stays preselected even if
            // the array order changes.
            if (timeRecycleTags[i].equals(THIS_MONTH)) {
                label.isSelected = true;
            }
            labels.add(label);
        }
        category.labels = labels;
        category.cName = context.getString(R.string.time_recycle);
        return category;
    }

    private LabelListFragment.LabelGroup createQueryCategory(Context context) {
        LabelListFragment.LabelGroup category = new LabelListFragment.LabelGroup();
        String[] data = context.getResources().getStringArray(R.array.query_categary);
        List<LabelListFragment.LabelItem> labels = new ArrayList<>();
        for (int i = 0, size = data.length; i < size; i++) {
            LabelListFragment.LabelItem label = new LabelListFragment.LabelItem();
            label.name = data[i];
            label.tag = categoryTags[i];
            if (i == 0) {
                label.isSelected = true;
            }
            labels.add(label);
        }
        category.labels = labels;
        category.cName = context.getString(R.string.query_categary);
        return category;
    }

    private LabelListFragment.LabelGroup createExperienceCategory(Context context) {
        LabelListFragment.LabelGroup category = new LabelListFragment.LabelGroup();
        category.cName = context.getString(R.string.souce_experience);
        // Marks this group with a type value of its own; its label list starts empty.
        category.type = -49;
        category.labels = new ArrayList<LabelListFragment.LabelItem>();
        return category;
    }

    /**
     * Builds the income or payout group from a copy of the sheet's catalogs; each label carries
     * its Catalog object as the tag and none starts selected.
     */
    private LabelListFragment.LabelGroup createCatalogCategory(Context context, boolean isIncome) {
        LabelListFragment.LabelGroup category = new LabelListFragment.LabelGroup();
        List<LabelListFragment.LabelItem> labels = new ArrayList<>();
        String cName;
        List<Catalog> catelogs;
        if (isIncome) {
            catelogs = new ArrayList<Catalog>(CategoryService.getInstance().getCatalogs(getSheetId(), true));
            cName = context.getString(R.string.income_categary);
        } else {
            catelogs = new ArrayList<Catalog>(CategoryService.getInstance().getCatalogs(getSheetId(), false));
            cName = context.getString(R.string.pay_out_categary);
        }

        int i = 0, size;
        for (size = catelogs.size(); i < size; i++) {
            Catalog catalog = catelogs.get(i);
            LabelListFragment.LabelItem label = new LabelListFragment.LabelItem();
            label.name = catalog.getName();
            label.tag = catalog;
            labels.add(label);
        }
        category.labels = labels;
        category.cName = cName;
        return category;
    }

    /**
     * 重置各类型，移除标签及支出，收入类型
     */
    public void removeEmptyCatalogs(Context context) {
        // Walks all groups and resets or removes each one. When a removal shifts the next group
        // down into slot i, decrementing i and size keeps it from being skipped: with [label,
        // time, query, payout, income, experience], the label group at 0 is removed, i returns to
        // 0 and time is then handled.
        int i = 0;
        int size = categories.size();
        for (; i < size; i++) {
            LabelListFragment.LabelGroup category = categories.get(i);
            String title = category.cName;
            // The lookup by title finds the first group with that name, which is this same group
            // unless two groups share a title.
            if (removeCategoryByName(context, title) == 1) {
                i--;
                size--;
            }
        }
    }

    /**
     * 清除类型
     * @return 1 : 类型已被移除
     */
    private int removeCategoryByName(Context context, String name) {
        // Returns 0 when no group has the name, or when the group was reset rather than removed.
        int result = 0;
        for (int i = 0, size = categories.size(); i < size; i++) {
            LabelListFragment.LabelGroup category = categories.get(i);
            String title = category.cName;
            if (name.equals(title)) {
                result = resolveCategory(context, category, name);
                break;
            }
        }
        return result;
    }

    /**
     * 移除类型，或者默认选择类型
     * @return 1 : 类型已被移除
     */
    private int resolveCategory(Context context, LabelListFragment.LabelGroup category, String name) {
        int result = 0;
        // An empty title marks the label group, so resetting it also drops the selected label
        // names.
        if (StringUtils.isEmpty(name)) {
            labelNames.clear();
            categories.remove(category);
            result = 1;
        } else if (name.equals(context.getString(R.string.bill_vest))) {
            // The owner choice is reset to ME either way; the group is kept and its first label
            // selected only while the share count still allows it.
            owner = ME;
            if (UserSheetShareCache.getInstance().countPendingByUserSheetId(getSheetId()) >= 2L) {
                selectLabel(category, 0);
            } else {
                categories.remove(category);
                result = 1;
            }
        } else if (name.equals(context.getString(R.string.time_recycle))) {
            // Index 0 of the time group carries the THIS_MONTH tag, so the selection matches the
            // reset timeType.
            timeType = THIS_MONTH;
            selectLabel(category, 0);
            for (LabelListFragment.LabelItem label : category.labels) {
                if (label.tag.equals(CUSTOM)){
                    // Puts back the default text of the custom entry; only the first CUSTOM label
                    // is changed.
                    label.name = context.getString(R.string.custom);
                    break;
                }
            }
        } else if (name.equals(context.getString(R.string.query_categary))) {
            // The query type is reset to CATEGORY_ALL, but catelogIds is not cleared here.
            filterType = CATEGORY_ALL;
            selectLabel(category, 0);
        } else if (name.equals(context.getString(R.string.pay_out_categary))) {
            // The income and payout groups are removed rather than reset; addCatalogCategories
            // rebuilds them later. Any other title, such as the experience group, is left as it is
            // and gives 0.
            categories.remove(category);
            result = 1;
        } else if (name.equals(context.getString(R.string.income_categary))) {
            categories.remove(category);
            result = 1;
        }
        return result;
    }

    /**
     * Single selection: exactly the label at which is marked, and if which is outside the list, no
     * label ends up selected.
     */
    private void selectLabel(LabelListFragment.LabelGroup category, int which) {
        for (int i = 0, size = category.labels.size(); i < size; i++) {
            LabelListFragment.LabelItem label = category.labels.get(i);
            if (i == which) {
                label.isSelected = true;
            } else {
                label.isSelected = false;
            }
        }
    }

    /**
     * The empty cName is what marks this as the label group for every later lookup; its labels
     * come from labelNames and all start selected.
     */
    public LabelListFragment.LabelGroup createLabelCategory() {
        LabelListFragment.LabelGroup category = new LabelListFragment.LabelGroup();
        List<LabelListFragment.LabelItem> labels = new ArrayList<>();
        for (int i = 0, size = labelNames.size(); i < size; i++) {
            String labelName = labelNames.get(i);
            LabelListFragment.LabelItem label = new LabelListFragment.LabelItem();
            label.name = labelName;
            label.isSelected = true;
            labels.add(label);
        }
        category.cName = "";
        category.labels = labels;
        return category;
    }

    /**
     * Clears the chosen names and removes the first empty-titled group; returns its former index,
     * or -1 when there is none.
     */
    public int clearLabelCategory() {
        int i = 0, size = categories.size();
        labelNames.clear();
        int index = -1;
        for (; i < size; i++) {
            LabelListFragment.LabelGroup category = categories.get(i);
            String categoryName = category.cName;
            if (StringUtils.isEmpty(categoryName)) {
                index = i;
                categories.remove(i);
                break;
            }
        }
        return index;
    }

    /**
     * @return 第一个被移除的位置
     */
    public int removeIncomeAndPayoutCategories(Context context) {
        int index = -1;
        for (int i = 0, size = categories.size(); i < size; i++) {
            LabelListFragment.LabelGroup category = categories.get(i);
            String title = category.cName;
            if (StringUtils.isNotEmpty(title)
                    && (title.equals(context.getString(R.string.income_categary)) || title.equals(context.getString(R.string.pay_out_categary)))) {
                categories.remove(i);
                // Only the first removal position is kept; later removals always lie at or after
                // it.
                index = index == -1 ? i : index;
                i--;
                size--;
            }
        }
        return index;
    }

    /**
     * Returns -2 when an owner group already exists and 0 when one was inserted at the front; -1
     * is never returned.
     */
    public int ensureOwnerCategory(Context context){
        int index =-1,size = categories.size();
        for(int i=0;i<size;i++){
            LabelListFragment.LabelGroup category = categories.get(i);
            if(category.cName.equals(context.getString(R.string.bill_vest))){
                index = -2;
                break;
            }
        }
        if(index==-1){
            index = 0;
            categories.add(0,createOwnerCategory(context));
        }
        return index;
    }




    /**
     * Requires a non-empty list, or add at index -1 throws IndexOutOfBoundsException. For [time,
     * query, experience], payout goes in at 2 and income at 3, which gives [time, query, payout,
     * income, experience].
     */
    public void addCatalogCategories(Context context) {
        categories.add(categories.size() - 1, createCatalogCategory(context, false));
        categories.add(categories.size() - 1, createCatalogCategory(context, true));
    }

    public List<LabelListFragment.LabelGroup> getCategories() {
        return categories;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    /**
     * Duplicates are kept, so one id added twice appears twice in the joined request value.
     */
    public void addCatelogId(long catelogId) {
        catelogIds.add(catelogId + "");
    }

    public void clearCatelogIds() {
        catelogIds.clear();
    }

    /**
     * Compares the id in its decimal string form and removes only the first matching entry.
     */
    public void removeCatelogId(long catelogId) {
        for (int i = 0, size = catelogIds.size(); i < size; i++) {
            if (catelogIds.get(i).equals(catelogId + "")) {
                catelogIds.remove(i);
                break;
            }
        }
    }


    /**
     * 返回标签索引
     */
    public int ensureLabelCategory(Context context) {
        // An existing label group is replaced in place by one rebuilt from the current labelNames.
        // Otherwise a new one goes in before the experience group, and the returned index is the
        // old size minus one, which is the insertion position when the experience group is last:
        // with five groups, it is inserted at 4 and 4 is returned.
        int index = -1, i = 0, size = categories.size();
        for (; i < size; i++) {
            LabelListFragment.LabelGroup category = categories.get(i);
            String categoryName = category.cName;
            if (StringUtils.isEmpty(categoryName)) {
                categories.set(i, createLabelCategory());
                index = i;
                break;
            }
        }
        if (index == -1) {
            index = size - 1;
            categories.add(indexOfExperienceCategory(context), createLabelCategory());
        }
        return index;
    }

    /**
     * Falls back to 0 when no experience group is found, which places a new label group at the
     * front.
     */
    private int indexOfExperienceCategory(Context context) {

        for(int i=0,size = categories.size();i<size;i++){
            LabelListFragment.LabelGroup category = categories.get(i);
            if(category.cName.equals(context.getString(R.string.souce_experience))){
                return i;
            }
        }
        return 0;
    }


    /**
     * Copies the given names into this presenter's own list, so later changes to the argument list
     * do not affect it.
     */
    public void setLabelNames(ArrayList<String> labelNames) {
        this.labelNames.clear();
        this.labelNames.addAll(labelNames);
    }

    /**
     * Returns the live internal list, so changes the caller makes alter the request that is built
     * later.
     */
    public ArrayList<String> getLabelNames() {
        return labelNames;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Reads the current filter state and does not change it. Owner, time type and search word are
     * always set; begin and end only when timeType is CUSTOM; and at most one filter from
     * filterType, with CATEGORY_ALL adding none.
     */
    public BillQueryReq buildQueryRequest() {
        BillQueryReq bqr = new BillQueryReq();
        bqr.setTa(owner);
        bqr.setType(timeType);
        bqr.setSearch_word(searchWord);
        if (timeType.equals(CUSTOM)) {
            bqr.setBegin(beginTime);
            bqr.setEnd(endTime);
        }
        if (filterType == CATEGORY_CATELOGS) {
            // Joins the ids with commas and no trailing comma: ids 12 and 7 give "12,7". An empty
            // list leaves the catelog field unset.
            StringBuffer sb = new StringBuffer();
            for (int i = 0, size = catelogIds.size(); i < size; i++) {
                sb.append(catelogIds.get(i));
                if (i < size - 1) {
                    sb.append(",");
                }
            }
            String s = sb.toString();
            if(StringUtils.isNotEmpty(s)) {
                bqr.setCatelog(s);
            }
        } else if (filterType == CATEGORY_LABELS) {
            // Joined the same way as the catalog ids, for example "food,trip"; the field is left
            // unset when no names are chosen.
            if (labelNames.size() > 0) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0, size = labelNames.size(); i < size; i++) {
                    sb.append(labelNames.get(i));
                    if (i < size - 1) {
                        sb.append(",");
                    }
                }
                String s = sb.toString();
                if(StringUtils.isNotEmpty(s)) {
                    bqr.setLabels(s);
                }
            }
        } else if (filterType == CATEGORY_REIMBURSEMENT_HAD) {
            // CATEGORY_REIMBURSEMENT_HAD sends 0 and CATEGORY_REIMBURSEMENT_NONE sends 1.
            bqr.setBaoxiao_had(0);
        } else if (filterType == CATEGORY_REIMBURSEMENT_NONE) {
            bqr.setBaoxiao_had(1);
        }
        return bqr;
    }

    /**
     * Starts as the theme color read when the presenter was created, and changes only through
     * setTintColor.
     */
    public int getTintColor() {
        return tintColor;
    }

    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
    }
}
