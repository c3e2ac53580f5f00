package com.selravo.wjz.model.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's labels as the server lists them and as they are cached: the groups with their
 * labels, and the always-used labels.
 */
public class LabelsList {
    public static class LabelsData implements Serializable {
        public List<Group> groups = new ArrayList<>();
        public List<LabelLike> likes = new ArrayList<>();
    }

    public static class Group implements Serializable {
        public long id;
        public String name;
        public List<LabelList> labels = new ArrayList<>();
    }
}
