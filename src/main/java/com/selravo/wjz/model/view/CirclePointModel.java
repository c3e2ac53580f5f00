/*
 * Pairs a red-dot place type with whether it shows, both fixed at construction.
 */
package com.selravo.wjz.model.view;

/**
 * 小红点提示：哪一处（type）是否显示
 */
public class CirclePointModel {
    private long type;
    private boolean show;

    public CirclePointModel(long type, boolean show) {
        this.type = type;
        this.show = show;
    }
}
