package com.selravo.wjz.logic;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.utils.PreferenceStore;

/**
 * The red dots ("circle points") that mark something new, by id (1 = the operations notice).
 */
public class CirclePointLogic {

    public static void markShown(long id) {
        new PreferenceStore(MyApplication.getInstance(), "circle_point").put("point_" + id, true);
    }
}
