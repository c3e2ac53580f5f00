/*
 * The calls that drive the label list screen: refreshing, inserting, changing and removing rows,
 * renaming and removing labels, tag styles, dialogs, a time picker and the toolbar.
 */
package com.selravo.wjz.mvp.view;

import android.view.View;

import com.selravo.wjz.fragment.LabelListFragment.LabelGroup;
import com.selravo.wjz.model.api.LabelList;
import com.selravo.wjz.mvp.HostView;
import com.selravo.wjz.ui.NavigationBarStyle;
import com.selravo.wjz.ui.view.TagGroup;

import java.util.List;

/**
 * The label list screen as its tag presenters drive it.
 */
public interface LabelView extends HostView {
    void refreshList();

    <T extends View> T getView(int viewId);

    void openLabelSettings(LabelList parent, List<LabelGroup> items);

    void showSingleChoiceDialog(String tile, String... items);

    /**
     * A confirm dialog; the presenter gets onDialogResult(which, dialogId), which -1 = confirmed.
     */
    void showConfirmDialog(int titleRes, int msgRes, int cancelRes, int okRes, int dialogId);

    void showTimePicker(int id, int dialogType, int curHour, int curMinitue, int totalMinite);

    /**
     * insertItems, changeItems and removeItems take a start index and a count of rows.
     */
    void insertItems(int index, int count);

    void changeItems(int index, int count);

    void removeItems(int index, int count);

    void removeLabel(int sortId, String name);

    void renameLabel(int sortId, String oldName, String newName);

    /**
     * Applies the selected, normal and checked styles to a single tag.
     */
    void setTagSelectedStyle(TagGroup.Tag tag);

    void setTagNormalStyle(TagGroup.Tag tag);

    void setTagCheckedStyle(TagGroup.Tag tag);

    /**
     * Sets one tag, found by position and index, to the given status.
     */
    void updateTagStyle(int position, int index, int status, boolean isSelected);

    void setupToolbar(NavigationBarStyle style, int mode);

    /**
     * Puts back the toolbar that setupToolbar changed.
     */
    void resetToolbar();

    void setViewVisibility(int res, int vs);
}
