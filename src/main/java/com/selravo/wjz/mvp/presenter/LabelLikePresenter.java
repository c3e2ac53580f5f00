/*
 * Manages the label screen: it binds each LabelModel group to a TagGroup row, turns taps and long
 * presses into settings screens or confirm dialogs, and sends confirmed actions to the server
 * through ApiRequests. A gesture first records the touched row, tag view and label with
 * rememberEditing; onDialogResult, onChooseItem and onActivityResult then act on that recorded
 * label, so they need such a prior gesture. After a successful server call the model is updated,
 * the view is told which rows changed, and the model's label data is handed to TaskService to be
 * written as json. EventBus message 214 reloads all groups and 216 scrolls to a label.
 */
package com.selravo.wjz.mvp.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.selravo.wjz.R;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.SaveFileTask;
import com.selravo.wjz.fragment.LabelListFragment.LabelAdapter.LabelViewHolder;
import com.selravo.wjz.fragment.LabelListFragment.LabelGroup;
import com.selravo.wjz.fragment.LabelListFragment.LabelItem;
import com.selravo.wjz.logic.CatelogLogic;
import com.selravo.wjz.logic.LabelLogic;
import com.selravo.wjz.model.api.LabelLike;
import com.selravo.wjz.model.api.LabelList;
import com.selravo.wjz.model.api.LabelSetAlways;
import com.selravo.wjz.model.api.LabelsList;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.query.LabelModel;
import com.selravo.wjz.mvp.view.LabelView;
import com.selravo.wjz.api.ApiRequests;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.other.LabelItemDecoration;
import com.selravo.wjz.ui.NavigationBarStyle;
import com.selravo.wjz.ui.view.TagGroup;
import com.selravo.wjz.utils.CryptoUtils;
import com.selravo.wjz.utils.DensityUtils;
import com.selravo.wjz.utils.PathManager;
import com.selravo.wjz.utils.StringUtils;
import com.selravo.wjz.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LabelLikePresenter<U extends LabelModel> extends BaseTagPresenter<U> {
    /**
     * Dialog ids given to showConfirmDialog and matched in onDialogResult; they stay final with
     * constant values so they can serve as case labels.
     */
    protected final int actionRemove = 1;
    protected final int actionAdd = 2;
    protected final int actionDelete = 3;
    protected ArrayList<LabelGroup> labelGroups;
    /**
     * Row holder of the tag last recorded by rememberEditing; clearEditing removes the tag view
     * from it and onActivityResult inserts new tags into it.
     */
    private LabelViewHolder editingHolder;
    /**
     * Icon for the add tag (type 2) drawn by tagListener; its bounds are set once because
     * setCompoundDrawables draws a drawable at its existing bounds.
     */
    private Drawable plusIcon;



    public LabelLikePresenter(LabelView labelView) {
        super(labelView);
        // context was already set by the base class field initializer, which ran inside
        // super(labelView).
        plusIcon = ContextCompat.getDrawable(context, R.drawable.add_plus);
        plusIcon.setBounds(0, 0, plusIcon.getIntrinsicWidth(), plusIcon.getIntrinsicHeight());

        // createModel is overridable and runs here, before any subclass field initializers, so an
        // override must not rely on its own fields.
        setModel(createModel());
    }


    protected U createModel() {
        // The cast is unchecked, so a subclass that narrows U must override this to return its own
        // model type.
        return (U) new LabelModel();
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        // Event 214 rebuilds groups from the model and redraws the list; 216 carries a LabelItem
        // to scroll to, and this class posts it itself after adding a label in onActivityResult.
        switch (eventMessage.getType()) {
            case 214:
                getModel().loadLabels(context);
                List<LabelGroup> labelGroups = getModel().getGroups();
                // This class assigns labelGroups only here, so until a 214 event arrives
                // openLabelSettings receives null. The copy is a new list, but it shares the group
                // objects with the model.
                this.labelGroups = new ArrayList<>();
                this.labelGroups.addAll(labelGroups);
                // Subclass hook runs after the snapshot is taken but before the list redraws.
                onLabelsReloaded();
                getView().refreshList();
                break;
            case 216:
                LabelItem labelItem = (LabelItem) eventMessage.getData();
                scrollToLabel(labelItem);
                break;
        }
    }

    protected void scrollToLabel(LabelItem item) {
        // Scrolls the row of the group holding the item to 20 pixels below the top; an item in no
        // group scrolls to the first row because findGroupPosition falls back to 0.
        LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) ((RecyclerView) getView().getView(R.id.rl_label_list)).getLayoutManager());
        List<LabelGroup> list = getModel().getGroups();
        int position = findGroupPosition(item, list);
        linearLayoutManager.scrollToPositionWithOffset(position, 20);
    }

    protected int findGroupPosition(LabelItem item, List<LabelGroup> list) {
        // Linear scan using List.contains, so LabelItem equality decides the match and the first
        // group containing it wins. A miss returns 0, the same as a hit in the first group: with
        // two groups and an unknown item the result is 0.
        int len = list.size();
        for (int i = 0; i < len; i++) {
            LabelGroup group = list.get(i);
            if (group.labels.contains(item)) {
                return i;
            }
        }
        return 0;
    }

    protected void onLabelsReloaded() {

    }


    @Override
    public void onBindGroup(LabelViewHolder holder, int groupIndex) {
        LabelGroup group = getGroup(groupIndex);
        // Groups of type -50 are skipped, so their row keeps whatever the holder last showed.
        if (group.type != -50) {
            int iconRes = CatelogLogic.getIconRes(null);
            Drawable drawable = context.getResources().getDrawable(iconRes);
            // The icon is forced to a 24dp square, converted to pixels for the current density,
            // and needs these bounds before setCompoundDrawables.
            int widthAndHeight = DensityUtils.dp2px(context, 24.0F);
            drawable.setBounds(0, 0, widthAndHeight, widthAndHeight);
            holder.nameView.setCompoundDrawables(drawable, null, null, null);

            holder.nameView.setText(group.cName);
            // tagListener styles each tag view from its LabelItem's isSelected flag and type.
            holder.tagGroup.setTagViewInitListener(tagListener);
            holder.tagGroup.setTags(group.labels, group.isEditable());
        }

    }


    @Override
    public int getGroupCount() {
        // Returns 0 rather than failing when no model or no groups exist yet, so the list can be
        // asked before labels load.
        return getModel() != null && getModel().getGroups() != null ? getModel().getGroups().size() : 0;
    }


    /**
     * 单个标签点击响应接口
     */
    @Override
    public void onTagClicked(final LabelViewHolder holder, TagGroup.Tag tagView, int groupIndex, int labelIndex) {
        LabelGroup group = getModel().getGroups().get(groupIndex);

        //如果是喜欢标签分组
        if (group.cName.equals(getLikeLabelName())) {
            onTagClickedDefault(holder, tagView, groupIndex, labelIndex);
            return;
        }


        //如果是+图标
        {
            // The add tag is recognised by its empty text; any other text goes to
            // onTagClickedDefault.
            String text = tagView.getText().toString();
            if (text.equals("")) {

                // A group already holding 20 labels by countLabels refuses further additions.
                if (getModel().countLabels(group.labels) >= 20) {
                    getFragment().showToast(context.getString(R.string.can_not_more_than_twenty));
                } else {

                    // Records the add tag as the editing item, so onActivityResult later inserts
                    // the new label in front of it.
                    LabelItem item = findLabel(group, "");
                    rememberEditing(holder, tagView, group, item);

                    // The new label borrows the group id of the group's first label, so
                    // group.labels must be non-empty and its first tag a LabelList; its id is the
                    // negated current time in milliseconds.
                    long groupId = ((LabelList) group.labels.get(0).tag).getGroupId();
                    LabelList label = new LabelList();
                    label.setGroupId(groupId);
                    label.setId(-System.currentTimeMillis());
                    getView().openLabelSettings(label, labelGroups);
                }
            } else {

                onTagClickedDefault(holder, tagView, groupIndex, labelIndex);
            }
        }
    }

    protected void onTagClickedDefault(LabelViewHolder holder, TagGroup.Tag tag, int groupIndex, int labelIndex) {
    }

    /**
     * 根据标签所在分组，弹出取消常用、设为常用或操作选择对话框。
     */
    @Override
    public boolean onTagLongClicked(final LabelViewHolder holder, TagGroup.Tag tagView, final int groupIndex) {

        LabelGroup group = getGroup(groupIndex);

        // An empty name (the add tag) records nothing and shows no dialog, yet the method still
        // reports true.
        String name = tagView.getText().toString();
        if (StringUtils.isNotEmpty(name)) {

            LabelItem item = findLabel(group, name);

            rememberEditing(holder, tagView, group, item);


            // LabelList is passed where a LabelLike is expected elsewhere in this class, so the
            // same item tag is read as either type below.
            LabelLike tag = (LabelLike) item.tag;

            // Like-group tags can only be taken out of the like group; other tags branch on uid: a
            // positive uid opens the action chooser, an already always-used name shows a toast,
            // otherwise a confirm dialog offers to add it.
            if (getLikeLabelName().equals(group.cName)) {
                getView().showConfirmDialog(R.string.remind, R.string.cancel_always_use_label,
                        R.string.cancel, R.string.sure, actionRemove);
                return true;
            } else {

                LabelList labelList = (LabelList) tag;
                if (labelList.getUid() > 0) {
                    showLabelActions();
                } else if (getModel().isAlwaysUsed(context, labelList.getName())) {
                    getFragment().showToast(context.getString(R.string.had_always_use_label));
                } else {
                    getView().showConfirmDialog(R.string.remind, R.string.setting_always_use_label,
                            R.string.cancel, R.string.sure, actionAdd);
                }

            }


        }

        return true;
    }

    protected void showLabelActions() {
        // The chosen index reaches onChooseItem: 1 deletes, 2 sets always-used, and any other
        // index opens the label settings for editing.
        getView().showSingleChoiceDialog(context.getString(R.string.label_please_choose), context.getResources().getStringArray(R.array.items_choose_with_edit));
    }


    /**
     * Must run before any dialog, because onDialogResult, onChooseItem and onActivityResult read
     * the label and views stored here.
     */
    private void rememberEditing(LabelViewHolder holder, TagGroup.Tag tag, LabelGroup group, LabelItem item) {
        editingHolder = holder;
        editingTag = tag;
        getModel().setEditing(group.labels, item);
    }

    /**
     * 将标签数据以 json 形式交给后台服务写入当前用户的本地缓存
     */
    private void saveLabelsData(LabelsList.LabelsData data) {
        // Nothing is saved without a logged-in user. The file name is the encoded uid and the json
        // is built on this thread, while TaskService performs the write from the SaveFileTask in
        // the intent.
        UserInfo info = UserManager.getInstance().getUserInfo();
        if (info != null) {
            String fileName = CryptoUtils.encode("" + info.getUid());
            String path = PathManager.getInstance().getFilePath(7, fileName);
            String json = new Gson().toJson(data);
            SaveFileTask task = new SaveFileTask(path, json);
            Intent intent = new Intent(context, TaskService.class);
            intent.putExtra("task_type", task);
            context.startService(intent);
        }
    }

    @Override
    public void onDialogResult(int which, int dialogId) {
        //-1 为确认按钮
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // dialogId is one of the action constants passed to showConfirmDialog; an unknown id,
            // like a non-positive button, does nothing and leaves the editing label recorded.
            switch (dialogId) {
                case actionRemove:
                    cancelAlwaysUse();
                    break;
                case actionAdd:
                    setAlwaysUse();
                    break;
                case actionDelete:
                    deleteLabel();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onChooseItem(int index) {
        // Any index other than 1 or 2 opens the recorded label's settings with a null group list,
        // unlike the add path in onTagClicked, which passes labelGroups.
        switch (index) {
            case 1:
                confirmDeleteLabel();
                break;
            case 2:
                setAlwaysUse();
                break;
            default:
                getView().openLabelSettings((LabelList) getModel().getEditingLabel().tag, null);
                break;
        }
    }

    protected void confirmDeleteLabel() {
        getView().showConfirmDialog(R.string.remind, R.string.delete_use_label,
                R.string.cancel, R.string.sure, actionDelete);
    }

    protected void setAlwaysUse() {
        // Adding is requested when no like group exists, or when it has under 30 labels and none
        // with the editing label's name; 30 or more shows the limit toast, and a like group with
        // null labels does nothing. With 29 labels and a new name, the request goes out.
        LabelGroup group = getModel().findGroup(getLikeLabelName(), 0);
        if (group == null) {
            requestSetAlwaysUse();
        } else if (group.labels != null) {
            if (group.labels.size() < 30) {
                if (getModel().findLabel(group.labels, getModel().getEditingLabel().name, 0) != null) {
                    getFragment().showToast(context.getString(R.string.had_always_use_label));
                } else {
                    requestSetAlwaysUse();
                }
            } else {
                getFragment().showToast(context.getString(R.string.can_not_more_than_thirty));
            }
        }
    }

    private void requestSetAlwaysUse() {
        // Shows a loading dialog that onResult dismisses whether the call succeeds or not.
        LabelLike tag = (LabelLike) getModel().getEditingLabel().tag;
        getFragment().showLoadingDialog(false);
        ApiRequests.setAlwaysUseLabel(tag.getName(), new ApiCallback() {
            @Override
            public void finish(Object result) {
                onResult((RespTBase) result);
            }

            public void onResult(RespTBase<LabelSetAlways.LabelAddAlways> response) {
                getFragment().dismissLoadingDialog(false);
                // On success the like label goes into the model first; the like group is treated
                // as view row 0, so a new group is inserted there and an existing one has the item
                // appended and row 0 refreshed.
                if ("0000".equals(response.getStatus())) {
                    LabelSetAlways.LabelAddAlways data = response.getData();
                    LabelLike like = new LabelLike();
                    like.setId(data.getId());
                    like.setName(data.getName());
                    getModel().addLikeLabel(like);
                    LabelGroup group = getModel().findGroup(getLikeLabelName(), 0);
                    if (group == null) {
                        LabelGroup likeGroup = getModel().createLikeGroup(context);
                        getModel().getGroups().add(0, likeGroup);
                        getView().insertItems(0, 1);
                    } else {
                        LabelItem item = getModel().createLabelItem(like);
                        // markLikeLabel sets type 0, which tagListener draws in the checked style.
                        markLikeLabel(item);
                        group.labels.add(item);
                        getView().changeItems(0, 1);
                    }
                    // Persisted only on success; failures just show the server message.
                    saveLabelsData(getModel().getLabelsData());
                } else {
                    getFragment().showToast(response.getMessage());
                }
            }
        }, getFragment().hashCode());
    }

    /**
     * Subclasses can override to give like items another type and thus another tagListener style.
     */
    protected void markLikeLabel(LabelItem item) {
        item.type = 0;
    }

    protected void deleteLabel() {
        // Does nothing unless a label was recorded by rememberEditing.
        if (getModel() != null && getModel().getEditingLabel() != null) {
            final LabelList label = (LabelList) getModel().getEditingLabel().tag;
            getFragment().showLoadingDialog(true);
            ApiRequests.deleteLabel(label.getId().longValue(), new ApiCallback() {
                @Override
                public void finish(Object result) {
                    onResult((RespBase) result);
                }

                public void onResult(RespBase response) {
                    getFragment().dismissLoadingDialog(false);
                    if ("0000".equalsIgnoreCase(response.getStatus())) {
                        // Removes the label from the model's editing list, removes its tag view
                        // from the row, drops it from the model, and also takes a like-group copy
                        // with the same name out, before the subclass hook and the save.
                        getModel().deleteEditingLabel();
                        clearEditing();
                        getModel().removeLabel(label);
                        removeLabelLocally(label);
                        onLabelDeleted(label);
                        saveLabelsData(getModel().getLabelsData());
                    } else {
                        getFragment().showToast(response.getMessage());
                    }
                    // The recorded label is cleared on failure as well as success.
                    getModel().clearEditingLabel();
                }
            }, getFragment().hashCode());
        }
    }

    protected void onLabelDeleted(LabelList label) {
    }

    private void cancelAlwaysUse() {
        final LabelLike label = (LabelLike) getModel().getEditingLabel().tag;
        getFragment().showLoadingDialog(true);
        ApiRequests.cancelAlwaysUseLabel(label.getId().longValue(), new ApiCallback() {
            @Override
            public void finish(Object result) {
                onResult((RespBase) result);
            }

            public void onResult(RespBase response) {
                getFragment().dismissLoadingDialog(false);
                if ("0000".equalsIgnoreCase(response.getStatus())) {
                    // On failure the editing label stays recorded.
                    getModel().clearEditingLabel();
                    removeLabelLocally(label);
                    saveLabelsData(getModel().getLabelsData());
                } else {
                    getFragment().showToast(response.getMessage());
                }
            }
        }, getFragment().hashCode());
    }

    private void removeLabelLocally(LabelLike labelLike) {
        // Works only on the like group, which the view is told sits at row 0; the label is matched
        // there by name, not by id.
        LabelGroup group = getModel().findGroup(getLikeLabelName(), 0);
        if (group != null) {
            LabelItem item = getModel().findLabel(group.labels, labelLike.getName(), 1);
            if (item != null) {
                getModel().removeLikeLabel((LabelLike) item.tag);
                // If the like group holds no labels at this point the whole row 0 goes away;
                // otherwise only the tag with that name leaves row 0.
                if (group.labels.size() == 0) {
                    getModel().findGroup(group.cName, 1);

                    getView().removeItems(0, 1);
                } else {
                    getView().removeLabel(0, item.name);
                }
            }
        }
    }

    /**
     * Renames only the first like-group item with the old name, both its display name and its
     * LabelLike, then tells the view to rename that tag at the group's row from indexOfGroup.
     */
    private void renameLabel(String oldName, String newName) {

        LabelGroup group = getModel().findGroup(getLikeLabelName(), 0);
        if (group != null) {
            final int len = group.labels.size();
            for (int i = 0; i < len; i++) {
                LabelItem item = group.labels.get(i);
                if (item.name.equals(oldName)) {
                    item.name = newName;
                    ((LabelLike) item.tag).setName(newName);
                    break;
                }
            }

            int pos = getModel().indexOfGroup(group.cName);
            getView().renameLabel(pos, oldName, newName);
        }

    }


    /**
     * Tag view recorded by rememberEditing; onActivityResult renames it on edit and clearEditing
     * removes it after a delete.
     */
    private TagGroup.Tag editingTag;

    @Override
    public void setupRecyclerView(RecyclerView labelRecyclerView) {
        labelRecyclerView.addItemDecoration(new LabelItemDecoration(context, 1));
    }


    private void clearEditing() {
        // The tag view is removed only when both holder and tag were recorded; the fields are
        // reset either way.
        if (editingHolder != null && editingTag != null) {
            editingHolder.tagGroup.removeView(editingTag);
        }
        editingHolder = null;
        editingTag = null;
    }


    private TagGroup.TagListener tagListener = new TagGroup.TagListener() {
        @Override
        public void onTagViewInit(TagGroup.Tag tagView, LabelItem labelItem) {
            // Selected items take the selected style and skip the type styling.
            if (labelItem.isSelected) {
                getView().setTagSelectedStyle(tagView);
                return;
            }

            int color = tagView.getContentColor();
            switch (labelItem.type) {
                // Type 2 (the add tag) gets the plus icon and, having no break, continues into
                // case 1's normal style.
                case 2:
                    tagView.setCompoundDrawables(plusIcon, null, null, null);
                case 1:
                    // Styles are reapplied only when the tag's content color differs from the
                    // target color, so an already styled tag is left alone.
                    if (color != LabelLogic.getCustomTagColor(context)) {
                        getView().setTagNormalStyle(tagView);
                    }
                    break;
                // Type 0, as set by markLikeLabel, and any other type get the checked style.
                default:
                    if (color != LabelLogic.getLikeTagColor(context)) {
                        getView().setTagCheckedStyle(tagView);
                    }
                    break;
            }
        }
    };


    LabelItem findLabel(LabelGroup group, String tagName) {
        // Looks up by name among the group's labels; onTagClicked passes an empty name to find the
        // add tag.
        return getModel().findLabel(group.labels, tagName, 0);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode, not requestCode: -1000 returns a saved label in extra "label"
        // with flag "isEdit", -1001 a LabelItem in "label_name" to scroll to.
        switch (resultCode) {
            case -1000:
                Bundle bundle = data.getExtras();

                //Label存储在 tag中
                LabelList label = (LabelList) bundle.get("label");

                boolean isEdit = bundle.getBoolean("isEdit", false);

                if (isEdit) {
                    // renameLabel reads the old name from the editing label, so it must run before
                    // the next two lines overwrite that name.
                    renameLabel(getModel().getEditingLabel().name, label.getName());
                    ((LabelList) getModel().getEditingLabel().tag).setName(label.getName());
                    getModel().getEditingLabel().name = label.getName();
                    editingTag.setText(label.getName());
                } else {
                    //新增标签
                    getModel().addLabel(label);
                    // A new label gets type 1, the normal style in tagListener.
                    LabelItem item = getModel().createLabelItem((LabelLike) label);
                    item.type = 1;
                    if (getModel().getEditingLabels() != null) {
                        // Inserts before the last item, the add tag recorded when it was tapped:
                        // [A, B, +] becomes [A, B, C, +]; the tag view likewise goes in at
                        // childCount - 1.
                        getModel().getEditingLabels().add(getModel().getEditingLabels().size() - 1, item);
                    }

                    if (editingHolder != null && editingHolder.tagGroup != null) {
                        int childCount = editingHolder.tagGroup.getChildCount();
                        TagGroup.Tag tag = editingHolder.tagGroup.addTag(label.getName(), childCount - 1);

                        getView().setTagNormalStyle(tag);
                        // Posts 216 so onEventMainThread scrolls to the new label's group.
                        EventBus.getDefault().post(new EventMessage(216, item));
                    }
                }

                // Both edit and add save the label data and clear the editing label.
                saveLabelsData(getModel().getLabelsData());
                getModel().clearEditingLabel();
                break;
            case -1001:
                LabelItem item = (LabelItem) data.getExtras().get("label_name");

                EventBus.getDefault().post(new EventMessage(216, item));
                break;

        }

    }

    /**
     * The like group is identified by its displayed name from this string resource, compared with
     * each group's cName.
     */
    String getLikeLabelName() {
        return context.getString(R.string.label_like_label);
    }


    @Override
    public void setupNavigationBar(NavigationBarStyle navigationBarStyle, int mode) {
        navigationBarStyle.setTitle(R.string.label_management);
        navigationBarStyle.apply();
    }

    LabelGroup getGroup(int groupIndex) {
        List<LabelGroup> list = getModel().getGroups();
        // Throws IndexOutOfBoundsException for an index outside the model's groups.
        return list.get(groupIndex);
    }

}
