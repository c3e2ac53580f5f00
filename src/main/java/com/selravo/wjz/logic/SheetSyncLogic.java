package com.selravo.wjz.logic;

import android.content.Context;

import com.selravo.wjz.common.task.SheetSyncTask;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * Sheet sync requests from the sheet screens.
 */
public class SheetSyncLogic {

    /**
     * Syncs the current sheet (of the given template) with the server.
     */
    public static void sync(Context context, String templeteId, boolean showLoading) {
        List<Long> ids = new ArrayList<>();
        ids.add(PresenterController.getInstance().getSheetId());
        ActivityNavigator.startTask(context, new SheetSyncTask(2, ids));
    }
}
