package com.selravo.wjz.model.api;

/**
 * A reminder the user set: its name, its cycle ("one" = once) and when it starts (seconds).
 */
public class UserAlertClass extends BaseModel {
    private String name;
    private String circle;
    private long begin_time;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    public long getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(long begin_time) {
        this.begin_time = begin_time;
    }
}
