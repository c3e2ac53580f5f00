package com.selravo.wjz.logic;

import android.content.Context;

import com.selravo.wjz.common.task.DataSyncTask;
import com.selravo.wjz.utils.ActivityNavigator;

/**
 * Syncs the signed-in account's sheets with the server after a local change.
 */
public class SheetSyncLogic {

    /**
     * Starts the data sync (it waits for the token when there is none yet).
     */
    public static void sync(Context context, String templeteId, boolean showLoading) {
        ActivityNavigator.startTask(context, new DataSyncTask());
    }
}
