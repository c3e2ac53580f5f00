package com.selravo.wjz.model.api;

import java.io.Serializable;

/**
 * A label by id and name; as such it is an always-used label.
 */
public class LabelLike implements Serializable {
    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
