package com.selravo.wjz.model.api;

/**
 * A label of a group; uid is the user who made it, 0 for the app's own labels.
 */
public class LabelList extends LabelLike {
    private long groupId;
    private long uid;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
