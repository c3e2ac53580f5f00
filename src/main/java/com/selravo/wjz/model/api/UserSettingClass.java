package com.selravo.wjz.model.api;

/**
 * One of the user's settings on the server, e.g. thekey "day_bill_tips", thevalue "on,21".
 */
public class UserSettingClass extends BaseModel {
    private String thekey;
    private String thevalue;

    public String getThekey() {
        return thekey;
    }

    public String getThevalue() {
        return thevalue;
    }
}
