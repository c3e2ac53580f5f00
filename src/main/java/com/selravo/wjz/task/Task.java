package com.selravo.wjz.task;

import java.io.Serializable;

/**
 * A unit of background work; it travels as the {@code task_type} extra, so it is Serializable.
 * The callback hears when it is done.
 */
public interface Task extends Serializable {

    void execute();

    void setCallback(BitmapCallback<Task> callback);
}
