/*
 * Keeps the user's label data and builds from it the grouped list the screen shows. loadLabels
 * reads the data from a per-user cache file, or asks the server when there is no file, and then
 * rebuilds the groups: a like group when there are likes, then one group per data group.
 * setEditing stores a list and item that the editing getters, clearEditingLabel and
 * deleteEditingLabel share. addLabel, removeLabel, addLikeLabel and removeLikeLabel change only
 * the data, so the groups show those changes only after the next loadLabels.
 */
package com.selravo.wjz.mvp.query;

import android.content.Context;

import com.google.gson.Gson;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.ApiRequests;
import com.selravo.wjz.fragment.LabelListFragment.LabelGroup;
import com.selravo.wjz.fragment.LabelListFragment.LabelItem;
import com.selravo.wjz.model.api.LabelLike;
import com.selravo.wjz.model.api.LabelList;
import com.selravo.wjz.model.api.LabelsList;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.net.callback.ApiCallback;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.utils.CacheManager;
import com.selravo.wjz.utils.CryptoUtils;
import com.selravo.wjz.utils.PathManager;
import com.selravo.wjz.utils.UserManager;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's labels: the data cached in the user's label file (loaded from the server when there
 * is none yet, then event 214 reloads them) and the groups the list shows, the always-used group
 * first. Each group of labels ends with the "+" label (type 2, empty name).
 */
public class LabelModel extends CurrentSheetModel {
    /**
     * Replaced on every loadLabels call; the add and remove methods edit this object in place.
     */
    private LabelsList.LabelsData labelsData = new LabelsList.LabelsData();
    /**
     * Final, so a list taken from getGroups stays valid: loadLabels clears and refills it, and
     * findGroup with mode 1 removes from it.
     */
    private final List<LabelGroup> groups = new ArrayList<>();
    /**
     * Set together with editingLabel by setEditing; clearEditingLabel sets both to null.
     */
    private List<LabelItem> editingLabels;
    private LabelItem editingLabel;

    public LabelModel() {
        // Loads at once with the application context, so the groups are built before any caller
        // reads them.
        loadLabels(MyApplication.getInstance());
    }

    public void loadLabels(Context context) {
        UserInfo info = UserManager.getInstance().getUserInfo();
        // Without a signed-in user there is no file, so nothing is read or requested and the data
        // and groups stay empty.
        File file = info == null ? null : new File(PathManager.getInstance().getFilePath(7, CryptoUtils.encode("" + info.getUid())));
        // Reset first, so a failed read leaves empty data instead of the previous load's data.
        labelsData = new LabelsList.LabelsData();
        if (file != null && file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                // The file holds one serialized String, the Gson JSON that requestLabels saves.
                labelsData = new Gson().fromJson((String) in.readObject(), LabelsList.LabelsData.class);
            } catch (Exception e) {
                // On an unreadable file the error is printed and the empty data set just above is
                // kept.
                e.printStackTrace();
            }
        } else if (file != null) {
            // The request is asynchronous, so this call builds its groups from empty data; the
            // saved file is only read by a later loadLabels.
            requestLabels(file);
        }
        // The groups are rebuilt from scratch each time, so edits made only to the groups are lost
        // here.
        groups.clear();
        // When it exists, the like group always comes first.
        if (!labelsData.likes.isEmpty()) {
            groups.add(createLikeGroup(context));
        }
        for (LabelsList.Group data : labelsData.groups) {
            LabelGroup group = new LabelGroup();
            group.cName = data.name;
            group.labels = new ArrayList<>();
            for (LabelList label : data.labels) {
                LabelItem item = createLabelItem(label);
                item.type = 1;
                group.labels.add(item);
            }
            // The trailing "+" item keeps only the group id, so a new label added from it can be
            // placed in that group.
            LabelList plus = new LabelList();
            plus.setGroupId(data.id);
            LabelItem item = createLabelItem(plus);
            item.name = "";
            item.type = 2;
            group.labels.add(item);
            groups.add(group);
        }
    }

    private void requestLabels(final File file) {
        ApiRequests.requestLabels(new ApiCallback<RespTBase<LabelsList.LabelsData>>() {
            @Override
            public void finish(RespTBase<LabelsList.LabelsData> result) {
                // Only status "0000" with data saves the file and posts event 214; otherwise the
                // file stays missing and the next load asks again.
                if ("0000".equals(result.getStatus()) && result.getData() != null) {
                    CacheManager.getInstance().saveObject(new Gson().toJson(result.getData()), file);
                    EventBus.getDefault().post(new EventMessage(214));
                }
            }
        }, hashCode());
    }

    public List<LabelGroup> getGroups() {
        return groups;
    }

    public LabelsList.LabelsData getLabelsData() {
        return labelsData;
    }

    /**
     * The labels of a group, the "+" label left out.
     */
    public int countLabels(List<LabelItem> labels) {
        // Skips the "+" item, so a group that shows 3 labels plus "+" counts 3.
        int count = 0;
        for (LabelItem label : labels) {
            if (label.type != 2) {
                count++;
            }
        }
        return count;
    }

    /**
     * Keeps the given list and item themselves, so deleteEditingLabel changes that same list.
     */
    public void setEditing(List<LabelItem> labels, LabelItem label) {
        editingLabels = labels;
        editingLabel = label;
    }

    public LabelItem getEditingLabel() {
        return editingLabel;
    }

    public List<LabelItem> getEditingLabels() {
        return editingLabels;
    }

    public void clearEditingLabel() {
        editingLabels = null;
        editingLabel = null;
    }

    public void deleteEditingLabel() {
        if (editingLabels != null) {
            // Removes the item from the stored group list only, not from the label data; after
            // clearEditingLabel nothing happens.
            editingLabels.remove(editingLabel);
        }
    }

    public boolean isAlwaysUsed(Context context, String name) {
        for (LabelLike like : labelsData.likes) {
            // Exact name match against the likes in the data, so likes added with addLikeLabel
            // count before any reload.
            if (like.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The group of that name; mode 1 also removes it.
     */
    public LabelGroup findGroup(String cName, int mode) {
        int index = indexOfGroup(cName);
        if (index < 0) {
            return null;
        }
        // Any mode other than 1 returns the group and leaves it in place; an unknown name gives
        // null.
        return mode == 1 ? groups.remove(index) : groups.get(index);
    }

    /**
     * The label of that name; mode 1 also removes it from the list.
     */
    public LabelItem findLabel(List<LabelItem> labels, String name, int mode) {
        for (int i = 0; i < labels.size(); i++) {
            // The first exact match wins; an empty name matches the "+" item, whose name is "".
            if (labels.get(i).name.equals(name)) {
                return mode == 1 ? labels.remove(i) : labels.get(i);
            }
        }
        return null;
    }

    public int indexOfGroup(String cName) {
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).cName.equals(cName)) {
                return i;
            }
        }
        return -1;
    }

    public void addLikeLabel(LabelLike like) {
        // Only the data changes; the like group in the groups changes after loadLabels or
        // createLikeGroup.
        labelsData.likes.add(like);
    }

    public void removeLikeLabel(LabelLike like) {
        labelsData.likes.remove(like);
    }

    public LabelGroup createLikeGroup(Context context) {
        LabelGroup group = new LabelGroup();
        group.cName = context.getString(R.string.label_like_label);
        group.labels = new ArrayList<>();
        for (LabelLike like : labelsData.likes) {
            // Each item keeps its LabelLike as its tag.
            group.labels.add(createLabelItem(like));
        }
        return group;
    }

    /**
     * loadLabels also passes LabelList values here, so both kinds get their name copied and the
     * source object kept as the tag.
     */
    public LabelItem createLabelItem(LabelLike label) {
        LabelItem item = new LabelItem();
        item.name = label.getName();
        item.tag = label;
        return item;
    }

    public void addLabel(LabelList label) {
        for (LabelsList.Group group : labelsData.groups) {
            // The label is added to every group whose id matches; if none matches, it is dropped.
            if (group.id == label.getGroupId()) {
                group.labels.add(label);
            }
        }
    }

    public void removeLabel(LabelList label) {
        for (LabelsList.Group group : labelsData.groups) {
            // Removed by equals from whichever group holds it; if no group holds it, nothing
            // changes.
            group.labels.remove(label);
        }
    }
}
