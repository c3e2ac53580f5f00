package com.selravo.wjz.logic;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.utils.PreferenceStore;

/**
 * App upgrade steps (AppInitTask applies step 4 when it updates to version 15).
 */
public class AppLogic {

    public static void apply(long step) {
        new PreferenceStore(MyApplication.getInstance(), "app_setting").put("upgrade_step_" + step, true);
    }
}
